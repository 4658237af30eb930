package com.torbedor.iReader.bookstoreCartoon.recyclermanager;

public class Config {
    public Align align;// 对齐方式
    /**
     * The defaults are 60 spacing units, two stacked layers and a parallax factor of 1.
     */
    public int space = 60;// 卡片间的间隔
    public int maxStackCount = 2;// 最大层数
    public int initialStackCount = 0;// 初始化最大层数
    public float secondaryScale;// 缩放比例，相对于上一层
    public float scaleRatio;
    public float parallex = 1f;// 横向滑动的视差因子

    /** The side the stacked cards line up on. */
    public enum Align { LEFT, RIGHT, TOP, BOTTOM }
}
