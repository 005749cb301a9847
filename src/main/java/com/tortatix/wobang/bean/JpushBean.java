package com.tortatix.wobang.bean;

/** A pushed custom message: its text, kind, parameters, status code and speech voice. */
public class JpushBean {
    private String message;
    private String type;
    private String parameters;
    private int status;
    private String voicer;

    public String getMessage() { return message; }
    public String getType() { return type; }
    public String getParameters() { return parameters; }
    public int getStatus() { return status; }
    public String getVoicer() { return voicer; }
}
