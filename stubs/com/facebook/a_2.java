// Stand-in for the Facebook SDK's AccessToken under its short name (AccessToken extends it): d is the token string.
package com.facebook;

public class a_2 {
    public final String d;

    public a_2(String token) {
        d = token;
    }
}
