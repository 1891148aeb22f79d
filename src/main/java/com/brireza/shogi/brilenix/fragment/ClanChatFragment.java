/*
 * Shows the current user's clan chat, or one of two placeholder layouts when the user has no clan,
 * and serves as the ClanChatView that a ClanChatPresenter drives. The presenter is kept in
 * PresenterRegistry under an id stored in the saved instance state, so after recreation the same
 * presenter is found and attached to the new view. User actions either go through presenter.api
 * with a callback object bound to the presenter, or call presenter methods directly. The presenter
 * answers through the view methods here, such as showChat, onChatInserted and showClanLayout,
 * which update the list or start other activities. Resume, stop and destroy are passed on to the
 * presenter.
 */
package com.brireza.shogi.brilenix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.activity.ClanActivity;
import com.brireza.shogi.brilenix.activity.CreateClanActivity;
import com.brireza.shogi.brilenix.activity.RecordActivity;
import com.brireza.shogi.brilenix.activity.UserInfoActivity;
import com.brireza.shogi.brilenix.activity.WatchActivity;
import com.brireza.shogi.brilenix.appcommon.view.ClanChatView;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.presenter.BasePresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.ClanChatPresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.ClanChatSendCallback;
import com.brireza.shogi.brilenix.appcommon.presenter.ClanDetailCallback;
import com.brireza.shogi.brilenix.appcommon.presenter.GameStartItemCallback;
import com.brireza.shogi.brilenix.appcommon.presenter.PresenterRegistry;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.model.entity.ChatItem;
import com.brireza.shogi.brilenix.common.model.entity.Clan;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;
import com.brireza.shogi.brilenix.common.model.entity.GameStartChatItem;
import com.brireza.shogi.brilenix.common.model.entity.User;

import java.util.List;

public final class ClanChatFragment extends BaseFragment
        implements ClanChatView, ConfirmDialogFragment.ConfirmDialogListener {

    /**
     * Bundle key for the presenter id; onSaveInstanceState writes it and onCreateView reads it
     * back.
     */
    private String presenterBundleKey = "bundle_key_clan_chat_presenter";
    public ClanChatPresenter presenter;
    /**
     * A fresh fragment takes the current time in milliseconds as its id, while a recreated one
     * reuses the saved id, which is what lets the registry lookup find the earlier presenter.
     */
    private String presenterId;
    private EditText messageInput;
    /**
     * Raised when a Done action clears the input, and lowered by the next onChatInserted call.
     */
    private boolean clearInputPending;
    private RecyclerView chatList;
    private ChatItemAdapter chatAdapter;
    private AppCompatButton clanNameButton;
    private View clanLayout;
    private View noClanLayout;
    private View noClanNoAccountLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clan_chat, container, false);

        PresenterRegistry registry = PresenterRegistry.getInstance();
        // need to restore the bundle key here
        presenterId = savedInstanceState != null ? savedInstanceState.getString(presenterBundleKey) :
                String.valueOf(System.currentTimeMillis());
        // A ClanChatPresenter is the only type reused; if the id maps to anything else, or to
        // nothing, a new presenter is created and registered under that id.
        BasePresenter cached = registry.findPresenter(presenterId);
        if (cached instanceof ClanChatPresenter) {
            Logger.log("Get a presenter from cache");
            presenter = (ClanChatPresenter) cached;
            // A cached presenter is given this new view instance; a new presenter gets the view
            // through its constructor.
            presenter.setView(this);
        } else {
            Logger.log("Create a presenter");
            presenter = new ClanChatPresenter(this);
            registry.registerPresenter(presenterId, presenter);
        }

        clanLayout = view.findViewById(R.id.clan_layout);
        noClanLayout = view.findViewById(R.id.no_clan_layout);
        noClanNoAccountLayout = view.findViewById(R.id.no_clan_no_account_layout);

        Context context = view.getContext();
        chatList = view.findViewById(R.id.clan_chat_list);
        chatList.setLayoutManager(new LinearLayoutManager(context));
        // The list has no adapter until the presenter calls showChat, so it starts out empty.
        chatList.setAdapter(null);

        clanNameButton = view.findViewById(R.id.clan_name_button);
        clanNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LocalUser user = UserSession.getCurrentUser();
                // Taps do nothing while no user is signed in or the user has no clan id; the
                // fetched clan goes to a ClanDetailCallback bound to the presenter.
                if (user != null && user.getClanId() != null) {
                    presenter.api.fetchClan(user.getClanId(), new ClanDetailCallback(presenter));
                }
            }
        });

        messageInput = view.findViewById(R.id.clan_chat_edit_text);
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final
            boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action sends; any other editor action skips straight to returning
                // false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Editable text = messageInput.getText();
                    String message = text != null ? text.toString() : null;
                    if (message != null) {
                        LocalUser user = UserSession.getCurrentUser();
                        // A message is sent only when the API reports a connection and the user
                        // belongs to a clan; an empty string passes the null check and is sent as
                        // well.
                        if (presenter.api.isConnected() && user != null && user.getClanId() != null) {
                            // The item is built from the signed-in user's id and name, stamped
                            // with the user's clan id and name, and the same object is also handed
                            // to the send callback.
                            ChatItem item = new ChatItem(user.getUid(), user.getName(), message);
                            item.setClanId(user.getClanId());
                            item.setClanName(user.getClanName());
                            presenter.api.sendClanChat(user.getClanId(), item,
                                    new ClanChatSendCallback(presenter, item));
                        }
                    }
                    // The input is cleared whether or not anything was sent, so text typed while
                    // offline or without a clan is discarded.
                    clearInputPending = true;
                    messageInput.setText("");
                }
                // Returning false leaves the action unconsumed, so the editor's own handling of
                // Done still runs.
                return false;
            }
        });
        view.findViewById(R.id.create_clan_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // create a clan
                presenter.openCreateClan();
            }
        });
        view.findViewById(R.id.search_clan_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // search a clan
                presenter.openClanSearch();
            }
        });
        return view;
    }

    @Override
    public final void refreshChat() {
        // Before the first showChat call there is no adapter, so the refresh is skipped.
        if (null != chatAdapter) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void showClan(Clan clan) {
        Intent intent = new Intent(getActivity(), ClanActivity.class);
        // ClanActivity is opened with screen value 1 and the clan as an extra; openClanSearch
        // opens the same activity with value 2 and no clan.
        intent.putExtra("extra.screen", 1);
        intent.putExtra("extra.clan", clan);
        getActivity().startActivity(intent);
    }

    @Override
    public final void openLiveGame(GameRecord gameRecord) {
        Intent intent = new Intent(getActivity(), WatchActivity.class);
        intent.putExtra("record", gameRecord);
        getActivity().startActivity(intent);
    }

    @Override
    public final void showUserInfo(User user, boolean blockingAvailable) {
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        intent.putExtra("extra.uid", user);
        intent.putExtra("extra.blocking_available", blockingAvailable);
        startActivity(intent);
    }

    @Override
    public final void showClanName(String name) {
        clanNameButton.setText(name);
    }

    @Override
    public final void showChat(List<ChatItem> chatItems) {
        // Each call builds a new adapter over the given list; the clan name is hidden because
        // every item belongs to the same clan. A null list (no clan) leaves the list empty.
        chatAdapter = new ChatItemAdapter(chatItems, false, new ChatItemAdapter.OnChatItemClickListener() {
            @Override
            public final void onItemClick(ChatItem item) {
                // Game-start items fetch the live game through the API, with the result going to a
                // GameStartItemCallback; every other clicked item is passed to the presenter to
                // show its sender.
                if (item instanceof GameStartChatItem) {
                    GameStartChatItem gameStartItem = (GameStartChatItem) item;
                    presenter.api.fetchLiveGame(gameStartItem.getGameId(),
                            new GameStartItemCallback(presenter, gameStartItem));
                } else {
                    presenter.showChatUser(item);
                }
            }
        });
        chatList.setAdapter(chatItems != null ? chatAdapter : null);
    }

    @Override
    public final void setInputEnabled(boolean enabled) {
        // Calls made before onCreateView has found the input are ignored.
        if (null != messageInput) {
            if (enabled) {
                // The input is shown and enabled while the flag is true and hidden otherwise.
                messageInput.setEnabled(true);
                messageInput.setVisibility(View.VISIBLE);
            } else {
                messageInput.setEnabled(false);
                messageInput.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void showClanLayout(boolean hasClan, boolean hasAccount) {
        // Exactly one of the three layouts ends up visible, and hasClan takes precedence: hasClan
        // true with hasAccount false still shows the clan layout.
        if (hasClan) {
            clanLayout.setVisibility(View.VISIBLE);
            noClanLayout.setVisibility(View.GONE);
            noClanNoAccountLayout.setVisibility(View.GONE);
        } else if (hasAccount) {
            clanLayout.setVisibility(View.GONE);
            noClanLayout.setVisibility(View.VISIBLE);
            noClanNoAccountLayout.setVisibility(View.GONE);
        } else {
            clanLayout.setVisibility(View.GONE);
            noClanLayout.setVisibility(View.GONE);
            noClanNoAccountLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final synchronized void onChatInserted(int position) {
        // Insertions reported before the first showChat are ignored, since there is no adapter to
        // notify yet.
        if (chatAdapter != null) {
            chatAdapter.notifyItemInserted(position);
            // The flag raised by a send is lowered by the first insertion after it, and the item
            // decorations are invalidated in both branches so they are recomputed for the shifted
            // rows.
            if (clearInputPending) {
                chatList.invalidateItemDecorations();
                clearInputPending = false;
            } else {
                chatList.invalidateItemDecorations();
            }
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPositiveClick(int requestCode) {
    }

    @Override
    public final void onNegativeClick(int requestCode) {

    }

    @Override
    public final void openRecord(GameRecord gameRecord) {
        Intent intent = new Intent(getActivity(), RecordActivity.class);
        intent.putExtra("record", gameRecord);
        getActivity().startActivity(intent);
    }

    @Override
    public final void showNetworkError() {
        Toast.makeText(getActivity(), R.string.error_network, Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public final void openCreateClan() {
        getActivity().startActivity(new Intent(getActivity(), CreateClanActivity.class));
    }

    @Override
    public final synchronized void onChatRemoved(int position) {
        // Positions refer to the list last passed to showChat; removals reported before any
        // adapter exists are ignored.
        if (chatAdapter != null) {
            chatAdapter.notifyItemRemoved(position);
        }
    }

    @Override
    public final void openClanSearch() {
        Intent intent = new Intent(getActivity(), ClanActivity.class);
        intent.putExtra("extra.screen", 2);
        getActivity().startActivity(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The presenter is resumed after the superclass call, whereas in onStop and onDestroy the
        // presenter is told before the superclass runs.
        presenter.onResume();
    }

    @Override
    public void clearInput() {
        // Ignored when the view has not been created yet.
        if (messageInput != null) {
            messageInput.setText("");
        }
    }

    /**
     * The presenter is stopped before the superclass teardown runs.
     */
    @Override
    public final void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the id so that onCreateView can find this presenter in the registry after
        // recreation.
        outState.putString(presenterBundleKey, presenterId);
    }

    @Override
    public final void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public final void showGameError(int error) {
        int resId;
        // Error code 7 selects the live-game-ended message; every other code falls back to the
        // generic network error.
        switch (error) {
            case 7:
                resId = R.string.error_live_game_end;
                break;
            default:
                resId = R.string.error_network;
                break;
        }
        Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG)
                .show();
    }
}
