package com.tortatix.wobang.bean;

/** Server reply whose data is a plain string (code sent, about text, simple results). */
public class StringBean {
    private int state;
    private String msg;
    private String data;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public String getData() { return data; }
}
