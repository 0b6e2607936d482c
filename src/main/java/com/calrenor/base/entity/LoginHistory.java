/*
 * Serializable record of one past login: user name, login time, login method, user id and
 * third-party id; name, time and third_uid start as empty strings rather than null.
 */
package com.calrenor.base.entity;

import java.io.Serializable;

public class LoginHistory implements Serializable {
    private static final long serialVersionUID = 1598605839985469091L;
    /**
     * 用户名名称
     */
    public String name = "";

    /**
     * 登录时间
     */
    public String time = "";


    /**
     * 登录方式
     */
    public String platform;

    /**
     * 用户id
     */
    public String uid;


    /**
     * 第三方记录用户标识
     */
    public String third_uid = "";
}
