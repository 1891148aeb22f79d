/*
 * Finishes all three login paths of FirebaseRemoteService. Once the token write to the user's
 * private node completes, it logs in to the game server through clientImpl with the uid and token,
 * then fetches the user's profile and merges it into the LocalUser. loggedIn is set and
 * onLocalUser called only when all steps succeed; each failure goes to onError directly, not
 * through DelayedTaskQueue.
 */
package com.brireza.shogi.brilenix.firebase;

import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.model.entity.User;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

final class UserPrivateTokenListener implements DatabaseReference.CompletionListener {
    final LocalUser user;
    final FirebaseRemoteService service;
    final ApiClient.LocalUserCallback callback;
    UserPrivateTokenListener(FirebaseRemoteService service, LocalUser user, ApiClient.LocalUserCallback callback) {
        this.service = service;
        this.user = user;
        this.callback = callback;
    }
    @Override
    public void onComplete(DatabaseError databaseError) {
        if (databaseError == null) {
            // login to game server
            service.clientImpl.login(user.getUid(), user.getToken(), new ApiClient.VoidCallback() {
                @Override
                public void onError(int reason) {
                    callback.onError(reason);
                }

                @Override
                public void onSuccess() {
                    // ok, get user information
                    service.fetchUser(user.getUid(), new ApiClient.UserCallback() {
                        @Override
                        public void onUser(User fetched) {
                            // fetchUser reports a missing, unreadable or cancelled profile as
                            // null, which becomes error 0 here.
                            if (fetched != null) {
                                user.apply(fetched);
                                // Set before onLocalUser, so isConnected already returns true when
                                // the caller receives the user.
                                service.loggedIn = true;
                                callback.onLocalUser(user);
                            } else {
                                Logger.error("Failed to get user information");
                                callback.onError(0);
                            }
                        }

                        @Override
                        public void onError(int reason) {
                            callback.onError(reason);
                        }
                    });
                }
            });
        } else {
            // A failed token write gives error 1, whatever the database error was.
            callback.onError(1);
        }
    }
}
