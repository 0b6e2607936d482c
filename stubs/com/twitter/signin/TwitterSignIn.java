// Stand-in for the Twitter login: signs in the account a test or the example set, cancels when none.
package com.twitter.signin;

import android.app.Activity;

public final class TwitterSignIn {
    /** The account the next login returns; null makes the player cancel. */
    public static TwitterSignIn account;

    public final String name;
    public final String email;
    public final String token;
    public final String secret;

    public TwitterSignIn(String name, String email, String token, String secret) {
        this.name = name;
        this.email = email;
        this.token = token;
        this.secret = secret;
    }

    /** The signed-in account, or null when the player cancelled. */
    public static TwitterSignIn authorize(Activity activity) {
        return account;
    }
}
