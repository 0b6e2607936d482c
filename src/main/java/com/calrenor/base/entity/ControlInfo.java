/*
 * Serializable set of on/off switches kept as strings, each read back through a getter that
 * returns Boolean. Two rules apply: the assistant and account-switch getters are on only for "1",
 * while the login-type, history and bind-tip getters are on unless the value is exactly "0", so a
 * missing field counts as on. The history and bind-tip switches are public fields with no setter
 * in this class and are assigned directly.
 */
package com.calrenor.base.entity;

import java.io.Serializable;

public class ControlInfo implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1598605839985469091L;
    private String assistant_onoff_control;
    /**
     * 切换账号开关
     */
    private String switching_onoff_control;
    /**
     * 是否开启facebook登录
     */
    private String login_type_onoff_facebook;
    private String login_type_onoff_google;
    private String login_type_onoff_line;
    private String login_type_onoff_twitter;
    private String login_type_onoff_vk;
    private String login_type_onoff_email;

    /**
     * 历史账号开关
     */
    public String history_user_onoff_control;

    /**
     * 绑定弹框的开关
     */
    public String is_tip_bind;

    /**
     * Only "1" gives true; null or any other value gives false.
     */
    public Boolean getAssistant_onoff_control() {
        if ("1".equals(assistant_onoff_control)) {
            return true;
        }
        return false;
    }

    public void setAssistant_onoff_control(String assistant_onoff_control) {
        this.assistant_onoff_control = assistant_onoff_control;
    }

    /**
     * Same strict rule as the assistant switch: null or "2" gives false.
     */
    public Boolean getSwitching_onoff_control() {
        if ("1".equals(switching_onoff_control)) {
            return true;
        }
        return false;
    }

    public void setSwitching_onoff_control(String switching_onoff_control) {
        this.switching_onoff_control = switching_onoff_control;
    }

    public Boolean getLogin_type_onoff_facebook() {
        return isEnabled(login_type_onoff_facebook);
    }

    public Boolean getLogin_type_onoff_google() {
        return isEnabled(login_type_onoff_google);
    }

    public Boolean getLogin_type_onoff_line() {
        return isEnabled(login_type_onoff_line);
    }

    public Boolean getLogin_type_onoff_twitter() {
        return isEnabled(login_type_onoff_twitter);
    }

    public Boolean getLogin_type_onoff_vk() {
        return isEnabled(login_type_onoff_vk);
    }

    public Boolean getLogin_type_onoff_email() {
        return isEnabled(login_type_onoff_email);
    }

    /**
     * Default-on like the login types; it is set by writing the public field, since this class has
     * no setter for it.
     */
    public Boolean getHistory_user_onoff_control() {
        return isEnabled(history_user_onoff_control);
    }

    public Boolean getIs_tip_bind() {
        return isEnabled(is_tip_bind);
    }

    /**
     * Default-on check: null, "1" and "2" all give true; only "0" gives false.
     */
    private static boolean isEnabled(String switchStr) {
        return !"0".equals(switchStr);
    }

    /**
     * Stores the raw string unchanged; the default-on rule is applied only when the getter reads
     * it.
     */
    public void setLogin_type_onoff_facebook(String login_type_onoff_facebook) {
        this.login_type_onoff_facebook = login_type_onoff_facebook;
    }

    public void setLogin_type_onoff_google(String login_type_onoff_google) {
        this.login_type_onoff_google = login_type_onoff_google;
    }

    public void setLogin_type_onoff_line(String login_type_onoff_line) {
        this.login_type_onoff_line = login_type_onoff_line;
    }

    public void setLogin_type_onoff_twitter(String login_type_onoff_twitter) {
        this.login_type_onoff_twitter = login_type_onoff_twitter;
    }

    public void setLogin_type_onoff_vk(String login_type_onoff_vk) {
        this.login_type_onoff_vk = login_type_onoff_vk;
    }

    public void setLogin_type_onoff_email(String login_type_onoff_email) {
        this.login_type_onoff_email = login_type_onoff_email;
    }
}
