/*
 * An ImageView that also carries a free-form tag object and a gif flag. The one-argument
 * setImageBitmap is redirected to a two-argument overload with sucess set to false, instead of
 * reaching ImageView's own implementation. The cover-specific setters and getZyTargetView have no
 * effect beyond what their bodies show.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview.baseview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BookCoverImageView extends ImageView {

    /**
     * Separate from View's own tag, and set and read only through setZyTag and getZyTag.
     */
    private Object zyTag;

    /**
     * Stored by setGif, but nothing else in this class reads it.
     */
    private boolean gifEnabled = false;

    /**
     * The shorter constructors chain here with a null attribute set and a defStyleAttr of 0.
     */
    public BookCoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BookCoverImageView(Context context) {
        this(context, null);
    }

    public BookCoverImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 是否显示gif
     */
    public void setGif(boolean enabled) {
        gifEnabled = enabled;
    }

    public void setZyTag(Object object) {
        zyTag = object;
    }

    public Object getZyTag() {
        return zyTag;
    }

    public Object getZyTargetView() {
        return null;
    }

    public void resetCover() {
    }

    public void setCoverDefault() {

    }

    public void setImageDefault(Bitmap bitmap) {
    }

    public void setImageDefault(BitmapDrawable drawable) {

    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.setImageBitmap(bitmap, false);
    }

    public void setImageBitmap(Bitmap bitmap, boolean sucess) {
    }
}
