/*
 * Describes one bookstore channel tab and moves between components as a Parcelable. The channel
 * key is parsed from the url's key query parameter on first use and then cached. That key plus the
 * pic hash names a tab image file in the cache directory; needDownloadPic checks for it, removes
 * one older image of the same channel, and fetches through VolleyLoader. Only some fields are
 * parcelled, and equality rests on id and name.
 */
package com.torbedor.iReader.bookstoreCartoon.model.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torbedor.iReader.bookstoreCartoon.ui.adapter.FragmentClient;
import com.torbedor.utils.FILE;
import com.torbedor.utils.PATH;
import com.torbedor.utils.cache.ImageListener;
import com.torbedor.utils.cache.VolleyLoader;

import java.io.File;

/**
 * 全局通用的Channel类，可以是栏目model和与model相应的Fragment
 */
public class SubChannel implements Parcelable{
    /**
     * Unmarshals through SubChannelCreator, which calls the protected Parcel constructor.
     */
    public static final Parcelable.Creator<SubChannel> CREATOR = new SubChannelCreator();

    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String IS_EDIT = "isEdit";
    public static final String PREFERENCE = "preferenceKey";
    public static final String SORT_INDEX = "sortIndex";
    public static final String ISNATIVE = "isNative";
    public static final String SHOW_NEW_ICON = "showNewIcon";
    public static final String PIC = "pic";

    public String id;
    public String name;
    public String url;
    public boolean isEditable;
    public boolean showNewIcon;  //本地数据
    public int sortIndex;
    public boolean checked;
    public FragmentClient mFragmentClient;
	public int preference;
	public int isNative;
    public String categoryId;
    public String categoryType;

    /**
     * Holds the key query parameter from url once getChannelKey or getKey has parsed it; it is not
     * parcelled, so it is parsed again after unmarshalling.
     */
    private String key; //查询的键值
    private boolean showPop; //顶部是否出现轻弹框tips
    private String showPopContent; //轻弹框文案

    public String pic;  //栏目tab图片
    private transient ImageListener mImageLoaderListener;

    public SubChannel() {
    }

    /**
     * Must read in the same order writeToParcel writes; checked, mFragmentClient, categoryId,
     * categoryType and key are not carried and come back at their defaults.
     */
    protected SubChannel(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
        isEditable = in.readByte() != 0;
        showNewIcon = in.readByte() != 0;
        sortIndex = in.readInt();
        preference = in.readInt();
        isNative = in.readInt();
        pic = in.readString();
        showPop = in.readByte() != 0;
        showPopContent = in.readString();
    }

    /**
     * Booleans travel as bytes 1 or 0; any change here needs the matching change in the Parcel
     * constructor.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(url);
        out.writeByte((byte) (isEditable ? 1 : 0));
        out.writeByte((byte) (showNewIcon ? 1 : 0));
        out.writeInt(sortIndex);
        out.writeInt(preference);
        out.writeInt(isNative);
        out.writeString(pic);
        out.writeByte((byte) (showPop ? 1 : 0));
        out.writeString(showPopContent);
    }

    public int describeContents() {
        return 0;
    }



    /**
     * True only when the other object's id and name are non-empty and equal to this object's.
     */
    public boolean equals(Object o) {
        if (o != null && o instanceof SubChannel) {
            SubChannel subChannel = (SubChannel) o;
            if (!TextUtils.isEmpty(subChannel.id) && !TextUtils.isEmpty(subChannel.name) && subChannel.id.equals(id) && subChannel.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combines the two fields equals compares, counting null as 0: 31 times the id hash plus the
     * name hash.
     */
    public int hashCode() {
        int h = id == null ? 0 : id.hashCode();
        return 31 * h + (name == null ? 0 : name.hashCode());
    }

    protected Object clone() throws CloneNotSupportedException {
        return (SubChannel) super.clone();
    }

    /**
     * 是否是图片tab
     * @return true=图片tab false=普通tab
     */
    public boolean isPicTab(){
        return !TextUtils.isEmpty(pic);
    }

    public void changePopFalse() {
        this.showPop = false;
    }

    public boolean isShowPop() {
        return showPop;
    }

    public String getShowPopContent() {
        return showPopContent;
    }

    public void setShowPopContent(String showPopContent) {
        this.showPopContent = showPopContent;
    }

    /**
     * Parses only when no key is cached and url is set; a url without a key parameter leaves key
     * null, so parsing repeats on the next call.
     */
    public String getChannelKey(){
        if (TextUtils.isEmpty(key) && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            key = uri.getQueryParameter("key");
        }
        return key;
    }

    /**
     * 获取tab图片的缓存目录
     */
    private String getPicParentFilePath(){
        return PATH.getCacheDir() + "tabImg/";
    }

    /**
     * Creates the cache directory before returning the full file path, so a download has a place
     * to write.
     */
    public String getPicCachePath(){
        String path = getPicParentFilePath();
        FILE.createDir(path);
        return path + getCachePicName();
    }

    /**
     * 缓存名
     */
    private String getCachePicName(){
        // The name is the channel key followed by the pic string's hash, so key "k1" and hash 42
        // give "k142"; a new pic for the same channel changes only the suffix.
        return getChannelKey() + pic.hashCode();
    }

    /**
     * 缓存中没有当前图片时下载图片
     */
    public void needDownloadPic(){
        // Returns early when the current image file exists. Otherwise the first file whose name
        // starts with the channel key is deleted before the download, so the channel's image from
        // an earlier pic is replaced.
        File dir = new File(getPicParentFilePath());
        if(dir.exists() && dir.isDirectory()){
            File[] files = dir.listFiles();
            if(files != null && files.length > 0){
                int del = -1;
                if (new File(dir, getCachePicName()).exists()) {
                    return;
                }
                for(int i = 0,j = files.length; i < j; i++){
                    String savePic = files[i].getName();
                    if(TextUtils.equals(savePic,getCachePicName())){
                        return;
                    }else if (!TextUtils.isEmpty(getChannelKey()) && savePic.startsWith(getChannelKey())){
                        del = i;
                        break;
                    }
                }
                if(del >= 0){//删除老图，再次下载新的
                    files[del].delete();
                }
            }
        }

		// Also reached when the directory is missing or empty; the listener passed to
		// setZyImageLoaderListener receives the load result.
		VolleyLoader.getInstance().get(pic, getPicCachePath(), mImageLoaderListener, null);
    }

    /**
     * Same caching as getChannelKey, but returns null at once when url is null.
     */
    public String getKey() {
        if (TextUtils.isEmpty(key)) {
            if (url == null) {
                return null;
            }
            Uri uri = Uri.parse(url);
            key = uri.getQueryParameter("key");
        }
        return key;
    }

    public String getName() {
        return name;
    }

    public void setZyImageLoaderListener(ImageListener listener){
        mImageLoaderListener = listener;
    }

}
