/*
 * Draws a horizontally scrollable row of text or picture tabs on one Canvas, with a selection
 * indicator, and keeps it in step with a ViewPager or with direct taps. Tabs are built from
 * adapter titles or a string list as Tab objects placed end to end. Each Tab's left value is its
 * current on-screen x, so scrolling moves those lefts, clamped to stay within the padded bounds.
 * Page-scroll callbacks, drags and flings each put a signed pixel delta into mScrollX; preDraw
 * then moves the tabs, recomputes the indicator rectangle and invalidates. onDraw paints the
 * indicator, the scaled labels, badges, a bottom border and an optional right-edge fade, and taps
 * are reported through DelegateTabClickListener.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torbedor.iReader.bookStoreCartoon.BookStoreCartoonIds;
import com.torbedor.iReader.bookstoreCartoon.model.bean.SubChannel;
import com.torbedor.iReader.bookstoreCartoon.ui.adapter.SubChannelPagerAdapter;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.utils.ContextUtils;

import java.util.ArrayList;

/**
 * Holds no child views; all tab geometry lives in Tab objects, and the scroll position lives in
 * their left values rather than in the View's own scroll state.
 */
public class SlidingCenterTabStrip extends View {
    private static final String TAG = SlidingCenterTabStrip.class.getSimpleName();
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_TEXTSIZE_DIPS = 14;
    private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 2;
    private static final int DEFAULT_DIVIDER_THICKNESS_DIPS = 1;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;
    //底部指示器颜色
    private static final int DEFAULT_SELECTED_INDICATOR_COLOR = Color.parseColor("#e8554d");
    //默认底部指示器颜色(渐变背景)
    private static final int DEFAULT_SELECTED_INDICATOR_START_COLOR = Color.parseColor("#FFe8554d");
    private static final int DEFAULT_SELECTED_INDICATOR_END_COLOR = Color.parseColor("#33e8554d");

    /**
     * 底部指示器厚度
     */
    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_PX = 2;

    private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
    private static final float DEFAULT_DIVIDER_FACTOR = 0.5f;

    /**
     * Receives each ViewPager callback after the strip has handled it, because setViewPager
     * replaces the pager's listener with InternalViewPagerListener.
     */
    public ViewPager.OnPageChangeListener mDelegatePageListener;

    private int mDividerColor;
    private float mDividerFactor;
    /**
     * 底部分割线颜色
     */
    private int mBottomBorderColor;
    /**
     * 文本默认颜色
     */
    private int mDefaultColor;
    /**
     * 文本选中颜色
     */
    private int mSelectedColor;
    /**
     * 底部指示器颜色
     */
    private int mIndicatorColor;
    /**
     * 底部指示器长度
     */
    private int mIndicatorWidth;
    /**
     * 底部指示器距离底边的距离
     */
    private int mIndicatorBottomMargin;
    /**
     * 底部指示器高度
     */
    private int mIndicatorHeight;
    /**
     * tab文本大小
     */
    private int mTabTextSize;
    private int mScrollOffset;
    /**
     * tab左右的padding值
     */
    private int mTabPadding;
    /**
     * 是否平分
     */
    private boolean shouldExpand;
    /**
     * 是否选中时放大且加粗
     */
    private boolean mIsSelectedTextBigAndBold;
    /**
     * 选中时文案大小（sp）
     */
    private int mSelectedTextBigSize;
    /**
     * 计算文本大小
     */
    private Paint mSizePaint;
    /**
     * 底部分隔线粗细
     */
    private int mBottomBorderHeight;
    /**
     * 内容区域背景颜色
     */
    private int mTabBackground;

    /**
     * tab 动画
     */
    private int mTabIndicationInterpolatorId;
    private TabIndicationInterpolator mTabIndicationInterpolator;

    private final Paint mBottomBorderPaint;
    private final Paint mDividerPaint;
    /**
     * 底部指示器
     */
    private final Paint mSelectedIndicatorPaint;
    /**
     * tab的画笔
     */
    private final Paint mTextPaint;
    /**
     * Fraction of the way from the selected page to the next one, as reported by onPageScrolled;
     * it drives both the indicator interpolation and the text-size interpolation.
     */
    private float mSelectionOffset;
    /**
     * tab的个数
     */
    private int mTabCount;
    /**
     * Index into mTabs of the selected tab; populateTabStrip and addTabs index mTabs with it, so
     * it must be below the tab count when they run.
     */
    private int mSelectedPosition = 0;
    /**
     * Tab that the indicator is measured from; onPageScrolled and local taps update it, and it is
     * the same object that mTabs holds.
     */
    private Tab mSelectedTab;
    /**
     * mFirstTabLeft is where a rebuild places the first tab; mFirstTabLeftOffset is an x shift
     * added only when drawing and hit testing, never when clamping the scroll.
     */
    private int mFirstTabLeft, mFirstTabLeftOffset;
    /**
     * Triangle drawn in the background color over the right end of the new-style indicator;
     * updateIndicator rebuilds it.
     */
    private final Path mPath = new Path();

    /**
     * Width of the right-edge fade; the rect and the paint below exist only after
     * setRightGradientWidth has received a positive value.
     */
    private int mRightGradientWidth;
    private Rect mRightGradientRect;
    private Paint mGradientPaint;

    /**
     * Height of one reference glyph, shared by all tabs and measured once, on the first
     * Tab.getHeight call.
     */
    private int mWordHeight = 0;

    /**
     * Indicator rectangle in view coordinates; mLeftRecF bounds the half-circle cap used by the
     * new style.
     */
    private RectF mRecF = new RectF();
    private RectF mLeftRecF = new RectF();

    /**
     * Position of the latest ACTION_DOWN; the slop check and the double-tap distance are both
     * measured from it.
     */
    private Point mDownPoint = new Point();

    //点击事件
    private boolean toRight;
    /**
     * Runs flings from 0 toward a positive bound; computeScroll turns each change in its position
     * into a signed delta, using toRight for the sign.
     */
    private OverScroller mScroller;
    /**
     * Obtained once in the constructor and cleared at the end of each gesture, so the velocity
     * covers only the current drag.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Set once the pointer has moved at least the touch slop away from the down point; a release
     * without it counts as a tap.
     */
    private boolean mDragging;
    /**
     * 是否滚动
     */
    private boolean mIsTagSliding = false;
    /**
     * 是否VIP样式
     */
    private boolean mIsVip;

    /**
     * When false, the selected tab is drawn like the others and the up-arrow bitmap is skipped.
     */
    private boolean mIsDrawSelectedStatus = true;
    //处理最右侧按钮点击事件
    private boolean mIsDisposeTouchRight = false;
    /**
     * Previous pointer position, updated only on down and while dragging, so on a tap lastX still
     * holds the down x used for hit testing.
     */
    private int lastX, lastY;
    /**
     * lastScrollX is the scroller x from the previous computeScroll; mScrollX is the pending
     * signed delta that updateText adds to every tab left.
     */
    private int lastScrollX, mScrollX;
    private int mTouchSlop;
    private int mMaximumVelocity;
    private int mMinimumVelocity;
    /**
     * 事件的拦截
     */
    private boolean mHandleEvent;
    /**
     * Whether the drag direction has already been decided for this gesture; once it is set,
     * mHandleEvent says whether the drag is mostly horizontal. Both are reset on up or cancel.
     */
    private boolean mHasComputeHandleEvent;
    //分割线距离左侧顶点位置
    private static final int DIVIDER_MARGIN = CartoonUtil.dipToPixel(ContextUtils.getContext(), 24);
    /**
     * Null when tabs come from addTabs; in that case a tap changes the selection locally.
     */
    private ViewPager mViewPager;
    //tab去除选中的圆角
    private float mRectRadius;
    //三角的bmp
    private Bitmap mTagUpArrowBmp;
    /**
     * Metrics of mTextPaint, used to center the label baseline; they are refreshed whenever the
     * text size changes.
     */
    private Paint.FontMetricsInt fontMetrics;
    private TabStyle mTabStyle;
    /**
     * Horizontal gradient that spans the current indicator; each updateIndicator call rebuilds it,
     * and the new style uses it.
     */
    private LinearGradient linearGradient;
    /**
     * Tabs in adapter order, so a Tab's index equals its page position.
     */
    private ArrayList<Tab> mTabs;
    private boolean mDebug;
    /**
     * Notified after every onDraw that has at least one tab.
     */
    private ITabScrollListener mTabScrollListener;
    /**
     * Limits each frame to one picture tab; onDraw resets it at the start of every frame.
     */
    private boolean tabPicIsDraw = false;

    private int mTabPicW; // unSelected tab宽度
    private int mTabPicSelectedW; // selected tab宽度

    /**
     * Top and bottom gaps around a picture tab's bitmap.
     */
    private int mPicTabPaddingBottom, mPicTabPaddingTop; // tab icon的top和bottom 间距

    /**
     * With no fixed indicator width, the indicator starts width/scale into the tab and ends
     * width/scale before its right edge. With 2.5 and a tab at 100 of width 250, it spans 200 to
     * 250.
     */
    private float mSelectedTabWidthScale = 2.5f;
    /**
     * Number of downs counted toward a double tap; firClick and secClick hold their timestamps.
     */
    private int count = 0;
    private long firClick = 0;
    private long secClick = 0;
    private int mTabTextBaseLine;
    private DelegateTabClickListener mDelegateTabClickListener;
    /**
     * Maximum time, in milliseconds, between two downs for them to count as a double tap.
     */
    private final int interval = 500;

    public SlidingCenterTabStrip(Context context) {
        this(context, null);
    }

    /**
     * Reads styled attributes, creates the paints and the scroller, and starts in the old tab
     * style; no tabs exist until setViewPager or addTabs runs.
     */
    public SlidingCenterTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsDoubleClick = false;
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        final float density = getResources().getDisplayMetrics().density;

        // Values are read by their position in the styleable array, so each index must match that
        // array's order.
        TypedArray a = context.obtainStyledAttributes(attrs, BookStoreCartoonIds.Styleable.layoutIds);
        shouldExpand = a.getBoolean(11, false);
        mTabBackground = a.getResourceId(12, R.drawable.background_tab);
        mScrollOffset = a.getDimensionPixelOffset(9, (int) (TITLE_OFFSET_DIPS * density));
        mTabPadding = a.getDimensionPixelOffset(16, (int) (TAB_VIEW_PADDING_DIPS * density));
        mDividerFactor = a.getFloat(4, DEFAULT_DIVIDER_FACTOR);
        mBottomBorderHeight = a.getDimensionPixelOffset(1, DEFAULT_BOTTOM_BORDER_THICKNESS_PX);
        mIndicatorHeight = a.getDimensionPixelOffset(6, (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density));
        final float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // getDimension returns pixels, and dividing by scaledDensity turns them back into sp: 42px
        // at scaledDensity 3 gives 14. The value is converted to pixels again when the text paint
        // is set up below.
        mTabTextSize = Math.round(a.getDimension(23, TAB_TEXTSIZE_DIPS * scaledDensity) / scaledDensity);

        final int defaultBorderColor = Color.parseColor("#eeeeee");

        mDividerColor = a.getColor(3, defaultBorderColor);
        mBottomBorderColor = a.getColor(0, defaultBorderColor);
        mIndicatorColor = a.getColor(5, DEFAULT_SELECTED_INDICATOR_COLOR);
        // Selected text color defaults to the indicator color when the attribute is absent.
        mSelectedColor = a.getColor(10, mIndicatorColor);
        mDefaultColor = a.getColor(2, getResources().getColor(android.R.color.black));

        // Falls back to the field's current value, which is 0 at this point.
        mTabIndicationInterpolatorId = a.getInt(7, mTabIndicationInterpolatorId);
        a.recycle();

        mTabIndicationInterpolator = TabIndicationInterpolator.of(mTabIndicationInterpolatorId);
        // Radius and padding depend on display width; the padding here replaces the attribute
        // value read above. A display 720px wide picks dp_16, and one 480px wide picks dp_12.
        mRectRadius = getResources().getDimension(CartoonUtil.getDisplayWidth() > 480 ? R.dimen.sliding_tab_strip_rect_radius : R.dimen.px_1);
        mTabPadding = getResources().getDimensionPixelSize(CartoonUtil.getDisplayWidth() > 480 ? R.dimen.dp_16 : R.dimen.dp_12);
        // 底边线
        mBottomBorderPaint = new Paint();
        mBottomBorderPaint.setColor(mBottomBorderColor);
        // 垂直分割线
        mDividerPaint = new Paint();
        mDividerPaint.setAntiAlias(true);
        mDividerPaint.setColor(mDividerColor);
        //线条宽度
        mDividerPaint.setStrokeWidth(1 * density);
        // 底部指示器
        mSelectedIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedIndicatorPaint.setColor(mIndicatorColor);
        mSelectedIndicatorPaint.setTextAlign(Paint.Align.CENTER);
        // title文字画笔
        mTextPaint = new TextPaint();
        // Stores the pixel size back into mTabTextSize. From here on the field is in pixels, the
        // unit that Tab.textSize and the scale in onDraw are compared in.
        mTextPaint.setTextSize(mTabTextSize = CartoonUtil.spToPixel(context, mTabTextSize));
        mTextPaint.setColor(mDefaultColor);
        mTextPaint.setAntiAlias(true);
        // Metrics are taken after the size is set, so the baseline math matches the drawn text.
        fontMetrics = mTextPaint.getFontMetricsInt();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mScroller = new OverScroller(context);
        mVelocityTracker = VelocityTracker.obtain();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        // Fixed picture-tab widths, converted from dp: 56 normally and 70 when big-and-bold mode
        // is on.
        mTabPicW = CartoonUtil.dipToPixel(context, 56);
        mTabPicSelectedW = CartoonUtil.dipToPixel(context, 70);
        mPicTabPaddingBottom = CartoonUtil.dipToPixel(context, 10);
        mPicTabPaddingTop = CartoonUtil.dipToPixel(context, 4);
        mTabPicDesc = new RectF();
        // Paint for the badge drawn under unselected tabs; drawBottomPop switches it between the
        // badge color and white.
        mTextPaintPop = new TextPaint();
        mTextPaintPop.setTextSize(CartoonUtil.spToPixel(context, 10));
        mTextPaintPop.setColor(Color.parseColor("#FD7731"));
        mTextPaintPop.setAntiAlias(true);
        mTextPaintPop.setTextAlign(Paint.Align.CENTER);
        bottomPopRF = new RectF();
        bottomPath = new Path();

        mTabStyle = TabStyle.TAB_OLD_STYLE;
    }

    /**
     * Ignores a null pager. Otherwise it rebuilds the tabs from the adapter, marks the pager's
     * current page as selected and requests layout.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            mViewPager = viewPager;
            // This call replaces any listener already set on the pager, so other listeners must go
            // through mDelegatePageListener. The next test reads the old selected position before
            // assigning the current item to it: the first tab keeps its scrolled left only if the
            // page is unchanged and tabs already exist, and otherwise restarts at the left
            // padding.
            mViewPager.setOnPageChangeListener(new InternalViewPagerListener());
            // 进行viewpager监听
            if (mSelectedPosition == (mSelectedPosition = mViewPager.getCurrentItem()) && mTabs != null && !mTabs.isEmpty()) {
                // mSelectPosition不变，目前第一个tab展示的位置和左边保存的位置一样
                mFirstTabLeft = mTabs.get(0).getLeft();
            } else {
                // 没取到预设的值
                mFirstTabLeft = getPaddingLeft();
            }

            // Order matters: the tabs must exist before updateTextColor marks the selection, and
            // requestLayout leads to onLayout, which recomputes the baseline and, in expand mode,
            // the equal widths.
            populateTabStrip();
            updateTextColor();
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Recomputes the label baseline from the view height, the selected tab's vertical padding
        // and the font metrics, then refreshes equal-width tabs and the fade shader.
        super.onLayout(changed, left, top, right, bottom);
        // 按钮文字展示的baseLine衍生尺寸
        if (mSelectedTab != null) {
            // Centers the text box vertically; bottom + top of the metrics is usually negative.
            // With height 120, no padding, top -40 and bottom 10: (120 + 30) / 2 = 75.
            mTabTextBaseLine = (getHeight() - mSelectedTab.paddingBottom + mSelectedTab.paddingTop - (fontMetrics.bottom + fontMetrics.top)) / 2;
        } else {
            // The two mTabPadding terms cancel, leaving (height - (bottom + top)) / 2.
            mTabTextBaseLine = (getHeight() - mTabPadding + mTabPadding - (fontMetrics.bottom + fontMetrics.top)) / 2;
        }
        if (shouldExpand) {
            // Expand mode needs the measured width, so equal widths are assigned here rather than
            // when the tabs are built.
            updateTabStrip();
        }

        if (mRightGradientWidth > 0) {
            mRightGradientRect.set(right - mRightGradientWidth, getPaddingTop(), right, bottom - getPaddingBottom());
            // DST_IN with a gradient from opaque to transparent multiplies the pixels already
            // drawn by the gradient's alpha, so the content fades out toward the right. This
            // depends on the layer that onDraw saves.
            mGradientPaint.setShader(new LinearGradient(right - mRightGradientWidth, 0.f, right, 0.f, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP));
            mGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
    }

    /**
     * 最右侧渐变透明区域
     *
     * @param rightGradientWidth 透明区域宽度，大于0时绘制渐变
     */
    public void setRightGradientWidth(int rightGradientWidth) {
        // The rect and paint are created only for a positive width. onLayout and onDraw test the
        // width before using them, so a later call with 0 turns the fade off.
        mRightGradientWidth = rightGradientWidth;
        if (rightGradientWidth > 0) {
            mRightGradientRect = new Rect();
            mGradientPaint = new Paint();
        }
    }

    /**
     * Does nothing without a pager and adapter. Otherwise it rebuilds the tabs with the first one
     * back at the left padding and the pager's current page selected.
     */
    public void resetTabInfo() {
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            mSelectedPosition = mViewPager.getCurrentItem();
            mFirstTabLeft = getPaddingLeft();
            populateTabStrip();
            updateTextColor();
            requestLayout();
        }
    }

    /**
     * 更新每个tab的位置，均分时用
     */
    private void updateTabStrip() {
        // Example: 1000px of content width and 3 tabs give 333px each, at 0, 333 and 666 from the
        // left padding; the 1px remainder is left unused. Once a width is set, Tab.getWidth
        // ignores the text width.
        final int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (mTabs != null && mTabCount > 0) {
            int eachWidth = viewWidth / mTabCount;
            for (int i = 0; i < mTabCount; i++) {
                Tab tab = mTabs.get(i);
                tab.setLeft(getPaddingLeft() + i * eachWidth);
                tab.setWidth(eachWidth);
            }
        }
    }

    public Tab getTabStrips(String id) {
        // Needs mViewPager to be set. Maps a channel id to the tab at the same index, relying on
        // mTabs following the adapter's channel list order. Returns null for an empty id, a
        // missing adapter, another adapter type or no match.
        final PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null || TextUtils.isEmpty(id)) {
            return null;
        }
        if (adapter instanceof SubChannelPagerAdapter) {
            //检查adapter,只针对我们自己的adapter处理
            ArrayList<SubChannel> subChannelList = ((SubChannelPagerAdapter) adapter).getChannelList();
            if (subChannelList != null && subChannelList.size() > 0) {
                for (int i = 0; i < subChannelList.size(); i++) {
                    if (id.equals(subChannelList.get(i).id)) {
                        return mTabs.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据适配设置宽度
     */
    private void populateTabStrip() {
        // Needs mViewPager to be set. Rebuilds mTabs from the adapter titles, placing each tab
        // right after the previous one starting at mFirstTabLeft, then picks mSelectedTab. An
        // empty adapter leaves both lists empty and only redraws.
        final PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        mTabCount = adapter.getCount();
        mTabs = new ArrayList<Tab>();
        // mDrawTab also gets a new list, which stays empty until updateTextColor or updateText
        // fills it; until then onDraw draws no labels.
        mDrawTab = new ArrayList<Tab>();
        if (mTabCount <= 0) {
            mTabs.clear();
            mDrawTab.clear();
            invalidate();
            return;
        }
        // The view's top padding becomes each tab's top padding and its bottom padding becomes
        // each tab's bottom padding; left and right use mTabPadding.
        int tabPaddingTopBottom = getPaddingTop();
        int tabPaddingLeftRight = getPaddingBottom();
        String desc;
        Tab each;
        for (int i = 0; i < mTabCount; i++) {
            // getPageTitle must not return null for any position, because toString is called on it
            // directly.
            if (!TextUtils.isEmpty(adapter.getPageTitle(i).toString())) {
                desc = adapter.getPageTitle(i).toString();
            } else {
                desc = "";
            }
            each = new Tab(desc, mTabPadding, tabPaddingTopBottom, mTabPadding, tabPaddingLeftRight);
            mTabs.add(each);
            if (i == 0) {
                mTabs.get(i).setLeft(mFirstTabLeft);
            } else {
                // Tabs are packed end to end: with the first at 0 and widths 80 and 120, the
                // second starts at 80 and the third at 200.
                mTabs.get(i).setLeft(mTabs.get(i - 1).getLeft() + mTabs.get(i - 1).getWidth());
            }
        }
        // mSelectedPosition must be a valid index here, or get throws.
        mSelectedTab = mTabs.get(mSelectedPosition);
    }

    private ArrayList<Tab> mDrawTab;

    /**
     * 直接以文字列表添加tab
     */
    public void addTabs(ArrayList<String> channels) {
        // Builds tabs from plain strings without a ViewPager, always starting at the left padding.
        // A null list leaves the strip unchanged, an empty list clears it, and a null or empty
        // string becomes an empty label.
        if (channels == null) {
            return;
        }
        mFirstTabLeft = getPaddingLeft();
        mTabCount = channels.size();
        mTabs = new ArrayList<Tab>();
        mDrawTab = new ArrayList<Tab>();
        if (mTabCount <= 0) {
            mTabs.clear();
            mDrawTab.clear();
            invalidate();
        } else {
            int tabPaddingTopBottom = getPaddingTop();
            int tabPaddingLeftRight = getPaddingBottom();
            String desc;
            Tab each;
            for (int i = 0; i < mTabCount; i++) {
                if (!TextUtils.isEmpty(channels.get(i))) {
                    desc = channels.get(i);
                } else {
                    desc = "";
                }
                each = new Tab(desc, mTabPadding, tabPaddingTopBottom, mTabPadding, tabPaddingLeftRight);
                mTabs.add(each);
                if (i == 0) {

                    mTabs.get(i).setLeft(mFirstTabLeft);
                } else {
                    mTabs.get(i).setLeft(mTabs.get(i - 1).getLeft() + mTabs.get(i - 1).getWidth());
                }
            }
            // Keeps the previous mSelectedPosition, so it must be below the new size.
            mSelectedTab = mTabs.get(mSelectedPosition);
        }
        updateTextColor();
        requestLayout();
    }

    /**
     * 滚动到下一个tab的位置
     *
     * @param nextPosition  当前页位置
     * @param nextPositionD 下个位置偏移量
     */
    public void scrollToTab(int nextPosition, int nextPositionD) {
        // Ignored when there are no tabs or the position is out of range. The delta is taken from
        // the selected tab, which onPageScrolled has just set to the page position.
        if (mTabCount == 0 || nextPosition < 0 || nextPosition >= mTabCount || mSelectedPosition < 0) {
            return;
        }

        // The target is half the display width, so the moving center is pulled toward the screen
        // middle.
        int scrollPixels = CartoonUtil.getDisplayWidth() / 2;
        Tab tabStrip = mTabs.get(mSelectedPosition);

        mScrollX = tabStrip.getLeft() + nextPositionD;
        if (tabStrip != null) {
            final int thisCentTab = tabStrip.getLeft() + tabStrip.getWidth() / 2;
            if (mSelectedPosition + 1 < mTabCount) {
                Tab nextTabStrip = mTabs.get(mSelectedPosition + 1);
                final int nextCentTab = nextTabStrip.getLeft() + nextTabStrip.getWidth() / 2;
                // Interpolates between this tab's center and the next one's by nextPositionD over
                // the center-to-center distance, then subtracts the target. With target 540,
                // centers 700 and 900, widths 200 and 200, and nextPositionD 100: 200*100/200 +
                // 700 - 540 = 260. mScrollX becomes -260, which moves the interpolated center 800
                // to 540.
                final int finalScrollPixels = (int) ((float) ((nextCentTab - thisCentTab) * nextPositionD) / (tabStrip.getWidth() / 2 + nextTabStrip.getWidth() / 2) + thisCentTab - scrollPixels);
                mScrollX = -finalScrollPixels;
            } else if (mTabCount == 1) {
                // A single tab never scrolls.
                mScrollX = 0;
            } else {
                // For the last of several tabs, asks to shift left by its right edge;
                // verifyScrollX then limits the shift at the right bound.
                mScrollX = -tabStrip.getRight();
            }
            // Applies the delta and redraws.
            preDraw();
        }
    }

    /**
     * @param color 颜色
     * @param alpha alpha值
     */
    private static int setColorAlpha(int color, byte alpha) {
        // Rebuilds the color with the given alpha and the original red, green and blue.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setdebug() {
        mDebug = true;
    }

    private Path bottomPath;

    /**
     * tabStrip的绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the indicator first so the labels paint over it, then the labels, badges, bottom
        // border and fade, all inside one offscreen layer.
        super.onDraw(canvas);
        if (mTabCount == 0) {
            return;
        }
        tabPicIsDraw = false;
        // The offscreen layer makes the DST_IN fade act only on what this view drew; it is
        // composited back at the end.
        int layers = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        Tab each;
        // In sliding mode the arrow bitmap replaces the bar; it is centered under the indicator
        // rectangle at the bottom of the view.
        if (mIsTagSliding && mTagUpArrowBmp != null && !mTagUpArrowBmp.isRecycled()) {
            if (mIsDrawSelectedStatus) {
                //如果三角在绘制中的中间位置
                float left = mRecF.left + (mRecF.right - mRecF.left) / 2;
                canvas.drawBitmap(mTagUpArrowBmp, (left - mTagUpArrowBmp.getWidth() / 2), getHeight() - mTagUpArrowBmp.getHeight(), null);
            }
        } else {
            if (mIsVip) {
                // VIP gradient running from x 0 to the indicator width. The shader stays on the
                // paint until setVipStyleIndicator(false) clears it, so the default branch below
                // draws the same rectangle again with it.
                LinearGradient linearGradientVip = new LinearGradient(0, 0, mRecF.right - mRecF.left, 0, new int[]{0xFFDCC494, 0xFFCCA872}, null, Shader.TileMode.CLAMP);
                mSelectedIndicatorPaint.setShader(linearGradientVip);
                canvas.drawRoundRect(mRecF, mRectRadius, mRectRadius, mSelectedIndicatorPaint);
            }
            switch (mTabStyle){
                case TAB_VIP_STYLE:
                    break;
                case TAB_NEW_STYLE:
                    // New style: an opaque round cap on the left, then the gradient body, then a
                    // background-colored triangle notching the right end. It is drawn only when a
                    // fixed indicator width is set.
                    if (mIndicatorWidth>0) {
                        mSelectedIndicatorPaint.setColor(DEFAULT_SELECTED_INDICATOR_START_COLOR);
                        // Sweeping -180 degrees from 270 covers the left half of mLeftRecF, which
                        // gives the bar a round left end.
                        canvas.drawArc(mLeftRecF, 270f, -180f, true, mSelectedIndicatorPaint);
                        mSelectedIndicatorPaint.setShader(linearGradient);
                        canvas.drawRoundRect(mRecF, mRectRadius, mRectRadius, mSelectedIndicatorPaint);
                        mSelectedIndicatorPaint.setShader(null);
                        // Background color for the notch triangle drawn next.
                        mSelectedIndicatorPaint.setColor(getResources().getColor(R.color.color_bookstore_background));

                        canvas.drawPath(mPath,mSelectedIndicatorPaint);
                    }
                    break;
                default:
                    canvas.drawRoundRect(mRecF, mRectRadius, mRectRadius, mSelectedIndicatorPaint);
                    break;
            }
        }
        // 绘制文本
        for (int i = 0; i < mDrawTab.size(); i++) {
            each = mDrawTab.get(i);
            final String content = each.content;
            // Selected styling applies only while mIsDrawSelectedStatus is true.
            if (each.isSelected && mIsDrawSelectedStatus) {
                if (mIsVip) {
                    LinearGradient linearGradientVip = new LinearGradient(0, 0, mRecF.right - mRecF.left, each.getHeight(), new int[]{0xFFDCC494, 0xFFCCA872}, null, Shader.TileMode.CLAMP);
                    mTextPaint.setShader(linearGradientVip);
                } else {
                    // This color is replaced by mSelectedColor further down, so selected text ends
                    // up in mSelectedColor; the typeface chosen here remains.
                    mTextPaint.setColor(mIndicatorColor);
                }
                if (mIsSelectedTextBigAndBold) {
                    mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    mTextPaint.setTypeface(Typeface.DEFAULT);
                }
            } else {
                // Clears a VIP gradient left on the paint by the previous selected tab.
                if (mTextPaint.getShader() instanceof LinearGradient) {
                    mTextPaint.setShader(null);
                }
                mTextPaint.setColor(mDefaultColor);
                mTextPaint.setTypeface(Typeface.DEFAULT);
            }

            // A tab textSize of 0 or less falls back to the base size.
            final float textSize = each.textSize <= 0 ? mTabTextSize : each.textSize;
            canvas.save();
            // Text is always drawn at the paint's base size and enlarged by scaling the canvas
            // around the tab center and the baseline. A base of 36px and a tab size of 45px give
            // scale 1.25.
            float scale = textSize / mTabTextSize;
            if (scale != 1) {
                canvas.scale(scale, scale, each.left + each.getWidth() / 2, mTabTextBaseLine);
            }
            if (each.isSelected && mIsDrawSelectedStatus) {
                mTextPaint.setFakeBoldText(true);
                mTextPaint.setColor(mSelectedColor);
            } else {
                mTextPaint.setFakeBoldText(false);
            }
            // Per frame, only the first picture tab with a usable bitmap is drawn as an image.
            // getTabBmp also refreshes tabPicSrc, which the code below reads.
            if (!tabPicIsDraw && (each.isPicTab && each.getTabBmp() != null && !each.getTabBmp().isRecycled())) {
                tabPicIsDraw = true;
                // The fit ratio is computed once and cached in the tab.
                if (each.tabPicRadio <= 0) {
                    float picWidth = each.getWidth() - each.paddingLeft - each.paddingRight;
                    float picHeight = getMeasuredHeight() - mPicTabPaddingBottom - mPicTabPaddingTop;
                    float radioW = picWidth / each.tabPicSrc.width();
                    float radioH = picHeight / each.tabPicSrc.height();
                    // Fit-inside scaling: an area of 140x100 and a bitmap of 280x100 give ratios
                    // 0.5 and 1.0, so 0.5 wins. The image draws at 140x50, placed (100 - 50) / 2 =
                    // 25 below the top padding.
                    final float radio = Math.min(radioW, radioH);
                    each.tabPicTop = (picHeight - each.tabPicSrc.height() * radio) / 2 + mPicTabPaddingTop;
                    each.tabPicRadio = radio;
                }
                // Centers the scaled image horizontally in the tab, including the draw offset.
                final float left = mFirstTabLeftOffset + each.getLeft() + (each.getWidth() - each.tabPicSrc.width() * each.tabPicRadio) / 2;
                mTabPicDesc.set(left, each.tabPicTop, left + each.tabPicSrc.width() * each.tabPicRadio, each.tabPicTop + each.tabPicSrc.height() * each.tabPicRadio);
                canvas.drawBitmap(each.getTabBmp(), each.tabPicSrc, mTabPicDesc, null);
            } else {
                // The paint is center-aligned, so x is the tab center.
                canvas.drawText(content, mFirstTabLeftOffset + each.getLeft() + (each.getWidth() / 2), mTabTextBaseLine, mTextPaint);
                // Badges show only on unselected tabs. Drawing a tab as selected clears its
                // showPop, so its badge stays hidden after it loses the selection.
                if (!each.isSelected) {
                    if (each.showPop) {
                        drawBottomPop(canvas, each);
                    }
                } else {
                    each.showPop = false;
                }
            }

            // Undoes the scale for this tab.
            canvas.restore();
        }
        // Bottom border inset by DIVIDER_MARGIN on both sides; in sliding mode only the left side
        // is inset.
        canvas.drawRect(DIVIDER_MARGIN, getMeasuredHeight() - mBottomBorderHeight, getMeasuredWidth() - (mIsTagSliding ? 0 : DIVIDER_MARGIN), getMeasuredHeight(), mBottomBorderPaint);
        // Computes the indicator rectangle if it has never been set, such as on the first frame
        // after tabs are created; the result is drawn on the next frame.
        if (mRecF.width() <= 0) {
            updateIndicator();
        }
        if (mRightGradientWidth > 0) {
            canvas.drawRect(mRightGradientRect, mGradientPaint);

        }
        canvas.restoreToCount(layers);
        if (mTabCount > 0) {
            // Fires after every frame that has tabs.
            if (mTabScrollListener != null) {
                mTabScrollListener.showTabScrollListener();
            }
        }
    }

    private RectF mTabPicDesc;
    private final Paint mTextPaintPop;
    private RectF bottomPopRF;
    private boolean mIsDoubleClick;

    /**
     * Draws a rounded pill in the badge color, with an upward triangle under the tab center, and
     * writes the badge text in white. Falls back to a built-in label when popContent is empty. The
     * width of one reference glyph stands in for the text height.
     */
    private void drawBottomPop(Canvas canvas, Tab each) {
        String popText = "领阅饼";
        if (!TextUtils.isEmpty(each.popContent)) {
            popText = each.popContent;
        }
        final int popPadding = 10;
        final int smallDiff = 6;
        // Example, with text width 60, glyph width 30 and a view 120px tall: the pill spans 40px
        // either side of the center and y 82 to 120, and the triangle's tip is at 76.
        final float popBottomTop = getMeasuredHeight() - 8;
        //中间点
        final float popTabCentX = mFirstTabLeftOffset + each.getLeft() + each.getWidth() / 2;
        final float popLeft = popTabCentX - mTextPaintPop.measureText(popText) / 2 - popPadding;
        final float popRight = popTabCentX + mTextPaintPop.measureText(popText) / 2 + popPadding;
        // The color is reset on every call because the end of this method leaves the paint white.
        mTextPaintPop.setColor(Color.parseColor("#FD7731"));
        bottomPopRF.set(popLeft, popBottomTop - mTextPaintPop.measureText("汉"), popRight, getMeasuredHeight());
        canvas.drawRoundRect(bottomPopRF, 10, 10, mTextPaintPop);
        bottomPath.reset();
        bottomPath.moveTo(popTabCentX, popBottomTop - mTextPaintPop.measureText("汉") - smallDiff);
        bottomPath.lineTo(popTabCentX - smallDiff, popBottomTop - mTextPaintPop.measureText("汉"));
        bottomPath.lineTo(popTabCentX + smallDiff, popBottomTop - mTextPaintPop.measureText("汉"));
        bottomPath.close();
        canvas.drawPath(bottomPath, mTextPaintPop);
        mTextPaintPop.setColor(Color.WHITE);

        // Offset from the text's vertical center to its baseline; the text is centered on the
        // pill's middle, at height minus half of (glyph + 8).
        float titleCentYOffset = (mTextPaintPop.getFontMetrics().bottom - mTextPaintPop.getFontMetrics().top) / 2 - mTextPaintPop.getFontMetrics().bottom;
        canvas.drawText(popText, popTabCentX, getMeasuredHeight() - (mTextPaintPop.measureText("汉") + 8) / 2 + titleCentYOffset, mTextPaintPop);
    }

    /**
     * 第一tab的左侧位置
     *
     * @param firstTabLeftOffset 左侧偏移值
     */
    public void setFirstTabLeftOffset(int firstTabLeftOffset) {
        // Takes effect on the next draw; scroll clamping ignores it.
        this.mFirstTabLeftOffset = firstTabLeftOffset;
    }

    /**
     * Order matters: updateText moves every tab by the clamped delta, then updateIndicator reads
     * the moved lefts.
     */
    private void preDraw() {
        //提前放到这里，为了画start
        updateText();
        updateIndicator();
        //提前放到这里，为了画end
        invalidate();
    }

    /**
     * 底部滑动指示器绘制
     */
    public void updateIndicator() {
        // Builds mRecF from the selected tab's current left, moving toward the next tab by
        // mSelectionOffset through the interpolator, and in big-and-bold mode sets each tab's
        // textSize. Needs a selected tab.
        if (mSelectedTab == null) {
            return;
        }
        mScrollX = verifyScrollX(mScrollX);
        // The bar sits mIndicatorBottomMargin above the bottom padding.
        float recTop = getMeasuredHeight() - mIndicatorHeight - getPaddingBottom() - mIndicatorBottomMargin,
         recBottom = recTop + mIndicatorHeight;

        // With a fixed width of 40 and a tab at 100 of width 250, the bar spans 205 to 245 (using
        // integer halves); with width 0, see mSelectedTabWidthScale.
        float left = mIndicatorWidth != 0 ? (mSelectedTab.getLeft() + mSelectedTab.getWidth() / 2 - mIndicatorWidth / 2) :
                (mSelectedTab.getLeft() + mSelectedTab.getWidth() / mSelectedTabWidthScale);
        float right = mIndicatorWidth != 0 ? (mSelectedTab.getLeft() + mSelectedTab.getWidth() / 2 + mIndicatorWidth / 2) :
                (mSelectedTab.getRight() - mSelectedTab.getWidth() / mSelectedTabWidthScale);

        // Interpolates only between pages, and never past the last tab.
        if (mSelectionOffset > 0f && mSelectedPosition < (mTabCount - 1)) {
            Tab nextTitle = mTabs.get(mSelectedPosition + 1);
            float offset1 = mTabIndicationInterpolator.getLeftEdge(mSelectionOffset);
            float offset2 = mTabIndicationInterpolator.getRightEdge(mSelectionOffset);

            // Each edge moves by its own interpolated fraction of the gap to the matching edge on
            // the next tab, so during a swipe the left and right edges can lead or trail each
            // other.
            left += offset1 * (nextTitle.getLeft() + nextTitle.getWidth() / (mIndicatorWidth == 0 ? mSelectedTabWidthScale : 2) - mIndicatorWidth / 2 - left);
            right += offset2 * (nextTitle.getRight() - nextTitle.getWidth() / (mIndicatorWidth == 0 ? mSelectedTabWidthScale : 2) + mIndicatorWidth / 2 - right);
        }

        // The new style shifts the body right by half the bar height to make room for the round
        // cap.
        left = mTabStyle == TabStyle.TAB_NEW_STYLE ? left + (recBottom-recTop)/2 : left;
        mRecF.set(left + mFirstTabLeftOffset, recTop, right + mFirstTabLeftOffset, recBottom);
        // Rebuilt on every call so the gradient follows the moving bar.
        linearGradient = new LinearGradient(mRecF.left, 0, mRecF.right, 0, DEFAULT_SELECTED_INDICATOR_START_COLOR, DEFAULT_SELECTED_INDICATOR_END_COLOR, Shader.TileMode.MIRROR);
        if (mTabStyle == TabStyle.TAB_NEW_STYLE) {
            // The cap circle is one bar height across, centered on the body's left edge and moved
            // right by the corner radius.
            mLeftRecF.set(mRecF.left - (recBottom-recTop)/2 + mRectRadius, recTop, mRecF.left + (recBottom-recTop)/2 + mRectRadius, recBottom);
            mPath.reset();
            // Triangle from the right corners to a point 6px inside the right end, which cuts a
            // notch.
            mPath.moveTo(mRecF.right + mRectRadius, recBottom);
            mPath.lineTo(mRecF.right - 6, recTop + (recBottom-recTop)/2);
            mPath.lineTo(mRecF.right + mRectRadius, recTop);
            mPath.close();
        }

        // Text sizes are managed only in big-and-bold mode.
        if (!mIsSelectedTextBigAndBold
                || mSelectedPosition > mTabCount - 1) {
            return;
        }
        if (mSelectionOffset > 0f) {

            Tab firstTib = mTabs.get(mSelectedPosition);
            // The selected tab shrinks and the next one grows linearly: big 48, base 36 and offset
            // 0.25 give 45 and 39.
            firstTib.textSize = mSelectedTextBigSize - (mSelectedTextBigSize - mTabTextSize) * mSelectionOffset;
            if (mSelectedPosition + 1 < mTabCount) {
                Tab nextTab = mTabs.get(mSelectedPosition + 1);
                nextTab.textSize = mTabTextSize + (mSelectedTextBigSize - mTabTextSize) * (mSelectionOffset);
            }
        } else {
            // At rest, only the selected tab is big.
            for (int i = 0; i < mTabs.size(); i++) {
                Tab tab = mTabs.get(i);
                if (i == mSelectedPosition) {
                    tab.textSize = mSelectedTextBigSize;
                } else {
                    tab.textSize = mTabTextSize;
                }
            }
        }
    }

    public void setIndicatorWidth(int width) {
        // 0 switches to the scale-based width; the change is read on the next updateIndicator.
        mIndicatorWidth = width;
    }

    /**
     * 更新Text的位置
     */
    private void updateText() {
        // Adds the clamped delta permanently to every tab's left and rebuilds mDrawTab. Calling it
        // twice with the same mScrollX moves the tabs twice, so each caller sets mScrollX fresh
        // before preDraw.
        mScrollX = verifyScrollX(mScrollX);//先了解滚动位置
        mDrawTab.clear();
        for (int i = 0; i < mTabCount; i++) {
            Tab tab = mTabs.get(i);
            tab.setLeft(tab.getLeft() + mScrollX);
            mDrawTab.add(tab);
        }
    }

    /**
     * 更新Text颜色
     */
    private void updateTextColor() {
        // Skips if no tab list exists yet. Otherwise it flags only mSelectedPosition as selected
        // and rebuilds mDrawTab without moving any tab.
        if (mDrawTab == null) {
            return;
        }
        mScrollX = verifyScrollX(mScrollX);//先了解滚动位置
        mDrawTab.clear();
        for (int i = 0; i < mTabCount; i++) {
            Tab tab = mTabs.get(i);
            if (i == mSelectedPosition) {
                tab.isSelected = true;
            } else {
                tab.isSelected = false;
            }
            mDrawTab.add(tab);
        }
    }

    /**
     * 滚动中，判断下左右位置
     */
    private int verifyScrollX(int scrollX) {
        // Clamps a signed delta so the first tab never starts right of the left padding and the
        // last tab never ends left of the right padding. Returns 0 when there are no tabs or in
        // expand mode.
        if (mTabs == null || mTabs.isEmpty()) {
            return 0;
        }

        //跟左边对比，后没有超过最小边界值
        if (scrollX > 0) {
            if ((mTabs.get(0).getLeft() + scrollX) >= getPaddingLeft()) {
                // Example: the first tab is at -50 with padding 0; a delta of +80 would leave it
                // at 30, so the delta becomes 50.
                scrollX = getPaddingLeft() - mTabs.get(0).getLeft();
            }
        }
        //跟右边对比，左没有超过最大边界值
        if (scrollX < 0) {
            if ((mTabs.get(mTabCount - 1).getRight() + scrollX) <= (getMeasuredWidth() - getPaddingRight())) {
                // The min also keeps the first tab from moving past the left padding. When all
                // tabs fit, for example first at 0 and last ending at 500 in a 1000px view, a
                // delta of -20 becomes min(500, 0) = 0.
                scrollX = Math.min(getMeasuredWidth() - getPaddingRight() - mTabs.get(mTabCount - 1).getRight(), getPaddingLeft() - mTabs.get(0).getLeft());
            }
        }
        if (shouldExpand) {
            scrollX = 0;
        }

        return scrollX;
    }

    /**
     * 是否可以滚动
     *
     * @param x 滚动量
     */
    public boolean canScroll(float x) {

        // False when there are no tabs or the whole row fits. Otherwise a drag to the right (x >
        // 0) needs the first tab to be left of the padding, and a drag to the left needs the last
        // tab to end past the right padding.
        int paddingStart = getPaddingLeft();
        int paddingEnd = getWidth() - getPaddingRight();
        if (mTabs == null || mTabs.size() <= 0) {
            return false;
        }
        if (mTabs.get(0).getLeft() >= paddingStart && mTabs.get(mTabCount - 1).getRight() <= paddingEnd) {
            return false;
        }
        if (x > 0 && mTabs.get(0).getLeft() >= paddingStart) {
            return false;
        }
        if (x < 0 && mTabs.get(mTabCount - 1).getRight() <= paddingEnd) {
            return false;
        }
        return true;
    }

    public void setDelegateTabClickListener(DelegateTabClickListener clickListener) {
        mDelegateTabClickListener = clickListener;
    }

    public int getBottomBorderHeight() {
        return mBottomBorderHeight;
    }

    public void setBottomBorderHeight(int border) {
        mBottomBorderHeight = border;
        invalidate();
    }

    public int getBottomBorderColor() {
        return mBottomBorderColor;
    }

    public void setBottomBorderColor(int color) {
        mBottomBorderColor = color;
        mBottomBorderPaint.setColor(mBottomBorderColor);
        invalidate();
    }

    public int getDividerColor() {
        return mDividerColor;
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
    }

    public float getDividerFactor() {
        return mDividerFactor;
    }

    public void setDividerFactor(float factor) {
        mDividerFactor = factor;
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
    }

    public int getIndicatorHeight() {
        return mIndicatorHeight;
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        mIndicatorHeight = indicatorLineHeightPx;
    }

    public void setIndicatorBottomMargin(int indicatorBottomMargin) {
        mIndicatorBottomMargin = indicatorBottomMargin;
    }

    public int getScrollOffset() {
        return mScrollOffset;
    }

    public void setScrollOffset(int scrollOffsetPx) {
        mScrollOffset = scrollOffsetPx;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getTabBackground() {
        return mTabBackground;
    }

    public void setTabBackground(int resId) {
        mTabBackground = resId;
    }

    public int getTabPaddingLeftRight() {
        return mTabPadding;
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        mTabPadding = paddingPx;
    }

    public void enableExpand(boolean isExpand) {
        shouldExpand = isExpand;
    }

    public TabIndicationInterpolator getTabIndicationInterpolator() {
        return mTabIndicationInterpolator;
    }

    public void setTabIndicationInterpolator(TabIndicationInterpolator interpolator) {
        mTabIndicationInterpolator = interpolator;
    }

    public int getTabTextSize() {
        return mTabTextSize;
    }

    public void setTabTextSize(int textSizeSp) {
        mTabTextSize = CartoonUtil.spToPixel(getContext(), textSizeSp);
        mTextPaint.setTextSize(mTabTextSize);
        fontMetrics = mTextPaint.getFontMetricsInt();
        requestLayout();
    }

    public void setDelegatePageListener(ViewPager.SimpleOnPageChangeListener pageListener) {
        mDelegatePageListener = pageListener;
    }

    /**
     * 手势处理-拖动事件
     *
     * @param ev 事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Every event goes to the tracker so the release velocity covers the whole drag.
        mVelocityTracker.addMovement(ev);
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        int dx, dy;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //处理双击
                count++;
                // Double taps are counted on downs: a second down within the interval and within
                // touch slop of the previous down is a double tap. Anything else makes that down
                // the first of a new pair.
                if (1 == count) {
                    firClick = System.currentTimeMillis();
                } else if (2 == count) {
                    secClick = System.currentTimeMillis();
                    // mDownPoint still holds the previous down here, because it is updated only
                    // after this check.
                    if (secClick - firClick <= interval && CartoonUtil.calculateA2B(mDownPoint, new Point(x, y)) < mTouchSlop) {
                        mIsDoubleClick = true;
                        count = 0;
                        firClick = 0;
                    } else {
                        firClick = secClick;
                        count = 1;
                        mIsDoubleClick = false;
                    }
                    secClick = 0;
                }
                mDownPoint.set(x, y);
                mDragging = false;

                lastX = x;
                lastY = y;

                // Touching stops a running fling.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                // Consuming the down makes the following move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                dx = x - lastX;
                dy = y - lastY;
                // Distance from the down point, not from the last move.
                if (CartoonUtil.calculateA2B(mDownPoint, new Point(x, y)) >= mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    if (!mHasComputeHandleEvent) {
                        //处理一轮后就不再处理
                        mHandleEvent = Math.abs(dx) > Math.abs(dy);
                        mHasComputeHandleEvent = true;
                    }
                    if (mHandleEvent) {
                        getParent().requestDisallowInterceptTouchEvent(mHandleEvent);
                    }
                    // Delta since the last move, consumed by preDraw.
                    mScrollX = dx;//当前在移动
                    lastX = x;
                    lastY = y;
                    if (canScroll(dx)) {
                        preDraw();
                        return true;
                    }

                }
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                int initialVelocity = (int) (mVelocityTracker.getXVelocity());
                if (mDragging && Math.abs(initialVelocity) > mMinimumVelocity) {
                    // The direction test uses the delta of the last move.
                    if (canScroll(mScrollX)) {
                        fling(initialVelocity);   //滚动
                    }
                } else if (!mDragging && mDelegateTabClickListener != null) {
                    // On a tap, lastX still holds the down x.
                    if (touchPosition(lastX) != -1) {
                        // Without a pager the strip selects the tapped tab itself; with a pager,
                        // the selection follows the pager's callbacks.
                        if (mViewPager == null) {
                            mSelectedPosition = touchPosition(lastX);
                            mSelectedTab = mTabs.get(mSelectedPosition);
                            updateTextColor();
                            updateIndicator();
                            invalidate();
                        }

                        mDelegateTabClickListener.onTabClick(touchPosition(lastX));
                    } else {
                        // A double tap outside every tab.
                        if (mIsDoubleClick) {
                            mDelegateTabClickListener.onEmptyDoubleClick();
                            mIsDoubleClick = false;
                        }
                    }
                }
            // The up case falls through here, so up, cancel and outside all end the gesture with
            // the reset below.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                break;
            default:
                // Other actions return without resetting the gesture state.
                return true;
        }
        // 抬起、取消或移出时重置手势状态
        mVelocityTracker.clear();
        mDragging = false;
        mHasComputeHandleEvent = false;
        mIsDoubleClick = false;
        return true;
    }

    /**
     * Called by the framework while drawing. Each step turns the scroller's advance into a signed
     * delta, and the invalidate in preDraw schedules the next step until the scroller finishes.
     */
    @Override
    public void computeScroll() {
        //判断mScroller是否执行完毕：
        if (mScroller.computeScrollOffset()) {
            //通过mScroller.getCurrX()获取当前的x坐标，但是这个时候还没有移动到这个位置
            int scrollX = mScroller.getCurrX();
            if (toRight) {
                // A rightward fling gives positive deltas and a leftward one negative deltas.
                mScrollX = scrollX - lastScrollX;
            } else {
                mScrollX = lastScrollX - scrollX;
            }
            lastScrollX = scrollX;
            preDraw();
        }
    }

    public void setTabScrollListener(ITabScrollListener tabScrollListener) {
        mTabScrollListener = tabScrollListener;
    }

    /**
     * 衰减
     *
     * @param velocityX X轴速率
     */
    private void fling(int velocityX) {
        // The scroller always runs from 0 toward maxX with a positive speed, and toRight records
        // the direction. Resetting lastScrollX makes the first step a delta from 0.
        mScrollX = 0;
        lastScrollX = 0;
        if (velocityX < 0) {
            //向左滑,这里获取mScroller滑动最大距离
            toRight = false;
            int startX = mScroller.getCurrX();
            // Turns a leftward velocity into a positive speed capped at the maximum: with a
            // maximum of 8000, -5000 gives 5000 and -9000 gives 8000.
            velocityX = velocityX < -mMaximumVelocity ? mMaximumVelocity : -velocityX;
            // Bound is the last tab's right edge minus the scroller's current x; verifyScrollX
            // still clamps every step.
            int maxX = mTabs.get(mTabCount - 1).getRight() - startX;//最大移动距离
            mScroller.fling(0, 0, velocityX, 0, 0, maxX, 0, 0);
        } else {
            //向右滑动
            toRight = true;
            velocityX = velocityX > mMaximumVelocity ? mMaximumVelocity : velocityX;
            // The right bound is how far the first tab sits left of x 0.
            int maxX = -mTabs.get(0).getLeft();//最大移动距离
            mScroller.fling(0, 0, velocityX, 0, 0, maxX, 0, 0);
        }
        // Starts drawing with a zero delta; computeScroll supplies the next deltas.
        preDraw();
    }

    /**
     * Hit test in view coordinates, including the draw offset. The bounds are inclusive, so a
     * shared edge goes to the lower index; returns -1 when no tab contains the x.
     */
    private int touchPosition(float pos) {
        for (int i = 0; i < mTabCount; i++) {
            if (pos >= mFirstTabLeftOffset + mTabs.get(i).getLeft() && pos <= mFirstTabLeftOffset + mTabs.get(i).getRight()) {
                return i;
            }
        }
        return -1;
    }

    public Tab getSelectedTab() {
        return mSelectedTab;
    }

    public void setDefaultTextColor(int color) {
        mDefaultColor = color;
    }

    public void setSelectedIndicatorColor(int mIndicatorColor) {
        // Changes only the paint and leaves mIndicatorColor as it is.
        mSelectedIndicatorPaint.setColor(mIndicatorColor);
    }

    /**
     * 是否选中时放大且加粗
     *
     * @param isSelectedBigAndBold isSelectedBigAndBold
     * @param selectedTextBigSize  选中时文字大小(sp)
     */
    public void setSelectedTextBigAndBold(boolean isSelectedBigAndBold, int selectedTextBigSize) {
        // mSizePaint measures widths with the big bold font. It must be set before tab widths are
        // first measured, because Tab caches its text width.
        mIsSelectedTextBigAndBold = isSelectedBigAndBold;
        mSelectedTextBigSize = CartoonUtil.spToPixel(getContext(), selectedTextBigSize);
        mSizePaint = new Paint();
        mSizePaint.setTextSize(mSelectedTextBigSize);
        mSizePaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 选中的tab的宽占每一个宽的比例
     *
     * @param mSelectedTabWidthScale 比例
     */
    public void setSelectedTabWidthScale(float mSelectedTabWidthScale) {
        // Used only when no fixed indicator width is set; larger values give a shorter bar.
        this.mSelectedTabWidthScale = mSelectedTabWidthScale;
    }

    public void setIsDrawSelectedStatus(boolean mIsDrawSelectedStatus) {
        // Redraws at once so the selected styling appears or disappears.
        this.mIsDrawSelectedStatus = mIsDrawSelectedStatus;
        invalidate();
    }

    public void setIsDisposeTouchRight(boolean isDisposeTouchRight) {
        mIsDisposeTouchRight = isDisposeTouchRight;
    }

    //设置VIP样式
    public void setVipStyleIndicator(boolean isVip) {
        // Turning VIP off removes the gradient shader from the indicator paint so later bars use
        // the plain color.
        mIsVip = isVip;
        if (!isVip) {
            mSelectedIndicatorPaint.setShader(null);
        }
        invalidate();
    }

    public void setIndicatorRadius(float rectRadius) {
        mRectRadius = rectRadius;
    }

    public void setTabStyle(TabStyle style) {
        // Redraws so the new indicator style shows at once.
        mTabStyle = style;
        invalidate();
    }

    /**
     * Turns pager callbacks into selection and scroll updates, then forwards each one to
     * mDelegatePageListener.
     */
    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Uses mTabs.size(), so mTabs must already exist.
            int tabCount = mTabs.size();
            if (tabCount == 0 || position < 0 || position >= tabCount) {
                return;
            }
            mSelectedPosition = position;
            mSelectedTab = mTabs.get(mSelectedPosition);
            mSelectionOffset = positionOffset;
            int nextPositionD = 0;
            Tab tabStrip = mTabs.get(position);
            Tab nextTabStrip = null;
            if (mSelectedPosition + 1 < mTabCount) {
                nextTabStrip = mTabs.get(mSelectedPosition + 1);
            }
            if (tabStrip != null && nextTabStrip != null) {
                // Centers of adjacent tabs lie half of each width apart, so this is how far the
                // center has travelled. Widths 200 and 300 at offset 0.4 give 250 * 0.4 = 100.
                nextPositionD = (int) ((tabStrip.getWidth() / 2 + nextTabStrip.getWidth() / 2) * positionOffset);//偏移量
            }

            scrollToTab(position, nextPositionD);
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // mSelectedTab is not changed here; it follows onPageScrolled.
            mSelectedPosition = position;
            updateTextColor();
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }
    }

    /**
     * Picks the indicator drawing in onDraw: the VIP style adds nothing in the switch, and the old
     * style draws a plain rounded rectangle.
     */
    public enum TabStyle {
        TAB_VIP_STYLE,//VIP样式
        TAB_NEW_STYLE,//新样式,渐变底部指示器
        TAB_OLD_STYLE//旧样式
    }

    public interface ITabScrollListener {
        void showTabScrollListener();
    }

    /**
     * onTabClick fires for a tap on a tab; onEmptyDoubleClick fires for a double tap outside every
     * tab.
     */
    public interface DelegateTabClickListener {
        void onTabClick(int position);

        void onEmptyDoubleClick();
    }

    /**
     * An inner class, so its constructor reads the strip's current mTabTextSize and getWidth uses
     * the strip's paints and flags.
     */
    public class Tab {

        public String content;

        public int width;
        public int left;
        public int right;
        public int top;
        public int bottom;
        public int paddingLeft;
        public int paddingRight;
        public int paddingTop;
        public int paddingBottom;
        /**
         * Scaled text size in pixels, compared with the base size when drawing.
         */
        public float textSize;
        public boolean isSelected;
        /**************自定义头部图像**********/
        private boolean isPicTab;
        private String tabPicLocalPath;
        private Bitmap tabBmp;
        public float tabPicTop;
        private Rect tabPicSrc;
        /**
         * Fit ratio for the picture; -1 means it has not been computed yet.
         */
        public float tabPicRadio = -1; // tab 头部tab图像缩放比

        //textWidth
        private int textWidth;

        /**
         * Cleared by onDraw once the tab is drawn as selected.
         */
        private boolean showPop = false;
        private String popContent = "";
        private String mChannelKey = "";

        public Tab() {
        }

        public Tab(String tabDesc) {
            this(tabDesc, 0);
        }

        public Tab(String tabDesc, int padding) {
            this(tabDesc, padding, padding, padding, padding);
        }

        public Tab(String tabDesc, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {

            content = tabDesc;
            // Copies the strip's text size at construction time.
            textSize = mTabTextSize;
            this.paddingLeft = paddingLeft;
            this.paddingRight = paddingRight;
            this.paddingTop = paddingTop;
            this.paddingBottom = paddingBottom;
        }

        public void setIsShowPop(boolean isShowPop, String popContent, String channelKey) {
            showPop = isShowPop;
            this.popContent = popContent;
            this.mChannelKey = channelKey;
        }

        /**
         * 设置头部图片
         */
        public void setIsPicTab(boolean isPicTab) {
            this.isPicTab = isPicTab;
        }

        public void setPicLocalPath(String path) {
            tabPicLocalPath = path;
            // Called to refresh tabPicSrc from the current bitmap.
            getTabBmp();
        }

        public int getWidth() {
            //宽度计算：1、用实例宽度   2、用padding值。文本宽度只计算一次
            if (textWidth <= 0) {
                if (mIsSelectedTextBigAndBold && mSizePaint != null) {
                    textWidth = isPicTab && !CartoonUtil.isRecycle(tabBmp) ? mTabPicSelectedW : (int) mSizePaint.measureText(content);
                } else {
                    textWidth = isPicTab && !CartoonUtil.isRecycle(tabBmp) ? mTabPicW : (int) mTextPaint.measureText(content);
                }
            }
            // A width of 0 means none was assigned, so the width is padding + text. Paddings of 16
            // and a text width of 60 give 92.
            if (width == 0) {
                return paddingLeft + textWidth + paddingRight;
            }
            return width;
        }

        public void setWidth(int w) {
            width = w;
        }

        /**
         * tab高度：上下padding加单字高度
         *
         * @return 预期值
         */
        public int getHeight() {
            // Cached for all tabs, using the big bold paint when that mode is on at first call.
            if (mWordHeight == 0) {
                if (mIsSelectedTextBigAndBold && mSizePaint != null) {
                    mWordHeight = (int) mSizePaint.measureText("汉");
                } else {
                    mWordHeight = (int) mTextPaint.measureText("汉");
                }
            }
            return paddingTop + mWordHeight + paddingBottom;
        }

        public int getLeft() {
            return left;
        }

        public int getRight() {
            // Derived from left and getWidth, so it follows every scroll change.
            return left + getWidth();
        }

        public int getTop() {
            return top;
        }

        public int getBottom() {
            return bottom;
        }

        public void setLeft(int l) {
            left = l;
        }

        public Bitmap getTabBmp() {
            // Returns null unless this is a picture tab with a path and CartoonUtil.isRecycle
            // reports the bitmap as usable.
            if (!isPicTab || TextUtils.isEmpty(tabPicLocalPath)) {
                return null;
            }
            if (CartoonUtil.isRecycle(tabBmp)) {
                return null;
            }
            if (tabPicSrc == null) {
                tabPicSrc = new Rect();
            }
            // The source rect covers the whole bitmap.
            tabPicSrc.set(0, 0, tabBmp.getWidth(), tabBmp.getHeight());
            return tabBmp;
        }
    }
}
