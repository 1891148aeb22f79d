/*
 * Loads a user's game records on a background runner and keeps them in gameRecords, sorted newest
 * start date first, telling the view the index of each insert. refresh picks the user given to the
 * constructor, or else the session's current user, and shows an empty view when neither exists.
 * Each fetched record is placed by binary search, and its id goes into gameIds, so a later refresh
 * from onStart fetches only ids not yet held. Callbacks check view for null, so records arriving
 * after onDestroy update only the lists.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.concurrent.RunnerHolder;
import com.brireza.shogi.brilenix.appcommon.view.RecordListView;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;
import com.brireza.shogi.brilenix.common.model.entity.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class GameListPresenter extends BasePresenter {

	private User user;

	public List<GameRecord> gameRecords = new ArrayList<>();

	/**
	 * Ids of records already inserted; loadGameRecords skips fetching any id found here.
	 */
	public Set<String> gameIds = new HashSet<>();

	public RecordListView view;

	ApiClient client;

	public GameListPresenter(RecordListView view) {
		this(view, null);
	}

	/**
	 * A null user makes refresh fall back to UserSession.getCurrentUser().
	 */
	public GameListPresenter(RecordListView view, User user) {
		this.view = view;
		this.user = user;
		client = ApiClient.getInstance();
	}

	@Override
	public void onDestroy() {
		// Later fetch callbacks see null here and update only the lists.
		view = null;
		super.onDestroy();
	}

	public void loadGameRecords(User user) {
		RunnerHolder.getRunner().execute(new Runnable() {

			@Override
			public void run() {
				List<String> gameRecordIds = user.getGameRecords();
				if (gameRecordIds != null) {
					Comparator<GameRecord> comparator = new Comparator<GameRecord>() {

						@Override
						public int compare(GameRecord record1, GameRecord record2) {
							// Negating the comparison puts later start dates first, so the list
							// runs newest to oldest.
							return -record1.getStartDate().compareTo(record2.getStartDate());
						}
					};
					for (String gameId : gameRecordIds) {
						if (!gameIds.contains(gameId)) {
							client.fetchGameRecord(gameId, new ApiClient.GameRecordCallback() {

								@Override
								public void onRecord(final GameRecord record) {
									// A miss returns -(insertion point) - 1, e.g. -3 gives index
									// 2. Because only start dates are compared, a record whose
									// start date equals one already listed counts as found and is
									// not added.
									int i = Collections.binarySearch(gameRecords,
										record, comparator);
									if (i < 0) {
										int index = -i - 1;
										gameRecords.add(index, record);
										gameIds.add(record.getGameId());
										if (view != null) {
											view.showRecordAt(index, record);
										}
									}
								}

								@Override
								public void onError(int error) {
								}
							});
							try {
								// Pauses 20 ms after each fetch request; an interrupt is swallowed
								// and the loop goes on.
								Thread.sleep(20);
							} catch (InterruptedException ie) {
							}
						}
					}
				}
			}
		});
	}

	public void refresh() {
		User user;
		// The user from the constructor takes precedence over the session user.
		if (this.user != null) {
			user = this.user;
		} else {
			user = UserSession.getCurrentUser();
		}
		if (user != null) {
			view.showUser(user);
			loadGameRecords(user);
		} else {
			view.showEmpty();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		refresh();
	}

}
