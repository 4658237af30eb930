/*
 * Carries the channel-list response as code, msg and body fields, each read and written only
 * through a plain getter and setter, for a JSON mapper or caller to fill.
 */
package com.torbedor.iReader.bookstoreCartoon.model.bean;

/**
 * 栏目首页请求的返回: code 0 is a success, with the channels in body.
 */
public class ChannelListJsonBean {

    private int code;
    private String msg;
    private ChannelListBody body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ChannelListBody getBody() {
        return body;
    }

    public void setBody(ChannelListBody body) {
        this.body = body;
    }
}
