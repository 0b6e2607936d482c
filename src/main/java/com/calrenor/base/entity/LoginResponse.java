/*
 * Mutable login result with ids, session tokens, profile fields and a list of account entries;
 * isNew and isBound start false and accounts starts null.
 */
package com.calrenor.base.entity;

import java.util.List;

public final class LoginResponse {
    private boolean isNew = false;
    private boolean isBound = false;
    public String uid;
    public String token;
    public String sessionId;
    public String refreshToken;
    public String status;

    public String currentUid;
    public String platform;
    public String avatar;
    public String nickname;
    public String email;

    public int loginType;
    public String username;
    public String region;

    public List<AccountInfo> accounts;
}
