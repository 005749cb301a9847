/*
 * Carousel reply holding a state code, a message and a list of entries, each with an image and a
 * link.
 */
package com.tortatix.wobang.bean;

import java.util.List;

/** Reply of home/get_carousel: the carousel entries. */
public class ADBean {
    private int state;
    private String msg;
    private List<DataBean> data;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String image;
        private String url;
    }
}
