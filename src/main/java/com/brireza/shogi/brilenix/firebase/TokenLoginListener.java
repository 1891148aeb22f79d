/*
 * Handles the second step of the email and credential sign-ins once the token task finishes. It
 * builds a LocalUser from the signed-in user's uid and that token, records the provider id, writes
 * the token under the user's private node, and leaves the rest of the login to
 * UserPrivateTokenListener. A failed token task ends the login with error 1.
 */
package com.brireza.shogi.brilenix.firebase;

import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

final class TokenLoginListener implements com.google.android.gms.tasks.OnCompleteListener<GetTokenResult> {
    final FirebaseUser firebaseUser;
    final FirebaseRemoteService service;
    final ApiClient.LocalUserCallback callback;

    TokenLoginListener(FirebaseRemoteService service, ApiClient.LocalUserCallback callback, FirebaseUser firebaseUser) {
        this.service = service;
        this.callback = callback;
        this.firebaseUser = firebaseUser;
    }

    @Override
    public void onComplete(Task<GetTokenResult> task) {
        if (task.isSuccessful()) {
            // The token string from the result becomes the LocalUser's token.
            String token = task.getResult().getToken();
            LocalUser user = new LocalUser(firebaseUser.getUid(), token);
            // set provider info
            user.setProvider(firebaseUser.getProviderId());
            // The game server login in UserPrivateTokenListener starts only when this write
            // completes without error.
            com.google.firebase.database.FirebaseDatabase.getInstance().getReferenceFromUrl(String.format("https://game-db.example/user_privates/%s", user.getUid()))
                    .child("token").setValue(user.getToken(), new UserPrivateTokenListener(service, user, callback));
        } else {
            // Called directly in the completion callback, not posted through DelayedTaskQueue like
            // the earlier sign-in errors.
            callback.onError(1);
        }
    }
}
