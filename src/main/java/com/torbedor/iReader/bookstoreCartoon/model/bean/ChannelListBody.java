/*
 * Response body of the channel home request, wrapping the SubChannel list; getList returns null
 * until a list is set.
 */
package com.torbedor.iReader.bookstoreCartoon.model.bean;

import java.util.ArrayList;

/**
 * 栏目首页请求的返回的数据
 */
public class ChannelListBody {

    private ArrayList<SubChannel> list;


    public ArrayList<SubChannel> getList() {
        return list;
    }

    public void setList(ArrayList<SubChannel> list) {
        this.list = list;
    }
}
