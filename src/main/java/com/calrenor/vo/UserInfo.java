package com.calrenor.vo;

/**
 * The logged-in user as the game sees it. operation 1 is a login, any other value a relogin.
 */
public class UserInfo {
    public String username;
    public String uid;
    public String token;
    public int operation;
}
