/*
 * Holds the VIP channel page data: a background image, a VIP type and two SubChannel lists.
 */
package com.torbedor.iReader.bookstoreCartoon.model.bean;

import java.util.ArrayList;

public class VIPChannelListBean {
    public String bgImg;//背景图
    public String vipType;
    public ArrayList<SubChannel> myChannel;
    public ArrayList<SubChannel> categoryChannel;

}
