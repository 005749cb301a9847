/*
 * Login reply carrying a state code, a message and the user data with the session token and the
 * push alias.
 */
package com.tortatix.wobang.bean;

/** Reply of login/index: the session token and push alias. */
public class LoginBean {
    private int state;
    private String msg;
    private UserBean data;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public UserBean getData() { return data; }

    public static class UserBean {
        private String token;
        private String alias;

        public String getToken() { return token; }
        public String getAlias() { return alias; }
    }
}
