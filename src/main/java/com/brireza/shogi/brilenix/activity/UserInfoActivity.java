package com.brireza.shogi.brilenix.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.appcommon.player.ChatHistory;
import com.brireza.shogi.brilenix.common.model.entity.User;
import com.brireza.shogi.brilenix.fragment.RecordListFragment;

/**
 * Shows a user given as "extra.uid": name and class in the title, statistics and game records.
 * With "extra.blocking_available" the menu offers to block the user.
 */
public class UserInfoActivity extends BaseActivity {

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setSupportActionBar(findViewById(R.id.toolbar));

        user = (User) getIntent().getSerializableExtra("extra.uid");
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, RecordListFragment.newInstance(user))
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getBooleanExtra("extra.blocking_available", false)) {
            getMenuInflater().inflate(R.menu.menu_user_info, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_block) {
            // The user's posts leave the chats now and later ones are filtered out.
            ChatHistory.blockUser(user.getUid());
            Toast.makeText(this, R.string.user_blocked, Toast.LENGTH_LONG).show();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
