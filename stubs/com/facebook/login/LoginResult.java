// Stand-in for the Facebook SDK's LoginResult under its own name; the same result as c.o.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult extends com.facebook.c.o {
    public LoginResult(AccessToken token) {
        super(token);
    }
}
