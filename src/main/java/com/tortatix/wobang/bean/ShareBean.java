/*
 * Share reply: a state code, a message and a DataBean whose only field is the share description
 * text.
 */
package com.tortatix.wobang.bean;

/** Reply of user/get_share_description: the share text. */
public class ShareBean {
    private int state;
    private String msg;
    private DataBean data;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String description;

        public String getDescription() { return description; }
    }
}
