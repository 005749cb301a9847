/*
 * Order list reply: a state code, a message and one OrderInfo per order with its kind, price, due
 * time, description, optional audio, pickup and target places and goods lines. Every order field
 * is a string, so price and audio length must be parsed before being used as numbers.
 */
package com.tortatix.wobang.bean;

import java.util.List;

/** Reply of the order lists (open, in progress, finished): one row per order. */
public class NewOrderBean {
    private int state;
    private String msg;
    private List<OrderInfo> data;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public List<OrderInfo> getData() { return data; }

    public static class OrderInfo {
        private String order_id;
        private String type;
        private String price;
        private String ident;
        private String require_time;
        private String description;
        private String audio;
        private String audio_length;
        private String place_name;
        private String place_address;
        private String target_name;
        private String target_address;
        /**
         * Each goods line holds a title, one image and a quantity, the quantity also a string.
         */
        private List<GoodsBean> goods;

        public String getOrder_id() { return order_id; }
        public String getType() { return type; }
        public String getPrice() { return price; }
        public String getIdent() { return ident; }
        public String getRequire_time() { return require_time; }
        public String getDescription() { return description; }
        public String getAudio() { return audio; }
        public String getAudio_length() { return audio_length; }
        public String getPlace_name() { return place_name; }
        public String getPlace_address() { return place_address; }
        public String getTarget_name() { return target_name; }
        public String getTarget_address() { return target_address; }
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
