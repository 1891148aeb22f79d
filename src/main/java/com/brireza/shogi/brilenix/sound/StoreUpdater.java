package com.brireza.shogi.brilenix.sound;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brireza.shogi.brilenix.appcommon.player.AppUpdater;

/**
 * The provider made by the application; openStorePage() opens the app's page in the store.
 */
public final class StoreUpdater extends AppUpdater {
    private final Context context;

    public StoreUpdater(Context context) {
        this.context = context;
    }

    @Override
    public void openStorePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Started from the application context, outside any task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
