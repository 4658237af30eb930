/*
 * Holds a horizontal title bar container that measures and places its children in a fixed order:
 * an optional back button on the left, a title either after it or centered, menu views stacked
 * from the right edge, and then any other children by their horizontal gravity. Each child carries
 * TitleBar.LayoutParams, whose view type separates views marked INNER by addChildView (back
 * button, left-placed title, menus) from CUSTOM ones (a centered title, and views added by callers
 * or XML). The setters create, attach or detach the title, back button and menu views and keep
 * references to them, so onMeasure and onLayout reach them through fields and mMenuViews rather
 * than by child index. In immersive mode a strip of mStatusBarHeight is added on top, every child
 * is shifted below it, and dispatchDraw may paint a cover color over it.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.widget.titlebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.iReader.bookStoreCartoon.BookStoreCartoonIds;
import com.torbedor.iReader.bookstoreCartoon.ui.widget.ITitlebarMenu;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.utils.statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 标题栏，支持菜单动态加减
 */
public class TitleBar extends ViewGroup {

    public static final int DEFAULT_TITLE_COLOR = 0xFF222222;

    private TextView mTitleTextView;
    /**
     * Stored even when no title view exists, so a title view created later by setTitleInner picks
     * it up; setColorFilter and onThemeChanged overwrite it too.
     */
    public ColorStateList mTitleTextColor; // titlebar字体颜色
    /**
     * Menu views in the order addMenu attached them; onLayout stacks them from the right edge, so
     * the first entry ends up rightmost.
     */
    private final ArrayList<View> mMenuViews = new ArrayList<View>(); // 管理菜单list
    /**
     * Scratch list reused by each gravity pass in onLayout; addCustomViewsWithGravity refills it
     * and the pass clears it at the end.
     */
    private final ArrayList<View> mTempViews = new ArrayList<View>();

    /**
     * Set only by setNavigationIcon(int), so setColorFilter can tint the drawable as well as the
     * button view.
     */
    private Drawable mNavIcon; // 返回键资源
    /**
     * Height cap handed to measureChildConstrained for every child, so no child is measured taller
     * than this.
     */
    private int mMaxButtonHeight; // 最大按钮高度

    /**
     * Minimum horizontal space on the left; onMeasure takes the larger of it and the back button
     * width, and onLayout starts custom views no further left than it.
     */
    private int mContentInsetLeft;
    private int mContentInsetRight;

    /**
     * Only its vertical part is read, as the fallback in getChildVerticalGravity for children
     * whose own gravity has no vertical bits.
     */
    private int mGravity = Gravity.START | Gravity.CENTER_VERTICAL;

    private View mNavButtonView; // 返回键view
    /**
     * Set only by the setTitleInner call that first creates the title view; later calls never
     * change it, so the first of setTitle or setTitleCenter decides the title placement for this
     * bar.
     */
    private boolean mTittleCenter; // 默认标题不居中显示

    /**
     * Last value passed to setTitleInner, kept even when it is empty and the title view has been
     * detached.
     */
    private CharSequence mTitleText;
    /**
     * Read only when the title view is created, so changing it afterwards does not affect an
     * existing title view.
     */
    private int mTitlePadding; // title左右padding
    
    /**
     * All four nav paddings are copied onto the back button only when setNavigationIcon or
     * setNavigationText creates it; later setter calls do not reach an existing button.
     */
    private int mNavPaddingLeft;    //返回键的padding
    private int mNavPaddingRight;    //返回键的padding
    private int mNavPaddingTop;    //返回键的padding
    private int mNavPaddingBottom;    //返回键的padding

    /**
     * Only when true can shouldCollapse report that the bar should be measured at zero height.
     */
    private boolean mCollapsible; // 是否收缩
    public static final int DEFAULT_NAV_PADDING_LEFT = 16;    //返回键左边的padding,dp
    public static final int DEFAULT_NAV_PADDING_RIGHT = 21;    //返回键右边的padding，dp
    public static final int DEFAULT_CONTENTINSET = 13;        //titlebar左右的padding，dp
    public static final int DEFAULT_TEXT_SIZE = 17; // titlebar字体大小
    public static final int DEFAULT_MAX_BUTTON_HEIGHT = 80; // 最大按钮高度，dp

    private Paint mStatusBarPaint;
    /**
     * Extra height above the content: onMeasure adds it to the measured height and every child is
     * placed this many pixels lower. It is zero until setImmersive(true).
     */
    private int mStatusBarHeight;
    private boolean mImmersive; // 沉浸式状态栏

    private boolean mIsEnableDrawCover = true; // 是否绘制状态栏cover

    public TitleBar(Context context) {
        super(context);
        init(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * @Description 初始化titlebar相关属性
     */
    private void init(Context context, AttributeSet attrs) {
        // Default title color; setTitleColor, setColorFilter and onThemeChanged replace it later.
        mTitleTextColor = getResources().getColorStateList(R.color.color_common_text_primary);
        // The cap, insets and horizontal nav paddings come from the dp constants through
        // CartoonUtil.dipToPixel, while vertical nav padding and title padding start at zero.
        mMaxButtonHeight = CartoonUtil.dipToPixel(context, DEFAULT_MAX_BUTTON_HEIGHT);
        mContentInsetLeft = CartoonUtil.dipToPixel(context, DEFAULT_CONTENTINSET);
        mNavPaddingLeft = CartoonUtil.dipToPixel(context, DEFAULT_NAV_PADDING_LEFT);
        mNavPaddingRight = CartoonUtil.dipToPixel(context, DEFAULT_NAV_PADDING_RIGHT);
        mNavPaddingTop = 0;
        mNavPaddingBottom = 0;
        mTitlePadding = 0;
        mContentInsetRight = CartoonUtil.dipToPixel(context, DEFAULT_CONTENTINSET);

        mStatusBarPaint = new Paint();
        // The cover paint starts with the StatusBarUtil color; setStatusBarColor and
        // onThemeChanged replace it.
        mStatusBarPaint.setColor(StatusBarUtil.getStatusBarCoverColor());
    }

    /**
     * Measures in the order back button, menus, title, then other CUSTOM children, summing in
     * unpadding the width already claimed so each later child is measured against what remains.
     * Example: insets 39, a back button 48 wide and two menus of 50 each make unpadding
     * max(39,48)=48, then 48+max(39,100)=148, so the title is measured with 148 pixels already
     * used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content height starts at 0 and children raise it. The status bar height is added
        // once at the end.
        int height = 0;

        // 1. back键
        int backWidth = 0;
        boolean backShouldLayout = shouldLayout(mNavButtonView);
        if (backShouldLayout) {
            // Measured with no width used, so the back button is sized first against the full
            // width.
            measureChildConstrained(mNavButtonView, widthMeasureSpec, 0, heightMeasureSpec, 0,
                    mMaxButtonHeight);
            backWidth = mNavButtonView.getMeasuredWidth() + getHorizonTalMargins(mNavButtonView);
            height = Math.max(height, mNavButtonView.getMeasuredHeight() + getVerticalMargins(mNavButtonView));
        }

        // 2-1. 菜单左边的
        int menuLeftWidth = 0;
        menuLeftWidth += backWidth;
        // The larger of the left inset and the back button, so the inset acts as a minimum instead
        // of being added to the button width.
        int unpadding = Math.max(mContentInsetLeft, menuLeftWidth); // 左边填充
        // 2-2. 菜单右边的
        int menuRightWidth = 0;
        if (!mMenuViews.isEmpty()) {
            for (View view : mMenuViews) {
                boolean shouldLayout = shouldLayout(view);
                if (shouldLayout) {
                    // Every menu is measured with only the left side counted as used, so menus do
                    // not shrink each other here; their total joins unpadding afterwards.
                    measureChildConstrained(view, widthMeasureSpec, unpadding,
                            heightMeasureSpec, 0, mMaxButtonHeight);
                    menuRightWidth += view.getMeasuredWidth() + getHorizonTalMargins(view);
                    height = Math.max(height, view.getMeasuredHeight() + getVerticalMargins(view));
                }
            }
        }
        // As on the left, the right inset is a minimum: a 100 pixel menu group against a 39 pixel
        // inset adds 100.
        unpadding += Math.max(mContentInsetRight, menuRightWidth);

        // 3. title 固定占一部分空间
        if (shouldLayout(mTitleTextView)) {
            // The title is measured after both sides, so it only gets the width they leave; its
            // own width then joins unpadding for the CUSTOM views measured next.
            measureChildConstrained(mTitleTextView, widthMeasureSpec, unpadding,
                    heightMeasureSpec, 0, mMaxButtonHeight);
            final int titleWidth = mTitleTextView.getMeasuredWidth() + getHorizonTalMargins(mTitleTextView);
            final int titleHeight = mTitleTextView.getMeasuredHeight() + getVerticalMargins(mTitleTextView);

            unpadding += titleWidth;
            height = Math.max(height, titleHeight);
        }

        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Only CUSTOM views are measured here. The back button, non-centered title and menus
            // are INNER and were measured above. A centered title is CUSTOM, but it was measured
            // above too, so it is skipped here.
            if (lp.mViewType != LayoutParams.CUSTOM || child == mTitleTextView)
                continue;
            if (shouldLayout(child)) {
                // CUSTOM views are measured one after another, each one seeing the width used by
                // all earlier ones.
                measureChildConstrained(child, widthMeasureSpec, unpadding, heightMeasureSpec, 0,
                        mMaxButtonHeight);
                unpadding += child.getMeasuredWidth() + getHorizonTalMargins(child);
                height = Math.max(height, child.getMeasuredHeight() + getVerticalMargins(child));
            }
        }

        // Padding is added once after all children; measureChildConstrained already subtracts it
        // from each child's own spec.
        unpadding += (getPaddingLeft() + getPaddingRight());
        height += (getPaddingTop() + getPaddingBottom());

        // resolveSize fits the summed width to the parent's spec. Height is resolved the same way
        // before the status strip is added, so under an EXACTLY spec the measured height can still
        // exceed it by mStatusBarHeight.
        int width = resolveSize(Math.max(unpadding, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);

        // shouldCollapse reads children's measured sizes, which is why it runs only after every
        // child has been measured above.
        int collapsedHeight = shouldCollapse() ? 0 : height + mStatusBarHeight;
        setMeasuredDimension(width, collapsedHeight);
    }

    /**
     * Lays out in passes that share two cursors: left grows through the back button and a
     * left-placed title, right shrinks through the menus, then both are pulled inside the content
     * insets before CUSTOM views with LEFT, RIGHT and CENTER_HORIZONTAL gravity fill in. Each pass
     * starts where the previous one stopped, so the order decides who gets space first.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int width = this.getWidth();
        final int rightMax = width - paddingRight;
        int left = paddingLeft;

        if (shouldLayout(mNavButtonView)) { // 返回键固定左边
            left = layoutChildLeft(mNavButtonView, left, rightMax, false);
        }
        if (shouldLayout(mTitleTextView) && !mTittleCenter) {
            // Without a back button, forceRight pushes the title in by at least mContentInsetLeft;
            // after a back button it follows directly, offset only by its own left margin.
            left = layoutChildLeft(mTitleTextView, left, rightMax,
                    !shouldLayout(mNavButtonView));
        }

        int right = rightMax;
        if (!mMenuViews.isEmpty()) { // 菜单动态变化，都在右边
            boolean firstMenuLayout = true; // 是否第一个
            // Walking the list in order while right shrinks puts the first added menu at the right
            // edge and each later one to its left.
            for (int i = 0; i < mMenuViews.size(); i++) {
                boolean shouldLayout = shouldLayout(mMenuViews.get(i));
                if (shouldLayout) {
                    if (firstMenuLayout) { // 第一次加载menu,充满
                        // Only the first visible menu goes through Menu.resetMenuRightMargin, and
                        // this happens before its right edge is computed.
                        Menu.resetMenuRightMargin(mMenuViews.get(i));
                        firstMenuLayout = false;
                    }
                    right = layoutChildRight(mMenuViews.get(i), left, right,
                            false);
                }
            }
        }

        // 自定义左边控件
        left = Math.max(left, mContentInsetLeft);
        // Together with the line above, this keeps custom views off the edges by the content
        // insets, even when there is no back button or menu.
        right = Math.min(right, rightMax - mContentInsetRight);

        // 添加自定义左边view，Gravity.LEFT
        int addCount = 0;
        // Left-gravity custom views run rightwards from the left cursor; views with no horizontal
        // gravity bits also land here, because getChildHorizontalGravity maps them to LEFT.
        addCustomViewsWithGravity(mTempViews, Gravity.LEFT);
        addCount = mTempViews.size();
        for (int i = 0; i < addCount; i++) {
            final View v = mTempViews.get(i);
            left = layoutChildLeft(v, left, right, false);
        }

        // 添加自定义右边view，Gravity.RIGHT
        addCustomViewsWithGravity(mTempViews, Gravity.RIGHT);
        // Right-gravity custom views then stack leftwards from the right cursor, with the first
        // one found outermost.
        addCount = mTempViews.size();
        for (int i = 0; i < addCount; i++) {
            final View v = mTempViews.get(i);
            right = layoutChildRight(v, left, right, false);
        }
        // 添加自定义居中控件
        addCustomViewsWithGravity(mTempViews, Gravity.CENTER_HORIZONTAL);
        // A centered title is CUSTOM with Gravity.CENTER, so it is placed in this pass together
        // with any other centered views; their widths, positive margins included, are summed and
        // the group is centered on the content area.
        int centerWidth = getViewListMeasuredWidth(mTempViews);
        // Example: width 1080 with no padding and a 400 pixel group gives centerLeft 340 and
        // centerRight 740.
        int centerLeft = paddingLeft + (width - paddingLeft - paddingRight) / 2 - centerWidth / 2;
        int centerRight = centerLeft + centerWidth;
        // If the group would overlap what is already on the left, it starts at the left cursor
        // instead. Otherwise, in the example, a right cursor of 700 means a 40 pixel overhang, so
        // the group starts at 300; with right at 800 it starts at 340.
        if (centerLeft >= left) { // 左边放得下才居中
            if (centerRight > right) { // 是否右边不够放了
                left = centerLeft - (centerRight - right);
            } else {
                left = centerLeft;
            }
        }
        addCount = mTempViews.size();
        for (int i = 0; i < addCount; i++) {
            final View v = mTempViews.get(i);
            left = layoutChildLeft(v, left, right, false);
        }
        // Cleared so the scratch list holds no child references between layouts.
        mTempViews.clear();
    }

    /**
     * Applied only when setTitleInner creates the title view, so it takes effect only if called
     * before the first setTitle or setTitleCenter.
     */
    public void setTitlePadding(int p) {
        mTitlePadding = p;
    }

    /**
     * @param @param resId 参数
     * @return void 返回类型
     * @throws
     * @Description 设置title(居中靠左排)
     */
    public void setTitle(int resId) {
        setTitle(getContext().getText(resId));
    }

    /**
     * @param @param resId 参数
     * @return void 返回类型
     * @throws
     * @Description 设置title居中
     */
    public void setTitleCenter(int resId) {
        setTitleCenter(getContext().getText(resId));
    }

    /**
     * @param @param title 参数
     * @return void 返回类型
     * @throws
     * @Description 设置title(居中靠左排)
     */
    public void setTitle(CharSequence title) {
        setTitleInner(title, false);
    }

    /**
     * @param @param title 参数
     * @return void 返回类型
     * @throws
     * @Description 设置title居中
     */
    public void setTitleCenter(CharSequence title) {
        setTitleInner(title, true);
    }

    /**
     * Creates the title view on the first non-empty title and reuses it afterwards. An empty or
     * null title detaches the view but keeps it, so a later non-empty title reattaches the same
     * view: as a CUSTOM centered view if mTittleCenter was set at creation, otherwise as INNER
     * after the back button.
     */
    private void setTitleInner(CharSequence title, boolean isCenter) {
        if (!TextUtils.isEmpty(title)) {
            if (mTitleTextView == null) {
                final Context context = getContext();
                mTitleTextView = new TextView(context);
                mTitleTextView.setSingleLine();
                mTitleTextView.setGravity(Gravity.CENTER);
                mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
                mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
                mTitleTextView.setPadding(mTitlePadding, 0, mTitlePadding, 0);
                if (mTitleTextColor != null) {
                    mTitleTextView.setTextColor(mTitleTextColor);
                }
                if (isCenter) {
                    mTittleCenter = true;
                }
            }
            if (!isChild(mTitleTextView)) {
                if (mTittleCenter) {
                    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                            Gravity.CENTER);
                    lp.mViewType = LayoutParams.CUSTOM;
                    addView(mTitleTextView, lp);
                } else {
                    addChildView(mTitleTextView);
                }
            }
        } else {
            if (mTitleTextView != null && isChild(mTitleTextView)) {
                removeView(mTitleTextView);
            }
        }
        // The text is set even when empty, so a detached title view holds the empty value until it
        // is attached again.
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        mTitleText = title;
    }

    public TextView getTitleView() {
        return mTitleTextView;
    }

    public CharSequence getTitle() {
        return mTitleText;
    }

    public void setStatusBarColor(int color) {
        mStatusBarPaint.setColor(color);
    }

    /**
     * Uses dip units, unlike the sp size applied when setTitleInner creates the view; it does
     * nothing before a title view exists.
     */
    public void setTitleSize(float size) {
        if (mTitleTextView != null)
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setTitleSize(int unit, float size) {
        if (mTitleTextView != null) {
            mTitleTextView.setTextSize(unit, size);
        }
    }

    /**
     * Affects only the current title view; one created later starts without fake bold.
     */
    public void setFakeBoldText(boolean isBold) {
        if (mTitleTextView != null) {
            mTitleTextView.getPaint().setFakeBoldText(isBold);
        }
    }

    public void setTitleColor(int color) {
        // Stored as a ColorStateList as well, so a title view created later gets the same color.
        mTitleTextColor = ColorStateList.valueOf(color);
        if (mTitleTextView != null)
            mTitleTextView.setTextColor(color);
    }

    /**
     * Applies one color across the bar: a tint on the stored nav icon, an image filter or text
     * color on the back button depending on its type, the title color, and each menu item by its
     * type. TextView and ImageView are tested before ITitlebarMenu, so a menu that is one of those
     * types is handled only as that type.
     */
    public void setColorFilter(int color) {
        if (mNavIcon != null) {
            mNavIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        if (mNavButtonView instanceof ImageView) {
            ((ImageView) mNavButtonView).setColorFilter(color);
        }
        setTitleColor(color);
        if (mNavButtonView instanceof ImageView) {
            ((ImageView) mNavButtonView).setColorFilter(color);
        } else if (mNavButtonView instanceof TextView) {
            ((TextView) mNavButtonView).setTextColor(color);
        }
        setTitleColor(color);
        if (getMenu() != null && getMenu().size() > 0) {
            for (int i = 0; i < getMenu().size(); i++) {
                View item = getMenu().get(i);
                if (item instanceof TextView) {
                    ((TextView) item).setTextColor(color);
                } else if (item instanceof ImageView) {
                    ((ImageView) item).setColorFilter(color);
                } else if (item instanceof ITitlebarMenu) { // 自定义菜单
                    ((ITitlebarMenu) item).setColorFilter(color);
                }
            }
        }
    }

    // 设置返回按钮两侧的padding
    public void setNavHorizontalPadding(int padding_left, int padding_right) {
    	// Only stores the values; an existing back button keeps the padding it was created with.
    	mNavPaddingLeft = padding_left;
    	mNavPaddingRight = padding_right;

    }

    // 设置返回按钮两侧的padding
    public void setNavVerticalPadding(int padding_top, int padding_bottom) {
    	mNavPaddingTop = padding_top;
    	mNavPaddingBottom = padding_bottom;
    }

    public void setTitleColor(ColorStateList color) {
        mTitleTextColor = color;
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(mTitleTextColor);
        }
    }

    public void setNavigationIconDefault() {
        // This path does not set mNavIcon, so setColorFilter tints the button view but not this
        // drawable directly.
        Drawable navigationIcon = getContext().getResources().getDrawable(R.drawable.titlebar_navi_back_icon);
        setNavigationIcon(navigationIcon);
    }

    public void setNavigationIcon(int resId) {
        // Kept in mNavIcon so setColorFilter can tint the drawable itself.
        mNavIcon = getContext().getResources().getDrawable(resId);
        setNavigationIcon(mNavIcon);
    }

    /**
     * Creates an ImageView back button on the first non-null icon and attaches it as INNER with
     * START gravity. A null icon detaches the button but keeps the reference. The image is set
     * only if the button is an ImageView, so an existing text button is left unchanged.
     */
    private void setNavigationIcon(Drawable icon) {
        if (icon != null) {
            if (mNavButtonView == null) {
                mNavButtonView = new ImageView(getContext());
                mNavButtonView.setContentDescription("navigationButton");
                final LayoutParams lp = generateDefaultLayoutParams();
                lp.gravity = Gravity.START;
                mNavButtonView.setLayoutParams(lp);
                mNavButtonView.setPadding(mNavPaddingLeft, mNavPaddingTop, mNavPaddingRight, mNavPaddingBottom);
                if (!isChild(mNavButtonView)) {
                    addChildView(mNavButtonView);
                }
            }
        } else {
            if (mNavButtonView != null && isChild(mNavButtonView)) {
                removeView(mNavButtonView);
            }
        }

        if (mNavButtonView instanceof ImageView) {
            ((ImageView) mNavButtonView).setImageDrawable(icon);
        }
    }

    /**
     * Creates a TextView back button if none exists, or reattaches an existing TextView that was
     * detached. An existing ImageView button is neither replaced nor changed, because the settings
     * below apply only to a TextView; the size goes through TextView.setTextSize(float), so it is
     * in sp.
     */
    public void setNavigationText(Typeface mtypeface, String ntext,
    		int ntextsize, int ntext_color) {
        if (mNavButtonView == null) {
            mNavButtonView = new TextView(getContext());
            final LayoutParams lp = generateDefaultLayoutParams();
            mNavButtonView.setLayoutParams(lp);
            ((TextView) mNavButtonView).setGravity(Gravity.CENTER);
            mNavButtonView.setPadding(mNavPaddingLeft, mNavPaddingTop, mNavPaddingRight, mNavPaddingBottom);
            if (!isChild(mNavButtonView)) {
                addChildView(mNavButtonView);
            }
        } else {
            if (mNavButtonView instanceof TextView && !isChild(mNavButtonView)) {
                addChildView(mNavButtonView);
            }
        }

        if (mNavButtonView instanceof TextView) {
            ((TextView) mNavButtonView).setTypeface(mtypeface);
            ((TextView) mNavButtonView).setText(ntext);
            ((TextView) mNavButtonView).setTextColor(ntext_color);
            ((TextView) mNavButtonView).setTextSize(ntextsize);
        }
    }

    public View getNavigation() {
        return mNavButtonView;
    }

    /**
     * @param @return 参数
     * @return View 返回类型
     * @throws
     * @Description 可能是自定义View
     */
    public View getNavigationView() {
        if (mNavButtonView != null) {
            return mNavButtonView;
        }
        return null;
    }

    public Drawable getNavigationIcon() {
        if (mNavButtonView != null && mNavButtonView instanceof ImageView)
            return ((ImageView) mNavButtonView).getDrawable();
        return null;
    }

    /**
     * Does nothing before a back button exists. A null listener also clears the button background
     * through resource 0, while a non-null one leaves the background alone.
     */
    public void setNavigationOnClickListener(OnClickListener listener) {
        if (mNavButtonView != null) {
            mNavButtonView.setOnClickListener(listener);
            if (listener == null) {
                mNavButtonView.setBackgroundResource(0);
            }
        }
    }

    /**
     * @param @param listener 参数
     * @return void 返回类型
     * @throws
     * @Description 无水波纹点击监听
     */
    public void setTitleOnClickListenerWithoutWaterWave(OnClickListener listener) {
        // Same as setTitleOnClickListener, except that it never clears the title background.
        if (mTitleTextView != null) {
            mTitleTextView.setOnClickListener(listener);
        }
    }

    public void setTitleOnClickListener(OnClickListener listener) {
        if (mTitleTextView != null) {
            mTitleTextView.setOnClickListener(listener);
            if (listener == null) {
                mTitleTextView.setBackgroundResource(0);
            }
        }
    }

    /**
     * @param @return 参数
     * @return boolean 返回类型
     * @throws
     * @Description 是否有菜单显示
     */
    public boolean isHasShownMenus() {
        // A menu counts only if attached and VISIBLE; INVISIBLE menus still take space in layout
        // but are not counted here.
        boolean hasShownMenu = false;
        for (View view : mMenuViews) {
            boolean shouldLayout = shouldLayout(view);
            if (shouldLayout && view.getVisibility() == View.VISIBLE) {
                hasShownMenu = true;
                break;
            }
        }
        return hasShownMenu;
    }

    /**
     * @param @param menu 参数
     * @return void 返回类型
     * @throws
     * @Description 添加 一个menu
     */
    public void addMenu(Menu menu) {
        // The menu first gets this view's context, then its view is attached as INNER and tracked
        // in mMenuViews; a menu whose view is already a child is not added twice.
        if (menu != null) {
            menu.setContextRef(getContext());
            addChildView(menu);
        }
    }

    public void removeMenu(Menu menu) {
        if (menu != null && mMenuViews.contains(menu.getMenuView())) {
            // The view is detached and no longer listed, so it can be added again later.
            mMenuViews.remove(menu.getMenuView());
            removeView(menu.getMenuView());
        }
        // Layout is requested even when the menu was not found.
        requestLayout();
    }

    /**
     * @param @param mContentInsetLeft 参数
     * @return void 返回类型
     * @throws
     * @Description 设置title相对左边的位置
     */
    public void setContentInsetLeft(int mContentInsetLeft) {
        this.mContentInsetLeft = mContentInsetLeft;
    }

    public void setContentInsetRight(int mContentInsetRight) {
        this.mContentInsetRight = mContentInsetRight;
    }

    /**
     * @param isImmersive 是否沉浸式状态栏
     * @Description 设置沉浸式titlebar
     */
    public void setImmersive(boolean isImmersive) {
        // The strip height is a fixed 56 passed through CartoonUtil.dipToPixel; no layout is
        // requested here, so the new height applies at the next measure.
        mImmersive = isImmersive;
        if (isImmersive) {
            mStatusBarHeight = CartoonUtil.dipToPixel(getContext(), 56);
        } else {
            mStatusBarHeight = 0;
        }
    }

    /**
     * @param @param child 参数
     * @return void 返回类型
     * @throws
     * @Description 单纯添加view不做管理
     */
    private void addChildView(View child) {
        // The back button and a left-placed title come through here as INNER; unlike the Menu
        // overload, nothing is added to mMenuViews.
        addChildView(child, LayoutParams.INNER);
    }

    private void addChildView(Menu menu) {
        addChildView(menu, LayoutParams.INNER);
    }

    private void addChildView(View child, int viewType) {
        // Params are reused when they are already TitleBar.LayoutParams, converted when they are
        // another kind, and created with WRAP_CONTENT defaults when missing; mViewType is then
        // overwritten.
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        final LayoutParams llp;
        if (lp == null) {
            llp = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(lp)) {
            llp = generateLayoutParams(lp);
        } else {
            llp = (LayoutParams) lp;
        }
        llp.mViewType = viewType;
        addView(child, llp);
    }

    /**
     * @param @param menu 参数
     * @return void 返回类型
     * @throws
     * @Description 添加View并管理View(在Menu类中实现动态添加menu时的属性更改)
     */
    private void addChildView(Menu menu, int viewType) {
        View child = menu.getMenuView();
        if (child != null) {
            if (!isChild(child)) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                final LayoutParams llp;
                if (lp == null) {
                    llp = generateDefaultLayoutParams();
                } else if (!checkLayoutParams(lp)) {
                    llp = generateLayoutParams(lp);
                } else {
                    llp = (LayoutParams) lp;
                }
                llp.mViewType = viewType;
                // Margins from the Menu override the params only when non-zero, so a zero in the
                // Menu keeps whatever margin the view's params already had.
                if (menu.getLeftMargin() != 0) {
                    llp.leftMargin = menu.getLeftMargin();
                }
                if (menu.getRightMargin() != 0) {
                    llp.rightMargin = menu.getRightMargin();
                }
                if (menu.getTopMargin() != 0) {
                    llp.topMargin = menu.getTopMargin();
                }
                if (menu.getBottomMargin() != 0) {
                    llp.bottomMargin = menu.getBottomMargin();
                }
                addView(child, llp);
                // This is the only place menus enter the list, so mMenuViews follows the order of
                // addMenu calls.
                mMenuViews.add(child);
            }
        }

    }

    /**
     * Returns the list itself, not a copy, so changes made through it affect the next measure and
     * layout.
     */
    public ArrayList<View> getMenu() {
        return mMenuViews;
    }

    private boolean isChild(View child) {
        return child != null && child.getParent() == this;
    }

    /**
     * Attached to this bar and not GONE; INVISIBLE views still pass and keep their space.
     */
    private boolean shouldLayout(View v) {
        return v != null && v.getParent() == this && v.getVisibility() != GONE;
    }

    /**
     * Builds child specs from the parent's specs minus padding, margins and the used amounts, then
     * forces an exact height: EXACTLY is kept, AT_MOST becomes EXACTLY at the smaller of its size
     * and constrainedHeight, and UNSPECIFIED becomes EXACTLY at constrainedHeight. Example:
     * WRAP_CONTENT under a 200 pixel EXACTLY parent gives AT_MOST 200, so with a 240 cap the child
     * is measured at exactly 200 and fills the height.
     */
    private void measureChildConstrained(View child, int parentWidthSpec, int widthUsed,
                                         int parentHeightSpec, int heightUsed, int constrainedHeight) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        final int childWidthSpec = getChildMeasureSpec(parentWidthSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed,
                lp.width);
        final int childHeightSpec = getChildMeasureSpec(parentHeightSpec,
                getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed,
                lp.height);
        final int childHeightMode = MeasureSpec.getMode(childHeightSpec);
        if (childHeightMode != MeasureSpec.EXACTLY) {
            if (childHeightMode != MeasureSpec.UNSPECIFIED) {
                final int childHeightSize = Math.min(MeasureSpec.getSize(childHeightSpec),
                        constrainedHeight);
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(
                        childHeightSize, MeasureSpec.EXACTLY));
            } else {
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(
                        constrainedHeight, MeasureSpec.EXACTLY));
            }
        } else {
            child.measure(childWidthSpec, childHeightSpec);
        }
    }

    /**
     * Reduces gravity to LEFT, RIGHT or CENTER_HORIZONTAL, with anything else, NO_GRAVITY
     * included, treated as LEFT. Gravity.START masked with HORIZONTAL_GRAVITY_MASK leaves the LEFT
     * bits, so it also yields LEFT.
     */
    private int getChildHorizontalGravity(int gravity) {
        final int hGrav = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        switch (hGrav) {
            case Gravity.CENTER_HORIZONTAL:
            case Gravity.RIGHT:
            case Gravity.LEFT:
                return hGrav;
            default:
                return Gravity.LEFT;
        }
    }

    /**
     * Clears the list first, then collects, in child order, the attached non-GONE CUSTOM children
     * whose horizontal gravity matches; INNER views are never collected.
     */
    private void addCustomViewsWithGravity(List<View> views, int gravity) {
        final int childCount = getChildCount();
        views.clear();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.mViewType != LayoutParams.CUSTOM) {
                continue;
            }
            if (!shouldLayout(child)) {
                continue;
            }
            final int childGravity = getChildHorizontalGravity(lp.gravity);
            if (childGravity == gravity) {
                views.add(child);
            }
        }
    }

    /**
     * Negative margins count as zero. Example: margins -5 and 10 around a 100 pixel view add 110.
     */
    private int getViewListMeasuredWidth(List<View> views) {
        final int count = views.size();
        int cw = 0; // content area width
        for (int i = 0; i < count; i++) {
            final View v = views.get(i);
            final LayoutParams lp = (LayoutParams) v.getLayoutParams();
            final int l = lp.leftMargin;
            final int r = lp.rightMargin;

            cw += Math.max(0, l) + v.getMeasuredWidth() + Math.max(0, r);
        }
        return cw;
    }

    /**
     * Places the child from left plus its left margin (at least mContentInsetLeft when forceRight
     * is set), clips its right edge to right minus its right margin when it would not fit, and
     * returns the next left cursor. The cursor advances by the full measured width even when the
     * view was clipped. Example: left 0, margins 10 and 6, width 100, right 1000: laid out from 10
     * to 110, and 116 is returned.
     */
    private int layoutChildLeft(View child, int left, int right, boolean forceRight) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        left += forceRight ? Math.max(mContentInsetLeft, lp.leftMargin) : lp.leftMargin;
        final int top = getChildTop(child);
        final int width = child.getMeasuredWidth();
        int right2 = left + width;
        if (right2 >= right)
            right = right - lp.rightMargin;
        else
            right = right2;
        // Positions from getChildTop leave out the status strip, so mStatusBarHeight is added to
        // both vertical edges here.
        child.layout(left, top + mStatusBarHeight, right, top + child.getMeasuredHeight() + mStatusBarHeight);
        left += width + lp.rightMargin;
        return left;
    }

    /**
     * Mirror of layoutChildLeft for the right side. Example: right 1000, right margin 10, left
     * margin 4, width 100, left bound 0: laid out from 890 to 990, and 886 is returned as the next
     * right cursor. If right minus the width falls below left, the left edge is clamped to left
     * plus the left margin.
     */
    private int layoutChildRight(View child, int left, int right, boolean forceLeft) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        right -= forceLeft ? Math.max(mContentInsetRight, lp.rightMargin) : lp.rightMargin;
        final int top = getChildTop(child);
        final int width = child.getMeasuredWidth();

        int left2 = right - width;
        if (left2 < left)
            left = left + lp.leftMargin;
        else
            left = left2;
        child.layout(left, top + mStatusBarHeight, right, top + child.getMeasuredHeight() + mStatusBarHeight);
        right -= width + lp.leftMargin;
        return right;
    }

    /**
     * Returns a top within the content below the status strip, which callers add back. TOP ignores
     * the top margin. BOTTOM subtracts the strip, so once it is added back the child sits
     * bottomMargin above the lower padding.
     */
    private int getChildTop(View child) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        final int childHeight = child.getMeasuredHeight();
        int t = 0;
        switch (getChildVerticalGravity(lp.gravity)) {
            case Gravity.TOP:
                return getPaddingTop();

            case Gravity.BOTTOM:
                return getHeight() - getPaddingBottom() - childHeight
                        - lp.bottomMargin - mStatusBarHeight;
            case Gravity.CENTER_VERTICAL:
            default:
                final int paddingTop = getPaddingTop();
                final int paddingBottom = getPaddingBottom();
                final int height = getHeight() - mStatusBarHeight;
                final int spaceAbove = height - paddingTop - paddingBottom - childHeight;
                // Centered, then nudged. Example: 200 pixels of content, no padding and a 100
                // pixel child give t 50 and 50 below; a top margin of 60 raises t to 60, otherwise
                // a bottom margin of 70 moves it up by 20 to 30, never below 0.
                t = (spaceAbove) / 2;
                if (t < lp.topMargin) {
                    t = lp.topMargin;
                } else {
                    final int spaceBelow = height - paddingBottom - childHeight
                            - t - paddingTop;
                    if (spaceBelow < lp.bottomMargin) {
                        t = Math.max(0, t - (lp.bottomMargin - spaceBelow));
                    }
                }
                return paddingTop + t;
        }
    }

    /**
     * Children without vertical gravity bits fall back to the vertical part of mGravity, which is
     * CENTER_VERTICAL as initialized.
     */
    private int getChildVerticalGravity(int gravity) {
        final int vgrav = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        switch (vgrav) {
            case Gravity.TOP:
            case Gravity.BOTTOM:
            case Gravity.CENTER_VERTICAL:
                return vgrav;
            default:
                return mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        }
    }

    private int getHorizonTalMargins(View v) {
        final MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        return mlp.leftMargin + mlp.rightMargin;
    }

    private int getVerticalMargins(View v) {
        final MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        return mlp.topMargin + mlp.bottomMargin;
    }

    /**
     * Collapses only when collapsible is set and no attached, non-GONE child has both measured
     * width and height above zero.
     */
    private boolean shouldCollapse() {
        if (!mCollapsible) {
            return false;
        }
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (shouldLayout(child) && child.getMeasuredWidth() > 0
                    && child.getMeasuredHeight() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param @param collapsible 参数
     * @return void 返回类型
     * @throws
     * @Description 是否收缩
     */
    public void setCollapsible(boolean collapsible) {
        mCollapsible = collapsible;
        requestLayout();
    }

    /**
     * mViewType defaults to CUSTOM, so views from XML or a plain addView are placed by gravity;
     * only the addChildView overloads set INNER.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        static final int CUSTOM = 0;
        static final int INNER = 1;

        int mViewType = CUSTOM;
        public int gravity = Gravity.NO_GRAVITY;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Gravity is read from the first entry of BookStoreCartoonIds.Styleable.attrIds and
            // defaults to NO_GRAVITY, which layout treats as LEFT and as the bar's vertical
            // gravity.
            TypedArray arr = c.obtainStyledAttributes(attrs,
                    BookStoreCartoonIds.Styleable.attrIds);
            gravity = arr.getInt(0, Gravity.NO_GRAVITY);
            arr.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            // Unlike the other size constructors, this one gives START|CENTER_VERTICAL, and
            // generateDefaultLayoutParams relies on it.
            this.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }

        public LayoutParams(int gravity) {
            this(WRAP_CONTENT, MATCH_PARENT, gravity);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
            copyMarginsFromCompat(source);
        }

        void copyMarginsFromCompat(MarginLayoutParams source) {
            this.leftMargin = source.leftMargin;
            this.topMargin = source.topMargin;
            this.rightMargin = source.rightMargin;
            this.bottomMargin = source.bottomMargin;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Gives WRAP_CONTENT both ways for children added without params, including INNER views
        // that had none.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The first and last branches call the ViewGroup.LayoutParams constructor, because p's
        // static type is ViewGroup.LayoutParams. There only width and height carry over; margins,
        // gravity and mViewType reset to defaults. Other margin params keep their margins.
        if (p instanceof LayoutParams) {
            return new LayoutParams(p);
        } else if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        } else {
            return new LayoutParams(p);
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets XML children declare the gravity attribute that LayoutParams reads.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only TitleBar.LayoutParams pass, so ViewGroup.addView converts any other params through
        // generateLayoutParams before adding.
        return super.checkLayoutParams(p) && p instanceof LayoutParams;
    }

    /**
     * 换肤接口
     */
    public void onThemeChanged(boolean changeColorOnly) {
        // Refreshes for a theme switch: the cover paint from StatusBarUtil, the theme title color
        // on the back button, title and menus, and the window background drawable, then redraws.
        mStatusBarPaint.setColor(StatusBarUtil.getStatusBarCoverColor());
        this.setColorFilter(getResources().getColor(R.color.theme_title_color));
        this.setBackgroundDrawable(getTitleBarBackground());
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 沉浸模式下绘制状态栏cover
        super.dispatchDraw(canvas);
        // Children are drawn first, so the cover is painted over them across the top
        // mStatusBarHeight pixels; it needs the enable flag, immersive mode and
        // StatusBarUtil.needDrawStatusBarCover() to all be true.
        if (mIsEnableDrawCover && mImmersive && StatusBarUtil.needDrawStatusBarCover()) {
            canvas.drawRect(0, 0, getRight(), mStatusBarHeight, mStatusBarPaint);
        }
    }

    public void enableDrawStatusCover(boolean is) {
        // Only toggles the cover and redraws; the strip height and the child offsets stay as they
        // are.
        mIsEnableDrawCover = is;
        invalidate();
    }

    public Drawable getTitleBarBackground() {
        return getResources().getDrawable(R.drawable.theme_window_background);
    }
}
