/*
 * Detail of a single errand order: a state code, a message and one DataBean. The DataBean carries
 * the order's integer status, its timing fields and the money the courier gets. For both the
 * pickup place and the target it holds a name, address, contact name, phone and coordinates,
 * followed by the goods lines.
 */
package com.tortatix.wobang.bean;

import java.util.List;

/** Reply of order/get_detail for the errand orders (buy, send, queue, anxious, fast). */
public class OrderDetailBean {
    private int state;
    private String msg;
    private DataBean data;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String order_id;
        /**
         * status is the only numeric field of the order; everything else is a string and stays
         * null when never set.
         */
        private int status;
        private String ident;
        private String description;
        private String remark;
        private String audio;
        private String audio_length;
        private String require_time;
        private String queue_time;
        private String cut_tip;
        private String issue_time;
        /**
         * The courier's pay is a string as well, so sums need parsing first.
         */
        private String express_get_money;
        private String place_name;
        private String place_address;
        private String place_truename;
        private String place_phone;
        /**
         * Coordinates are strings, so they must be parsed to doubles before use on a map or in
         * distance maths.
         */
        private String place_lat;
        private String place_lng;
        private String target_name;
        private String target_address;
        private String target_truename;
        private String target_phone;
        private String target_lat;
        private String target_lng;
        /**
         * Goods lines carry a title, one image and a quantity, like those in NewOrderBean.
         */
        private List<GoodsBean> goods;

        public String getOrder_id() { return order_id; }
        public int getStatus() { return status; }
        public String getIdent() { return ident; }
        public String getDescription() { return description; }
        public String getRemark() { return remark; }
        public String getAudio() { return audio; }
        public String getAudio_length() { return audio_length; }
        public String getRequire_time() { return require_time; }
        public String getQueue_time() { return queue_time; }
        public String getCut_tip() { return cut_tip; }
        public String getIssue_time() { return issue_time; }
        public String getExpress_get_money() { return express_get_money; }
        public String getPlace_name() { return place_name; }
        public String getPlace_address() { return place_address; }
        public String getPlace_truename() { return place_truename; }
        public String getPlace_phone() { return place_phone; }
        public String getPlace_lat() { return place_lat; }
        public String getPlace_lng() { return place_lng; }
        public String getTarget_name() { return target_name; }
        public String getTarget_address() { return target_address; }
        public String getTarget_truename() { return target_truename; }
        public String getTarget_phone() { return target_phone; }
        public String getTarget_lat() { return target_lat; }
        public String getTarget_lng() { return target_lng; }
        public List<GoodsBean> getGoods() { return goods; }

        public static class GoodsBean {
            private String title;
            private String image1;
            private String number;

            public String getTitle() { return title; }
            public String getImage1() { return image1; }
            public String getNumber() { return number; }
        }
    }
}
