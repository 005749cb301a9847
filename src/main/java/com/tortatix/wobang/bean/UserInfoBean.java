/*
 * Courier statistics reply: a state code, a message and the order counts for today and this month
 * as ints, with the matching earnings, the distance and the star rating as strings.
 */
package com.tortatix.wobang.bean;

/** Reply of express/get_count_info: the courier's figures for today and this month. */
public class UserInfoBean {
    private int state;
    private String msg;
    private DataBean data;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int today_order;
        /**
         * Earnings are strings, so totals need parsing first.
         */
        private String today_earning;
        private int month_order;
        private String month_earning;
        private String distance;
        private String star;

        public int getToday_order() { return today_order; }
        public String getToday_earning() { return today_earning; }
        public int getMonth_order() { return month_order; }
        public String getMonth_earning() { return month_earning; }
        public String getDistance() { return distance; }
        public String getStar() { return star; }
    }
}
