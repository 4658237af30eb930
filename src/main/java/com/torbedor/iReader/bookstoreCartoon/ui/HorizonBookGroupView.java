/*
 * Arranges book covers in equal-width columns and binds a list of books to them. setColumnNumber
 * must run first, since that is the only call that adds the HorizonBookWrapperLayout children;
 * setData then sets padding and spacing and binds child i to book i through bindView. bindView
 * starts each wrapper's change animation, and its listener fills the inner HorizontalBookLayout
 * views through setValue. onMeasure splits the inner width among the columns and gives the last
 * column the remainder, and onLayout places the children at those column offsets. The listener
 * given to setOnItemClickListener is shared by every bound item and receives the book's index.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.bookstoreCartoon.itemview.baseview.BookView;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.utils.ContextUtils;
import com.torbedor.utils.glide.ZyImageLoader;
import com.torbedor.utils.glide.ZyImageLoaderListener;

import java.util.List;

public class HorizonBookGroupView extends ViewGroup {
    /**
     * Column count used by onMeasure, onLayout and init. It stays 3 until setColumnNumber replaces
     * it, and init adds that many wrapper children.
     */
    private int COLUMN_NUMBER = 3;
    /**
     * Horizontal gap in pixels between neighbouring columns. It starts at zero and is set by init
     * and again by setData.
     */
    private int mHspacing;
    /**
     * Static spacing values read once, through the application context, when the class is first
     * used.
     */
    private static int sBookHorizionSpacing =
            ContextUtils.getContext().getResources().getDimensionPixelSize(R.dimen.dp_10);
    private static int sBookSmallHorizionSpacing =
            ContextUtils.getContext().getResources().getDimensionPixelSize(R.dimen.dp_8);
    /**
     * Height of the tallest column measured in the last onMeasure pass; it becomes the content
     * height.
     */
    private int mMaxChildHeight;
    private int mIndex;
    RecommendOnItemClickListener mOnItemClickListener;
    private String mStyleName;
    private ChannelData.SectionModule mBean;
    List<ChannelData.Book> mDatas;
    /**
     * Top and bottom padding loaded by init; it stays zero if setData runs before setColumnNumber.
     */
    private int mPaddingTB;

    public HorizonBookGroupView(Context context) {
        this(context, null);
    }

    public HorizonBookGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizonBookGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getColumnNumber() {
        return COLUMN_NUMBER;
    }

    /**
     * requestLayout makes the new gap take effect on the next measure and layout pass.
     */
    public void setHSpacingPX(int spacing) {
        mHspacing = spacing;
        requestLayout();
    }


    /**
     * Turning off clipping lets children draw past this view's bounds and padding. The
     * MATCH_PARENT width given to each wrapper is overridden by the exact width spec built in
     * onMeasure.
     */
    private void init(Context context) {
        setClipChildren(false);
        setClipToPadding(false);
        setHSpacingPX(sBookHorizionSpacing);
        mPaddingTB  = getResources().getDimensionPixelSize(R.dimen.item_book_horizontal_padding_top_bottom);
        for (int i = 0; i < COLUMN_NUMBER; i++) {
            HorizonBookWrapperLayout sub = new HorizonBookWrapperLayout(context);
            addView(sub, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setColumnNumber(int columnNumber) {
        this.COLUMN_NUMBER = columnNumber;
        init(getContext());
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children there are no columns to size, so the default ViewGroup measuring
        // applies.
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);

        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pb = getPaddingBottom();

        int columnNumber = COLUMN_NUMBER;
        mMaxChildHeight = 0;

        int allWidth = selfWidth - pl - pr;
        // Example: inner width 1000, gap 24 and 3 columns give (1000 - 48) / 3 = 317 pixels per
        // column, because integer division drops the fraction.
        int childWidth = (allWidth - mHspacing * (columnNumber - 1)) / columnNumber;
        for (int i = 0; i < columnNumber; i++) {
            View child = getChildAt(i);
            // Only the first columnNumber children are measured, and hidden ones add nothing to
            // the height.
            if (child.getVisibility() == View.GONE || child.getVisibility() == View.INVISIBLE) {
                continue;
            }
            int childWidthWithMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            // The parent's height spec is passed to each child unchanged, so each child picks its
            // own height within it.
            int childHeight = heightMeasureSpec;
            child.measure(childWidthWithMeasureSpec, childHeight);
            int measuredHeight = getChildAt(i).getMeasuredHeight();
            if (measuredHeight >= mMaxChildHeight) {
                mMaxChildHeight = measuredHeight;
            }
            // the last column takes the width left over by the integer division
            if ((i + 1) % columnNumber == 0) {
                // Continuing the example: 1000 - 48 - 3 * 317 = 1, so the last column is measured
                // again at 318. Its height was already counted from the first measure.
                int diff = allWidth - (mHspacing * (columnNumber - 1)) - columnNumber * childWidth;
                if (diff != 0) {
                    int width = childWidth + diff;
                    childWidthWithMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                    child.measure(childWidthWithMeasureSpec, childHeight);
                }
            }
        }
        // The width is always the spec size, whatever the spec mode; the height is the padding
        // plus the tallest column.
        setMeasuredDimension(selfWidth, pt + pb + mMaxChildHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        int pt = getPaddingTop();
        int columnNumber = COLUMN_NUMBER;
        // Uses the same formula as onMeasure, so the column positions match the measured widths.
        // The last column uses its own wider measured width and ends at the right padding edge.
        int baseWidth = (getMeasuredWidth() - pl - pr - mHspacing * (columnNumber - 1)) / columnNumber;
        int childCount = getChildCount();
        int max = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // A new row starts when col wraps to 0, moving down by the previous row's tallest
            // child. For i = 0, max is still 0, so the first row sits at the top padding. Example:
            // column 2 starts at pl + 2 * (317 + 24). GONE children still count toward i.
            int col = i % columnNumber;
            if (col == 0) {
                pt += max;
                max = 0;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (childHeight >= max) {
                max = childHeight;
            }
            int childLeft;
            childLeft = pl + (baseWidth + mHspacing) * col;
            // INVISIBLE children still raise the row height but are not laid out.
            if (child.getVisibility() == View.VISIBLE) {
                child.layout(childLeft, pt, childLeft + childWidth, pt + childHeight);
            }
        }
    }


    public void setData(Context context, ChannelData.SectionModule bean, List<ChannelData.Book> datas, int index, String styleName, int pos) {

        setData(context,  bean,  datas,  index,  styleName,  pos, false);
    }
    /**
     * Keeps references to the section and the book list and switches to the smaller gap. Only the
     * section with index 0 gets top padding, and the new style drops the bottom padding. datas
     * must be non-null while there are children, because bindView calls mDatas.size().
     */
    public void setData(Context context, ChannelData.SectionModule bean, List<ChannelData.Book> datas, int index, String styleName, int pos,  boolean isNewStyle) {
        mBean = bean;
        mDatas = datas;
        mStyleName = styleName;
        mIndex = index;
        setHSpacingPX(sBookSmallHorizionSpacing);
        int padding = CartoonUtil.dipToPixel(getContext(),16);
        setPadding(padding, index == 0 ? mPaddingTB : 0, padding, isNewStyle ? 0 : mPaddingTB);
        if (datas != null) {
            datas.size();
        }
        for (int i = 0; i < getChildCount(); i++) {
            bindView(i, getChildAt(i), this, isNewStyle);
        }
    }


    public interface ReadOrPlayerClickListener {
        void onItemClick(View v, int position);
    }

    public void setReadOrPlayerClickListener(ReadOrPlayerClickListener readOrPlayerClickListener) {
    }

    public interface RecommendOnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(RecommendOnItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * Hides a child whose position has no book. Otherwise it hands isNeedRecommend to the
     * wrapper's animation, whose listener fills the secondary id_horizon_2 layout on start. On end
     * or cancel it clears the recommend flag and fills the main id_horizon layout.
     */
    public void bindView(final int position, final View convertView, final ViewGroup parent, final boolean isNewStyle) {
        if (position >= mDatas.size() || position < 0) {
            CartoonUtil.hideView(convertView);
            return;
        }
        CartoonUtil.showViews(convertView);
        final ChannelData.Book book = mDatas.get(position);
        HorizonBookWrapperLayout messageWrapperLayout = (HorizonBookWrapperLayout) convertView;
        messageWrapperLayout.doChangeAnim(mDatas.get(position).isNeedRecommend, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                setValue((HorizontalBookLayout) convertView.findViewById(R.id.id_horizon_2), position, mDatas.get(position), isNewStyle);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mDatas.get(position).setIsRecommend(false);
                setValue((HorizontalBookLayout) convertView.findViewById(R.id.id_horizon), position, mDatas.get(position), isNewStyle);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mDatas.get(position).setIsRecommend(false);
                setValue((HorizontalBookLayout) convertView.findViewById(R.id.id_horizon), position, mDatas.get(position), isNewStyle);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Without a pending recommendation, the main layout is filled at once instead of waiting
        // for the animation listener.
        if (!book.isNeedRecommend) {
            setValue((HorizontalBookLayout) convertView.findViewById(R.id.id_horizon), position, mDatas.get(position), isNewStyle);
        }

    }


    /**
     * Gathers the four views of the given layout into a new holder. A position past the list end
     * or a null book leaves the cover, name and popularity views invisible.
     */
    final void setValue(HorizontalBookLayout horizontalBookLayout, final int position, ChannelData.Book book, boolean isNeeNewStyle) {
        HorizontalBookItemHolder viewItemHolder = new HorizontalBookItemHolder();
        viewItemHolder.mBookView = horizontalBookLayout.mBookView;
        viewItemHolder.mTvBookName = horizontalBookLayout.mTvBookName;
        viewItemHolder.mTvSerial = horizontalBookLayout.mTvSerial;
        viewItemHolder.mFlBookName = horizontalBookLayout.mFlBookName;
        if ((position > mDatas.size() - 1) || mDatas.get(position) == null) {
            viewItemHolder.mBookView.setVisibility(View.INVISIBLE);
            viewItemHolder.mTvBookName.setVisibility(View.INVISIBLE);
            viewItemHolder.mTvSerial.setVisibility(View.INVISIBLE);
            return;
        }

        CartoonUtil.showViews(viewItemHolder.mBookView);
        CartoonUtil.showViews(viewItemHolder.mTvBookName);
        CartoonUtil.showViews(viewItemHolder.mTvSerial);
        viewItemHolder.mTvBookName.setText(book.name);

        // These two style names force cover type 3; every other style uses the book's own type.
        int wfType = "new-style157".equals(mStyleName)
                || "new-style162".equals(mStyleName) ?
                3 : book.getWfType();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewItemHolder.mFlBookName.getLayoutParams();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewItemHolder.mTvSerial.getLayoutParams();

        // Margins are reset on every bind because the same layouts are reused across binds.
        layoutParams.leftMargin = 0;
        lp.leftMargin = 0;
        lp.topMargin = CartoonUtil.dipToPixel(getContext(), 5);
        viewItemHolder.mBookView.setPricePaintColor(mBean.vipType);
        viewItemHolder.mBookView.bindType(wfType);
        final BookView bookView = viewItemHolder.mBookView;
        // On error the cover is left as it was. The bitmap goes to the BookView captured here
        // only while it is still bound to the same cover URL.
        final String pic = book.pic;
        // The tag records which cover URL this BookView currently expects, so the check in
        // onResponse can drop a bitmap that arrives after the view was bound to another book.
        bookView.setTag(R.id.id_horizon, pic);
        ZyImageLoader.getInstance().get(book.pic, new ZyImageLoaderListener() {
            @Override
            public void onResponse(Bitmap bitmap, String url, boolean isCache) {
                if (TextUtils.equals(pic, (String) bookView.getTag(R.id.id_horizon))) {
                    bookView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(Exception e, String url, Drawable placeHolder) {
            }
        }, 0, 0);
        // The tag text is passed on only when the book has non-empty icon text.
        horizontalBookLayout.bindTvTag(needShowTvTag(mStyleName, book.getIconText()), book.getIconText(), isNeeNewStyle);
        boolean isSerial = true;
        viewItemHolder.mTvBookName.setMaxLines(1);
        // The popularity line is shown only when the book has popularity text; otherwise it is
        // hidden.
        if (TextUtils.isEmpty(book.getPopularity())) {
            isSerial = false;
        }
        if (isSerial) {
            CartoonUtil.showViews(viewItemHolder.mTvSerial);
            viewItemHolder.mTvSerial.setText(book.getPopularity());
        } else {
            CartoonUtil.hideView(viewItemHolder.mTvSerial);
        }
        // Every visible part of the item reports the same position, which is the book's index in
        // mDatas.
        View.OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        };
        viewItemHolder.mBookView.setOnClickListener(onClickListener);
        viewItemHolder.mTvBookName.setOnClickListener(onClickListener);
        viewItemHolder.mTvSerial.setOnClickListener(onClickListener);
        viewItemHolder.mBookView.setNoNeedDrawVoiceDrawable(false);
    }

    public void updateBookPlaying() {
    }

    /**
     * styleName is not used; only whether iconText is empty decides the result.
     */
    private boolean needShowTvTag(String styleName, String iconText) {
        return !TextUtils.isEmpty(iconText);
    }

    /**
     * Stops each wrapper's animation and resets its cover. The check skips wrappers whose
     * id_horizon layout is not found.
     */
    public void clearData() {
        for (int i = 0; i < getChildCount(); i++) {
            HorizonBookWrapperLayout wrapperLayout = (HorizonBookWrapperLayout) getChildAt(i);
            if (wrapperLayout != null && wrapperLayout.findViewById(R.id.id_horizon) != null) {
                wrapperLayout.stopAnim();
                final HorizontalBookLayout horizontalBookLayout = (HorizontalBookLayout) wrapperLayout.findViewById(R.id.id_horizon);
                horizontalBookLayout.mBookView.resetCover();
            }
        }
    }

    /**
     * True as soon as any wrapper child reports a running animation; children of other types are
     * skipped.
     */
    public boolean isAniming() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof HorizonBookWrapperLayout)) {
                continue;
            }
            HorizonBookWrapperLayout messageWrapperLayout = (HorizonBookWrapperLayout) getChildAt(i);
            if (messageWrapperLayout.isAniming()) {
                return true;
            }
        }
        return false;
    }

    public void updateAuditionProgress() {
    }


    /**
     * Returns the list passed to the last setData call, or null before any call.
     */
    public List<ChannelData.Book> getBooks() {
        return mDatas;
    }


    /**
     * Holds the cover, name, popularity and name-frame views for one bind; setValue makes a new
     * holder on each call.
     */
    public class HorizontalBookItemHolder {

        public TextView mTvSerial;
        public BookView mBookView;
        public FrameLayout mFlBookName;
        public TextView mTvBookName;
    }
}
