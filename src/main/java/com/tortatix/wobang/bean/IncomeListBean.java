/*
 * One page of earning records plus count, the total across all pages; IncomeRecordActivity stops
 * load-more once its list holds count rows. Amounts and times are strings.
 */
package com.tortatix.wobang.bean;

import java.util.List;

/** Reply of express/get_earning_list: one page of earning records and their total count. */
public class IncomeListBean {
    private int state;
    private String msg;
    private int count;
    private List<IncomeDetailBean> data;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public int getCount() { return count; }
    public List<IncomeDetailBean> getData() { return data; }

    public static class IncomeDetailBean {
        private String money;
        private String time;

        public String getMoney() { return money; }
        public String getTime() { return time; }
    }
}
