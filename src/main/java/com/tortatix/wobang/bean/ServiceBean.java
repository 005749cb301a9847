/*
 * The courier's own service: a state code, a message and one DataBean with the integer service id,
 * title, category, intro, price and unit, the location as lat, lng and address, the service time
 * and up to four images.
 */
package com.tortatix.wobang.bean;

/** Reply of service/get_my_service: the courier's own service. */
public class ServiceBean {
    private int state;
    private String msg;
    private DataBean data;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int service_id;
        private String title;
        private String gid;
        private String cate_title;
        private String intro;
        private String price;
        private String unit;
        /**
         * lat and lng are strings and need parsing before map use.
         */
        private String lat;
        private String lng;
        private String address;
        private String service_time;
        /**
         * The four images are separate fields, and any of them stays null if the reply leaves it
         * out.
         */
        private String image1;
        private String image2;
        private String image3;
        private String image4;

        public int getService_id() { return service_id; }
        public String getTitle() { return title; }
        public String getGid() { return gid; }
        public String getCate_title() { return cate_title; }
        public String getIntro() { return intro; }
        public String getPrice() { return price; }
        public String getUnit() { return unit; }
        public String getLat() { return lat; }
        public String getLng() { return lng; }
        public String getAddress() { return address; }
        public String getService_time() { return service_time; }
        public String getImage1() { return image1; }
        public String getImage2() { return image2; }
        public String getImage3() { return image3; }
        public String getImage4() { return image4; }
    }
}
