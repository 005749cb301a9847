/*
 * One page of withdrawal records plus count, the total across all pages; each record has a money
 * amount and a withdrawal time as strings and an integer status.
 */
package com.tortatix.wobang.bean;

import java.util.List;

/** Reply of express/lose_info: one page of withdrawal records and their total count. */
public class MoneyOutBean {
    private int state;
    private String msg;
    private int count;
    private List<MoneyRecordBean> data;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public int getCount() { return count; }
    public List<MoneyRecordBean> getData() { return data; }

    public static class MoneyRecordBean {
        private String money;
        private String losttime;
        private int status;

        public String getMoney() { return money; }
        public String getLosttime() { return losttime; }
        public int getStatus() { return status; }
    }
}
