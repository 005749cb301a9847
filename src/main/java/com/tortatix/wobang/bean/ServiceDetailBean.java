/*
 * Detail of a service or need order: a state code, a message and one DataBean. The order part
 * mirrors OrderDetailBean but adds tip and drops the audio and timing fields. It has coordinates
 * and contact details only for the target, not for the pickup place.
 */
package com.tortatix.wobang.bean;

import java.util.List;

/** Reply of order/get_detail for service and need orders: the order and the booked service. */
public class ServiceDetailBean {
    private int state;
    private String msg;
    private DataBean data;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String order_id;
        /**
         * status is an int; every other order field is a string that stays null when not set.
         */
        private int status;
        private String ident;
        private String description;
        private String remark;
        private String tip;
        private String cut_tip;
        private String issue_time;
        private String express_get_money;
        private String place_name;
        private String place_address;
        private String target_name;
        private String target_address;
        private String target_truename;
        private String target_phone;
        /**
         * Target coordinates are strings and must be parsed before being used on a map.
         */
        private String target_lat;
        private String target_lng;
        /**
         * Each goods entry describes a booked service rather than a product: title, intro,
         * category, unit, quantity, service time and up to four images.
         */
        private List<GoodsBean> goods;

        public String getOrder_id() { return order_id; }
        public int getStatus() { return status; }
        public String getIdent() { return ident; }
        public String getDescription() { return description; }
        public String getRemark() { return remark; }
        public String getTip() { return tip; }
        public String getCut_tip() { return cut_tip; }
        public String getIssue_time() { return issue_time; }
        public String getExpress_get_money() { return express_get_money; }
        public String getPlace_name() { return place_name; }
        public String getPlace_address() { return place_address; }
        public String getTarget_name() { return target_name; }
        public String getTarget_address() { return target_address; }
        public String getTarget_truename() { return target_truename; }
        public String getTarget_phone() { return target_phone; }
        public String getTarget_lat() { return target_lat; }
        public String getTarget_lng() { return target_lng; }
        public List<GoodsBean> getGoods() { return goods; }

        public static class GoodsBean {
            private String title;
            private String intro;
            private String cate_title;
            private String unit;
            private String number;
            private String service_time;
            /**
             * Images are four separate fields rather than a list.
             */
            private String image1;
            private String image2;
            private String image3;
            private String image4;

            public String getTitle() { return title; }
            public String getIntro() { return intro; }
            public String getCate_title() { return cate_title; }
            public String getUnit() { return unit; }
            public String getNumber() { return number; }
            public String getService_time() { return service_time; }
            public String getImage1() { return image1; }
            public String getImage2() { return image2; }
            public String getImage3() { return image3; }
            public String getImage4() { return image4; }
        }
    }
}
