// Stand-in for the VK login: signs in the account a test or the example set, cancels when none.
package com.vk.signin;

import android.app.Activity;

public final class VKSignIn {
    /** The account the next login returns; null makes the player cancel. */
    public static VKSignIn account;

    public final String name;
    public final String email;
    public final String accessToken;
    public final String secret;

    public VKSignIn(String name, String email, String accessToken, String secret) {
        this.name = name;
        this.email = email;
        this.accessToken = accessToken;
        this.secret = secret;
    }

    /** The signed-in account, or null when the player cancelled. */
    public static VKSignIn login(Activity activity) {
        return account;
    }
}
