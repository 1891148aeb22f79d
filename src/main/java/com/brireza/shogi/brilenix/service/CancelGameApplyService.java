/*
 * Background service for an intent with a boolean extra.cancel_game_apply: when the extra is true,
 * it logs out of the network session if a game search is running.
 */
package com.brireza.shogi.brilenix.service;

import android.app.IntentService;
import android.content.Intent;

import com.brireza.shogi.brilenix.appcommon.model.entitiy.NotifierHolder;
import com.brireza.shogi.brilenix.appcommon.model.session.GameState;
import com.brireza.shogi.brilenix.appcommon.service.NetworkSession;

/**
 * 通知からゲーム申し込みをキャンセルするサービス。
 */
public class CancelGameApplyService extends IntentService
{
	public CancelGameApplyService()
	{
		super("CancelGameApplyService");
	}

	@Override
	protected void onHandleIntent(final Intent intent)
	{
		// 検索中なら止めて、検索中の通知を消す
		if (intent.getBooleanExtra("extra.cancel_game_apply", false))
		{
			if (GameState.isSearching())
			{
				NetworkSession.getInstance().logout();
			}
			// The searching notification is cancelled even when no search was running.
			NotifierHolder.gameNotifier.cancelSearchingNotification();
		}
	}
}
