/*
 * Plain mutable holder of one account's names, platform and verification flag.
 */
package com.calrenor.base.entity;

public final class AccountInfo {
    public String username;
    public String nickname;
    public String platform;
    public boolean verified = false;
}
