// Stand-in for Firebase Auth's internal API client (reached as FirebaseAuth.api), in memory: holds
// the accounts and runs each request for real, completing its Task with the outcome. The class, its
// requests and its members keep their short names: the real ones are unreadable internal names.
// Requests: e(credential) signs in, a(email, password) creates an account, d(email) asks for a
// password reset, UpdatePassword(email, password, newPassword) sets a new password for the email
// account; a(app, email, password, callback) signs in with email and password.
// For tests: users (sign-in key -> user), passwords (email -> password), resets (emails asked for).
package com.google.android.gms.internal;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ed {
    /** Accounts by sign-in key: "password:" + email, "google.com:" + token, "facebook.com:" + token. */
    public final Map<String, FirebaseUser> users = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, String> passwords = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Emails a password reset was sent to, in order. */
    public final List<String> resets = new CopyOnWriteArrayList<>();
    private final Map<String, String> tokens = Collections.synchronizedMap(new LinkedHashMap<>());

    public abstract static class Request {
        com.google.firebase.FirebaseApp app;
        FirebaseAuth.b callback;

        public Request a(com.google.firebase.FirebaseApp app) {
            this.app = app;
            return this;
        }

        public Request a(FirebaseAuth.b callback) {
            this.callback = callback;
            return this;
        }

        abstract Object run(ed api) throws Exception;
    }

    /** signInWithCredential */
    public static class e extends Request {
        private final com.google.firebase.auth.AuthCredential credential;

        public e(com.google.firebase.auth.AuthCredential credential) {
            this.credential = credential;
        }

        @Override
        Object run(ed api) throws Exception {
            FirebaseUser user;
            if (credential instanceof com.google.firebase.auth.EmailAuthCredential) {
                com.google.firebase.auth.EmailAuthCredential c = (com.google.firebase.auth.EmailAuthCredential) credential;
                checkEmail(c.email);
                String password = api.passwords.get(c.email);
                if (password == null) {
                    throw new com.google.firebase.auth.FirebaseAuthInvalidUserException("There is no user record corresponding to this identifier.");
                }
                if (!password.equals(c.password)) {
                    throw new com.google.firebase.auth.FirebaseAuthInvalidCredentialsException("The password is invalid.");
                }
                user = api.users.get("password:" + c.email);
            } else {
                boolean google = credential instanceof com.google.firebase.auth.GoogleAuthCredential;
                String token = google ? ((com.google.firebase.auth.GoogleAuthCredential) credential).token : ((com.google.firebase.auth.FacebookAuthCredential) credential).token;
                if (token == null || token.isEmpty()) {
                    throw new com.google.firebase.auth.FirebaseAuthInvalidCredentialsException("The supplied auth credential is malformed.");
                }
                String provider = google ? "google.com" : "facebook.com";
                synchronized (api.users) {
                    user = api.users.get(provider + ":" + token);
                    if (user == null) {
                        user = new FirebaseUser(newUid(), provider, app);
                        api.users.put(provider + ":" + token, user);
                    }
                }
            }
            return new com.google.firebase.auth.AuthResult(user);
        }
    }

    /** createUserWithEmailAndPassword; the new user is signed in. */
    public static class a extends Request {
        private final String email;
        private final String password;

        public a(String email, String password) {
            this.email = email;
            this.password = password;
        }

        @Override
        Object run(ed api) throws Exception {
            checkEmail(email);
            FirebaseUser user = new FirebaseUser(newUid(), "password", app);
            synchronized (api.users) {
                if (api.passwords.containsKey(email)) {
                    throw new com.google.firebase.auth.FirebaseAuthUserCollisionException("The email address is already in use by another account.");
                }
                if (password == null || password.length() < 6) {
                    throw new com.google.firebase.auth.FirebaseAuthWeakPasswordException("The given password is invalid.");
                }
                api.passwords.put(email, password);
                api.users.put("password:" + email, user);
            }
            return new com.google.firebase.auth.AuthResult(user);
        }
    }

    /** sendPasswordResetEmail */
    public static class d extends Request {
        private final String email;

        public d(String email) {
            this.email = email;
        }

        @Override
        Object run(ed api) throws Exception {
            checkEmail(email);
            if (!api.passwords.containsKey(email)) {
                throw new com.google.firebase.auth.FirebaseAuthInvalidUserException("There is no user record corresponding to this identifier.");
            }
            api.resets.add(email);
            return null;
        }
    }

    /** updatePassword, after signing in with the email and the current password. */
    public static class UpdatePassword extends Request {
        private final String email;
        private final String password;
        private final String newPassword;

        public UpdatePassword(String email, String password, String newPassword) {
            this.email = email;
            this.password = password;
            this.newPassword = newPassword;
        }

        @Override
        Object run(ed api) throws Exception {
            new e(new com.google.firebase.auth.EmailAuthCredential(email, password)).run(api);
            if (newPassword == null || newPassword.length() < 6) {
                throw new com.google.firebase.auth.FirebaseAuthWeakPasswordException("The given password is invalid.");
            }
            api.passwords.put(email, newPassword);
            return null;
        }
    }

    /** Hands the request over to be run; the request itself is what b() runs. */
    public static Request a(Request request) {
        return request;
    }

    /** signInWithEmailAndPassword */
    @SuppressWarnings("unchecked")
    public com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> a(com.google.firebase.FirebaseApp app, String email,
            String password, FirebaseAuth.b callback) {
        return b(new e(new com.google.firebase.auth.EmailAuthCredential(email, password)).a(app).a(callback));
    }

    /** Runs the request and returns its completed task. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public com.google.android.gms.tasks.Task b(Request request) {
        com.google.android.gms.tasks.Task task = new com.google.android.gms.tasks.Task();
        try {
            Object result = request.run(this);
            if (result instanceof com.google.firebase.auth.AuthResult && request.callback != null) {
                request.callback.a(((com.google.firebase.auth.AuthResult) result).getUser());
            }
            task.complete(result, null);
        } catch (Exception ex) {
            task.complete(null, ex);
        }
        return task;
    }

    /** The ID token of a user, a fresh one when asked to or when it has none yet. */
    public String token(String uid, boolean fresh) {
        synchronized (tokens) {
            if (fresh || !tokens.containsKey(uid)) {
                tokens.put(uid, "idtoken-" + UUID.randomUUID());
            }
            return tokens.get(uid);
        }
    }

    static void checkEmail(String email) throws com.google.firebase.auth.FirebaseAuthInvalidCredentialsException {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new com.google.firebase.auth.FirebaseAuthInvalidCredentialsException("The email address is badly formatted.");
        }
    }

    static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}
