// Stand-in for the LINE login: signs in the account a test or the example set, cancels when none.
package com.linecorp.signin;

import android.app.Activity;

public final class LineSignIn {
    /** The account the next login returns; null makes the player cancel. */
    public static LineSignIn account;

    public final String userId;
    public final String displayName;
    public final String accessToken;

    public LineSignIn(String userId, String displayName, String accessToken) {
        this.userId = userId;
        this.displayName = displayName;
        this.accessToken = accessToken;
    }

    /** The signed-in account, or null when the player cancelled. */
    public static LineSignIn login(Activity activity) {
        return account;
    }
}
