/*
 * Courier type reply: a state code, a message and the choices, each an integer pid with a display
 * name.
 */
package com.tortatix.wobang.bean;

import java.util.List;

/** Reply of express/express_type: the courier types to choose from. */
public class ExpressTypeBean {
    private int state;
    private String msg;
    private List<ExpressType> data;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public List<ExpressType> getData() { return data; }

    public static class ExpressType {
        private int pid;
        private String name;

        public int getPid() { return pid; }
        public String getName() { return name; }
    }
}
