/*
 * Keeps a live list of watchable games sorted by recordOrder and mirrors each change to the view
 * as an insert, change or removal at an index. onResume registers one live-games listener, guarded
 * by the listening flag. onPause stops that listener and clears the list, so each resume rebuilds
 * it from fresh listener events. Every callback finds entries by binary search, so records must
 * stay in recordOrder order.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.view.WatchListView;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class WatchListPresenter extends BasePresenter {

	public WatchListView view;

	public List<GameRecord> records = new ArrayList<>();

	private ApiClient client;

	private boolean listening;

	/**
	 * Sorts by the higher of the two players' classes, descending, then the lower class,
	 * descending, then start date newest first, then game id ascending. Example: classes (5,3)
	 * against (5,4) tie on 5, then give 4 - 3 = 1, so the first record sorts after the second.
	 */
	Comparator<GameRecord> recordOrder = new Comparator<GameRecord>() {

		@Override
		public int compare(GameRecord record1, GameRecord record2) {
			int minClass1, maxClass1, minClass2, maxClass2;
			if (record1.getBlackGameClass() > record1.getWhiteGameClass()) {
				maxClass1 = record1.getBlackGameClass();
				minClass1 = record1.getWhiteGameClass();
			} else {
				maxClass1 = record1.getWhiteGameClass();
				minClass1 = record1.getBlackGameClass();
			}
			if (record2.getBlackGameClass() > record2.getWhiteGameClass()) {
				maxClass2 = record2.getBlackGameClass();
				minClass2 = record2.getWhiteGameClass();
			} else {
				maxClass2 = record2.getWhiteGameClass();
				minClass2 = record2.getBlackGameClass();
			}
			if (maxClass1 != maxClass2) {
				return maxClass2 - maxClass1;
			}
			if (minClass1 != minClass2) {
				return minClass2 - minClass1;
			}
			int result = record2.getStartDate().compareTo(record1.getStartDate());
			if (result == 0) {
				return record1.getGameId().compareTo(record2.getGameId());
			}
			return result;
		}
	};

	public WatchListPresenter(WatchListView view) {
		this.view = view;
		client = ApiClient.getInstance();
	}

	@Override
	public void onDestroy() {
		view = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		if (!listening) {
			client.setLiveGamesListener(new ApiClient.GameRecordListener() {

				@Override
				public void onRecordAdded(final GameRecord record) {
					// A match replaces the entry in place and reports a change; a miss inserts at
					// -i - 1.
					int i = Collections.binarySearch(records, record, recordOrder);
					if (i < 0) {
						int index = -i - 1;
						records.add(index, record);
						if (view != null) {
							view.onGameInserted(index);
						}
					} else {
						records.set(i, record);
						if (view != null) {
							view.onGameChanged(i);
						}
					}
				}

				@Override
				public void onRecordUpdated(final GameRecord record) {
					// A record whose class or start date changed sorts to a new position, so the
					// old entry is found by its game id and removed before the record is placed.
					for (int j = 0; j < records.size(); j++) {
						// An entry with the same id that still compares equal is left for the
						// binary search below to find and replace.
						if (records.get(j).getGameId().equals(record.getGameId())
								&& recordOrder.compare(records.get(j), record) != 0) {
							records.remove(j);
							if (view != null) {
								view.onGameRemoved(j);
							}
							break;
						}
					}
					int i = Collections.binarySearch(records, record, recordOrder);
					if (i < 0) {
						int index = -i - 1;
						records.add(index, record);
						if (view != null) {
							view.onGameInserted(index);
						}
					} else {
						records.set(i, record);
						if (view != null) {
							view.onGameChanged(i);
						}
					}
				}

				@Override
				public void onRecordRemoved(GameRecord record) {
					// The entry is found only through recordOrder, so the record passed in must
					// match the listed one's classes, start date and id.
					int i = Collections.binarySearch(records, record, recordOrder);
					if (i >= 0) {
						records.remove(i);
						if (view != null) {
							view.onGameRemoved(i);
						}
					}
				}
			});
			// Set so that a later onResume does not register a second listener.
			listening = true;
		}
	}

	@Override
	public void onPause() {
		if (listening) {
			client.stopLiveGames();
			listening = false;
		}
		// Cleared so that the next onResume rebuilds the list from new listener events.
		records.clear();
	}
}
