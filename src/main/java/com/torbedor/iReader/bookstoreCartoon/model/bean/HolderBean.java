/*
 * Base for adapter items; getHolderType returns "" unless a subclass overrides it.
 */
package com.torbedor.iReader.bookstoreCartoon.model.bean;

/**
 * 书城适配器的holderBean
 */
public class HolderBean {

    /**
     * 返回本对象对应的ViewHolder类型，相当于getItemViewType
     *
     * @return 该对象对应的ViewHolderBean的类型
     */
    public String getHolderType() {
        return "";
    }

}
