/*
 * Service category reply: a state code, a message and a list of categories, each an integer id
 * with a title.
 */
package com.tortatix.wobang.bean;

import java.util.List;

/** Reply of service/get_service_category: the service categories. */
public class CategoryBean {
    private int state;
    private String msg;
    private List<DataBean> data;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private String title;

        public int getId() { return id; }
        public String getTitle() { return title; }
    }
}
