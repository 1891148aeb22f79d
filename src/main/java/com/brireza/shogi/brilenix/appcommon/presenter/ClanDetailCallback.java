/*
 * Passes a fetched clan to the clan chat view's showClan; an error is ignored and the view is left
 * unchanged.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.common.model.entity.Clan;

public final class ClanDetailCallback implements ApiClient.ClanCallback {
    final ClanChatPresenter presenter;

    public ClanDetailCallback(ClanChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClan(Clan clan) {
        presenter.view.showClan(clan);
    }

    @Override
    public final void onError(int error) {
    }
}
