// Stand-in for the Facebook SDK's LoginResult under its short name (LoginResult extends it): a is the access token.
package com.facebook.c;

import com.facebook.AccessToken;

public class o {
    public final AccessToken a;

    public o(AccessToken token) {
        a = token;
    }
}
