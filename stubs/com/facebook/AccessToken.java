// Stand-in for the Facebook SDK's access token: the signed-in Facebook user (token, name, email).
package com.facebook;

public final class AccessToken {
    private static AccessToken current;
    private final String token;
    final String name;
    final String email;

    public AccessToken(String token, String name, String email) {
        this.token = token;
        this.name = name;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }
}
