/*
 * Message list page: a state code, a message and the messages, each a title, content and creation
 * time kept as strings.
 */
package com.tortatix.wobang.bean;

import java.util.List;

/** Reply of oneself/get_message_list: one page of messages. */
public class MessageBean {
    private int state;
    private String msg;
    private List<DataBean> data;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String title;
        private String content;
        private String create_time;

        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getCreate_time() { return create_time; }
    }
}
