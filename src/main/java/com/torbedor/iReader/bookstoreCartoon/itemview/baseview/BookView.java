/*
 * Draws a book cover as a custom view. onMeasure sizes the view to a cover aspect ratio, onLayout
 * computes inset rectangles for the shadows, bars and cover, and onDraw paints them in fixed
 * layers. Callers bind content through setImageBitmap, bindTag, bindType, setBookCanListen and the
 * shadow setters; these store flags and then either request a layout or post an invalidate, and
 * onDraw reads the rectangles from the last layout. A new cover cross-fades in from a placeholder
 * bitmap through applyProgress, optionally driven by a 500 ms animator, while a looping animator
 * drives a long-press guide overlay. Tag sizes and paddings are static pixel values computed once
 * from the application context and shared by every instance.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview.baseview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookStoreCartoon.BookStoreCartoonIds;
import com.torbedor.iReader.bookstoreCartoon.util.DrawableUtils;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.utils.Util;
import com.torbedor.utils.cache.VolleyLoader;

/**
 * All measuring, layout and drawing is overridden here; the measured height depends on bookType
 * and the shadow flags, not on the bitmap being shown.
 */
public final class BookView extends BookCoverImageView {
    /** 右边的阴影宽度 */
    private static int shadowRightWidth = APP.getAppContext().getResources()
            .getDimensionPixelSize(R.dimen.item_book_shadow_r);

    /**
     * Pixel width kept free to the left of the cover when the left shadow is enabled; the
     * shadowMeasure height formula in onMeasure also subtracts it.
     */
    private static int shadowLeftWidth = APP.getAppContext().getResources()
            .getDimensionPixelSize(R.dimen.item_book_shadow_lr);
    /** 右边阴影条的宽度 */
    private static int rightBarWidth;
    /** 底部线条的高度 */
    private static int bottomLineHeight;

    /**
     * Style selector read throughout the class. Type 1 makes the view square and is reported by
     * isAlbum. Types 1 and 2 put tags at the bottom right. Type 3 rounds the cover with
     * tagRoundRadius and uses smaller tag insets. Type 4 draws the two offset magazine layers
     * instead of the left and top shadows.
     */
    private int bookType = 0;
    /**
     * Only stored by bindType and returned by isPlaying; no drawing step reads it.
     */
    private boolean playing = false;
    /**
     * When false, onDraw skips both the placeholder bitmap and the radial gradient overlay on the
     * cover.
     */
    private boolean showCoverShadow = true;
    /**
     * These four flags decide how far onLayout insets coverRect from each view edge. The right
     * flag also changes the aspect ratio divisor in onMeasure, from 920 to 860.
     */
    private boolean rightShadowEnabled = true;
    private boolean leftShadowEnabled = true;
    private boolean topShadowEnabled = true;
    private boolean bottomShadowEnabled = true;

    /**
     * Gates the shadow drawables and the magazine layers; the white fill is controlled separately
     * by whiteBackground.
     */
    private boolean showBackground = true;
    private boolean whiteBackground = false;

    /**
     * With canListenType LeftBottom a text label is drawn in the cover's bottom-left corner; with
     * any other type the icon drawable is drawn at the bounds set in onLayout.
     */
    private boolean canListen = false;
    private CanListenType canListenType;

    private int voiceSize = Util.dipToPixel(APP.getAppContext(), 20);

    /**
     * Gates the four edge shadow drawables drawn around coverRect in onDraw.
     */
    private boolean roundShadowEnabled = true;
    /**
     * A value below 1 sends onDraw to the size-fitting tag layout in layoutTagText. As a float
     * field it starts at 0, and bindTag sets it to the caller's scale or resets it to 1 when the
     * tag is hidden.
     */
    private float tagTextScale;

    /**
     * Switches onMeasure to the fixed 970:1240 ratio and skips every other height rule.
     */
    private boolean singleBook = false;
    /**
     * Decoration flags first read from XML attributes and later overwritten by setShadow. Their
     * rectangles are computed only in onLayout.
     */
    private boolean showLeftBar, showRightBar, showBottomRound, showBottomLine;
    private Resources resources;
    private Paint coverPaint, defaultPaint, whitePaint, guideInnerPaint, guideOuterPaint, bgPaint, gradientPaint, shadowPaint,
            bottomLinePaint, tagTextPaint;
    private int priceColor, tagColor, cardTagBgColor, tagContentColor;
    private Drawable tagBgDrawable, tagBgLeftTopDrawable, tagBgBottomLeftDrawable;
    private Bitmap cover, defaultBitmap, leftShadowBitmap;
    private Drawable baseShadowDrawable, shadowLeftDrawable, shadowTopDrawable, shadowRightDrawable,
            shadowBottomDrawable, canListenDrawable;
    /**
     * Rectangles are allocated once and refilled on every layout or draw, so drawing allocates
     * nothing for them.
     */
    private Rect viewRect, coverRect, tagRect, tagRectAlt;
    private int tagTextX, tagTextY;
    private String tagText;
    private RectF coverDstRect, rightBarRect, leftBarRect, bottomRoundRect, bottomLineRect, coverRectF;
    private float gradientCenterX, gradientCenterY, gradientRadius;
    private int coverGradientStart, coverGradientEnd,  rankWidth, rankHeight, rankRightMargin;
    private Drawable rankDrawable;
    private VerticalTextDrawable voiceView;
    private RadialGradient radialGradient;
    private int tagPaddingX, tagPaddingY, tagInsetX;
    private boolean clipEnabled = false;
    private BitmapShader coverShader;
    private Matrix shaderMatrix;
    private float tagRoundRadius;
    private float roundCornerRadius;
    /**
     * Cross-fade position from 0 (placeholder fully opaque) to 1 (cover fully opaque), written
     * only through applyProgress.
     */
    private float progress;
    private Path clipPath;
    private TagType tagType;
    private boolean noVoiceDrawable;
    private boolean showLongPressGuide;
    /**
     * Base radius for the long-press guide circles; despite the name, onDraw uses it only there.
     */
    private int tagRadius = Util.dipToPixel(getContext(),25);
    /**
     * Moves the guide circles' centre this far left of the guide drawable's horizontal centre.
     */
    private int guideOffset = Util.dipToPixel(getContext(),5);
    private ValueAnimator longPressAnimator;
    private ValueAnimator coverAnimator;
    private Drawable guideDrawable;
    private DismissListener dismissListener;
    private PaintFlagsDrawFilter drawFilter;
    /**
     * onDraw reads this fraction to size and fade the guide circles. The field is package-visible
     * rather than private.
     */
    float guideAlpha;
    /**
     * When set, onMeasure derives the height from the cover area without shadows, at a 720:960
     * ratio, plus the top and bottom shadow heights.
     */
    private boolean shadowMeasure = false;
    /**
     * Static, so the sizes are converted once per process from the application context and shared
     * by all instances.
     */
    private static int tagTextSizeLarge = Util.dipToPixel(APP.getAppContext(), 10); // 标签文案大
    private static int tagTextSizeMedium = Util.dipToPixel(APP.getAppContext(), 9); // 标签文案中
    private static int tagTextSizeSmall = Util.dipToPixel(APP.getAppContext(), 8); // 标签文案小
    private static int tagTextSizeTiny = Util.dipToPixel(APP.getAppContext(), 7); //标签文案极小

    private static int tagPaddingLarge = Util.dipToPixel(APP.getAppContext(), 6); // 标签内容间距大
    private static int tagPaddingMedium = Util.dipToPixel(APP.getAppContext(), 5); // 标签内容间距中
    private static int tagPaddingMid = Util.dipToPixel(APP.getAppContext(), 4); // 标签内容间距中2
    private static int tagPaddingSmall = Util.dipToPixel(APP.getAppContext(), 3); // 标签内容间距小

    /**
     * Aliases of the padding sizes, so the inner paddings chosen per style by bindType reduce to
     * these few pixel values.
     */
    private static int tagInnerPaddingSmall = tagPaddingSmall; // 标签内边距 内边距小
    private static int tagInnerPaddingLarge = tagPaddingLarge; // 标签内边距 内边距大
    private static int tagInnerPaddingSmallRound = tagInnerPaddingSmall; // 标签内边距 内边距小-圆形
    private static int tagInnerPaddingLargeRound = tagInnerPaddingLarge; // 标签内边距 内边距大-圆形
    private static int tagMarginCover = Util.dipToPixel(APP.getAppContext(), 2.5F);
    private static int tagMarginMedium = tagPaddingMedium;
    private static int tagMarginMid = tagPaddingMid;
    private static int tagMarginSmall = tagTextSizeSmall;
    private static int tagPaddingTiny = tagPaddingSmall;

    /**
     * In the scale-1 tag path and in the can-listen label, a cover narrower than this gets no
     * label at all.
     */
    private static int minTagWidthSmall = Util.dipToPixel(APP.getAppContext(), 50); // 显示标签的最小封面宽度
    /**
     * Covers at least this wide use medium text with the large margins; narrower covers use tiny
     * text with the small margins.
     */
    private static int minTagWidthLarge = Util.dipToPixel(APP.getAppContext(), 62); // 使用较大标签的最小封面宽度

    private static int tagLeftMarginLarge = tagPaddingMid; // 标签左边距 大
    private static int tagRightMarginLarge = tagPaddingLarge; // 标签右边外边距 大一点

    private static int tagLeftMarginSmall = tagPaddingSmall; // 标签左边外边距小
    private static int tagRightMarginSmall = tagPaddingMedium; // 标签右边外边距小

    /**
     * Static, so both radii are shared by every instance and rewritten by each draw just before
     * they are used.
     */
    private static int canListenTagRadius;//可听 标签圆角
    private static int leftTopTagRadius;// 左上标签圆角

    private static int shadowTopHeight = APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.item_book_shadow_top);
    private static int shadowBottomHeight = APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.item_book_shadow_bottom);

    /**
     * Separate drawables for the top strip and the side strip, because each gets its own bounds
     * within one draw pass.
     */
    private Drawable magazineBgOneTop, magazineBgOneSide, magazineBgTwoTop, magazineBgTwoSide;
    /**
     * When set, and neither bottom rounding nor an album or shadowMeasure rule applies, the height
     * is 4/3 of the width; for example a width of 300 gives 400.
     */
    private boolean newCardBook = false;

    static {
        Util.dipToPixel(APP.getAppContext(), 2);
        Util.dipToPixel(APP.getAppContext(), 1);
        // These two fields have no initializer, so they are assigned here as 1.3 dp and 0.2 dp in
        // pixels.
        rightBarWidth = Util.dipToPixel(APP.getAppContext(), 1.3f);
        bottomLineHeight = Util.dipToPixel(APP.getAppContext(), 0.2f);
    }

    public BookView(Context context) {
        this(context, null);
    }

    public BookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors arrive here. The decoration flags come from XML attributes, and every
     * paint, drawable and rectangle that onLayout and onDraw reuse is created here.
     */
    public BookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Indices 0 to 3 of the styleable array map to bottom line, bottom round, left bar and
        // right bar; each defaults to false when the attribute is missing.
        TypedArray service = context.obtainStyledAttributes(attrs,
                BookStoreCartoonIds.Styleable.itemIds, defStyleAttr, 0);

        this.showLeftBar = service.getBoolean(2, false);
        this.showRightBar = service.getBoolean(3, false);
        this.showBottomRound = service.getBoolean(1, false);
        this.showBottomLine = service.getBoolean(0, false);
        // The TypedArray is recycled as soon as the four flags are copied out, since nothing else
        // reads it.
        service.recycle();

        this.resources = getResources();
        // Cover bitmaps are always scaled into coverRect, so their paint filters and dithers them
        // in addition to antialiasing.
        this.coverPaint = DrawableUtils.getPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        this.defaultPaint = DrawableUtils.getPaint(Paint.ANTI_ALIAS_FLAG);
        this.whitePaint = DrawableUtils.getPaint(Paint.ANTI_ALIAS_FLAG);
        this.guideInnerPaint = DrawableUtils.getPaint(Paint.ANTI_ALIAS_FLAG);
        this.guideOuterPaint = DrawableUtils.getPaint(Paint.ANTI_ALIAS_FLAG);
        this.bgPaint = DrawableUtils.getPaint(Paint.ANTI_ALIAS_FLAG);
        this.gradientPaint = DrawableUtils.getPaint(Paint.ANTI_ALIAS_FLAG);
        this.shadowPaint = DrawableUtils.getPaint(Paint.ANTI_ALIAS_FLAG);
        this.bottomLinePaint = DrawableUtils.getPaint(Paint.ANTI_ALIAS_FLAG);

        tagRoundRadius = Util.dipToPixel(getContext(), 6);
        roundCornerRadius = Util.dipToPixel(getContext(), 2);

        this.tagTextPaint = DrawableUtils.getPaint(Paint.ANTI_ALIAS_FLAG);
        this.tagTextPaint.setTextSize(Util.dipToPixel(getContext(), 10));
        this.tagTextPaint.setColor(resources.getColor(R.color.item_book_tv_tag_operation_color));
        priceColor = getResources().getColor(R.color.color_book_tag_price);
        tagColor = getResources().getColor(R.color.color_book_tag);
        cardTagBgColor = getResources().getColor(R.color.color_card_book_tag_bg);
        tagContentColor = getResources().getColor(R.color.color_book_tag_content);
        // Background for normal tags. bindTag recolors it and bindType replaces it, so a color set
        // before bindType is lost.
        tagBgDrawable = DrawableUtils.getShapeRoundBg(GradientDrawable.RECTANGLE, resources.getColor(R.color.transparent), resources.getDimensionPixelSize(R.dimen.round_corner_radius_2), priceColor);

        // Radii are in GradientDrawable order (top-left, top-right, bottom-right, bottom-left,
        // each x then y). Only top-left and bottom-right are rounded, so the tag fits into the
        // cover's top-left corner.
        tagBgLeftTopDrawable = DrawableUtils.getShapeRoundBg(GradientDrawable.RECTANGLE, resources.getColor(R.color.transparent),
                new float[]{resources.getDimensionPixelSize(R.dimen.round_corner_radius_2), resources.getDimensionPixelSize(R.dimen.round_corner_radius_2), 0, 0,
                        resources.getDimensionPixelSize(R.dimen.round_corner_radius_2), resources.getDimensionPixelSize(R.dimen.round_corner_radius_2), 0, 0}, getResources().getColor(R.color.item_h3_text_color));

        // Same order, rounding top-right and bottom-left, for the bottom-left can-listen label;
        // drawBookCanListenIcon overwrites these radii on every draw.
        tagBgBottomLeftDrawable = DrawableUtils.getShapeRoundBg(GradientDrawable.RECTANGLE, resources.getColor(R.color.transparent),
                new float[]{0, 0, resources.getDimensionPixelSize(R.dimen.round_corner_radius_2), resources.getDimensionPixelSize(R.dimen.round_corner_radius_2),
                        0, 0, resources.getDimensionPixelSize(R.dimen.round_corner_radius_2), resources.getDimensionPixelSize(R.dimen.round_corner_radius_2)}, getResources().getColor(R.color.item_h3_text_color));

        whitePaint.setColor(getResources().getColor(R.color.color_fcfcfc));
        bgPaint.setColor(getResources().getColor(R.color.item_h3_back_color));
        BitmapDrawable defaultDrawable = null;
        // If loading fails, or the drawable is not a BitmapDrawable and the cast throws, the
        // loader's bitmap is used instead. If neither gives a bitmap, defaultBitmap stays null and
        // onDraw skips the placeholder.
        try {
            defaultDrawable = (BitmapDrawable) DrawableUtils.getDrawable(R.drawable.cover_default);
        } catch (Throwable e) {
            defaultDrawable = new BitmapDrawable(VolleyLoader.getInstance().get(getContext(), R.drawable.cover_default));
        }
        guideOuterPaint.setColor(getResources().getColor(R.color.color_e8554d));
        guideInnerPaint.setColor(getResources().getColor(R.color.color_e8554d));
        if (defaultDrawable != null)
            defaultBitmap = defaultDrawable.getBitmap();

        // Same fallback as the placeholder; a null leftShadowBitmap only suppresses the left bar
        // over the cover.
        BitmapDrawable leftShadowDrawable = null;
        try {
            leftShadowDrawable = (BitmapDrawable) DrawableUtils.getDrawable(R.drawable.book_left_shadow);
        } catch (Throwable e) {
            leftShadowDrawable = new BitmapDrawable(VolleyLoader.getInstance().get(getContext(), R.drawable.book_left_shadow));
        }
        if (leftShadowDrawable != null)
            leftShadowBitmap = leftShadowDrawable.getBitmap();

        // A non-null baseShadowDrawable is what makes onLayout inset coverRect for the shadows;
        // setBackground replaces it.
        baseShadowDrawable = DrawableUtils.getDrawable(R.drawable.base_shadow_bg);
        shadowLeftDrawable = DrawableUtils.getDrawable(R.drawable.shadow_left);
        shadowTopDrawable = DrawableUtils.getDrawable(R.drawable.shadow_top);
        shadowRightDrawable = DrawableUtils.getDrawable(R.drawable.shadow_right);
        shadowBottomDrawable = DrawableUtils.getDrawable(R.drawable.shadow_bottom);
        canListenDrawable = DrawableUtils.getDrawable(R.drawable.icon_can_listen);

        bottomLinePaint.setColor(resources.getColor(R.color.color_book_bottom_line));
        shadowPaint.setColor(resources.getColor(R.color.color_book_bottom_shadow));

        viewRect = new Rect();
        coverRect = new Rect();
        coverDstRect = new RectF();
        rightBarRect = new RectF();
        leftBarRect = new RectF();
        bottomRoundRect = new RectF();
        bottomLineRect = new RectF();
        coverRectF = new RectF();
        tagRect = new Rect();
        // canListenRect is declared further down but must exist before the first draw, so it is
        // created with the other rectangles.
        canListenRect = new Rect();
        tagRectAlt = new Rect();

        coverGradientStart = resources.getColor(R.color.item_book_cover_gradient_start_color);
        coverGradientEnd = resources.getColor(R.color.item_book_cover_gradient_end_color);

        rankWidth = getResources().getDimensionPixelSize(R.dimen.item_book_horizontal_iv_rank_width);
        rankHeight = getResources().getDimensionPixelSize(R.dimen.item_book_horizontal_iv_rank_height);
        rankRightMargin = getResources().getDimensionPixelSize(R.dimen.item_book_horizontal_iv_rank_right_margin);

        voiceView = new VerticalTextDrawable(getContext(), null);

        // These starting values match what bindType sets for styles other than 1, 2 and 3.
        tagPaddingX = tagInnerPaddingLarge;
        tagPaddingY = tagInnerPaddingSmall;
        tagInsetX = tagMarginMid;
        // Clears no flags and adds bitmap filtering and antialiasing; installed before the cover
        // is drawn so shader-based rounded drawing is smoothed too.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

        magazineBgOneTop = new ColorDrawable(resources.getColor(R.color.color_magazine_bg_one));
        magazineBgOneSide = new ColorDrawable(resources.getColor(R.color.color_magazine_bg_one));

        magazineBgTwoTop = new ColorDrawable(resources.getColor(R.color.color_magazine_bg_two));
        magazineBgTwoSide = new ColorDrawable(resources.getColor(R.color.color_magazine_bg_two));
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is always taken from the spec size; only the height is derived.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The height is computed whenever the parent does not fix it exactly, and bookType 1
        // overrides even an exact height.
        if (heightMode != MeasureSpec.EXACTLY || bookType == 1) {
            if (singleBook) {
                // Example: a width of 970 gives a height of 970 * 1240 / 970 = 1240.
                height = width * 1240 / 970;
            } else {
                // Example with the right shadow on: a width of 920 gives (3680 / 5) = 736, then
                // 736 * 1240 / 920 = 992. Without bottom rounding the same width gives 920 * 1240
                // / 920 = 1240.
                if (showBottomRound)
                    height = (width << 2) / 5 * 1240 / (rightShadowEnabled ? 920 : 860);
                else
                    height = newCardBook ? (width << 2) / 3 : width * 1240 / (rightShadowEnabled ? 920 : 860);
                // Album style is square and overrides the ratios above.
                if (bookType == 1)
                    height = width;
                // Checked last, so it overrides every other rule outside singleBook. Example with
                // width 300, side shadows of 10 px and top and bottom shadows of 5 px: 280 * 960 /
                // 720 = 373, plus 10 gives 383.
                if (shadowMeasure) {
                    height = (width - shadowLeftWidth - shadowRightWidth) * 960 / 720 + shadowBottomHeight + shadowTopHeight;
                }
            }

        }

        // Integer arithmetic truncates each step, so the height can be a pixel short of the exact
        // ratio.
        setMeasuredDimension(width, height);
    }

    /**
     * Changes the height rule in onMeasure, so a layout pass is requested.
     */
    public final void setIsSingleBook(boolean isSingleBook) {
        this.singleBook = isSingleBook;
        this.requestLayout();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every rectangle below is rebuilt from the current size and flags. onDraw depends on
        // these results, so a flag change needs a relayout before its geometry appears.
        super.onLayout(changed, left, top, right, bottom);
        final int width = getWidth();
        final int height = getHeight();
        viewRect.set(0, 0, width, height);

        // With a shadow background, each enabled side is inset by its shadow size; without one,
        // the cover fills the whole view.
        if (baseShadowDrawable != null) {
            coverRect.set(viewRect.left + (leftShadowEnabled ? shadowLeftWidth : 0), viewRect.top + (topShadowEnabled ? shadowTopHeight : 0),
                    viewRect.right - (rightShadowEnabled ? shadowRightWidth : 0), viewRect.bottom - (bottomShadowEnabled ? shadowBottomHeight : 0));
        } else {
            coverRect.set(viewRect);
        }

        // The right bar is carved out of the cover area, so the bitmap shrinks by rightBarWidth
        // rather than being drawn over.
        if (showRightBar)
            coverRect.right -= rightBarWidth;

        if (showBottomRound) {
            // Example: a coverRect bottom of 190 gives a top of 190 * 16 / 19 = 160. The top comes
            // from the absolute bottom, not from the cover height.
            bottomRoundRect.set(coverRect.left, (coverRect.bottom << 4) / 19, coverRect.right, coverRect.bottom);
        }

        if (showLeftBar) {
            // The left bar covers the left tenth of the cover and is filled with the left shadow
            // bitmap in onDraw.
            leftBarRect.set(coverRect.left, coverRect.top, coverRect.left + coverRect.width() / 10,
                    coverRect.bottom);
        }

        if (showRightBar) {
            rightBarRect.set(coverRect.right - rightBarWidth, coverRect.top, coverRect
                    .right, coverRect.bottom);
        }

        if (showBottomLine) {
            bottomLineRect.set(coverRect.left, coverRect.bottom - bottomLineHeight, coverRect
                    .right, coverRect.bottom);
        }

        // Placeholder box at 15/23 of the cover width with a 3:4 shape, centred. Example: a cover
        // width of 230 gives a 150 by 200 box around the cover centre.
        final int dstWidth = coverRect.width() * 15 / 23;
        coverDstRect.set(coverRect.centerX() - dstWidth / 2f, coverRect.centerY() - 4f * dstWidth / 3 / 2f,
                coverRect.centerX() + dstWidth / 2f, coverRect.centerY() + 4f * dstWidth / 3 / 2f);

        // The gradient centre sits at 30% and 27.5% of the cover width (both from the width), and
        // the radius reaches the far corner. Example with a 100 by 140 cover: centre (30, 27.5),
        // offsets 70 and 112.5, radius sqrt(4900 + 12656.25) = 132.5.
        gradientCenterX = coverRect.width() * 0.3f;
        gradientCenterY = coverRect.width() * 0.275f;
        gradientRadius = (float) Math.sqrt(((coverRect.width() - gradientCenterX) * (coverRect.width() - gradientCenterX)
                + (coverRect.height() - gradientCenterY) * (coverRect.height() - gradientCenterY)));

        // Float copy of coverRect for the round-rect calls and the shader translation in onDraw.
        coverRectF.set(coverRect);

        // The pivot is centred so that scale or rotation set on this view happens around the
        // middle.
        setPivotX(getMeasuredWidth() / 2);
        setPivotY(getMeasuredHeight() / 2);

        // Icon bounds are set only when canListen is already true at layout time; setBookCanListen
        // only redraws, so the icon uses bounds from a layout after the flag was set.
        if (canListenDrawable != null && canListen) {
            canListenDrawable.setBounds(coverRect.left, coverRect.top + tagMarginSmall, coverRect.left + canListenDrawable
                    .getIntrinsicWidth(), coverRect.top + tagMarginSmall + canListenDrawable.getIntrinsicHeight());
        }

    }

    /**
     * Changes both the aspect ratio in onMeasure and the right inset in onLayout, so a full layout
     * is requested.
     */
    public final void needRightShadow(boolean needRightShadow) {
        this.rightShadowEnabled = needRightShadow;
        requestLayout();
    }

    public final boolean needLeftShadow() {
        return leftShadowEnabled;
    }

    public final void needLeftShadow(boolean needShadow) {
        this.leftShadowEnabled = needShadow;
        requestLayout();
    }

     /**
      * The flag is read only in onDraw; requesting a layout also brings a redraw.
      */
     public final void needBg(boolean isNeed) {
        this.showBackground = isNeed;
        requestLayout();
    }

     /**
      * The white fill covers coverRect and is painted first, under every other layer.
      */
     public final void needWhite(boolean isNeed) {
        this.whiteBackground = isNeed;
        requestLayout();
    }

    public final void setVoiceWH(int whsize) {
        this.voiceSize = whsize;
    }

    /**
     * No redraw is posted; the next draw builds the shader lazily when a cover is present.
     */
    public final void setShowRoundCover(boolean isRound) {
        showRoundCover = isRound;
    }

    /**
     * Also changes the corner radii of both corner-tag backgrounds. Both are recomputed during
     * drawing anyway, so this mostly affects their state before the first draw.
     */
    public final void setShowRoundCover(boolean isRound,float radius) {
        showRoundCover = isRound;
        roundCornerRadius = radius;
        if (tagBgLeftTopDrawable != null) {
            ((GradientDrawable) tagBgLeftTopDrawable).setCornerRadii(new float[]{radius, radius, 0, 0,
                    radius, radius, 0, 0});
        }
        if (tagBgBottomLeftDrawable != null) {
            ((GradientDrawable) tagBgBottomLeftDrawable).setCornerRadii(new float[]{0, 0, radius, radius,
                    0, 0, radius, radius});
        }
    }

     /**
      * Only priceColor changes here. bindTag copies it into the normal tag background, so call
      * this before bindTag for the color to take effect.
      */
     public final void setPricePaintColor(String price) {
        if (TextUtils.isEmpty(price)) {
            priceColor = getResources().getColor(R.color.color_book_tag_price);
        } else {
            priceColor = getResources().getColor(R.color.color_book_vip_tag_price);
        }
        this.requestLayout();
    }

    /**
     * Removes all four shadow insets, so after the next layout the cover fills the view when a
     * shadow background is set.
     */
    public final void setNoShadow() {
        needShadow(false, false, false, false);
    }

    /**
     * All four insets change together and a relayout recomputes coverRect.
     */
    public final void needShadow(boolean left, boolean right, boolean top, boolean bottom) {
        leftShadowEnabled = left;
        rightShadowEnabled = right;
        topShadowEnabled = top;
        bottomShadowEnabled = bottom;
        this.requestLayout();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Clipping needs both the flag and a path; the path is in view coordinates and limits
        // every layer drawn after it.
        if (clipEnabled && clipPath != null)
            canvas.clipPath(clipPath);

        // Painted first, so shadows, cover and tags all sit on top of it.
        if (whiteBackground)
            canvas.drawRect(coverRect, whitePaint);

        if (showBackground) {
            // Magazine style draws two offset layers behind the cover instead of the left and top
            // shadows.
            if (bookType == 4) {
                // 杂志样式: 绘制两层错位的背景
                canvas.save();
                // The second translate adds to the first, so layer one sits one tagPaddingTiny up
                // and left of coverRect and layer two sits two. Each layer is a top strip plus a
                // left strip of that thickness, and the two restores pop both saves.
                canvas.translate(-tagPaddingTiny, -tagPaddingTiny);
                magazineBgOneTop.setBounds(coverRect.left, coverRect.top, coverRect.right, coverRect.top + tagPaddingTiny);
                magazineBgOneTop.draw(canvas);
                magazineBgOneSide.setBounds(coverRect.left, coverRect.top + tagPaddingTiny, coverRect.left + tagPaddingTiny, coverRect.bottom);
                magazineBgOneSide.draw(canvas);

                canvas.save();
                canvas.translate(-tagPaddingTiny, -tagPaddingTiny);
                magazineBgTwoTop.setBounds(coverRect.left, coverRect.top, coverRect.right, coverRect.top + tagPaddingTiny);
                magazineBgTwoTop.draw(canvas);
                magazineBgTwoSide.setBounds(coverRect.left, coverRect.top + tagPaddingTiny, coverRect.left + tagPaddingTiny, coverRect.bottom);
                magazineBgTwoSide.draw(canvas);
                canvas.restore();
                canvas.restore();
            } else {
                // Only non-magazine styles get the left and top shadows, because the magazine
                // layers take that space.
                if (roundShadowEnabled) {
                    shadowLeftDrawable.setBounds(viewRect.left, coverRect.top, coverRect.left, coverRect.bottom);
                    shadowLeftDrawable.draw(canvas);
                    shadowTopDrawable.setBounds(viewRect.left, viewRect.top, viewRect.right, coverRect.top);
                    shadowTopDrawable.draw(canvas);
                }
            }

            // Right and bottom shadows are drawn for every style, filling the gap between
            // coverRect and the view edges.
            if (roundShadowEnabled) {
                shadowRightDrawable.setBounds(coverRect.right, coverRect.top, viewRect.right, coverRect.bottom);
                shadowRightDrawable.draw(canvas);
                shadowBottomDrawable.setBounds(viewRect.left, coverRect.bottom, viewRect.right, viewRect.bottom);
                shadowBottomDrawable.draw(canvas);
            }
        }

        // The placeholder shows while no cover is set or during the fade. Its paint alpha falls as
        // progress rises, so at progress 1 with a cover present it is skipped altogether.
        if ((progress != 1 || this.cover == null) && defaultBitmap != null && showCoverShadow) {
            canvas.drawBitmap(defaultBitmap, null, coverDstRect, defaultPaint);
        }


        if (cover != null) {
            // Installed on the canvas so scaled cover drawing below is filtered; it is not removed
            // afterwards.
            canvas.setDrawFilter(drawFilter);
            // 绘制四边圆角
            if (bookType == 3 || showRoundCover) {
                if (coverShader == null) {
                    coverShader = new BitmapShader(cover, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                }
                if (shaderMatrix == null) {
                    shaderMatrix = new Matrix();
                }

                // Shader coordinates are canvas coordinates, so the bitmap is scaled to coverRect
                // and then moved to its origin. Example: a 200 by 300 bitmap in a 100 by 140 cover
                // gives scales 0.5 and about 0.467.
                float scaleY = 1f * coverRect.height() / cover.getHeight();
                float scaleX = 1f * coverRect.width() / cover.getWidth();
                shaderMatrix.setScale(scaleX, scaleY);
                shaderMatrix.postTranslate(coverRectF.left, coverRectF.top);
                coverShader.setLocalMatrix(shaderMatrix);
                coverPaint.setShader(coverShader);
                // An explicit round cover uses roundCornerRadius; style 3 alone uses the fixed
                // tagRoundRadius.
                canvas.drawRoundRect(coverRectF, (showRoundCover ? roundCornerRadius : tagRoundRadius), (showRoundCover ? roundCornerRadius : tagRoundRadius), coverPaint);
            } else {
                canvas.drawBitmap(cover, null, coverRect, coverPaint);
            }
            // The left bar is drawn over the cover only when a cover is present.
            if (showLeftBar && leftShadowBitmap != null) {
                canvas.drawBitmap(leftShadowBitmap, null, leftBarRect, null);
            }
        }

        // The guide fills the cover with bgPaint first, so everything drawn earlier is hidden
        // while the guide shows.
        if (showLongPressGuide) {
            canvas.drawRect(coverRect, bgPaint);
            if (guideDrawable != null) {
                int width = guideDrawable.getIntrinsicWidth();
                int height = guideDrawable.getIntrinsicHeight();
                // The drawable is centred horizontally with its bottom at three quarters of the
                // absolute coverRect bottom.
                guideDrawable.setBounds(coverRect.centerX() - width / 2, coverRect.bottom * 3 / 4 - height, coverRect.centerX() + width / 2, coverRect.bottom * 3 / 4);
                float centerX = guideDrawable.getBounds().centerX() - guideOffset;
                float centerY = guideDrawable.getBounds().top;
                float radius = tagRadius;
                float circleAlpha = guideAlpha;
                // Example with guideAlpha 0.4 and base radius r: the inner circle gets alpha 51
                // and radius 0.2r, and the outer circle gets alpha 76 and radius 0.7r. As the
                // fraction rises, the inner circle grows and brightens while the outer one fades.
                guideInnerPaint.setAlpha((int) (0.5 * circleAlpha * 255));
                guideOuterPaint.setAlpha((int) ((1 - guideAlpha) * 0.5f * 255));
                canvas.drawCircle(centerX, centerY, 0.5f * radius * circleAlpha, guideInnerPaint);
                canvas.drawCircle(centerX, centerY, radius * (circleAlpha * 0.5f + 0.5f), guideOuterPaint);
                guideDrawable.draw(canvas);
            }
        }

        // The gradient is built on the first draw with a positive radius and then reused, so it
        // keeps the centre and radius from that moment.
        if (showCoverShadow && gradientRadius > 0) {
            if (radialGradient == null) {
                radialGradient = new RadialGradient(gradientCenterX, gradientCenterY, gradientRadius,
                        coverGradientStart, coverGradientEnd, Shader.TileMode.CLAMP);
                gradientPaint.setShader(radialGradient);
            }
            // The gradient overlay uses the same corner rule as the cover so it does not spill
            // past rounded corners.
            if (bookType == 3 || showRoundCover) {
                coverRectF.set(coverRect);
                canvas.drawRoundRect(coverRectF, (showRoundCover ? roundCornerRadius : tagRoundRadius), (showRoundCover ? roundCornerRadius : tagRoundRadius), gradientPaint);
            } else {
                canvas.drawRect(coverRect, gradientPaint);
            }
        }
        // 标签
        if (tagTextScale < 1) {
            // Reset before fitting because other branches and layoutTagText leave the shared text
            // paint at other sizes.
            tagTextPaint.setTextSize(Util.dipToPixel(getContext(), 10));
            if (!TextUtils.isEmpty(tagText)) {
                if (bookType == 2 || bookType == 1) {
                    // Styles 1 and 2 place the fitted tag at the bottom right, all other styles at
                    // the bottom left. The allowed width is the cover width times the scale.
                    layoutTagText(false, (int) (coverRect.width() * tagTextScale), 10, 6);
                } else {
                    layoutTagText(true, (int) (coverRect.width() * tagTextScale), 10, 6);
                }
                // The baseline is moved by half of top plus bottom from the font metrics, which
                // centres the glyph box vertically in tagRect.
                tagTextY = (int) (tagRect.centerY() - (tagTextPaint.getFontMetrics().top + tagTextPaint.getFontMetrics().bottom) / 2.0f);
                tagTextX = tagRect.centerX() - (int) tagTextPaint.measureText(tagText) / 2;
                tagBgDrawable.setBounds(tagRect);
                tagBgDrawable.draw(canvas);
                canvas.drawText(tagText, tagTextX,
                        tagTextY, tagTextPaint);
            }
        } else if (!TextUtils.isEmpty(tagText) && coverRect.width() >= minTagWidthSmall) {
            int tagHeight, tagWidth, tagStartMargin, tagLeftMargin;
            if (coverRect.width() >= minTagWidthLarge) {
                tagTextPaint.setTextSize(tagTextSizeMedium);
                // Corner-style height adds tagPaddingY only once, because the tag sits flush
                // against a cover edge.
                tagHeight = tagPaddingY + ((int) (tagTextPaint.getFontMetrics().descent - tagTextPaint.getFontMetrics().ascent));
                //计算标题的宽度
                tagWidth = tagLeftMarginLarge + tagRightMarginLarge + ((int) tagTextPaint.measureText(tagText));
                leftTopTagRadius = tagTextSizeSmall;
                tagStartMargin = tagLeftMarginLarge;
                // coverRect.left is added only when the left shadow is on, since with it off
                // coverRect.left is 0 anyway; the text x then follows the rectangle's start.
                tagLeftMargin = tagStartMargin + (leftShadowEnabled ? coverRect.left : 0);
            } else {   // 封面宽度过小时的标签样式
                tagTextPaint.setTextSize(tagTextSizeTiny);
                tagHeight = tagPaddingY + ((int) (tagTextPaint.getFontMetrics().descent - tagTextPaint.getFontMetrics().ascent));
                //计算标题的宽度
                tagWidth = tagLeftMarginSmall + tagRightMarginSmall + ((int) tagTextPaint.measureText(tagText));
                leftTopTagRadius = tagPaddingLarge;
                tagStartMargin = tagLeftMarginSmall;
                tagLeftMargin = tagStartMargin + (leftShadowEnabled ? coverRect.left : 0);
            }

            // Branches below either choose a background for the shared drawing step at the end or
            // draw themselves and clear tagBg.
            Drawable tagBg = tagBgDrawable;
            if (TagType.LeftTop.equals(tagType)) {
                // The outer top-left corner copies the cover's rounding (0 for square covers),
                // while the inner bottom-right corner uses the size-dependent leftTopTagRadius.
                float radius = ((bookType == 3 || showRoundCover) ? (showRoundCover ? roundCornerRadius : tagRoundRadius) : 0);
                ((GradientDrawable) tagBgLeftTopDrawable).setCornerRadii(new float[]{radius, radius, 0, 0,
                        leftTopTagRadius, leftTopTagRadius, 0, 0});
                // Top-left tags sit flush against the cover's corner with no inset.
                tagRect.set(coverRect.left, coverRect.top, coverRect.left + tagWidth, coverRect.top + tagHeight);
                tagBg = tagBgLeftTopDrawable;
            } else {
                // 右下角标签样式
                if (bookType == 2 || bookType == 1) {
                    // This style draws itself in full here, between save and restore.
                    canvas.save();
                    tagTextPaint.setTextSize(tagTextSizeLarge);
                    // Bottom-right tags use large text with tagPaddingY above and below and
                    // tagPaddingX on both sides.
                    tagHeight = tagPaddingY * 2 + ((int) (tagTextPaint.getFontMetrics().descent - tagTextPaint.getFontMetrics().ascent));
                    //计算标题的宽度
                    tagWidth = tagPaddingX * 2 + ((int) tagTextPaint.measureText(tagText));
                    tagRect.set(coverRect.right - tagInsetX - tagWidth, coverRect.bottom - tagInsetX - tagHeight, coverRect.right - tagInsetX, coverRect.bottom - tagInsetX);
                    // Example: for a cover 330 wide the limit is 100. A wider tag switches to
                    // small text and is refitted to exactly 100 wide, shifted right by a third of
                    // tagInsetX.
                    if (tagWidth > (coverRect.width() / 3.3F)) {
                        tagTextPaint.setTextSize(tagTextSizeSmall);
                        tagRect.set((int) (tagRect.right - (coverRect.width() / 3.3)) + tagInsetX / 3, tagRect.top, tagRect.right + tagInsetX / 3, tagRect.bottom);
                    }
                    tagTextY = (int) (tagRect.centerY() - (tagTextPaint.getFontMetrics().top + tagTextPaint.getFontMetrics().bottom) / 2.0f);
                    tagTextX = tagRect.centerX() - (int) tagTextPaint.measureText(tagText) / 2;
                    tagBgDrawable.setBounds(tagRect);
                    tagBgDrawable.draw(canvas);
                    canvas.drawText(tagText, tagTextX, tagTextY, tagTextPaint);
                    canvas.restore();
                    // 已绘制完成
                    tagBg = null;
                } else {
                    // 左下标签样式
                    tagTextPaint.setTextSize(tagTextSizeLarge);
                    // Bottom-left tags are inset by tagInsetX from the left and bottom edges of
                    // the cover.
                    tagHeight = tagPaddingY * 2 + ((int) (tagTextPaint.getFontMetrics().descent - tagTextPaint.getFontMetrics().ascent));
                    tagWidth = tagPaddingX * 2 + ((int) tagTextPaint.measureText(tagText));
                    tagRect.set(coverRect.left + tagInsetX, coverRect.bottom - tagInsetX - tagHeight, coverRect.left + tagInsetX + tagWidth, coverRect.bottom - tagInsetX);
                    // Here tagLeftMargin becomes the x that centres the text in tagRect, which the
                    // shared step uses as the start of the text.
                    tagLeftMargin = (tagRect.centerX() - (int) tagTextPaint.measureText(tagText) / 2);
                }
            }
            // Shared final step for the top-left and bottom-left tags: centre the baseline, draw
            // the background, then the text.
            if (tagBg != null) {
                tagTextY = (int) (tagRect.centerY() - (tagTextPaint.getFontMetrics().top + tagTextPaint.getFontMetrics().bottom) / 2.0f);
                tagTextX = tagLeftMargin;
                tagBg.setBounds(tagRect);
                tagBg.draw(canvas);
                canvas.drawText(tagText, tagTextX, tagTextY, tagTextPaint);
            }
        }

        // Drawn after the tags so the can-listen icon or label appears above them.
        drawBookCanListenIcon(canvas);

        // The right bar and bottom line are drawn last, over everything else.
        if (showRightBar) {
            canvas.drawRect(rightBarRect, shadowPaint);
        }
        if (showBottomLine) {
            //绘制底部线条
            canvas.drawRect(bottomLineRect, bottomLinePaint);
        }
    }

    /**
     * Returns this so calls can be chained; no redraw is posted, so the clip applies from the next
     * draw.
     */
    public final BookView setClip(boolean isClip) {
        clipEnabled = isClip;
        return this;
    }

    /**
     * Takes effect only while clipEnabled is true, and only on the next draw.
     */
    public final void setClipPath(Path path) {
        this.clipPath = path;
    }

    /**
     * The drawable is kept as the shadow marker instead of being handed to the superclass. A null
     * value makes the next layout let the cover fill the whole view.
     */
    @Override
    public final void setBackground(Drawable background) {
        baseShadowDrawable = background;

        refreshView();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (longPressAnimator != null) {
            longPressAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (showLongPressGuide && longPressAnimator != null && !longPressAnimator.isRunning()) {
            longPressAnimator.start();
        }
    }

    /**
     * 按最大宽度试探标签文字大小, 并计算标签区域
     */
    private void layoutTagText(boolean isSmallStyle, int maxTextWidth, int padding, int margin) {
        // 试探标签文案尺寸
        int tryTextSize = 10;
        // Tries text sizes 10, 9, 8 and 7 dp in turn, with padding a third of the text height on
        // each side. If even 7 dp fails, the loop ends with the 7 dp measurements and the paint at
        // that size.
        int tagTextHeight = 0, tagTextWidth = 0, tagTextPadding = 0;
        while (tryTextSize > 6) {
            tagTextPaint.setTextSize(Util.dipToPixel(getContext(), tryTextSize));
            // 测量文本
            tagTextHeight = (int) (tagTextPaint.getFontMetrics().descent - tagTextPaint.getFontMetrics().ascent);
            tagTextWidth = (int) tagTextPaint.measureText(tagText);
            tagTextPadding = (int) (tagTextHeight / 3.0f);

            // 试探标签文本尺寸是否满足最大文本宽度限制
            // 文本宽度 + marginLeft + paddingLeft + paddingRight + marginRight <= maxTextWidth
            if (tagTextWidth + tagTextPadding * 2 + tagTextPadding * 2 <= maxTextWidth) {
                break;
            }

            tryTextSize--;
        }
        // Small style sits tagInsetX from the bottom-left corner. Otherwise the tag ends one
        // padding short of the right edge. Either way the rectangle is the text size plus 2
        // paddings each way.
        if (isSmallStyle) {
            tagRect.set(coverRect.left + tagInsetX, coverRect.bottom - tagInsetX - tagTextPadding * 2 - tagTextHeight, coverRect.left + tagInsetX + tagTextPadding * 2 + tagTextWidth, coverRect.bottom - tagInsetX);
        } else {
            tagRect.set(coverRect.right - tagTextPadding * 3 - tagTextWidth, coverRect.bottom - tagInsetX - tagTextPadding * 2 - tagTextHeight, coverRect.right - tagTextPadding, coverRect.bottom - tagInsetX);
        }

    }

    /**
     * Fixed label text, measured and drawn only in the bottom-left can-listen style.
     */
    private static final String CAN_LISTEN_TAG_TXT = "可听";


    private Rect canListenRect;


    /**
     * Called from onDraw after the tags. Without LeftBottom it draws only the icon, using bounds
     * from onLayout. With LeftBottom it draws a corner label sized like the top-left tag.
     */
    public final void drawBookCanListenIcon(Canvas canvas) {
        // 非左下样式时直接绘制可听图标
        if (!canListen || canListenType != CanListenType.LeftBottom) {
            if (canListen && canListenDrawable != null) {
                canListenDrawable.draw(canvas);
            }
            return;
        }
        int tagHeight, tagWidth, tagLeftMargin;
        // Same width threshold as the scale-1 tag path, so a narrow cover gets neither label.
        if(coverRect.width() < minTagWidthSmall){
            return;
        }
        // The size rule mirrors the top-left tag: medium text and large margins from
        // minTagWidthLarge up, otherwise tiny text and small margins.
        if (coverRect.width() >= minTagWidthLarge) {
            tagTextPaint.setTextSize(tagTextSizeMedium);
            tagHeight = tagPaddingY + ((int) (tagTextPaint.getFontMetrics().descent - tagTextPaint.getFontMetrics().ascent));
            //计算标题的宽度
            tagWidth = tagLeftMarginLarge + tagRightMarginLarge + ((int) tagTextPaint.measureText(CAN_LISTEN_TAG_TXT));
            canListenTagRadius = tagTextSizeSmall;
            tagLeftMargin = tagLeftMarginLarge + (leftShadowEnabled ? coverRect.left : 0);
        } else {   // 封面宽度过小时的标签样式
            tagTextPaint.setTextSize(tagTextSizeTiny);
            tagHeight = tagPaddingY + ((int) (tagTextPaint.getFontMetrics().descent - tagTextPaint.getFontMetrics().ascent));
            //计算标题的宽度
            tagWidth = tagLeftMarginSmall + tagRightMarginSmall + ((int) tagTextPaint.measureText(CAN_LISTEN_TAG_TXT));
            canListenTagRadius = tagPaddingLarge;
            tagLeftMargin = tagLeftMarginSmall + (leftShadowEnabled ? coverRect.left : 0);
        }
        // The label sits flush in the cover's bottom-left corner.
        canListenRect.set(coverRect.left, coverRect.bottom - tagHeight, coverRect.left + tagWidth, coverRect.bottom);
        tagTextY = (int) (canListenRect.centerY() - (tagTextPaint.getFontMetrics().top + tagTextPaint.getFontMetrics().bottom) / 2.0f);
        tagTextX = tagLeftMargin;

        // The outer bottom-left corner copies the cover's rounding and the inner top-right corner
        // uses canListenTagRadius; the other two corners stay square.
        float radius = ((bookType == 3 || showRoundCover) ? (showRoundCover ? roundCornerRadius : tagRoundRadius) : 0);
        ((GradientDrawable) tagBgBottomLeftDrawable).setCornerRadii(new float[]{0, 0,  canListenTagRadius, canListenTagRadius,
                0, 0, radius, radius});
        tagBgBottomLeftDrawable.setBounds(canListenRect);
        tagBgBottomLeftDrawable.draw(canvas);
        canvas.drawText(CAN_LISTEN_TAG_TXT, tagTextX, tagTextY, tagTextPaint);

    }


    /**
     * Shows the placeholder and gradient overlay along with the chosen bars.
     */
    public final void setShadow(boolean left, boolean right, boolean top, boolean bottom) {
        setShadow(left, right, top, bottom, true);
    }

    /**
     * The parameters map to the left bar, the right bar, the bottom rounding and the bottom line,
     * not to the shadow insets. Only a redraw is posted, so bar geometry from onLayout updates on
     * the next layout.
     */
    public final void setShadow(boolean left, boolean right, boolean top, boolean bottom,
                                boolean isShowCoverShadow) {
        showLeftBar = left;
        showRightBar = right;
        showBottomRound = top;
        showBottomLine = bottom;
        showCoverShadow = isShowCoverShadow;
        refreshView();
    }

    /**
     * A null drawable clears the placeholder, and onDraw then skips it.
     */
    @Override
    public final void setImageDefault(BitmapDrawable value) {
        if (value != null)
            defaultBitmap = value.getBitmap();
        else
            defaultBitmap = null;
        refreshView();
    }

    @Override
    public final void setImageDefault(Bitmap value) {
        // A null bitmap likewise stops onDraw from drawing the placeholder.
        defaultBitmap = value;
        refreshView();
    }

    @Override
    public final void setImageBitmap(Bitmap bitmap) {
        // Without animation the cover appears at once at full opacity.
        setImageBitmap(bitmap, false);
    }

    @Override
    public final void setImageBitmap(Bitmap bitmap, boolean hasAnima) {
        // For rounded styles a fresh shader is built for the new bitmap; the lazy path in onDraw
        // only fills in a missing one.
        this.cover = bitmap;
        if ((bookType == 3 || showRoundCover) && cover != null) {
            coverShader = new BitmapShader(cover, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shaderMatrix = new Matrix();
        }

        // Animation runs only for a non-null cover; otherwise progress jumps to 1, which also
        // hides the placeholder whenever a cover exists.
        if (hasAnima && cover != null) {
            startCoverAnimation();
        } else {
            applyProgress(1f);
        }
    }

    @Override
    public final void requestLayout() {
        // While suppressed, every setter here that requests layout only stores its flag, and
        // geometry stays as last laid out.
        if (noRequestLayout)
            return;
        super.requestLayout();
    }

    /**
     * 绑定标签
     */
    public final void bindTag(boolean visibility, String text) {
        // Uses scale 1, which selects the width-threshold layout in onDraw instead of the
        // size-fitting one.
        bindTag(visibility, text, 1);
    }

    /**
     * 绑定标签, 提供标签文案缩放比例
     *
     * @param textSizeScale 文本尺寸缩放比例
     */
    public final void bindTag(boolean visibility, String text, float textSizeScale) {
        bindTag(visibility, text, textSizeScale, TagType.Normal);
    }

    /**
     * A visible, non-empty top-left tag is handled first; every other case, including hiding a
     * top-left tag, goes through the normal path that also clears the text.
     */
    public final void bindTag(boolean visibility, String text, float textSizeScale, TagType type) {
        tagType = type;
        // "VIP" and "vip" become the member label before matching, so they get the member color.
        if (TagType.LeftTop.equals(tagType) && visibility && !TextUtils.isEmpty(text)) {
            if ("VIP".equals(text) || "vip".equals(text)) {
                text = "会员";
            }
            this.tagTextScale = textSizeScale;
            this.tagText = text;
            // The fill color of the top-left background is picked by exact text match, with a
            // fallback color for any other text.
            if (text != null && tagBgLeftTopDrawable instanceof GradientDrawable) {
                switch (text) {
                    case "VIP":
                    case "会员":
                    case "超级会员":
                        ((GradientDrawable) tagBgLeftTopDrawable).setColor(0xFFCCA872);
                        break;
                    case "上新":
                    case "更新":
                        ((GradientDrawable) tagBgLeftTopDrawable).setColor(0xFF2ED573);
                        break;
                    case "特权":
                    case "强推":
                    case "推荐":
                    case "畅销":
                    case "火热":
                    case "热卖":
                        ((GradientDrawable) tagBgLeftTopDrawable).setColor(0xFFFF6348);
                        break;
                    case "名家":
                    case "首发":
                    case "精装":
                    case "独家":
                    case "优质":
                        ((GradientDrawable) tagBgLeftTopDrawable).setColor(0xFF1E90FF);
                        break;
                    case "漫画":
                    case "公版":
                        ((GradientDrawable) tagBgLeftTopDrawable).setColor(0xFFFFA502);
                        break;
                    default:
                        ((GradientDrawable) tagBgLeftTopDrawable).setColor(0xFFFF4757);
                        break;
                }
            }
        } else {
            // Normal tags are colored by text, using priceColor as the fallback, so
            // setPricePaintColor must run first to matter.
            if (visibility && !TextUtils.isEmpty(text)) {
                tagTextScale = textSizeScale;
                if ("VIP".equals(text) || "vip".equals(text)) {
                    ((GradientDrawable) tagBgDrawable).setColor(0xFFCCA872);
                    text = "会员";
                } else {
                    if ("独家".equals(text) || "首发".equals(text)) {
                        ((GradientDrawable) tagBgDrawable).setColor(tagColor);
                    } else if ("上新".equals(text)) {
                        ((GradientDrawable) tagBgDrawable).setColor(tagContentColor);
                    } else {
                        ((GradientDrawable) tagBgDrawable).setColor(priceColor);
                    }
                }
                this.tagText = text;
            } else {
                // 隐藏标签的时候恢复默认值
                tagTextScale = 1;
                tagText = "";
                ((GradientDrawable) tagBgDrawable).setColor(priceColor);
            }
        }
        refreshView();
    }

    private float tagTextSizeScale = 6.9f;


    public final void setTagTextSizeScale(float tagTextSizeScale) {
        this.tagTextSizeScale = tagTextSizeScale;
    }

    public final void bindTag(boolean visibility, String text, TagType type) {
        bindTag(visibility, text, 1, type);
    }

    /**
     * Hiding clears the rank drawable; the rank number is not stored.
     */
    public final void bindRank(boolean visibility, int rank) {
        if (!visibility) {
            rankDrawable = null;
        }
        refreshView();
    }

    @Override
    public final void resetCover() {
        cover = null;
        rankDrawable = null;

        tagText = null;
        resetAnimation();
    }

    /**
     * Both paints are set so the two layers always sum to full opacity. Example: progress 0.25
     * gives placeholder alpha 191 and cover alpha 63.
     */
    final void applyProgress(float progress) {
        this.progress = progress;
        defaultPaint.setAlpha((int) (255 * (1 - progress)));
        coverPaint.setAlpha((int) (255 * progress));

        refreshView();
    }

    /**
     * On API 16 and above the redraw is posted for the next animation frame; older versions
     * invalidate directly.
     */
    final void refreshView() {
        if (Build.VERSION.SDK_INT >= 16) {
            this.postInvalidateOnAnimation();
        } else {
            this.invalidate();
        }
    }

    /**
     * Cancelling first keeps an unfinished fade from overwriting the reset to 0.
     */
    public final void resetAnimation() {
        if (coverAnimator != null) {
            coverAnimator.cancel();
        }
        applyProgress(0f);
    }

    /**
     * The animator is created once with a 500 ms accelerate-decelerate curve; each call restarts
     * it from 0, which restarts the fade.
     */
    public final void startCoverAnimation() {
        if (coverAnimator == null) {
            coverAnimator = ValueAnimator.ofFloat(0, 1);
            coverAnimator.setDuration(500);
            coverAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            coverAnimator.addUpdateListener(new BookViewFractionListener(this));
        }
        coverAnimator.start();
    }

    /**
     * 样式方案
     */
    public final void bindType(int type) {
        bindType(type, false);
    }

    /**
     * Style 3 uses tighter insets and paddings, and each branch rebuilds tagBgDrawable with its
     * own fill. A color set by an earlier bindTag is therefore lost, so bind the type before the
     * tag.
     */
    public final void bindType(int type, boolean playing) {
        bookType = type;
        if (type == 3) {
            tagInsetX = tagMarginSmall;
            tagPaddingX = tagMarginMedium;
            tagPaddingY = tagMarginCover;
            tagBgDrawable = DrawableUtils.getShapeRoundBg(GradientDrawable.RECTANGLE, resources.getColor(R.color.transparent), resources.getDimensionPixelSize(R.dimen.round_corner_radius_2), Color.parseColor("#F2E8554D"));
        } else {
            tagInsetX = tagMarginMid;
            if (type == 1 || type == 2) {
                tagPaddingX = tagInnerPaddingLargeRound;
                tagPaddingY = tagInnerPaddingSmallRound;
            } else {
                tagPaddingX = tagInnerPaddingLarge;
                tagPaddingY = tagInnerPaddingSmall;
            }
            tagBgDrawable = DrawableUtils.getShapeRoundBg(GradientDrawable.RECTANGLE, resources.getColor(R.color.transparent), resources.getDimensionPixelSize(R.dimen.round_corner_radius_2), Color.parseColor("#CCE8554D"));
        }
        this.playing = playing;

        requestLayout();
    }

    public final boolean isBookCanListen() {
        return canListen;
    }

    public final void setBookCanListen(boolean canListen) {
        setBookCanListen(canListen, CanListenType.Normal);
    }

    /**
     * Only a redraw is posted; the icon bounds come from onLayout, as noted there.
     */
    public final void setBookCanListen(boolean canListen, CanListenType type) {
        canListenType = type;
        this.canListen = canListen;
        refreshView();
    }

    public final boolean isPlaying() {
        return playing;
    }

    @Override
    public final void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            coverPaint.setColorFilter(new PorterDuffColorFilter(resources.getColor(R.color
                    .item_book_pressed_color), PorterDuff.Mode.SRC_ATOP));
            defaultPaint.setColorFilter(new PorterDuffColorFilter(resources.getColor(R.color
                    .item_book_pressed_color), PorterDuff.Mode.SRC_ATOP));
        } else {
            coverPaint.setColorFilter(null);
            defaultPaint.setColorFilter(null);
        }
        refreshView();
    }

    public final Bitmap getCover() {
        return cover;
    }

    public final void setNoNeedDrawVoiceDrawable(boolean noDraw) {
        noVoiceDrawable = noDraw;
    }

    public final void longPressGuide(boolean show) {
        longPressGuide(show, 1);
    }

    /**
     * Alpha above 0.5 starts a 1 s animator that repeats without end. Hiding removes its
     * listeners, cancels it and drops it, so showing again builds a new one. The guide drawable is
     * loaded again on every call.
     */
    public final void longPressGuide(boolean show, float alpha) {
        showLongPressGuide = show;
        if (showLongPressGuide && alpha > 0.5f) {
            if (longPressAnimator == null) {
                longPressAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
                longPressAnimator.addUpdateListener(new BookViewAnimationListener(this));
                longPressAnimator.setRepeatCount(-1);
                longPressAnimator.setRepeatMode(ValueAnimator.RESTART);
            }
            if (!longPressAnimator.isRunning())
                longPressAnimator.start();
        }
        if (!showLongPressGuide && longPressAnimator != null) {
            longPressAnimator.removeAllUpdateListeners();
            longPressAnimator.cancel();
            longPressAnimator = null;
        }
        // The drawable's alpha follows the alpha argument, while circle brightness comes from
        // guideAlpha.
        guideDrawable = getResources().getDrawable(R.drawable.guide_long_press);
        guideDrawable.setAlpha((int) (255 * alpha));
        refreshView();
        // Hiding always notifies the dismiss listener, even when the guide was not showing.
        if (!show) {
            if (dismissListener != null)
                dismissListener.onDissmiss();
        }
    }

    public final void setDissmissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public final DismissListener getDismissListener() {
        return dismissListener;
    }

    /**
     * Callback that longPressGuide triggers whenever the guide is hidden.
     */
    public interface DismissListener {
        void onDissmiss();
    }

    /**
     * Normal places tags by bookType at the bottom corners; LeftTop places them in the top-left
     * corner with text-based colors.
     */
    public enum TagType {
        Normal,
        LeftTop
    }

    private boolean showRoundCover;
    /**
     * When true, requestLayout is ignored; see the override above.
     */
    private boolean noRequestLayout;

    public final boolean isAlbum() {
        return this.bookType == 1;
    }

    public final void setNoNeedRequestLayout(boolean dada) {
        noRequestLayout = dada;
    }

    /**
     * Changes only the drawing of the four edge shadows, not the coverRect insets.
     */
    public final void setNeedRoundShadow(boolean bool) {
        this.roundShadowEnabled = bool;
        refreshView();
    }

    /**
     * No layout is requested, so set this before the view is measured.
     */
    public final void setShadowMeasure(boolean shadowMeasure1) {
        shadowMeasure = shadowMeasure1;
    }

    /**
     * Read only by onMeasure, and no layout is requested, so set it before measuring.
     */
    public final void setNewCardBook(boolean newCardBook) {
        this.newCardBook = newCardBook;
    }

    /**
     * Sets the tag text color and the top-left fill. bindTag with LeftTop recolors that fill, so
     * call this after binding; onDraw resets the text size anyway.
     */
    public final void setNewViewTagStyle() {
        tagTextPaint.setTextSize(Util.dipToPixel(getContext(), 10));
        tagTextPaint.setColor(getResources().getColor(R.color.color_FF9F6632));
        ((GradientDrawable) tagBgLeftTopDrawable).setColor(0xFFE3AC7A);
    }

    /**
     * Normal draws the can-listen icon drawable; LeftBottom draws the bottom-left text label.
     */
    public enum CanListenType {
        Normal,
        LeftBottom
    }

}
