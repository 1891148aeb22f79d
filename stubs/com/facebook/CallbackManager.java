// Stand-in for the Facebook SDK's CallbackManager: a(...) is onActivityResult under its short name.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean a(int requestCode, int resultCode, Intent data);

    default boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return a(requestCode, resultCode, data);
    }
}
