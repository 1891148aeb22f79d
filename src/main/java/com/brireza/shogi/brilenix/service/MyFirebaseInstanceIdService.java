/*
 * Logs the new FCM registration token whenever Firebase refreshes it; the token is read from
 * FirebaseInstanceId and is only written to the debug log.
 */
package com.brireza.shogi.brilenix.service;

import com.brireza.shogi.brilenix.common.Logger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * FCMトークン更新用のサービス。
 */
public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService
{
    @Override
    public final void onTokenRefresh()
    {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.debug("Refreshed token: " + refreshedToken);
    }
}
