/*
 * Presents clan search results as a list sorted by clan name and capped at 100 entries. While
 * resumed, it listens for clans the client adds and removes. It mirrors each change in clans and
 * tells the view each index that changes. Pausing stops the client's clan list.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.view.ClanSearchView;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.model.entity.Clan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * クラン検索画面のプレゼンタ
 */
public final class ClanSearchPresenter extends BasePresenter {
    public ClanSearchView view;
    public List<Clan> clans = new ArrayList<>();
    /**
     * True between onResume registering the listener and onPause stopping the list.
     */
    private boolean searching;

    final Comparator<Clan> nameComparator;
    private ApiClient api;

    /**
     * Adds use binary search for the insert point; a clan whose name is already listed is ignored.
     */
    private final ApiClient.ClanListListener clanCallback = new ApiClient.ClanListListener() {
        @Override
        public final void onClanAdded(Clan clan) {
            int index = Collections.binarySearch(clans, clan, nameComparator);
            if (index < 0) {
                index = -index - 1;
                clans.add(index, clan);
                if (view != null) {
                    view.onClanInserted(index);
                }
                // Once an insert makes 101 entries, the last one, with the greatest name, is
                // dropped; a clan inserted at index 100 is therefore removed at once.
                if (clans.size() > 100) {
                    clans.remove(100);
                    if (view != null) {
                        view.onClanRemoved(100);
                    }
                }
            }
        }

        @Override
        public final void onClanRemoved(Clan clan) {
            // Found by name alone, so whichever listed clan has the same name is the one removed.
            int index = Collections.binarySearch(clans, clan, nameComparator);
            if (index >= 0) {
                clans.remove(index);
                if (view != null) {
                    view.onClanRemoved(index);
                }
            }
        }
    };

    public ClanSearchPresenter(ClanSearchView view) {
        this.nameComparator = new Comparator<Clan>() {
            @Override
            public int compare(Clan lhs, Clan rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        };
        if (view == null) {
            throw new IllegalArgumentException("view cannot be null");
        }
        this.view = view;
        this.api = ApiClient.getInstance();
    }

    @Override
    public final void onDestroy() {
        this.view = null;
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!this.searching) {
            Logger.info("start clan search");
            this.searching = true;
            // The searching flag makes registration happen once per resume/pause cycle; onPause
            // stops the clan list.
            this.api.setClanListListener(this.clanCallback);
        }
    }

    @Override
    public final void onPause() {
        if (this.searching) {
            Logger.info("stop clan search");
            this.api.stopClanList();
            this.searching = false;
        }
        super.onPause();
    }
}
