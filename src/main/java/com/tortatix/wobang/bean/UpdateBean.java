/*
 * Update check reply: a state code, a message and the newest version, its notes and the download
 * URL, all strings, so comparing versions is left to the caller.
 */
package com.tortatix.wobang.bean;

/** Reply of oneself/check_update: the newest version, its notes and download address. */
public class UpdateBean {
    private int state;
    private String msg;
    private DataBean data;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String version;
        private String description;
        private String url;

        public String getVersion() { return version; }
        public String getDescription() { return description; }
        public String getUrl() { return url; }
    }
}
