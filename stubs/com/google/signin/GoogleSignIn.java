// Stand-in for the Google sign-in: signs in the account a test or the example set, cancels when none.
package com.google.signin;

import android.app.Activity;

public final class GoogleSignIn {
    /** The account the next sign-in returns; null makes the player cancel. */
    public static GoogleSignIn account;

    public final String name;
    public final String email;
    public final String idToken;

    public GoogleSignIn(String name, String email, String idToken) {
        this.name = name;
        this.email = email;
        this.idToken = idToken;
    }

    /** The signed-in account, or null when the player cancelled. */
    public static GoogleSignIn signIn(Activity activity) {
        return account;
    }
}
