/*
 * Handles a notification tap: when nothing else of the app is below it in the task, it starts the
 * main menu in a new task, and in either case it finishes itself.
 */
package com.brireza.shogi.brilenix.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brireza.shogi.brilenix.common.Logger;

/**
 * An activity to handle intents from notification.
 *
 */
public class NotificationActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (isTaskRoot()) {
      Logger.log("Starts the main activity");
      Intent intent = new Intent(this, MainMenuActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }
    finish();
  }

}
