// Stand-in for the Facebook SDK's AccessToken under its own name; the same token as a_2.
package com.facebook;

public class AccessToken extends a_2 {
    public AccessToken(String token) {
        super(token);
    }
}
