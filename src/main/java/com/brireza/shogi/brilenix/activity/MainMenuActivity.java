/*
 * Runs the main menu: a three-page tab pager for play, watch and records, an options menu for
 * login, logout, settings and invitations, and the view side of a GameStartPresenter. The
 * presenter is kept in PresenterRegistry under a fixed key, so a recreated activity reuses it and
 * rebinds its view. The presenter calls the view methods here to show the user, errors, search
 * progress and dialogs. Fragment listeners call in here and are forwarded to the presenter. Every
 * dialog uses the tag "dialog", so showing one through removeDialog dismisses the previous one.
 */
package com.brireza.shogi.brilenix.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.appcommon.concurrent.DelayedTaskQueue;
import com.brireza.shogi.brilenix.appcommon.service.NetworkSession;
import com.brireza.shogi.brilenix.appcommon.view.GameStartView;
import com.brireza.shogi.brilenix.appcommon.model.session.Analytics;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.NotifierHolder;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.player.AppUpdater;
import com.brireza.shogi.brilenix.appcommon.presenter.BasePresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.GameListPresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.GameStartPresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.GameStartSessionListener;
import com.brireza.shogi.brilenix.appcommon.presenter.PresenterRegistry;
import com.brireza.shogi.brilenix.common.Game;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.fragment.BaseFragment;
import com.brireza.shogi.brilenix.fragment.ConfirmDialogFragment;
import com.brireza.shogi.brilenix.fragment.CreateAccountFragment;
import com.brireza.shogi.brilenix.fragment.LoginDialogFragment;
import com.brireza.shogi.brilenix.fragment.RecordListFragment;
import com.brireza.shogi.brilenix.fragment.RegisterUserInfoFragment;
import com.brireza.shogi.brilenix.fragment.SelectGameFragment;
import com.brireza.shogi.brilenix.fragment.WatchListFragment;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Locale;

/**
 * Main menu with tabs to start a game, watch games and browse records.
 *
 */
public class MainMenuActivity extends BaseActivity
    implements GameStartView, CreateAccountFragment.CreateAccountListener, LoginDialogFragment.LoginListener,
    RegisterUserInfoFragment.OnRegisteredListener, SelectGameFragment.OnGameModeSelectedListener,
    ConfirmDialogFragment.ConfirmDialogListener {

  /**
   * Menu item fields stay null until onCreateOptionsMenu runs, which is why resetToolbar and
   * showUser check each one for null.
   */
  private MenuItem loginItem;

  private MenuItem logoutItem;

  private MenuItem settingsItem;

  private MenuItem inviteItem;

  private GoogleApiClient googleApiClient;

  /**
   * Set to true by GoogleConnectionCallbacks.onConnected; onConnectionSuspended leaves it
   * unchanged. Logout calls Google sign-out only while this is true.
   */
  private boolean apiConnected;

  private GameStartPresenter presenter;

  SectionsPagerAdapter pagerAdapter;

  private ViewPager pager;

  /**
   * Kept in a field so that onDestroy can unregister the same instance that onCreate registered.
   */
  private final GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleConnectionCallbacks();

  /**
   * The searching snackbar being shown, or null once it was cancelled, hidden or never made.
   */
  Snackbar cancelGameSnackbar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_menu);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    TabLayout tabLayout = findViewById(R.id.tab_layout);
    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
    pager = findViewById(R.id.pager);
    pager.setAdapter(pagerAdapter);
    pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    tabLayout.setupWithViewPager(pager);
    // Selecting a tab moves the pager; the page-change listener above moves the tab, so the two
    // stay in step both ways.
    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        MainMenuActivity.this.pager.setCurrentItem(tab.getPosition());
      }
    });
    PresenterRegistry presenterRegistry = PresenterRegistry.getInstance();
    // A cached presenter outlives the activity, so its view field is pointed at this new instance;
    // otherwise its callbacks would reach the destroyed activity.
    BasePresenter presenter = presenterRegistry.findPresenter("key_main_menu_presenter");
    if (presenter instanceof GameStartPresenter) {
      Logger.log("Get a presenter from cache");
      this.presenter = (GameStartPresenter) presenter;
      this.presenter.view = this;
    } else {
      Logger.log("Create a presenter");
      this.presenter = new GameStartPresenter(this);
      presenterRegistry.registerPresenter("key_main_menu_presenter", this.presenter);
    }
    setupDrawer();
    googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
        .addApi(Auth.GOOGLE_SIGN_IN_API)
        .build();
    googleApiClient.registerConnectionCallbacks(connectionCallbacks);
    // Connecting does not finish at once; apiConnected only becomes true when onConnected is
    // called.
    googleApiClient.connect();
  }

  /**
   * Dismisses whatever fragment holds the "dialog" tag and puts the transaction on the back stack,
   * so the dialog shown with it can be closed with back. The cast assumes that only
   * DialogFragments use this tag.
   */
  private void removeDialog(FragmentTransaction transaction) {
    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
    if (prev != null) {
      ((DialogFragment) prev).dismiss();
    }
    transaction.addToBackStack(null);
  }

  public final class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Live page fragments by position. instantiateItem fills it and destroyItem clears it, so
     * reloadRecordList can find the record page without creating it.
     */
    SparseArray<Fragment> fragments = new SparseArray<>();

    SectionsPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * Only called when the fragment manager has no fragment for the position; positions outside 0
     * to 2 throw.
     */
    @Override
    public Fragment getItem(int position) {
      BaseFragment item;
      switch (position) {
        case 0:
          item = SelectGameFragment.newInstance();
          break;
        case 1:
          item = WatchListFragment.newInstance(
              getResources().getInteger(R.integer.record_column_count));
          break;
        case 2:
          item = new RecordListFragment();
          break;
        default:
          throw new IllegalArgumentException();
      }
      return item;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // The superclass returns a fragment it already holds or restored, so the cache also covers
      // restored pages.
      Fragment fragment = (Fragment) super.instantiateItem(container, position);
      fragments.put(position, fragment);
      return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      fragments.remove(position);
      super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
      // Must agree with the cases in getItem and getPageTitle.
      return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      Locale locale = Locale.getDefault();
      switch (position) {
        case 0:
          return getString(R.string.title_section_play).toUpperCase(locale);
        case 1:
          return getString(R.string.title_section_watch).toUpperCase(locale);
        case 2:
          return getString(R.string.title_section_record).toUpperCase(locale);
      }
      // Reached only for positions other than 0, 1 and 2.
      return null;
    }

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_main_menu, menu);
    loginItem = menu.findItem(R.id.action_login);
    logoutItem = menu.findItem(R.id.action_logout);
    settingsItem = menu.findItem(R.id.action_settings);
    inviteItem = menu.findItem(R.id.action_invite);
    // Runs after the item fields are set, so the presenter's view callbacks can set their
    // visibility.
    presenter.refreshView();
    return true;
  }

  @Override
  protected void onDestroy() {
    googleApiClient.unregisterConnectionCallbacks(connectionCallbacks);
    presenter.onDestroy();
    super.onDestroy();
  }

  private class GoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    @Override
    public void onConnected(Bundle bundle) {
      apiConnected = true;
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    final int id = item.getItemId();
    if (id == R.id.action_login) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      removeDialog(transaction);
      LoginDialogFragment.newInstance().show(transaction, "dialog");
      handled = true;
    } else if (id == R.id.action_logout) {
      // Logout signs out of Facebook and, if connected, Google, then stops any network search,
      // disconnects the account API and clears the session before it resets the toolbar.
      com.facebook.login.LoginManager.getInstance().logOut();
      if (apiConnected) {
        Auth.GoogleSignInApi.signOut(googleApiClient);
      }
      presenter.stopNetworkGame();
      presenter.accountApi.disconnect();
      UserSession.clear();
      presenter.view.showLogoutMessage();
      presenter.view.resetToolbar();
      // instantiateItem returns the existing record page or creates it. Its presenter can still be
      // null before the page's view exists, so the records are cleared only when it is set.
      RecordListFragment recordFragment
          = (RecordListFragment) pager.getAdapter().instantiateItem(pager, 2);
      if (recordFragment.presenter != null) {
        GameListPresenter recordPresenter = recordFragment.presenter;
        recordPresenter.gameRecords.clear();
        recordPresenter.gameIds.clear();
        if (recordPresenter.view != null) {
          recordPresenter.view.showEmpty();
        }
      }
      handled = true;
    } else if (id == R.id.action_settings) {
      // With false, defaults are written only if they were never applied before, so existing user
      // settings survive.
      PreferenceManager.setDefaultValues(MainMenuActivity.this, R.xml.settings, false);
      startActivity(new Intent(this, SettingsActivity.class));
      handled = true;
    } else {
      if (id == R.id.action_invite) {
        Intent invitation = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
            .setMessage(getString(R.string.invitation_message))
            .setDeepLink(Uri.parse(getString(R.string.invitation_deep_link)))
            .setCallToActionText(getString(R.string.invitation_cta))
            .build();
        // Request code 2 marks the invitation result in onActivityResult.
        startActivityForResult(invitation, 2);
      }
      // The invite item also goes on to the default handling.
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }

  @Override
  protected void onPause() {
    presenter.onStop();
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    presenter.onResume();
  }

  @Override
  public final void showError(int errorCode) {
    // Code 5 gets its own message; every other code falls back to the general network error.
    switch (errorCode) {
      case 5:
        Toast.makeText(this, R.string.error_network_game_unavailable, Toast.LENGTH_SHORT).show();
        break;
      default:
        Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
        break;
    }
  }

  @Override
  public final void resetToolbar() {
    // Puts the menu back in its logged-out state: login, settings and invite are shown and logout
    // is hidden.
    setTitle(null);
    if (loginItem != null) {
      loginItem.setVisible(true);
    }
    if (logoutItem != null) {
      logoutItem.setVisible(false);
    }
    if (settingsItem != null) {
      settingsItem.setVisible(true);
    }
    if (inviteItem != null) {
      inviteItem.setVisible(true);
    }
  }

  @Override
  public final void showUser(String name, int gameClass, boolean loginMode) {
    Resources resources = getResources();
    // gameClass indexes the class-name array directly, so a value outside the array throws.
    String className = resources.getStringArray(R.array.game_class_array)[gameClass];
    setTitle(getString(R.string.toolbar_name, name, className));
    if (loginItem != null) {
      loginItem.setVisible(false);
    }
    if (logoutItem != null) {
      // Logout is shown only when loginMode is true; otherwise both login and logout stay hidden.
      logoutItem.setVisible(loginMode);
    }
    if (settingsItem != null) {
      settingsItem.setVisible(true);
    }
    if (inviteItem != null) {
      inviteItem.setVisible(true);
    }
  }

  @Override
  public final void reloadRecordList() {
    // Reads the cache instead of creating the page, so nothing happens while the record tab is not
    // instantiated or its view, which sets up the presenter, is not created yet.
    Fragment fragment = pagerAdapter.fragments.get(2);
    if (fragment instanceof RecordListFragment && ((RecordListFragment) fragment).presenter != null) {
      ((RecordListFragment) fragment).presenter.refresh();
    }
  }

  @Override
  public final void startGame(int mode, boolean isBlack) {
    // GameActivity reads the mode and side from these two extras.
    Intent intent = new Intent(MainMenuActivity.this, GameActivity.class);
    intent.putExtra("game_mode", mode);
    intent.putExtra("is_black", isBlack);
    startActivity(intent);
  }

  @Override
  public final void onLoginSucceeded() {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    removeDialog(transaction);
    // Refreshes the toolbar for the new user first, then reloads that user's records on the record
    // page.
    presenter.showLocalUser();
    RecordListFragment recordFragment
        = (RecordListFragment) pager.getAdapter().instantiateItem(pager, 2);
    if (recordFragment.presenter != null) {
      GameListPresenter recordPresenter = recordFragment.presenter;
      // A null user leaves the record list untouched.
      LocalUser user = UserSession.getCurrentUser();
      if (user != null) {
        recordPresenter.gameRecords.clear();
        recordPresenter.gameIds.clear();
        if (recordPresenter.view != null) {
          recordPresenter.view.showUser(user);
        }
        recordPresenter.loadGameRecords(user);
      }
    }
  }

  @Override
  public final void onCreateAccountRequested() {
    startActivity(new Intent(this, RegisterActivity.class));
  }

  @Override
  public final void onForgotPasswordRequested() {
    // Runs later through DelayedTaskQueue with zero delay instead of inside the login dialog's
    // callback; removeDialog then replaces that dialog with the new one.
    DelayedTaskQueue.getInstance().post(new Runnable() {
      @Override
      public void run() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        removeDialog(transaction);
        CreateAccountFragment.newInstance().show(transaction, "dialog");
      }
    }, 0);
  }

  @Override
  public final void showUserInfoDialog() {
    DelayedTaskQueue.getInstance().post(new Runnable() {
      @Override
      public void run() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        removeDialog(transaction);
        RegisterUserInfoFragment.newInstance().show(transaction, "dialog");
      }
    }, 0);
  }

  @Override
  public final void showUpdateRequired() {
    DelayedTaskQueue.getInstance().post(new Runnable() {
      @Override
      public void run() {
        // Request code 1 ties this dialog to onPositiveClick and onNegativeClick. It cannot be
        // cancelled, so the user must pick an answer, and either answer finishes the activity.
        ConfirmDialogFragment confirmFragment = ConfirmDialogFragment.newInstance();
        Bundle param = new Bundle();
        param.putInt("param_request_code", 1);
        param.putString("param_message", getString(R.string.update_app));
        param.putString("param_positive_button", getString(R.string.yes));
        param.putString("param_negative_button", getString(R.string.no));
        param.putBoolean("param_cancelable", false);
        confirmFragment.setArguments(param);
        confirmFragment.show(getSupportFragmentManager().beginTransaction(), "dialog");
      }
    }, 0);
  }

  @Override
  public final void showLogoutMessage() {
    Toast.makeText(this, R.string.logout_message, Toast.LENGTH_LONG).show();
  }

  @Override
  public final void onRegistered() {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    removeDialog(transaction);
    presenter.showLocalUser();
  }

  @Override
  public final void openRegister() {
    startActivity(new Intent(this, RegisterActivity.class));
  }

  @Override
  public final void onNetworkGameSelected(int gameMode) {
    // The token is passed with the mode so the presenter can start the network search.
    presenter.searchNetworkGame(gameMode, FirebaseInstanceId.getInstance().getToken());
  }

  @Override
  public final void onComputerGameSelected(int gameMode) {
    // A computer game skips the network search. The Game is stored on NetworkSession and handed to
    // the same listener a network match uses, with a side that is true about half the time
    // (Math.random() below 0.5).
    NetworkSession.SessionListener listener
        = new GameStartSessionListener(presenter);
    NetworkSession networkSession = NetworkSession.getInstance();
    Analytics.logEvent("computer_game_play_begin", gameMode);
    networkSession.computerGame = new Game(gameMode);
    listener.onGameCondition(networkSession.computerGame, Math.random() < 0.5);
  }

  @Override
  public final void showSearching() {
    final View.OnClickListener cancelListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.stopNetworkGame();
      }
    };
    // Shows at most one snackbar at a time, again once the last one was dismissed; the searching
    // notification is shown on every call.
    if (cancelGameSnackbar == null || !cancelGameSnackbar.isShown()) {
      cancelGameSnackbar = Snackbar.make(findViewById(R.id.coordinator_layout));
      cancelGameSnackbar.setAction(R.string.cancel_game_apply, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          cancelListener.onClick(v);
          // Clearing the field lets the next showSearching create a new snackbar after the user
          // cancels.
          cancelGameSnackbar = null;
        }
      });
      cancelGameSnackbar.show();
    }
    NotifierHolder.gameNotifier.showSearchingNotification();
  }

  @Override
  public final void hideSearching() {
    NotifierHolder.gameNotifier.cancelSearchingNotification();
    // Cancels the searching notification first, even when no snackbar is showing.
    if (cancelGameSnackbar != null && cancelGameSnackbar.isShown()) {
      cancelGameSnackbar.dispatchDismiss(3);
      // Dropped so that the next showSearching builds a new snackbar.
      cancelGameSnackbar = null;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 2 is the invitation started from the options menu. A success logs how many
    // invitations were sent; any other result logs a cancel.
    if (requestCode == 2) {
      if (resultCode == RESULT_OK) {
        String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
        Analytics.logEvent("invitation_sent", ids.length);
      } else {
        Analytics.logEvent("invitation_canceled", 0);
      }
    } else {
      // Other results go to the dialog tagged "dialog", such as the login dialog, because it was
      // started from a dialog fragment.
      Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialog");
      if (fragment != null) {
        fragment.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  @Override
  public final void onPositiveClick(int requestCode) {
    if (requestCode == 1) {
      // Opens the store page and then closes the main menu, so the app is not used until it is
      // updated.
      AppUpdater.factory.create().openStorePage();
      finish();
    }
  }

  @Override
  public final void onNegativeClick(int requestCode) {
    if (requestCode == 1) {
      // Refusing the update also closes the activity, so the user cannot go on without updating.
      finish();
    }
  }

}
