/*
 * A bottom banner that recommends one book, with a cover, title, description, close icon and open
 * button. show attaches it to a FrameLayout and starts loading the cover. The view stays GONE
 * until ShowOnLoadListener makes it visible once the image is ready, and a HideViewRunnable posted
 * for 8 seconds hides it again. Any click hides it and cancels that timer, reporting close or open
 * to the MagicBookActionListener.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torbedor.iReader.bookstoreCartoon.model.bean.MagicBookInfo;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ui.rc.RCImageView;
import com.torbedor.utils.HandlerUtil;
import com.torbedor.utils.Util;

public final class MagicBookRecommendView extends RelativeLayout implements View.OnClickListener {

    private RCImageView coverImage;
    private TextView titleView;
    private TextView descView;
    private ImageView closeButton;
    private TextView openButton;
    private MagicBookInfo book;
    /**
     * A single instance, so the runnable posted in show is the same one that onClick removes.
     */
    private Runnable hideRunnable = new HideViewRunnable(this);

    private MagicBookActionListener actionListener;
    
    public MagicBookRecommendView(Context context) {
        this(context, null);
    }

    public MagicBookRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts hidden. The inflated content is 60dp tall with 8dp margins on the left, right and
     * bottom. Clicks on the whole view and on the open button count as open, and the close icon
     * counts as close.
     */
    public MagicBookRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        View view =  LayoutInflater.from(context).inflate(R.layout.layout_magic_book_recommend, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dipToPixel2(60));
        int margin = Util.dipToPixel2(8);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        lp.bottomMargin = margin;
        addView(view, lp);
        coverImage = (RCImageView) findViewById(R.id.lmbr_rc_image);
        coverImage.setRadius(Util.dipToPixel2(3));
        titleView = (TextView) findViewById(R.id.lmbr_rc_title);
        descView = (TextView) findViewById(R.id.lmbr_rc_desc);
        closeButton = (ImageView) findViewById(R.id.lmbr_rc_close);
        openButton = (TextView) findViewById(R.id.lmbr_rc_open_btn);
        setOnClickListener(this);
        closeButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    public final void setListener(MagicBookActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Does nothing if either argument is null. The view must not already have a parent, because
     * FrameLayout.addView rejects a child that has one. When the book has no image URL, nothing
     * makes the view visible, though the hide timer still runs.
     */
    public final void show(FrameLayout container, MagicBookInfo bookInfo) {
        if(container != null && bookInfo != null) {
            this.book = bookInfo;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
            container.addView(this, lp);
            if(bookInfo != null) {
                if(titleView != null) {
                    titleView.setText(bookInfo.title);
                }
                if(descView != null) {
                    descView.setText(bookInfo.desc);
                }
                if(coverImage != null && !TextUtils.isEmpty(bookInfo.img)) {
                    // 加载完图片成功之后再显示
                    Glide.with(getContext())
                            .load(bookInfo.img)
                            .listener(new ShowOnLoadListener(this))
                            .into(coverImage);
                }
            }
            // 启动倒计时，8s消失
            HandlerUtil.getCurrHandler().postDelayed(hideRunnable, 8 * 1000);
        }
    }

    @Override
    public final void onClick(View v) {
        if(v.getId() == R.id.lmbr_rc_close) {
            setVisibility(View.GONE);
            if(actionListener != null) {
                actionListener.onCloseBtnClick();
            }
            HandlerUtil.getCurrHandler().removeCallbacks(hideRunnable);
        } else {
            if(actionListener != null && book != null) {
                actionListener.onOpenBtnClick(book.bookId);
            }
            setVisibility(GONE);
            HandlerUtil.getCurrHandler().removeCallbacks(hideRunnable);
        }
    }

    /**
     * Callbacks for the two outcomes; onOpenBtnClick receives the bookId of the MagicBookInfo
     * passed to show.
     */
    public interface MagicBookActionListener {
        void onOpenBtnClick(String bookId);
        void onCloseBtnClick();
    }
    
    
}
