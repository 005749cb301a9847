/*
 * Courier profile reply: a state code, a message and the courier's phone, real name, head image,
 * courier type and money as strings, plus two integer fields, status and is_service.
 */
package com.tortatix.wobang.bean;

/** Reply of express/get_info: the courier's profile. */
public class PSUserInfo {
    private int state;
    private String msg;
    private UserInfo data;

    public int getState() { return state; }
    public String getMsg() { return msg; }
    public UserInfo getData() { return data; }

    public static class UserInfo {
        private String phone;
        private String true_name;
        private String true_head_img;
        private String express_type;
        private String money;
        private int status;
        private int is_service;

        public String getPhone() { return phone; }
        public String getTrue_name() { return true_name; }
        public String getTrue_head_img() { return true_head_img; }
        public String getExpress_type() { return express_type; }
        public String getMoney() { return money; }
        public int getStatus() { return status; }
        public int getIs_service() { return is_service; }
    }
}
