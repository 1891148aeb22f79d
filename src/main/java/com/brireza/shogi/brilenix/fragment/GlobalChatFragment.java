/*
 * Shows the global chat list and an input line. A ChatPresenter does the work and calls back
 * through GlobalChatView to insert, remove or refresh rows, toggle the input, report network
 * errors and open a user's profile. The presenter is kept in PresenterRegistry under a key made
 * from the creation time and saved in the instance state, so a recreated fragment finds the same
 * presenter and rebinds it. Rows come from the list returned by ChatPresenter.getChatItems, and
 * the adapter is told of changes by position.
 */
package com.brireza.shogi.brilenix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.brireza.shogi.brilenix.activity.UserInfoActivity;
import com.brireza.shogi.brilenix.appcommon.presenter.BasePresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.ChatPresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.PresenterRegistry;
import com.brireza.shogi.brilenix.appcommon.view.GlobalChatView;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.model.entity.ChatItem;
import com.brireza.shogi.brilenix.common.model.entity.User;

public final class GlobalChatFragment extends BaseFragment implements GlobalChatView {

    /**
     * Assigned in onCreateView; onStop, onResume and onDestroy call it without a null check, so
     * they rely on the view having been created.
     */
    public ChatPresenter presenter;
    /**
     * Registry key for the presenter; written to the saved state so the same key is used after
     * recreation.
     */
    private String presenterKey;

    private RecyclerView chatList;
    private ChatItemAdapter adapter;
    private EditText messageInput;

    /**
     * Set after a message is sent and cleared by the next onChatInserted.
     */
    private boolean scrollPending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_global_chat, container, false);

        PresenterRegistry registry = PresenterRegistry.getInstance();
        // First creation uses the current time in milliseconds as a new key; after recreation the
        // saved key is read back so the lookup below finds the earlier presenter. getString
        // returns null if the bundle lacks the key.
        presenterKey = savedInstanceState != null
                ? savedInstanceState.getString("bundle_key_global_chat_presenter")
                : String.valueOf(System.currentTimeMillis());
        BasePresenter cached = registry.findPresenter(presenterKey);
        if (cached instanceof ChatPresenter) {
            Logger.info("Get a presenter from cache");
            presenter = (ChatPresenter) cached;
            // Rebinds the cached presenter to this new fragment instance.
            presenter.setView(this);
        } else {
            Logger.info("Create a presenter");
            presenter = new ChatPresenter(this);
            registry.registerPresenter(presenterKey, presenter);
        }

        Context context = rootView.getContext();

        chatList = rootView.findViewById(R.id.global_chat_list);
        chatList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter wraps the list from ChatPresenter.getChatItems, and the notify calls below
        // report changes to that list by position.
        adapter = new ChatItemAdapter(ChatPresenter.getChatItems(),
                true, new ChatItemAdapter.OnChatItemClickListener() {
            @Override
            public void onItemClick(ChatItem item) {
                presenter.showChatUser(item);
            }
        });
        chatList.setAdapter(adapter);

        messageInput = rootView.findViewById(R.id.global_chat_edit_text);
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action sends; returning false leaves the action marked as not
                // handled.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Editable editable = messageInput.getText();
                    // A null Editable is passed to sendChat as null.
                    String message = editable != null ? editable.toString() : null;
                    presenter.sendChat(message);
                    scrollPending = true;
                    // The field is cleared right after the text is handed over, without waiting
                    // for the send to finish.
                    messageInput.setText("");
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The key carries into the next onCreateView; BaseFragment also sets retain instance
        // during this call.
        savedInstanceState.putString("bundle_key_global_chat_presenter", presenterKey);
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        // Does nothing if the view has not been created yet.
        if (messageInput != null) {
            if (enabled) {
                messageInput.setEnabled(true);
                messageInput.setVisibility(View.VISIBLE);
            } else {
                messageInput.setEnabled(false);
                // GONE rather than INVISIBLE, so the input takes no space while disabled.
                messageInput.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showNetworkError() {
        Toast.makeText(getActivity(), R.string.error_network, Toast.LENGTH_LONG).show();
    }

    @Override
    public synchronized void onChatInserted(int position) {
        if (adapter != null) {
            adapter.notifyItemInserted(position);
            // Both branches invalidate item decorations; a pending flag from a send is cleared on
            // the first insert after it.
            if (scrollPending) {
                chatList.invalidateItemDecorations();
                scrollPending = false;
            } else {
                chatList.invalidateItemDecorations();
            }
        }
    }

    @Override
    public synchronized void onChatRemoved(int position) {
        if (adapter != null) {
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void refreshChat() {
        if (adapter != null) {
            // Tells the adapter's observers that the whole data set changed, so every row is
            // rebound.
            adapter.mObservable.notifyChanged();
        }
    }

    @Override
    public void clearInput() {
        if (messageInput != null) {
            messageInput.setText("");
        }
    }

    @Override
    public void showUserInfo(User user, boolean blockingAvailable) {
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        // The User object goes under "extra.uid", together with whether blocking should be
        // offered.
        intent.putExtra("extra.uid", user);
        intent.putExtra("extra.blocking_available", blockingAvailable);
        startActivity(intent);
    }
}
