/*
 * Draws a horizontally paged image carousel on a single View. Three slots (previous, current,
 * next) are rectangles shifted by mScrollX. Each slot's image is loaded by URL through BitmapUtils
 * and faded in with a per-position alpha. On top of the images it paints indicator dots, optional
 * rounded corners done with BitmapShader, an optional blurred bottom shadow, a bottom curve, and
 * ad overlays: type icons, captions, source logos or a day/hour/minute/second countdown. A Handler
 * posts MSG_SCROLL every mBannerDuration ms while updateRunning finds the view visible, the user
 * present, more than one item and not stopped. Drags and timed advances both end in
 * animToPosition, which animates mScrollX and then commits the new position. HandlerBitmapTask
 * instances work out a shadow and an average colour per URL off the main thread and hand results
 * back through a weakly held listener.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookStoreCartoon.BookStoreCartoonIds;
import com.torbedor.iReader.bookstoreCartoon.itemview.baseview.CountDownDrawable;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.util.BitmapUtils;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstoreCartoon.util.CountDownManager;
import com.torbedor.iReader.bookstoreCartoon.util.CountDownTimer;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.utils.LOG;
import com.torbedor.utils.cache.VolleyLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BannerView extends View {

    /**
     * Asked on each MSG_SCROLL tick; when canRun returns false the advance for that tick is
     * skipped, but the next tick is still queued.
     */
    public interface BannerRunController {
        boolean canRun();//是否可以滚动
    }

    private static final long ANIMATION_DURATION = 350;
    private Paint mPaintText;
    private Paint mPaintStr;
    /**
     * Aspect ratio of the image area, width to height. onMeasure and getBannerShader derive the
     * slot height from it, and setWHDefault restores 36:15.
     */
    private int W = 36, H = 15;
    /**
     * Pixel offsets converted from dp in init. They place the type icon and caption at the
     * bottom-left of a slot and the countdown label inside its layout box.
     */
    private int xOffsetTextLeft, xOffsetIcon, yOffsetIcon, iconWh, iconStrDivider;
    //自定义圆角
    int mItemCornerRadius, mADCornerRadius;
    /**
     * Size of the placeholder bitmap drawn centred in a slot until its image is loaded. It is
     * computed once, at class load, from the application context.
     */
    private static final int sDefaultW = CartoonUtil.dipToPixel(PluginRely.getAppContext(), 54);
    private static final int sDefaultH = CartoonUtil.dipToPixel(PluginRely.getAppContext(), 27);

    private String[] mDays;
    private String[] mHours;
    private String[] mMinutes;
    private String[] mSeconds;

    private static final int ANIM_DURATION = 400;// 渐显动画时长
    private static final int BANNER_TIME = 3000;//默认自动轮播间隔，没在xml里配置的情况下
    /**
     * Fallback returned by getBannerColor whenever no computed colour exists yet for a position.
     */
    private static final int sDefaultColor = -20001074;
    /**
     * Label drawn at the top-left of the countdown layout, above the four time boxes.
     */
    private static final String END = "距离结束";
    private OnBannerClickListener mClickListener;
    /**
     * Slot rectangles recomputed by updateRect on every scroll step. Previous and next sit exactly
     * one view width (item width plus both paddings) to either side of the current slot.
     */
    private Rect mDstRectCurr, mDstRectPre, mDstRectNext;
    private Rect mDstDefault;
    private Bitmap mCurrBp, mPreBp, mNextBp;// 当前圆角大图、前一张、后一张
    private Bitmap mCurrShadow, mPreShadow, mNextShadow;// 当前阴影大图、前一张、后一张
    private Bitmap mDefaultShadow;
    /**
     * Keyed by banner URL. StaticBitmapHandlerListener writes it on the view's thread once a
     * background task has made the shadow.
     */
    private HashMap<String, Bitmap> mShadowMap;// 所有阴影图缓存到Map里
    private Rect mShadowRectCurr, mShadowRectPre, mShadowRectNext;// 当前阴影、前一张、后一张 矩形区域
    /*顶部Arc所需变量*/
    private boolean mHasArc;
    /**
     * Pixel depth of the bottom curve. The curve's ends sit this far above the bottom edge, and
     * its control point lies the same distance below it.
     */
    private int mTopArcOffset;
    /*以下是运营位专区域部分*/
    private ChannelData.AdModule mAdModule;
    /**
     * Rebuilt together with the five lists below by setAds, one entry per ad in the same order, so
     * a banner position indexes every one of them.
     */
    private ArrayList<ChannelData.Ad> mAds;
    private ArrayList<Integer> mBpIconList;
    private ArrayList<String> mStrDescList;
    //更新广告Logo显示逻辑
    private ArrayList<Boolean> mBpIconHasLogo; //每个广告是否显示真实广告logo
    /**
     * Source strings matched by substring in getADSourceBp to choose a bundled logo when an ad has
     * no logo URL.
     */
    private ArrayList<String> mBpIconADSource; //广告真实logo类型
    /**
     * Arrays sized to the ad count by setAds. Each entry is created lazily the first time
     * drawIconWithStr renders a countdown for that position.
     */
    CountDownDrawable[] dayDrawable, hourDrawable, minuteDrawable, secondDrawable;
    private Bitmap bpHot, bpNew, bpTopic, bpAD, bpADCorner, mBpSh, mBpDefault;
    /**
     * One logo bitmap shared by all ad positions. Once it is non-null, setFromLogoBitmap does not
     * load another from a URL.
     */
    Bitmap mAdLogoBitmap;
    private Bitmap mBpXunFei, mBpGdt, mBpCsj, mBpBd, mBpInmobi;
    private Bitmap mBpShCorner, mBpXunFeiCorner, mBpInmobiCorner, mBpGdtCorner, mBpCsjCorner, mBpBdCorner;
    /**
     * Reused destination rectangle for icons and logos, so that drawing allocates nothing per
     * frame.
     */
    RectF mRcIcon;
    private int countDownH, countDownW, countDownD;
    //动态更换logo，加载广告logo用
    private ArrayList<String> mADFromLogoUrl; //广告图片角标的来源链接
    /**
     * Set while a logo download is in flight, so repeated draws do not start a second one.
     */
    boolean isLoadingAdLogo;//是否正在加载广告logo
    /**
     * Height of the dark gradient strip drawn along a slot's bottom edge behind the icon and
     * caption.
     */
    private int mShaderHeight;
    private Paint mShaderPaint;
    /**
     * Installed on the canvas before the images are drawn, turning on anti-aliasing and bitmap
     * filtering for every later draw on that canvas.
     */
    private PaintFlagsDrawFilter drawFilter;
    /* 运营位专区域部分结束 */
    /*以下是 Banner 生成中所需参数 */
    private int mItemPaddingLR;//banner 左右留白
    /**
     * Added under each slot. It enlarges the measured height, and the slot rectangles stop this
     * far above the view's bottom.
     */
    private int mItemShadowHeight;//底部阴影高度大小
    /**
     * Loaded banner bitmaps keyed by URL, so the same URL at two positions shares one bitmap.
     */
    HashMap<String, Bitmap> mHashMap = new HashMap<String, Bitmap>();
    /**
     * Keyed by position and URL through getShaderKey, so a URL repeated at two positions gets
     * separate shaders, each with its own local matrix. onLayout clears it because shaders are
     * fitted to the slot size.
     */
    HashMap<String, BannerShader> mShaderMap;
    /**
     * Average colours by URL, filled by the background tasks and read by getBannerColor.
     */
    private HashMap<String, Integer> mColorMap;
    /**
     * In-flight background tasks by URL. An entry blocks redoBitmapTask from starting a second
     * task for that URL, and taskEndOrCancel removes it.
     */
    HashMap<String, AsyncTask> mHandleBitmapTaskMap;
    /**
     * Whether the gesture is mostly horizontal is decided once per touch sequence, after the slop
     * is crossed. mHandleEvent true means the view scrolls and keeps the parent from intercepting.
     */
    private boolean mHasComputeHandleEvent, mHandleEvent = true;
    boolean mNeedGetBitmapColor, mHasGaussFuzzyShadow;
    ArrayList<String> mBanners;
    OnBannerChangedListener mBannerChangedListener;// 切换 监听banner换上监听
    OnGetColorSuccessListener mGetColorSuccessListener;// 获取颜色监听
    private OnBitmapHandlerListener mBitmapHandlerListener;
    private Path mPath;
    private final int MSG_SCROLL = 1;// 滑动消息
    /**
     * Created in init. Its handleMessage drives the auto-advance loop from MSG_SCROLL.
     */
    private Handler mHandler;// 自己构造handler消息机制，自己处理
    /**
     * One shared 0-to-1 animator for sliding between slots. Its listeners are replaced on every
     * animToPosition. While it runs, touches are ignored and timer ticks end the loop.
     */
    private ValueAnimator mAnimator;
    private int mIndicatorCircleY;
    private Paint mIndicatorPaint, mDefaultPaint, mTopArcPaint;
    Paint mBpPaint;// 画banner时，绘制画笔
    BannerRunController mBannerRunController;
    /**
     * Stores the latest remaining time and asks for a redraw.
     */
    private CountDownTimer.CountDownListener mCountListener = new CountDownTimer.CountDownListener() {
        @Override
        public void onTimer(long cur) {
            mLeftTimeMills = cur;
            invalidateView();
        }
    };
    private long mLeftTimeMills;//还剩多久结束 时间，倒计时

    /**
     * Screen-off clears mUserPresent and an unlock sets it; both then re-check whether auto-play
     * should run. onAttachedToWindow registers it and onDetachedFromWindow unregisters it.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mUserPresent = false;
                updateRunning();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mUserPresent = true;
                updateRunning();
            }
        }
    };

    /*圆角 banner 所需 shader 与 matrix*/
    private RectF mRoundCornerRectF;
    /**
     * The shader currently placed in each slot for drawCornerBanner. updateShaderMatrix refreshes
     * them on every updateRect in corner mode.
     */
    private BannerShader mCurBannerShader, mPreBannerShader, mNextBannerShader;
    private Matrix mCurMatrix, mPreMatrix, mNextMatrix;

    public BannerView(Context context) {
        this(context, null);
    }

    /**
     * Reads the view attributes by index from the styleable array. The defaults are: play on,
     * white selected dot, translucent white other dots, radius 2dp, gap 7dp, bottom 13dp, slide
     * 350ms, interval BANNER_TIME, count 0, no curve, curve depth 14dp. init must come after this,
     * because it builds mAnimator from mAnimationDuration and seeds the indicator state from these
     * values.
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //根据xml属性设置收缩指示器各种数值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, BookStoreCartoonIds.Styleable.viewIds);
        mCanPlay = typedArray.getBoolean(4, true);
        mIndicatorColor = typedArray.getColor(8, Color.WHITE);
        mDefaultColor = typedArray.getColor(5, 0x99FFFFFF);
        mIndicatorRadius = typedArray.getDimensionPixelSize(10, CartoonUtil.dipToPixel2(context, 2));
        mIndicatorPadding = typedArray.getDimensionPixelSize(9, CartoonUtil.dipToPixel2(context, 7));
        mIndicatorBottom = typedArray.getDimensionPixelSize(7, CartoonUtil.dipToPixel2(context, 13));
        mAnimationDuration = typedArray.getInt(0, 350);
        mBannerDuration = typedArray.getInt(2, BANNER_TIME);
        mCount = typedArray.getInt(1, 0);
        mHasArc = typedArray.getBoolean(6, false);
        mTopArcOffset = typedArray.getInt(11, CartoonUtil.dipToPixel(context, 14));
        typedArray.recycle();
        //初始化
        init(context);
    }

    /**
     * Builds the paints, converts the dp offsets, pulls bitmaps from drawable resources and
     * creates the auto-advance Handler. Only drawables that are BitmapDrawable are kept; any other
     * kind leaves its field null, and getTypeBitmap or getADSourceBp then return null, so nothing
     * is drawn for it.
     */
    private void init(Context context) {
        mPaintTime = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintTime.setTextSize(CartoonUtil.dipToPixel(getContext(), 11));
        mPaintTime.setColor(getResources().getColor(R.color.color_count_down_text));

        xOffsetTextLeft = CartoonUtil.dipToPixel(getContext(), 1.5f);
        xOffsetIcon = CartoonUtil.dipToPixel(getContext(), 10);
        yOffsetIcon = CartoonUtil.dipToPixel(getContext(), 10);
        iconWh = CartoonUtil.dipToPixel(getContext(), 15);
        iconStrDivider = CartoonUtil.dipToPixel(getContext(), 3);
        xOffsetRight = CartoonUtil.dipToPixel(getContext(), 27);
        countDownW = CartoonUtil.dipToPixel(getContext(), 29);
        countDownH = CartoonUtil.dipToPixel(getContext(), 33);
        countDownD = CartoonUtil.dipToPixel(getContext(), 2);

        Drawable hotDrawable = getResources().getDrawable(R.drawable.icon_hot);
        Drawable newDrawable = getResources().getDrawable(R.drawable.icon_new);
        Drawable topicDrawable = getResources().getDrawable(R.drawable.icon_topic);
        Drawable adDrawable = getResources().getDrawable(R.drawable.icon_ad);
        Drawable bdDrawable = getResources().getDrawable(R.drawable.ic_ad_logo_small_bd);
        Drawable csjDrawable = getResources().getDrawable(R.drawable.ic_ad_logo_small_csj);
        Drawable gdtDrawable = getResources().getDrawable(R.drawable.ic_ad_logo_small_gdt);
        Drawable inmobiDrawable = getResources().getDrawable(R.drawable.ic_ad_logo_small_inmobi);
        Drawable xfDrawable = getResources().getDrawable(R.drawable.ic_ad_logo_small_xunfei);
        Drawable shhDrawable = getResources().getDrawable(R.drawable.ic_ad_logo_small_ms);
        if (hotDrawable instanceof BitmapDrawable) {
            bpHot = ((BitmapDrawable) hotDrawable).getBitmap();
        }
        if (newDrawable instanceof BitmapDrawable) {
            bpNew = ((BitmapDrawable) newDrawable).getBitmap();
        }
        if (topicDrawable instanceof BitmapDrawable) {
            bpTopic = ((BitmapDrawable) topicDrawable).getBitmap();
        }
        // Default logo corner radius of 8dp. setItemCornerRadius later swaps in the item radius
        // and rebuilds bpADCorner. Each rounded logo variant is made with only the last of the
        // four corner flags set.
        mADCornerRadius = CartoonUtil.dipToPixel(PluginRely.getAppContext(), 8);
        if (adDrawable instanceof BitmapDrawable) {
            bpAD = ((BitmapDrawable) adDrawable).getBitmap();
            bpADCorner = BitmapUtils.createRoundCornerBitmap(bpAD, mADCornerRadius,
                    false, false, false, true);
        }
        if(xfDrawable instanceof BitmapDrawable){
            mBpXunFei = ((BitmapDrawable) xfDrawable).getBitmap();
            mBpXunFeiCorner = BitmapUtils.createRoundCornerBitmap(mBpXunFei, mADCornerRadius,
                    false, false, false, true);
        }
        if(inmobiDrawable instanceof BitmapDrawable){
            mBpInmobi = ((BitmapDrawable) inmobiDrawable).getBitmap();
            mBpInmobiCorner = BitmapUtils.createRoundCornerBitmap(mBpInmobi, mADCornerRadius,
                    false, false, false, true);
        }
        if(gdtDrawable instanceof BitmapDrawable){
            mBpGdt= ((BitmapDrawable) gdtDrawable).getBitmap();
            mBpGdtCorner = BitmapUtils.createRoundCornerBitmap(mBpGdt, mADCornerRadius,
                    false, false, false, true);
        }
        if(csjDrawable instanceof BitmapDrawable){
            mBpCsj= ((BitmapDrawable) csjDrawable).getBitmap();
            mBpCsjCorner = BitmapUtils.createRoundCornerBitmap(mBpCsj, mADCornerRadius,
                    false, false, false, true);
        }
        if(bdDrawable instanceof BitmapDrawable){
            mBpBd= ((BitmapDrawable) bdDrawable).getBitmap();
            mBpBdCorner = BitmapUtils.createRoundCornerBitmap(mBpBd, mADCornerRadius,
                    false, false, false, true);
        }
        if(shhDrawable instanceof BitmapDrawable){
            mBpSh = ((BitmapDrawable) shhDrawable).getBitmap();
            mBpShCorner = BitmapUtils.createRoundCornerBitmap(mBpSh, mADCornerRadius,
                    false, false, false, true);
        }

        mRcIcon = new RectF();
        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setTextSize(getResources().getDimensionPixelSize(R.dimen.ad_desc_text_size));
        mPaintText.setColor( getResources().getColor(R.color.color_fcfcfc));

        mBpPaint = new Paint();
        mBpPaint.setAntiAlias(true);

        mIndicatorPaint = new Paint();
        mIndicatorPaint.setAntiAlias(true);

        mDefaultPaint = new Paint();
        mDefaultPaint.setAntiAlias(true);
        mDefaultPaint.setStyle(Paint.Style.FILL);
        mDefaultPaint.setColor(Color.argb(255, 248, 248, 248));

        // Created once and reused for every slide. mAnimationDuration must already be read from
        // the attributes.
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(mAnimationDuration);
        mAnimator.setInterpolator(new DecelerateInterpolator());

        mDstRectPre = new Rect();
        mDstRectCurr = new Rect();
        mDstRectNext = new Rect();

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mIsAbove16 = Build.VERSION.SDK_INT >= 16;
        mRect = new Rect();
        // Uses a no-argument Handler, so messages arrive on the thread that constructs the view.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SCROLL:
                        // A tick that arrives while a slide is animating queues no follow-up.
                        // Auto-play then resumes only when touch-up or updateRunning posts
                        // MSG_SCROLL again.
                        if (mAnimator != null && !mAnimator.isRunning()) {
                            if (mBannerRunController == null || mBannerRunController.canRun()) {
                                handleScroll();
                            }

                            // Re-posting from inside the handler is what keeps the timer loop
                            // going, once per mBannerDuration.
                            sendEmptyMessageDelayed(MSG_SCROLL, mBannerDuration);
                        }
                        break;
                }
            }
        };

        // Placeholder bitmap drawn centred in empty slots, at sDefaultW by sDefaultH.
        mBpDefault = VolleyLoader.getInstance().get(context, R.drawable.banner_default);
        mDstDefault = new Rect();

        // Temporary per-position alpha storage. setCount replaces it with an array sized to the
        // real count.
        mBannerAlphaArray = new int[15];

        mShaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mShaderHeight = CartoonUtil.dipToPixel(getContext(), 64);
        int[] colors = new int[]{Color.parseColor("#00000000"), Color.parseColor("#66000000")};
        float[] poss = new float[]{0f, 1f};
        // A vertical gradient from fully transparent to translucent black across mShaderHeight
        // pixels. CLAMP keeps the end colour beyond that range.
        Shader shader = new LinearGradient(0f, 0f, 0f, mShaderHeight, colors, poss, Shader.TileMode.CLAMP);
        mShaderPaint.setShader(shader);

        // Clears no flags and sets anti-aliasing and bitmap filtering, so scaled banner bitmaps
        // are smoothed.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        mTopArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTopArcPaint.setStyle(Paint.Style.FILL);
        mTopArcPaint.setColor(Color.parseColor("#FFFCFCFC"));

        // Every dot starts at the unselected radius. The selected radius stays the same unless
        // setSelectedIndicatorRadius is called.
        mSelectedIndicatorRadius =
                mCurIndicatorRadius =
                        mPreIndicatorRadius =
                                mNextIndicatorRadius = mIndicatorRadius;

        // At rest the current dot takes the selected colour and its neighbours the unselected one,
        // matching what updateIndicator sets when the fraction is 0.
        mCurIndicatorColor = mIndicatorColor;
        mPreIndicatorColor =
        mNextIndicatorColor = mDefaultColor;
    }

    /**
     * Ramps mFirstAnimAlpha from 0 to 255 over ANIM_DURATION, and the value never drops. If it is
     * already above the new fraction's value, for example 255 left from an earlier run while the
     * fraction is 0.1 (25.5), it is set to 255. The listener only changes the field; drawShadow
     * and drawCornerBanner read it on their next draw.
     */
    private void initFirstAnim(){
        mFirstTimeAlphaAnim = ValueAnimator.ofFloat(0, 1);
        mFirstTimeAlphaAnim.setDuration(ANIM_DURATION);
        mFirstTimeAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                if (mFirstAnimAlpha <= 255*fraction){
                    mFirstAnimAlpha = (int) (255 * fraction);
                }else {
                    mFirstAnimAlpha = 255;
                }
            }
        });
        mFirstTimeAlphaAnim.start();
    }

    /**
     * A zero in either argument falls back to 36:15; a zero W would otherwise divide by zero in
     * onMeasure. A new ratio calls for a new measure pass.
     */
    public void setWH(int w, int h) {
        if (w == 0 || h == 0) {
            setWHDefault();
            return;
        }
        W = w;
        H = h;
        requestLayout();
    }

    /**
     * Restores the default 36:15 ratio and asks for a new layout.
     */
    public void setWHDefault() {
        W = 36;
        H = 15;
        requestLayout();
    }

    /**
     * Takes effect at the next onLayout, where mIndicatorCircleY is recomputed.
     */
    public void setmIndicatorBottom(int mIndicatorBottom) {
        this.mIndicatorBottom = mIndicatorBottom;
    }

    /**
     * Width always takes the spec size, whatever its mode. Height is exact when the spec is
     * EXACTLY; otherwise it follows the ratio. Example: width 1080, mItemPaddingLR 24, H/W 15/36,
     * shadow 0 gives (1080 - 48) * 15 / 36 = 430. The multiplication comes before the integer
     * division, so no precision is lost early.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSize;
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = (width -  mItemPaddingLR * 2) * H / W + mItemShadowHeight;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Runs on every layout pass. It returns the carousel to rest, recomputes the dot row and the
     * caption baseline, and drops shaders fitted to the old slot size before rebuilding the slot
     * rectangles.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        mScrollX = 0;
        mIndicatorCircleY = getHeight() - mIndicatorBottom;

        // Vertically centres the caption on the icon. The icon centre is height - yOffsetIcon -
        // iconWh/2. Subtracting half of (top + bottom) from the font metrics, where top is
        // negative, moves the baseline so that the middle of the text lands on that centre.
        mStrBaselineY = (int) (getHeight() - yOffsetIcon - iconWh / 2 - (mPaintText.getFontMetrics().top / 2) - (mPaintText.getFontMetrics().bottom / 2));

        if(mShaderMap != null){
            mShaderMap.clear();
        }
        // Rebuilds all three slot rectangles at scroll 0. In corner mode this also refreshes the
        // shader matrices and asks for a redraw.
        updateRect(0);
    }

    /**
     * Replaces the URL at one position. mBanners must already exist, which setCount makes sure of.
     * An index out of range is ignored but still causes a redraw. The next draw of that position
     * starts loading the new URL.
     */
    public void setIndexBitmap(int index, String bannerUrl) {
        if (0 <= index && index < mBanners.size()) {
            mBanners.set(index, bannerUrl);
        }
        invalidateView();
    }

    /**
     * Replaces the ad data. All countdown state is dropped, the six parallel lists are refilled
     * from module.items in order, the countdown arrays are sized to the new count, and setCount
     * takes the same count. A null module or null items leaves empty lists and calls setCount(0),
     * which turns auto-play off.
     */
    public void setAds(ChannelData.AdModule adModule) {
        final ChannelData.AdModule module = mAdModule = adModule;

        //清空之前所有的倒计时Drawable
        dayDrawable = null;
        hourDrawable = null;
        minuteDrawable = null;
        secondDrawable = null;

        //清空所有倒计时字符串数组
        mDays = null;
        mHours = null;
        mMinutes = null;
        mSeconds = null;

        if (mAds == null) {
            mAds = new ArrayList<>();
            mBpIconList = new ArrayList<>();
            mStrDescList = new ArrayList<>();
            mBpIconADSource = new ArrayList<String>();
            mBpIconHasLogo = new ArrayList<Boolean>();
            mADFromLogoUrl = new ArrayList<String>();
        } else {
            mAds.clear();
            mBpIconList.clear();
            mStrDescList.clear();
            mBpIconADSource.clear();
            mBpIconHasLogo.clear();
            mADFromLogoUrl.clear();
        }

        // mAds is filled first and then walked, so every parallel list gets exactly one entry per
        // ad at the same index.
        if (module != null && module.items != null) {
            mAds.addAll(module.items);

            for (ChannelData.Ad ad : mAds) {
                mBpIconList.add(ad.type);
                mStrDescList.add(ad.operationText);
                mBpIconADSource.add(ad.adSource);
                mBpIconHasLogo.add(ad.hasLogo);
                mADFromLogoUrl.add(ad.fromLogoUrl);
            }
        }

        /**
         * 根据当前广告坑位数量，创建各自对应的倒计时Drawable和各种值
         */
        if (mAds != null) {
            // The arrays are rebuilt even when the size is unchanged, so no countdown text from a
            // previous ad set carries over.
            int size = mAds.size();
            dayDrawable = new  CountDownDrawable[size];
            hourDrawable = new  CountDownDrawable[size];
            minuteDrawable = new CountDownDrawable[size];
            secondDrawable = new  CountDownDrawable[size];

            mDays = new String[size];
            mHours = new String[size];
            mMinutes = new String[size];
            mSeconds = new String[size];

            // Banner positions are the same as ad positions, so the URL list is sized to the ad
            // count.
            setCount(size);
        }
    }

    /**
     * Maps an ad type to its corner icon: 2 to bpHot, 1 to bpNew, 4 to bpTopic, 5 to bpAD. Any
     * other type gets null and draws no icon; drawIconWithStr handles type 3 before this is
     * reached.
     */
    private Bitmap getTypeBitmap(int type) {
        Bitmap bp = null;

        switch (type) {
            case 2:
                bp = bpHot;
                break;
            case 1:
                bp = bpNew;
                break;
            case 4:
                bp = bpTopic;
                break;
            case 5:
                bp = bpAD;
                break;
        }

        return bp;
    }

    /**
     * Picks a bundled logo by substring in a fixed order, so the first match wins when a source
     * string holds several keys. In corner mode the rounded variant is returned. An empty or null
     * source, or no match, gives null.
     */
    private Bitmap getADSourceBp(String adSource){
        Bitmap sourceBp = null;
        if(TextUtils.isEmpty(adSource)){
            return sourceBp;
        }

        if(adSource.contains("GDT")){
            if(isCornerBanner()){
                sourceBp = mBpGdtCorner;
            }else{
                sourceBp = mBpGdt;
            }
        }else if(adSource.contains("XUNFEI") || adSource.contains("voiceAds")){
            if(isCornerBanner()){
                sourceBp = mBpXunFeiCorner;
            }else{
                sourceBp = mBpXunFei;
            }
        }else if(adSource.contains("INMOBI")){
            if(isCornerBanner()){
                sourceBp = mBpInmobiCorner;
            }else{
                sourceBp = mBpInmobi;
            }
        }else if(adSource.contains("CSJ")){
            if(isCornerBanner()){
                sourceBp = mBpCsjCorner;
            }else{
                sourceBp = mBpCsj;
            }
        }else if(adSource.contains("BAIDU")){
            if(isCornerBanner()){
                sourceBp = mBpBdCorner;
            }else{
                sourceBp = mBpBd;
            }
        }else if(adSource.contains("SHH") || adSource.contains("NOLOGO")){
            if(isCornerBanner()){
                sourceBp = mBpShCorner;
            }else{
                sourceBp = mBpSh;
            }
        }
        return sourceBp;
    }
    /**
     * Returns false for an empty list or a position outside it, so callers can pass any index.
     */
    private boolean getShowLogoFlag(int position){
        if(mBpIconHasLogo == null || mBpIconHasLogo.size() == 0){
            return false;
        }
        if(position < 0 || position > mBpIconHasLogo.size() - 1){
            return false;
        }

        return mBpIconHasLogo.get(position);
    }
    /**
     * Draws the ad image plus a source logo for ads flagged to show one. When the position has a
     * URL slot, the logo is fetched once and shared; until it arrives mAdLogoBitmap is null and
     * setLogo draws nothing for this slot. Otherwise the bundled logo chosen from the source
     * string is used.
     */
    private void setFromLogoBitmap(int position, final Rect dstRect, final Canvas canvas, final Bitmap holeAd){

        if (getShowLogoFlag(position)){//更新显示广告视频logo的逻辑
            if (mADFromLogoUrl != null && mADFromLogoUrl.size() - 1 >= position){
                // Only one download at a time, and none once a logo is cached, so each draw does
                // not start a new request.
                if (!isLoadingAdLogo && mAdLogoBitmap == null) {
                    isLoadingAdLogo = true;
                    // The callback rounds the logo in corner mode and then redraws, and that
                    // redraw paints it through the path below.
                    BitmapUtils.loadImageQuick(mADFromLogoUrl.get(position), new BitmapUtils.BitmapLoadCallBack() {
                        @Override
                        public void onBmpLoaded(final Bitmap bmp) {
                            isLoadingAdLogo = false;
                            if (isCornerBanner()){
                                mAdLogoBitmap = BitmapUtils.createRoundCornerBitmap(bmp, mADCornerRadius,
                                        false, false, false, true);
                            }else {
                                mAdLogoBitmap = bmp;
                            }
                            invalidateView();
                        }
                    });
                }
            }else {
                // With no URL slot for this position, the logo comes from the bundled bitmaps
                // keyed by the ad source.
                mAdLogoBitmap = getADSourceBp(mBpIconADSource.get(position));
            }
            setLogo(mAdLogoBitmap, dstRect, canvas, holeAd);
        }
    }

    /**
     * Draws nothing unless the logo exists and is not recycled. It clips to the slot's rounded
     * outline, stretches holeAd over the whole slot, then places the logo in a countDownW by
     * countDownH box at the slot's bottom edge, ending xOffsetRight plus countDownW left of its
     * right edge. Save and restore undo the clip.
     */
    public void setLogo(final Bitmap logoBitmap, final Rect dstRect, final Canvas canvas, final Bitmap holeAd){
        APP.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (logoBitmap != null && !logoBitmap.isRecycled()) {
                    canvas.save();
                    canvas.clipPath(getAdClipPath(new RectF(dstRect)));
                    canvas.drawBitmap(holeAd, null, dstRect, mBpPaint);
                    mRcIcon.set(dstRect.right - xOffsetRight - countDownW,
                            dstRect.bottom - countDownH,
                            dstRect.right,
                            dstRect.bottom);
                    canvas.drawBitmap(logoBitmap, null, mRcIcon, mBpPaint);
                    canvas.restore();
                }
            }
        });
    }
    //设置 轮播 几个
    public void setCount(int count) {
        // Resizes the per-position state only when the count changes. URLs are reset to null,
        // alphas to 0 and every position to 0; an unchanged count keeps its URLs. Auto-play is on
        // only for more than one item. preDraw then recomputes the neighbours and updateRunning
        // starts or stops the timer.
        LOG.e("setCount:" + count);
        if (mCount != count) {
            mCount = count;
            if (mBanners != null) {
                mBanners.clear();
                mBanners = null;
            }
            if(mBannerAnimators != null){
                mBannerAnimators.clear();
                mBannerAnimators = null;
            }
            mBannerAlphaArray = null;
            // Positions restart at 0, so no index can point past the resized lists.
            mCurrPosition = mPrePosition = mNextPosition = 0;
            mBanners = new ArrayList<String>(mCount);
            mBannerAnimators = new ArrayList<ValueAnimator>(mCount);
            mBannerAlphaArray = new int[mCount];
            // Runs after mCount is updated, so the task map, if created, gets the new capacity.
            initHandleBitmapTaskList();
            for (int i = 0; i < mCount; i++) {
                mBanners.add(null);
                mBannerAlphaArray[i] = 0;
                mBannerAnimators.add(null);
            }
        }
        // A single item cannot page, so dots and auto-advance are off for counts 0 and 1.
        if (mCount > 1) {
            mCanPlay = true;
        } else {
            mCanPlay = false;
        }
        preDraw();

        updateRunning();
    }

    // 需要模糊阴影或图片颜色时才创建任务表
    private void initHandleBitmapTaskList() {
        // The map is created only once, only while mCount is above 0 and only if either feature is
        // on. Later calls do nothing while it exists.
        boolean needTask = mHasGaussFuzzyShadow || mNeedGetBitmapColor;
        if (mHandleBitmapTaskMap == null && needTask && mCount > 0) {
            mHandleBitmapTaskMap = new HashMap<String, AsyncTask>(mCount);
        }
    }

    /**
     * Cancels the tasks found under each current URL and then drops the map, so the next
     * redoBitmapTask creates a new one.
     */
    private void cancelAllTasks() {
        if (mHandleBitmapTaskMap != null && !mHandleBitmapTaskMap.isEmpty()) {
            int size = mBanners.size();
            for (int i = 0; i < size; i++) {
                AsyncTask task = mHandleBitmapTaskMap.get(mBanners.get(i));
                if (task != null) {
                    task.cancel(true);
                }
            }
            mHandleBitmapTaskMap = null;
        }
    }

    /**
     * Paints back to front: shadows under the slots, then the images with their overlays, then the
     * dots, then the bottom curve. Nothing is drawn while the count is 0.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount > 0) {
            if (mHasGaussFuzzyShadow) {
                drawShadow(canvas);
            }
            if (isCornerBanner()) {
                drawCornerBanner(canvas);
            } else {
                drawBanner(canvas);
            }
            if (mCanPlay) {
                drawIndicator(canvas);
            }
            if (mHasArc) {
                drawTopArc(canvas);
            }
        }
    }

    /**
     * Example: position 2 with URL "u" gives "2_u", so a repeated URL gets a separate shader for
     * each position.
     */
    private String getShaderKey(int position, String bannerUrl) {
        return position + "_" + bannerUrl;
    }

    // 取缓存的 banner 图，没有则开始加载并准备渐显动画
    private Bitmap getBitmap(final int position) {
        // Returns null for an index out of range or an empty URL. On a cache hit the position's
        // alpha is set to 255 unless its fade is running. On a miss a fade animator is prepared
        // and alpha reset to 0, then a load starts; each missing call issues the load request
        // again. The returned bitmap is null or recycled when not cached.
        if (position < 0 || position > mBanners.size() - 1 || TextUtils.isEmpty(mBanners.get(position))) {
            return null;
        }
        final String bannerUrl = mBanners.get(position);
        Bitmap bitmap = mHashMap.get(bannerUrl);
        final String shaderKey = getShaderKey(position, bannerUrl);
        // In corner mode a fresh shader is stored on each hit, so the entry always matches the
        // cached bitmap.
        if (!BitmapUtils.isRecycle(bitmap)) {
            if (mBannerAnimators.get(position) == null || !mBannerAnimators.get(position).isRunning()) {
                if (position < mBannerAlphaArray.length) {
                    mBannerAlphaArray[position] = 255;
                }
            }
            if (isCornerBanner()) {
                if (mShaderMap == null) {
                    mShaderMap = new HashMap<String, BannerShader>();
                }
                mShaderMap.put(shaderKey, getBannerShader(bitmap));
            }
            return bitmap;
        }
        // A fade that is already running is kept, so repeated draws during a load do not restart
        // it.
        if (mBannerAnimators.get(position) == null || !mBannerAnimators.get(position).isRunning()) {
            mBannerAnimators.set(position, getAnimator(position));
            updatePaint(0f, position);
        }
        BitmapUtils.loadImageQuick(bannerUrl, new BitmapUtils.BitmapLoadCallBack() {
            @Override
            public void onBmpLoaded(Bitmap bmp) {
                // The bitmap is cached under the URL it was requested for, because the list may
                // have been replaced or resized while the load was in flight. A load that finishes
                // after the count shrank is dropped.
                if (BitmapUtils.isRecycle(bmp) || mBanners == null || position >= mBanners.size()) {
                    return;
                }
                // Cached under the requested URL, whatever position now holds it.
                mHashMap.put(bannerUrl, bmp);
                if (isCornerBanner()) {
                    if (mShaderMap == null) {
                        mShaderMap = new HashMap<String, BannerShader>();
                    }
                    mShaderMap.put(shaderKey, getBannerShader(bmp));
                }
                // Shadow and colour work needs the decoded bitmap, so it is queued only after the
                // image arrives.
                if (mHasGaussFuzzyShadow || mNeedGetBitmapColor) {
                    redoBitmapTask(bannerUrl);
                }
                // If an idle animator is found, it fades the image from 0 to 255; otherwise a
                // plain redraw shows the image at its current alpha.
                ValueAnimator animator = mBannerAnimators.get(position);
                if (animator != null && !animator.isRunning()) {
                    animator.start();
                } else {
                    invalidateView();
                }
            }
        });
        return bitmap;
    }

    // 按 centerCrop 方式生成圆角 banner 的 shader
    final BannerShader getBannerShader(Bitmap bitmap) {
        // Scales the bitmap to cover the slot and centres the overflow. Example: bitmap 800x400
        // and slot 1000x400 compare 320000 with 400000, so the width fits: scale 1.25, dy =
        // (int)((400 - 500) * 0.5 + 0.5) = -49, dx = 0. When the slot is not yet sized, the
        // display width minus padding and the H/W ratio stand in. Null is returned for a recycled
        // bitmap.
        if (BitmapUtils.isRecycle(bitmap) || mDstRectCurr == null) {
            return null;
        }
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        int dstHeight = mDstRectCurr.height();
        int dstWidth = mDstRectCurr.width();
        if (dstWidth <= 0 || dstHeight <= 0) {
            dstWidth = PluginRely.getDisplayWidth() - mItemPaddingLR * 2;
            dstHeight = H * dstWidth / W;
        }
        float scale;
        int dx = 0;
        int dy;
        if (bitmap.getWidth() * dstHeight > bitmap.getHeight() * dstWidth) {
            scale = (float) dstHeight / bitmap.getHeight();
            dx = (int) ((dstWidth - bitmap.getWidth() * scale) * 0.5f + 0.5f);
            dy = 0;
        } else {
            scale = (float) dstWidth / bitmap.getWidth();
            dy = (int) ((dstHeight - bitmap.getHeight() * scale) * 0.5f + 0.5f);
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Offsets are stored apart from the slot origin, so updateShaderMatrix can move the same
        // crop with the slot as it scrolls.
        matrix.postTranslate(mDstRectCurr.left + dx, mDstRectCurr.top + dy);
        shader.setLocalMatrix(matrix);
        BannerShader bannerShader = new BannerShader();
        bannerShader.shader = shader;
        bannerShader.bitmap = bitmap;
        bannerShader.scaleX = scale;
        bannerShader.scaleY = scale;
        bannerShader.translateDx = (int) (dx + 0.5f);
        bannerShader.translateDy = (int) (dy + 0.5f);
        return bannerShader;
    }

    /**
     * A 400ms accelerating fade that writes the position's alpha every frame. onAnimationEnd also
     * runs when the animator is cancelled, so a cancelled fade still leaves the image fully
     * opaque.
     */
    public ValueAnimator getAnimator(final int position) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updatePaint((Float) animation.getAnimatedValue(), position);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updatePaint(1f, position);
            }
        });
        return animator;
    }

    /**
     * Looks up the blurred shadow for a position's URL and falls back to mDefaultShadow while none
     * is ready. Returns null for an index out of range or an empty URL. mShadowMap must exist,
     * which setHasGaussFuzzyShadow(true) ensures.
     */
    private Bitmap getShadow(int position) {
        if (position < 0 || position > mBanners.size() - 1 || TextUtils.isEmpty(mBanners.get(position))) {
            return null;
        }
        Bitmap shadow = mShadowMap.get(mBanners.get(position));
        return BitmapUtils.isRecycle(shadow) ? mDefaultShadow : shadow;
    }

    /**
     * Shadow opacity follows the image's fade but is capped near half. Example: image alpha 255
     * gives 125, and 128 gives (int)(128 / 255 * 125) = 62. Neighbour shadows are drawn only on
     * the side the current slot has moved away from.
     */
    private void drawShadow(Canvas canvas) {
        mCurrShadow = getShadow(mCurrPosition);
        if (!BitmapUtils.isRecycle(mCurrShadow)) {
            // During the first-show fade of position 0, the shadow follows mFirstAnimAlpha while
            // that runs ahead of the image alpha.
            if (mCurrPosition == 0 && mNeedSetDefaultAlpha && mBannerAlphaArray[mCurrPosition] < mFirstAnimAlpha) {
                mBpPaint.setAlpha((int) (mFirstAnimAlpha * 125 / 255.0f));
            } else {
                mBpPaint.setAlpha((int) (mBannerAlphaArray[mCurrPosition] / 255.0f * 125.0f));
            }
            canvas.drawBitmap(mCurrShadow, null, mShadowRectCurr, mBpPaint);
        }
        // A current slot with left above 0 exposes the previous slot. With padding set, this also
        // holds at rest, where left equals mItemPaddingLR.
        if (mDstRectCurr.left > 0) {
            mPreShadow = getShadow(mPrePosition);
            if (!BitmapUtils.isRecycle(mPreShadow)) {
                mBpPaint.setAlpha((int) (mBannerAlphaArray[mPrePosition] / 255.0f * 125.0f));
                canvas.drawBitmap(mPreShadow, null, mShadowRectPre, mBpPaint);
            }
        }
        if (mDstRectCurr.left < 0) {
            mNextShadow = getShadow(mNextPosition);
            if (!BitmapUtils.isRecycle(mNextShadow)) {
                mBpPaint.setAlpha((int) (mBannerAlphaArray[mNextPosition] / 255.0f * 125.0f));
                canvas.drawBitmap(mNextShadow, null, mShadowRectNext, mBpPaint);
            }
        }
    }

    /**
     * Each slot gets a placeholder fill and a centred default bitmap at 255 minus the image alpha,
     * then the image at its alpha, so the two cross-fade. Example: image alpha 200 gives
     * placeholder 55. The type icon, caption or countdown follows only once an image exists.
     */
    private void drawBanner(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        canvas.save();
        // The placeholder is drawn first and fades out as the image alpha rises.
        mDefaultPaint.setAlpha(255 - mBannerAlphaArray[mCurrPosition]);
        mDstDefault.set(mDstRectCurr.centerX() - sDefaultW / 2, mDstRectCurr.centerY() - sDefaultH / 2,
                mDstRectCurr.centerX() + sDefaultW / 2, mDstRectCurr.centerY() + sDefaultH / 2);
        if (isCornerBanner()) {
            mRoundCornerRectF.set(mDstRectCurr);
            canvas.drawRoundRect(mRoundCornerRectF, mItemCornerRadius, mItemCornerRadius, mDefaultPaint);
        } else {
            canvas.drawRect(mDstRectCurr, mDefaultPaint);
        }
        if (!BitmapUtils.isRecycle(mBpDefault)) {
            canvas.drawBitmap(mBpDefault, null, mDstDefault, mDefaultPaint);
        }
        mCurrBp = getBitmap(mCurrPosition);
        if (mCurrBp != null && !BitmapUtils.isRecycle(mCurrBp)) {
            mBpPaint.setAlpha(mBannerAlphaArray[mCurrPosition]);
            canvas.drawBitmap(mCurrBp, null, mDstRectCurr, mBpPaint);
            drawIconWithStr(canvas, mDstRectCurr, mCurrPosition);
        }
        canvas.restore();

        canvas.save();
        // Neighbour bitmaps are requested even while hidden, so they start loading before a slide
        // reveals them.
        mPreBp = getBitmap(mPrePosition);
        if (mDstRectCurr.left > 0) {
            mDefaultPaint.setAlpha(255 - mBannerAlphaArray[mPrePosition]);
            mDstDefault.set(mDstRectPre.centerX() - sDefaultW / 2, mDstRectPre.centerY() - sDefaultH / 2,
                    mDstRectPre.centerX() + sDefaultW / 2, mDstRectPre.centerY() + sDefaultH / 2);
            if (isCornerBanner()) {
                mRoundCornerRectF.set(mDstRectPre);
                canvas.drawRoundRect(mRoundCornerRectF, mItemCornerRadius, mItemCornerRadius, mDefaultPaint);
            } else {
                canvas.drawRect(mDstRectPre, mDefaultPaint);
            }
            if (!BitmapUtils.isRecycle(mBpDefault)) {
                canvas.drawBitmap(mBpDefault, null, mDstDefault, mDefaultPaint);
            }
            if (mPreBp != null && !BitmapUtils.isRecycle(mPreBp)) {
                mBpPaint.setAlpha(mBannerAlphaArray[mPrePosition]);
                canvas.drawBitmap(mPreBp, null, mDstRectPre, mBpPaint);
                drawIconWithStr(canvas, mDstRectPre, mPrePosition);
            }
        }
        canvas.restore();

        canvas.save();
        mNextBp = getBitmap(mNextPosition);
        if (mDstRectCurr.left < 0) {
            mDefaultPaint.setAlpha(255 - mBannerAlphaArray[mNextPosition]);
            mDstDefault.set(mDstRectNext.centerX() - sDefaultW / 2, mDstRectNext.centerY() - sDefaultH / 2,
                    mDstRectNext.centerX() + sDefaultW / 2, mDstRectNext.centerY() + sDefaultH / 2);
            if (isCornerBanner()) {
                mRoundCornerRectF.set(mDstRectNext);
                canvas.drawRoundRect(mRoundCornerRectF, mItemCornerRadius, mItemCornerRadius, mDefaultPaint);
            } else {
                canvas.drawRect(mDstRectNext, mDefaultPaint);
            }
            if (!BitmapUtils.isRecycle(mBpDefault)) {
                canvas.drawBitmap(mBpDefault, null, mDstDefault, mDefaultPaint);
            }
            if (mNextBp != null && !BitmapUtils.isRecycle(mNextBp)) {
                mBpPaint.setAlpha(mBannerAlphaArray[mNextPosition]);
                canvas.drawBitmap(mNextBp, null, mDstRectNext, mBpPaint);
                drawIconWithStr(canvas, mDstRectNext, mNextPosition);
            }
        }
        canvas.restore();
    }

    /**
     * The same layering as drawBanner, but each image is painted by filling a rounded rectangle
     * with its BitmapShader, so corners are cut without clipPath. The shader's position comes from
     * updateShaderMatrix, and the placeholder is skipped once the image is opaque.
     */
    private void drawCornerBanner(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        canvas.save();
        mDstDefault.set(mDstRectCurr.centerX() - sDefaultW / 2, mDstRectCurr.centerY() - sDefaultH / 2,
                mDstRectCurr.centerX() + sDefaultW / 2, mDstRectCurr.centerY() + sDefaultH / 2);
        mRoundCornerRectF.set(mDstRectCurr);
        // First-show fade for position 0. While the image trails mFirstAnimAlpha, the placeholder
        // follows that value; once the image leads, the placeholder drops by the lead. Example:
        // first alpha 100 and image 150 give 100 - 50 = 50, and the result never goes below 0.
        if (mCurrPosition == 0 && mNeedSetDefaultAlpha) {
            if (mBannerAlphaArray[mCurrPosition] < mFirstAnimAlpha) {
                mDefaultPaint.setAlpha(mFirstAnimAlpha);
            } else {
                int defaultAlpha = mFirstAnimAlpha - (mBannerAlphaArray[mCurrPosition] - mFirstAnimAlpha);
                mDefaultPaint.setAlpha(Math.max(0, defaultAlpha));
            }
        } else {
            mDefaultPaint.setAlpha(255 - mBannerAlphaArray[mCurrPosition]);
        }
        // Skips the placeholder when the image is opaque or the placeholder would be invisible.
        if (mBannerAlphaArray[mCurrPosition] < 255 && mDefaultPaint.getAlpha() > 0) {
            canvas.drawRoundRect(mRoundCornerRectF, mItemCornerRadius, mItemCornerRadius, mDefaultPaint);
            if (!BitmapUtils.isRecycle(mBpDefault)) {
                canvas.drawBitmap(mBpDefault, null, mDstDefault, mDefaultPaint);
            }
        }
        // Normally updateShaderMatrix has already fetched this; the lazy fetch covers draws before
        // any shader existed.
        if (mCurBannerShader == null) {
            mCurBannerShader = getShader(mCurrPosition);
        }
        if (mCurBannerShader != null && mCurBannerShader.shader != null) {
            mBpPaint.setAlpha(mBannerAlphaArray[mCurrPosition]);
            mBpPaint.setShader(mCurBannerShader.shader);
            canvas.drawRoundRect(mRoundCornerRectF, mItemCornerRadius, mItemCornerRadius, mBpPaint);
            drawIconWithStr(canvas, mDstRectCurr, mCurrPosition);
        }
        canvas.restore();

        canvas.save();
        if (mDstRectCurr.left > 0) {
            mDstDefault.set(mDstRectPre.centerX() - sDefaultW / 2, mDstRectPre.centerY() - sDefaultH / 2,
                    mDstRectPre.centerX() + sDefaultW / 2, mDstRectPre.centerY() + sDefaultH / 2);
            mRoundCornerRectF.set(mDstRectPre);
            if (mBannerAlphaArray[mPrePosition] < 255) {
                mDefaultPaint.setAlpha(255 - mBannerAlphaArray[mPrePosition]);
                canvas.drawRoundRect(mRoundCornerRectF, mItemCornerRadius, mItemCornerRadius, mDefaultPaint);
                if (!BitmapUtils.isRecycle(mBpDefault)) {
                    canvas.drawBitmap(mBpDefault, null, mDstDefault, mDefaultPaint);
                }
            }
            if (mPreBannerShader == null) {
                mPreBannerShader = getShader(mPrePosition);
            }
            if (mPreBannerShader != null && mPreBannerShader.shader != null) {
                mBpPaint.setAlpha(mBannerAlphaArray[mPrePosition]);
                mBpPaint.setShader(mPreBannerShader.shader);
                canvas.drawRoundRect(mRoundCornerRectF, mItemCornerRadius, mItemCornerRadius, mBpPaint);
                drawIconWithStr(canvas, mDstRectPre, mPrePosition);
            }
        }
        canvas.restore();

        canvas.save();
        if (mDstRectCurr.left < 0) {
            mDstDefault.set(mDstRectNext.centerX() - sDefaultW / 2, mDstRectNext.centerY() - sDefaultH / 2,
                    mDstRectNext.centerX() + sDefaultW / 2, mDstRectNext.centerY() + sDefaultH / 2);
            mRoundCornerRectF.set(mDstRectNext);
            if (mBannerAlphaArray[mNextPosition] < 255) {
                mDefaultPaint.setAlpha(255 - mBannerAlphaArray[mNextPosition]);
                canvas.drawRoundRect(mRoundCornerRectF, mItemCornerRadius, mItemCornerRadius, mDefaultPaint);
                if (!BitmapUtils.isRecycle(mBpDefault)) {
                    canvas.drawBitmap(mBpDefault, null, mDstDefault, mDefaultPaint);
                }
            }
            if (mNextBannerShader == null) {
                mNextBannerShader = getShader(mNextPosition);
            }
            if (mNextBannerShader != null && mNextBannerShader.shader != null) {
                mBpPaint.setAlpha(mBannerAlphaArray[mNextPosition]);
                mBpPaint.setShader(mNextBannerShader.shader);
                canvas.drawRoundRect(mRoundCornerRectF, mItemCornerRadius, mItemCornerRadius, mBpPaint);
                drawIconWithStr(canvas, mDstRectNext, mNextPosition);
            }
        }
        canvas.restore();
    }

    /**
     * Returns the cached shader for the position's URL if its bitmap is still alive, setting alpha
     * to 255 unless a fade runs. Otherwise it calls getBitmap, which starts a load whose callback
     * stores a shader in corner mode, and returns null until that happens.
     */
    private BannerShader getShader(int position) {
        if (position >= 0 && position <= mBanners.size() - 1 && !TextUtils.isEmpty(mBanners.get(position))) {
            if (mShaderMap != null) {
                String bannerUrl = mBanners.get(position);
                BannerShader bannerShader = mShaderMap.get(getShaderKey(position, bannerUrl));
                if (bannerShader != null && !BitmapUtils.isRecycle(bannerShader.bitmap)) {
                    if (mBannerAnimators.get(position) == null || !mBannerAnimators.get(position).isRunning()) {
                        if (position < mBannerAlphaArray.length) {
                            mBannerAlphaArray[position] = 255;
                        }
                    }
                    return bannerShader;
                }
            }
            getBitmap(position);
        }
        return null;
    }

    // 按当前位置更新三张圆角 banner 的 shader 平移
    private void updateShaderMatrix() {
        // Rebuilds each slot's matrix as the crop scale plus the slot origin and the stored crop
        // offset, so images move with their slots. When previous and current are the same position
        // (count 1), only the current slot is placed.
        mCurBannerShader = getShader(mCurrPosition);
        if (mCurBannerShader != null && mCurBannerShader.shader != null) {
            if (mCurMatrix == null) {
                mCurMatrix = new Matrix();
            } else {
                mCurMatrix.reset();
            }
            mCurMatrix.setScale(mCurBannerShader.scaleX, mCurBannerShader.scaleY);
            mCurMatrix.postTranslate(mDstRectCurr.left + mCurBannerShader.translateDx,
                    mDstRectCurr.top + mCurBannerShader.translateDy);
            mCurBannerShader.shader.setLocalMatrix(mCurMatrix);
        }
        if (mCurrPosition == mPrePosition) {
            return;
        }
        mPreBannerShader = getShader(mPrePosition);
        if (mPreBannerShader != null && mPreBannerShader.shader != null) {
            if (mPreMatrix == null) {
                mPreMatrix = new Matrix();
            } else {
                mPreMatrix.reset();
            }
            mPreMatrix.setScale(mPreBannerShader.scaleX, mPreBannerShader.scaleY);
            mPreMatrix.postTranslate(mDstRectPre.left + mPreBannerShader.translateDx,
                    mDstRectPre.top + mPreBannerShader.translateDy);
            mPreBannerShader.shader.setLocalMatrix(mPreMatrix);
        }
        mNextBannerShader = getShader(mNextPosition);
        if (mNextBannerShader != null && mNextBannerShader.shader != null) {
            // 前后是同一张时，保持前一张的位置
            if (mNextBannerShader == mPreBannerShader && mDstRectPre.right > 0) {
                // With two items, previous and next are the same position and share one shader,
                // and one local matrix cannot place it in both slots. Example: count 2, current 0
                // gives previous = next = 1. While the previous slot's right edge is on screen,
                // its placement is kept.
                return;
            }
            if (mNextMatrix == null) {
                mNextMatrix = new Matrix();
            } else {
                mNextMatrix.reset();
            }
            mNextMatrix.setScale(mNextBannerShader.scaleX, mNextBannerShader.scaleY);
            mNextMatrix.postTranslate(mDstRectNext.left + mNextBannerShader.translateDx,
                    mDstRectNext.top + mNextBannerShader.translateDy);
            mNextBannerShader.shader.setLocalMatrix(mNextMatrix);
        }
    }

    // 绘制倒计时或角标和宣传语
    private void drawIconWithStr(Canvas canvas, Rect rect, final int position) {
        // Overlays for one slot. Type 3 draws a countdown and returns, unless the module style is
        // "style_ad17". Otherwise the gradient strip is drawn whenever there is an icon or a
        // caption, then the icon (ads go through the logo path), then the caption. The position
        // must index mAds and the parallel lists.
        if (mAds == null) {
            return;
        }
        if (mAds.get(position).type == 3 && !"style_ad17".equals(mAdModule.styleName)) {
            // Asks for the remaining time on every countdown draw; the callback converts it into
            // the four strings read below.
            CountDownManager.getInstance().getLeftTime(String.valueOf(mAds.get(position).id),
                    new CountDownTimer.CountDownListener() {
                        @Override
                        public void onTimer(long cur) {
                            updateShowText(position, cur);
                        }
                    });
            // The seconds box is built with the boolean constructor set to false; the other three
            // use the default one.
            if (dayDrawable[position] == null) {
                dayDrawable[position] = new CountDownDrawable();
            }
            if (hourDrawable[position] == null) {
                hourDrawable[position] = new CountDownDrawable();
            }
            if (minuteDrawable[position] == null) {
                minuteDrawable[position] = new CountDownDrawable();
            }
            if (secondDrawable[position] == null) {
                secondDrawable[position] = new CountDownDrawable(false);
            }
            dayDrawable[position].setTime("Days", mDays[position]);
            hourDrawable[position].setTime("Hours", mHours[position]);
            minuteDrawable[position].setTime("Minutes", mMinutes[position]);
            secondDrawable[position].setTime("Seconds", mSeconds[position]);
            // Layout sizes are fixed after the first countdown: four boxes plus three gaps, and a
            // height of box, label and 4dp. Example: box 87px and gap 6px give width 87 << 2 + 18
            // = 366 and divider 93.
            if (rectTimeLayout == null) {
                rectTimeLayout = new Rect();
                fontHeight = (int) (mPaintTime.getFontMetrics().bottom - mPaintTime.getFontMetrics().top);
                height = countDownH + fontHeight + CartoonUtil.dipToPixel(getContext(), 4);
                width = (countDownW << 2) + countDownD * 3;
                divider = countDownW + countDownD;
            }
            if (rectSeconds == null) {
                rectSeconds = new Rect();
            }
            if (rectMinutes == null) {
                rectMinutes = new Rect();
            }
            if (rectHours == null) {
                rectHours = new Rect();
            }
            if (rectDays == null) {
                rectDays = new Rect();
            }
            // The layout box is right-aligned xOffsetRight inside the slot and vertically centred
            // on it.
            rectTimeLayout.set(rect.right - xOffsetRight - width, rect.centerY() - height / 2,
                    rect.right - xOffsetRight, rect.centerY() + height / 2);
            // Puts the label's descent line fontHeight below the layout top, trimming the gap
            // between bottom and descent.
            baslineTime = (int) (rectTimeLayout.top + fontHeight
                    - (mPaintTime.getFontMetrics().bottom - mPaintTime.getFontMetrics().descent));
            canvas.drawText(END, rectTimeLayout.left + xOffsetTextLeft, baslineTime, mPaintTime);
            // Boxes are placed right to left along the bottom of the layout. Seconds sit flush
            // right, and each next box starts divider pixels further left and is countDownW wide,
            // so neighbours are countDownD apart.
            rectSeconds.set(rectTimeLayout.right - countDownW, rectTimeLayout.bottom - countDownH,
                    rectTimeLayout.right, rectTimeLayout.bottom);
            secondDrawable[position].setRcBounds(rectSeconds);
            rectMinutes.set(rectSeconds.left - divider, rectSeconds.top, rectSeconds.left - countDownD,
                    rectSeconds.bottom);
            minuteDrawable[position].setRcBounds(rectMinutes);
            rectHours.set((int) (minuteDrawable[position].getRectBounds().left - divider), rectSeconds.top,
                    (int) (minuteDrawable[position].getRectBounds().left - countDownD), rectSeconds.bottom);
            hourDrawable[position].setRcBounds(rectHours);
            rectDays.set((int) (hourDrawable[position].getRectBounds().left - divider), rectSeconds.top,
                    (int) (hourDrawable[position].getRectBounds().left - countDownD), rectSeconds.bottom);
            dayDrawable[position].setRcBounds(rectDays);
            secondDrawable[position].draw(canvas);
            minuteDrawable[position].draw(canvas);
            hourDrawable[position].draw(canvas);
            dayDrawable[position].draw(canvas);
            return;
        }
        // The caption and icon come from the parallel lists at the same position as the ad.
        Bitmap typeBitmap = getTypeBitmap(mBpIconList.get(position));
        String desc = mStrDescList.get(position);
        if (typeBitmap != null || !TextUtils.isEmpty(desc)) {
            canvas.save();
            // Translating makes the strip span 0 to mShaderHeight in local space and end exactly
            // at the slot's bottom edge.
            canvas.translate(0f, rect.bottom - mShaderHeight);
            if (isCornerBanner()) {
                RectF shaderRect = new RectF(rect.left, 0f, rect.right, mShaderHeight);
                canvas.drawRoundRect(shaderRect, mItemCornerRadius, mItemCornerRadius, mShaderPaint);
            } else {
                canvas.drawRect(rect.left, 0f, rect.right, mShaderHeight, mShaderPaint);
            }
            canvas.restore();
        }
        if (typeBitmap != null) {
            // The ad icon triggers the logo path, which draws the ad image (rounded in corner
            // mode) and the source logo instead of a small corner icon.
            if (typeBitmap == bpAD) {
                setFromLogoBitmap(position, rect, canvas, isCornerBanner() ? bpADCorner : typeBitmap);
            } else {
                mRcIcon.set(rect.left + xOffsetIcon, rect.bottom - yOffsetIcon - iconWh,
                        rect.left + xOffsetIcon + iconWh, rect.bottom - yOffsetIcon);
                canvas.drawBitmap(typeBitmap, null, mRcIcon, mBpPaint);
            }
        }
        if (!TextUtils.isEmpty(desc)) {
            // The caption always starts after the icon column, even with no icon. Its baseline
            // comes from onLayout.
            canvas.drawText(desc, rect.left + xOffsetIcon + iconWh + iconStrDivider, mStrBaselineY, mPaintText);
        }
    }

    /**
     * Any radius above 0 switches drawing to shaders, caches shaders per position and rounds
     * logos.
     */
    final boolean isCornerBanner() {
        return mItemCornerRadius > 0;
    }

    /**
     * Centres a row of dots. Example: radius 6, count 5, gap 21 give width (6 * 5 << 1) + 4 * 21 =
     * 144, centres at startX + 6 + 33i. Colour and radius priority is current, then next, then
     * previous; with two items next wins. The row is lifted by the shadow height.
     */
    private void drawIndicator(Canvas canvas) {
        int totalWidth = (mIndicatorRadius * mCount << 1) + (mCount - 1) * mIndicatorPadding;
        int startX = getWidth() / 2 - totalWidth / 2;
        for (int i = 0; i < mCount; i++) {
            int color;
            if (i == mCurrPosition) {
                color = mCurIndicatorColor;
            } else if (i == mNextPosition) {
                color = mNextIndicatorColor;
            } else if (i == mPrePosition) {
                color = mPreIndicatorColor;
            } else {
                color = mDefaultColor;
            }
            mIndicatorPaint.setColor(color);
            if (mInvisibleIndicatorWhenMove) {
                // When hiding during moves, the colour's own alpha byte is scaled. Example: 0x99
                // (153) at fraction 0.5 gives 76.
                mIndicatorPaint.setAlpha((int) (mIndicatorAlphaFraction * (color >>> 24)));
            }
            float radius = i == mCurrPosition ? mCurIndicatorRadius
                    : i == mNextPosition ? mNextIndicatorRadius
                    : i == mPrePosition ? mPreIndicatorRadius : mIndicatorRadius;
            canvas.drawCircle(startX + mIndicatorRadius + (mIndicatorPadding + mIndicatorRadius * 2) * i,
                    mIndicatorCircleY - mItemShadowHeight, radius, mIndicatorPaint);
        }
    }

    /**
     * Fills the two bottom corners with the light colour. The path runs from height - offset at
     * both edges down to the bottom and closes with a quadratic curve whose control point is
     * offset below the bottom. The curve's midpoint, 0.5(h - o) + 0.5(h + o), lands exactly on h,
     * so the fill is o deep at the edges and zero in the middle.
     */
    private void drawTopArc(Canvas canvas) {
        if (mPath == null) {
            mPath = new Path();
        }
        mPath.reset();
        int height = getHeight();
        int width = getWidth();
        mPath.moveTo(0f, height - mTopArcOffset);
        mPath.lineTo(0f, height);
        mPath.lineTo(width, height);
        mPath.lineTo(width, height - mTopArcOffset);
        mPath.quadTo(width / 2, height + mTopArcOffset, 0f, height - mTopArcOffset);
        mPath.close();
        canvas.drawPath(mPath, mTopArcPaint);
    }

    /**
     * Recomputes neighbours, slot rectangles and indicator for the new size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        preDraw();
    }

    // 计算前后位置并刷新区域和指示器
    final void preDraw() {
        // Wraps around the ends. Example: count 4, current 0 gives previous 3 and next 1; current
        // 3 gives next 0. With count 1 both neighbours are 0. With count 0, previous becomes -1,
        // which the lookups reject by range.
        int prePosition = mCurrPosition;
        if (prePosition - 1 < 0) {
            prePosition = mCount;
        }
        prePosition--;
        mPrePosition = prePosition;
        int nextPosition = mCurrPosition;
        if (nextPosition + 1 > mCount - 1) {
            nextPosition = 0;
        } else {
            nextPosition++;
        }
        mNextPosition = nextPosition;
        updateRect(mScrollX);
        updateIndicator(mScrollX);
    }

    /**
     * Advances one item on demand when the view's visible rectangle has the same left and right
     * edges as getLeft and getRight. Stopping and restarting around it restarts the timer, so the
     * next automatic advance is a full interval later.
     */
    public void scrollToNext() {
        setStop(true);
        if (getLocalVisibleRect(mRect) && mRect.left == getLeft() && mRect.right == getRight()) {
            handleScroll();
        }
        setStop(false);
    }

    /**
     * Only starts from rest. Nudging the scroll to -1 places the current slot's left one pixel
     * inside the padding, which animToPosition reads as heading to the next item. Example: padding
     * 24 makes left 23.
     */
    final void handleScroll() {
        if (mScrollX == 0) {
            mScrollX = -1;
            updateRect(-1);
            animToPosition();
        }
    }

    /**
     * Manual pause flag, combined with visibility and user presence in updateRunning.
     */
    public void setStop(boolean stop) {
        mStop = stop;
        updateRunning();
    }

    /**
     * Acts only when the combined state changes, so repeated calls do not reset the timer.
     * Entering the running state clears pending ticks and schedules one a full interval ahead;
     * leaving it clears them.
     */
    final void updateRunning() {
        boolean running = mVisible && mUserPresent && mCanPlay && !mStop;
        if (running != mRunning) {
            mRunning = running;
            if (running) {
                mHandler.removeMessages(MSG_SCROLL);
                mHandler.sendEmptyMessageDelayed(MSG_SCROLL, mBannerDuration);
                return;
            }
            mHandler.removeMessages(MSG_SCROLL);
        }
    }

    // 滑动到前一张或后一张
    private void animToPosition() {
        // Any offset from rest commits to a neighbour: slots moved right go to the previous item,
        // otherwise to the next. The distance brings the target slot's left to the padding.
        // Example: width 1080, padding 24, scroll -200 give next.left 904 and distance -880,
        // ending at -1080.
        if (mDstRectCurr.left != mItemPaddingLR) {
            final int startScrollX = mScrollX;
            int targetLeft;
            if (mDstRectCurr.left > mItemPaddingLR) {
                targetLeft = -mDstRectPre.left;
            } else {
                targetLeft = -mDstRectNext.left;
            }
            final int distance = targetLeft + mItemPaddingLR;
            // The animator is shared, so old listeners carrying a stale start and distance must go
            // before new ones are added.
            mAnimator.removeAllUpdateListeners();
            mAnimator.removeAllListeners();
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mScrollX = (int) (startScrollX + distance * (Float) animation.getAnimatedValue());
                    preDraw();
                }
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The sign of the distance says which neighbour became current; resetting the
                    // scroll and running preDraw then recentres everything on it.
                    mCurrPosition = distance > 0 ? mPrePosition : mNextPosition;
                    mScrollX = 0;
                    preDraw();
                    if (mBannerChangedListener != null) {
                        mBannerChangedListener.onBannerSelected(mCurrPosition);
                    }
                }
            });
            mAnimator.start();
        }
    }

    /**
     * The slot pitch is the item width plus twice the padding, which equals the view width, so
     * neighbours sit just off screen at rest. It also sets the indicator fade, the shadow
     * rectangles and the corner shader placement, redraws, and tells the listener the scroll
     * progress.
     */
    private void updateRect(int scrollX) {
        int itemWidth = getWidth() - mItemPaddingLR * 2;
        int itemBottom = getHeight() - mItemShadowHeight;
        mDstRectCurr.set(scrollX + mItemPaddingLR, 0, itemWidth + scrollX + mItemPaddingLR, itemBottom);
        mDstRectPre.set(mDstRectCurr.left - itemWidth - mItemPaddingLR * 2, mDstRectCurr.top,
                mDstRectCurr.left - mItemPaddingLR * 2, mDstRectCurr.bottom);
        mDstRectNext.set(mDstRectCurr.left + itemWidth + mItemPaddingLR * 2, mDstRectCurr.top,
                mDstRectCurr.left + itemWidth * 2 + mItemPaddingLR * 2, mDstRectCurr.bottom);
        if (mInvisibleIndicatorWhenMove) {
            float fadeRange = getWidth() * 0.3f;
            int absScroll = Math.abs(scrollX);
            // The fade band is 30% of the width at each end. Example: width 1000 and scroll 150
            // give 1 - 150/300 = 0.5; scroll 500 gives 0; scroll 850 gives 0.5 again.
            if (absScroll > fadeRange && absScroll < getWidth() - fadeRange) {
                mIndicatorAlphaFraction = 0f;
            } else {
                mIndicatorAlphaFraction = 1.0f - (absScroll >= getWidth() - fadeRange ? getWidth() - absScroll : absScroll) / fadeRange;
            }
        }
        if (mHasGaussFuzzyShadow) {
            // Each shadow starts one corner radius above the slot's bottom, tucking under the
            // rounded edge, and reaches mItemShadowHeight below it.
            mShadowRectCurr.set(mDstRectCurr.left, mDstRectCurr.bottom - mItemCornerRadius,
                    mDstRectCurr.right, mDstRectCurr.bottom + mItemShadowHeight);
            mShadowRectPre.set(mDstRectPre.left, mDstRectPre.bottom - mItemCornerRadius, mDstRectPre.right,
                    mDstRectPre.bottom + mItemShadowHeight);
            mShadowRectNext.set(mDstRectNext.left, mDstRectNext.bottom - mItemCornerRadius, mDstRectNext.right,
                    mDstRectNext.bottom + mItemShadowHeight);
        }
        if (isCornerBanner()) {
            updateShaderMatrix();
        }
        invalidateView();
        if (mBannerChangedListener != null && mBanners != null) {
            // Progress is the scroll as a share of the width. The target wraps, so scrolling left
            // from the last item reports 0.
            float percent = Math.abs((float) scrollX / getWidth());
            int targetPosition;
            if (scrollX > 0) {
                targetPosition = mCurrPosition - 1;
            } else {
                targetPosition = mCurrPosition + 1;
            }
            if (targetPosition >= mBanners.size()) {
                targetPosition = 0;
            } else if (targetPosition < 0) {
                targetPosition = mBanners.size() - 1;
            }
            mBannerChangedListener.onBannerScrolled(mCurrPosition, targetPosition, percent);
        }
    }

    /**
     * Interpolates radius and colour between selected and unselected by the scroll fraction.
     * Example: selected 8, unselected 5, fraction 0.4 give delta 1.2; scrolling left shrinks the
     * current dot to 6.8 and grows the next to 6.2. At rest all values reset.
     */
    private void updateIndicator(int scrollX) {
        float fraction = (float) Math.abs(scrollX) / getWidth();
        if (fraction == 0f) {
            mCurIndicatorRadius = mSelectedIndicatorRadius;
            mPreIndicatorRadius = mIndicatorRadius;
            mNextIndicatorRadius = mIndicatorRadius;
            mCurIndicatorColor = mIndicatorColor;
            mNextIndicatorColor = mPreIndicatorColor = mDefaultColor;
            return;
        }
        float radiusDelta = (mSelectedIndicatorRadius - mIndicatorRadius) * fraction;
        if (scrollX > 0) {
            mPreIndicatorRadius = mIndicatorRadius + radiusDelta;
            mCurIndicatorRadius = mSelectedIndicatorRadius - radiusDelta;
            mNextIndicatorRadius = mIndicatorRadius;
            mPreIndicatorColor = CartoonUtil.getColor(fraction, mDefaultColor, mIndicatorColor);
            mCurIndicatorColor = CartoonUtil.getColor(fraction, mIndicatorColor, mDefaultColor);
            mNextIndicatorColor = mDefaultColor;
            return;
        }
        if (scrollX < 0) {
            mPreIndicatorRadius = mIndicatorRadius;
            mCurIndicatorRadius = mSelectedIndicatorRadius - radiusDelta;
            mNextIndicatorRadius = mIndicatorRadius + radiusDelta;
            mPreIndicatorColor = mDefaultColor;
            mCurIndicatorColor = CartoonUtil.getColor(fraction, mIndicatorColor, mDefaultColor);
            mNextIndicatorColor = CartoonUtil.getColor(fraction, mDefaultColor, mIndicatorColor);
        }
    }

    /**
     * 当前position
     */
    int mCurrPosition;
    /**
     * Derived from mCurrPosition by preDraw and wrapped around the ends.
     */
    int mPrePosition;
    int mNextPosition;
    /**
     * 当前可以轮播，count > 1
     */
    private boolean mCanPlay;
    /**
     * Number of banner positions. Every per-position list and array is sized to it by setCount.
     */
    private int mCount; //轮播数量
    /**
     * 前后拖动滑动距离
     */
    int mScrollX;
    /**
     * Indicator
     */
    private int mIndicatorRadius;    // 未选中圆半径
    /**
     * Set by setSelectedIndicatorRadius; until then it equals the unselected radius, so dots do
     * not change size.
     */
    private float mSelectedIndicatorRadius;   // 选中圆半径
    private float mCurIndicatorRadius;
    private float mPreIndicatorRadius;
    private float mNextIndicatorRadius;
    private int mIndicatorColor;      // 选中圆颜色
    private int mDefaultColor;          // 未选中圆颜色
    private int mCurIndicatorColor;
    private int mPreIndicatorColor;
    private int mNextIndicatorColor;
    private int mIndicatorPadding;   // indicator间隔
    private int mIndicatorBottom;       // Indicator底部padding

    /**
     * Delay between automatic advances, and also the delay after a touch ends.
     */
    int mBannerDuration;          // 无操作时 自动滚动间隔
    private int mAnimationDuration;         // 动画时间

    /**
     * Dot opacity fraction from updateRect, applied only while mInvisibleIndicatorWhenMove is set.
     */
    private float mIndicatorAlphaFraction;

    /**
     * One fade animator per position, null until that position first misses the bitmap cache.
     */
    ArrayList<ValueAnimator> mBannerAnimators;
    /**
     * Cleared on screen-off and set on unlock by mReceiver; it starts true so play can begin
     * before any broadcast.
     */
    boolean mUserPresent = true;
    private boolean mStop;
    private boolean mReceiverRegister;
    private boolean mVisible;
    /**
     * Last state applied by updateRunning, compared so that only transitions touch the timer.
     */
    boolean mRunning = false;
    private boolean mIsAbove16;                   // android version 16
    private boolean mInvisibleIndicatorWhenMove;//是否在移动中&移动结束后隐藏指示器，默认false显示

    /**
     * 设置 圆角矩形
     *
     * @param radius
     */
    public void setItemCornerRadius(int radius) {
        // A radius above 0 turns on corner mode. The ad bitmap's rounded copy is rebuilt whenever
        // its radius differs from the item radius, so ad corners match the slots.
        // mRoundCornerRectF is created here and is used by the corner drawing paths.
        mItemCornerRadius = radius;

        mRoundCornerRectF = new RectF();

        if (radius > 0) {
            mCurMatrix = new Matrix();
            mPreMatrix = new Matrix();
            mNextMatrix = new Matrix();
        }

        if(bpAD != null){
            if(bpADCorner == null || (mItemCornerRadius != mADCornerRadius)){
                mADCornerRadius = mItemCornerRadius;
                bpADCorner = BitmapUtils.createRoundCornerBitmap(bpAD, mADCornerRadius,
                        false, false, false, true);
            }
        }
    }

    /**
     * 设置是否以 所传bitmap 生成的 底部模糊阴影
     *
     * @param gaussianBlur
     */
    public void setHasGaussFuzzyShadow(boolean gaussianBlur, int shadowHeight) {
        // The shadow height takes part in measuring and slot geometry, so this should run before
        // layout. The default shadow uses the corner radius in corner mode, else the shadow
        // height, so call setItemCornerRadius first. Without a width yet, the display width minus
        // padding is used. The default shadow is built only once.
        mHasGaussFuzzyShadow = gaussianBlur;
        initHandleBitmapTaskList();
        mItemShadowHeight = shadowHeight;
        if (mHasGaussFuzzyShadow) {
            if (mShadowMap == null) {
                mShadowMap = new HashMap<String, Bitmap>();
            }

            mShadowRectCurr = new Rect();
            mShadowRectPre = new Rect();
            mShadowRectNext = new Rect();

            if (mDefaultShadow == null) {
                int realRadius = isCornerBanner()
                        ? mItemCornerRadius : mItemShadowHeight;

                int blurSize = realRadius * 2;
                int viewWidth = getWidth();
                if (viewWidth <= 0) {
                    viewWidth = PluginRely.getDisplayWidth() - mItemPaddingLR * 2;
                }
                mDefaultShadow = BitmapUtils.createBottomGraphicBitmap(null, viewWidth, realRadius, realRadius / 2, blurSize);
            }
        }
    }

    /**
     * When set, updateRect fades the dots out in the middle of a swipe and drawIndicator applies
     * that fade.
     */
    public void setInvisibleIndicatorWhenMove(boolean invisibleIndicator) {
        mInvisibleIndicatorWhenMove = invisibleIndicator;
    }

    /**
     * 设置 左右间隔
     *
     * @param padding
     */
    public void setItemPadding(int padding) {
        // Half goes to each side, so the gap between two adjacent slots equals the value passed.
        // Example: 48 gives 24 per side.
        mItemPaddingLR = (int) (padding * 0.5f);
    }

    //设置 选中 点的 半径
    public void setSelectedIndicatorRadius(int selectedIndicatorRadius) {
        // A value of 0 or less falls back to the unselected radius. The new value shows at the
        // next rest-state updateIndicator.
        if (selectedIndicatorRadius <= 0) {
            mSelectedIndicatorRadius = mIndicatorRadius;
        } else {
            mSelectedIndicatorRadius = selectedIndicatorRadius;
        }

    }

    // 首次显示的渐显
    boolean mNeedAlphaAnim;
    /**
     * Set by setCurrentPosition when a fade is requested. It switches position 0 to the first-show
     * alpha rules in drawShadow and drawCornerBanner.
     */
    boolean mNeedSetDefaultAlpha;
    ValueAnimator mFirstTimeAlphaAnim;
    int mFirstAnimAlpha;
    private int xOffsetRight;

    /**
     * Image alpha per position, 0 to 255. The placeholder is drawn with the complement.
     */
    int mBannerAlphaArray[];

    //设置是否计算图片颜色
    public void setNeedGetBitmapColor(boolean needGetBitmapColor) {
        mNeedGetBitmapColor = needGetBitmapColor;
        initHandleBitmapTaskList();
    }
    private Path adPath;

    //获取颜色接口
    public int getBannerColor(int position) {
        // Returns a cached colour, or sDefaultColor while none exists. A miss starts a background
        // task, and the colour arrives later through OnGetColorSuccessListener. An empty URL or a
        // bad position returns the default at once.
        if (mBanners != null && 0 <= position && position < mBanners.size()) {
            String bannerUrl = mBanners.get(position);

            if (TextUtils.isEmpty(bannerUrl)) {
                return sDefaultColor;
            }

            if (mColorMap == null || mBanners == null) {
                redoBitmapTask(bannerUrl);
                return sDefaultColor;
            }

            if (mColorMap.containsKey(bannerUrl)) {// 如果包含 bannerUrl
                if (mColorMap.get(bannerUrl) == null) {
                    return sDefaultColor;
                } else {
                    return mColorMap.get(bannerUrl);
                }
            } else {
                redoBitmapTask(bannerUrl);// 不包含 重新 生成 阴影和bitmap颜色值
            }

        }
        return sDefaultColor;
    }

    /**
     * At most one task per URL at a time, and none until the bitmap is cached, so early calls
     * simply return. The task copies the current radius and feature flags when it is created.
     */
    private void redoBitmapTask(String bannerUrl) {
        if (mHandleBitmapTaskMap != null && mHandleBitmapTaskMap.containsKey(bannerUrl)) {
            return;
        }

        Bitmap bitmap = mHashMap.get(bannerUrl);

        if (null == bitmap || bitmap.isRecycled()) {
            return;
        }

        HandlerBitmapTask task = new HandlerBitmapTask(bannerUrl, mItemCornerRadius, mHasGaussFuzzyShadow, mNeedGetBitmapColor,
                bitmap, getBitmapHandlerListener());

        if (mHandleBitmapTaskMap == null) {
            mHandleBitmapTaskMap = new HashMap<String, AsyncTask>(mCount);
        }
        mHandleBitmapTaskMap.put(bannerUrl, task);
        task.execute();
    }

    //获取颜色接口
    public interface OnGetColorSuccessListener {
        /**
         * Called on the view's thread with the position now holding the URL, or -1.
         */
        public void onGetColorSuccess(int position, int color);
    }
    public void setOnGetColorSuccessListener(OnGetColorSuccessListener listener) {
        mGetColorSuccessListener = listener;
    }
    //选中监听类
    public interface OnBannerChangedListener {
        /**设置当前位置**/
        public void onBannerSelected(int position);
        /**是否滚动了**/
        public void onBannerScrolled(int currPosition, int nextPosition, float precent);
    }
    /**
     * Receives commit events from animToPosition and setCurrentPosition, and progress from
     * updateRect.
     */
    public void setOnBannerChangedListener(final OnBannerChangedListener listener) {
        mBannerChangedListener = listener;
    }

    public void setBannerRunController(BannerRunController controller){
        this.mBannerRunController = controller;
    }
    //设置当前位置
    public void setCurrentPosition(int currentPosition, boolean animAlpha) {
        // Clamps to the valid range. Example: count 5 turns -3 into 0 and 9 into 4; count 0 yields
        // -1. The listener is told even when nothing changed. Asking for the fade restarts the
        // first-show alpha ramp.
        int newC = currentPosition;
        if (newC < 0) {
            newC = 0;
        } else if (newC > mCount - 1) {
            newC = mCount - 1;
        }

        mCurrPosition = newC;
        if (mBannerChangedListener != null) {
            mBannerChangedListener.onBannerSelected(mCurrPosition);
        }
        mScrollX = 0;

        mNeedAlphaAnim = animAlpha;
        preDraw();
        if (mNeedAlphaAnim) {
            mNeedSetDefaultAlpha = true;
            initFirstAnim();
        }
    }

    public int getCurrentPosition(){

        return mCurrPosition;
    }

    /**
     * Converts a 0-to-1 fade value to alpha and redraws. Example: 0.5 gives 127. Positions beyond
     * the array are ignored.
     */
    final void updatePaint(float value, int position) {
        if (position < mBannerAlphaArray.length) {
            mBannerAlphaArray[position] = (int) (value * 255);
            invalidateView();
        }
    }

    /**
     * Splits milliseconds into whole units. Example: 93,784,000 gives 1 day, remainder 7,384,000;
     * then 2 hours, remainder 184,000; then 3 minutes, remainder 4,000; then 4 seconds. The arrays
     * must already be sized by setAds.
     */
    final void updateShowText(int position, long leftTime) {
        /**
         * 天数
         */
        long timeDay = leftTime / (1000 * 60 * 60 * 24);
        mDays[position] = CartoonUtil.getNumber((int) timeDay);
        /**
         * 小时
         */
        long time1 = leftTime % (1000 * 60 * 60 * 24);
        long timeHour = time1 / (1000 * 60 * 60);
        mHours[position] = CartoonUtil.getNumber((int) timeHour);
        /**
         * 分
         */
        long time2 = time1 % (1000 * 60 * 60);
        long timeMinute = time2 / (1000 * 60);
        mMinutes[position] = CartoonUtil.getNumber((int) timeMinute);
        /**
         * 秒
         */
        long time3 = time2 % (1000 * 60);
        long timeSecond = time3 / (1000);
        mSeconds[position] = CartoonUtil.getNumber((int) timeSecond);

        invalidateView();
    }

    /**
     * *****************整体位置区域****************************************************************
     */
    private boolean mIsDragging;// 是否 拖动过
    /**
     * ***move & scroller*****
     */
    private Point mDownPoint = new Point();// down 原点
    /**
     * Current touch point, compared with mDownPoint to detect crossing the slop.
     */
    private Point mMovePoint = new Point();
    private int mTouchSlop;
    private int mLastX;
    private long mDownTime;
    private int mLastActionX, mLastActionY;// 上一次事件的坐标，用于判断横向还是纵向滑动
    /**
     * Filled by getLocalVisibleRect in scrollToNext.
     */
    Rect mRect;// 可见区域
    private int mStrBaselineY;

    // onTouch 事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the carousel can page, a global gesture scroll flag in CartoonUtil is turned off
        // for the gesture and turned back on at up or cancel. Events are ignored while a slide
        // animates. All other events are consumed.
        if(mCanPlay){
            CartoonUtil.setEnableGestrueScroll(false);
        }

        if (mAnimator != null && mAnimator.isRunning()) {
            return false;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownPoint.set(x, y);// 按下事件 记录点
                mIsDragging = false;
                mScrollX = 0;

                mLastX = x;
                mLastActionX = x;
                mLastActionY = y;

                if(mCanPlay){
                    mHandler.removeMessages(MSG_SCROLL);
                }

                mDownTime = SystemClock.uptimeMillis();

                break;
            case MotionEvent.ACTION_MOVE:
                // mLastX is set only on down, so dx is the total horizontal travel since the press
                // and the slots follow the finger directly.
                int dx = x - mLastX;
                mMovePoint.set(x, y);
                // Dragging starts once the straight-line distance from the press reaches the
                // platform touch slop.
                if (CartoonUtil.calculateA2B(mDownPoint, mMovePoint) >= mTouchSlop) {
                    mIsDragging = true;
                }

                // Direction is judged from the first move past the slop: horizontal travel larger
                // than vertical means the view handles the gesture.
                if (mIsDragging && !mHasComputeHandleEvent) {
                    mHandleEvent = Math.abs(x - mLastActionX) > Math.abs(y - mLastActionY);
                    mHasComputeHandleEvent = true;

                }

                // A horizontal gesture stops the parent from intercepting; a vertical one lets it
                // scroll.
                if(mCanPlay){
                    getParent().requestDisallowInterceptTouchEvent(mHandleEvent);
                }

                if (mIsDragging && mCanPlay && mHandleEvent) {
                    mScrollX = dx;
                    preDraw();
                }

                mLastActionX = x;
                mLastActionY = y;

                setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // Releasing a drag commits to a neighbour. A press shorter than 200ms without a
                // drag counts as a click on the current position.
                if (mIsDragging && mScrollX != 0) {
                    animToPosition();
                } else if (mClickListener != null && SystemClock.uptimeMillis() - mDownTime < 200) {
                    mClickListener.onClick(mCurrPosition);
                }

                if(mCanPlay){
                    mHandler.sendEmptyMessageDelayed(MSG_SCROLL, mBannerDuration);
                }
                // 继续执行复位
            case MotionEvent.ACTION_CANCEL:
            // Up falls through to here. The reset also re-arms the timer if nothing is queued, so
            // a tick posted on up is not doubled.
            case MotionEvent.ACTION_OUTSIDE:
                mIsDragging = false;
                mLastX = 0;

                mLastActionX = 0;
                mLastActionY = 0;

                mHasComputeHandleEvent = false;
                if (mCanPlay) {
                    CartoonUtil.setEnableGestrueScroll(true);

                    if (mHandler != null && !mHandler.hasMessages(MSG_SCROLL)) {
                        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, mBannerDuration);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Screen on or off feeds the shared visibility flag; the last visibility callback decides it.
     */
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        mVisible = screenState == SCREEN_STATE_ON;
        updateRunning();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mVisible = visibility == View.VISIBLE;
        LOG.i("== onVisibilityChanged visibility:" + visibility + " mVisible:" + mVisible);
        updateRunning();
    }

    /**
     * On API 16 and above, redraws are merged into the next animation frame; older platforms
     * invalidate at once.
     */
    final void invalidateView() {
        if (mIsAbove16) {
            if (Build.VERSION.SDK_INT >= 16) {
                postInvalidateOnAnimation();
            }
        } else {
            invalidate();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == View.VISIBLE;
        updateRunning();
    }

    /**
     * Registers for screen-off and unlock once per attach; a failed registration is logged and
     * left unregistered. Auto-play is then re-checked as visible.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mReceiverRegister) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            try {
                getContext().registerReceiver(mReceiver, filter);
                mReceiverRegister = true;
            } catch (Exception e) {
                LOG.e(e);
            }
        }

        mVisible = true;
        updateRunning();
    }

    /**
     * Unregisters, stops the timer, snaps running fades to full opacity and cancels the animators
     * and background tasks. Snapping first means an image is not left half transparent when the
     * view returns.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiverRegister) {
            try {
                getContext().unregisterReceiver(mReceiver);
                mReceiverRegister = false;
            } catch (Exception e) {
                LOG.e(e);
            }
        }

        mVisible = false;
        updateRunning();
        //解决翻页动画中突然退出应用不显示翻页后的背景
        for (int i = 0; i < mCount; i++) {
            if (null != mBannerAnimators &&
                    mBannerAnimators.get(i) != null && mBannerAnimators.get(i).isRunning()) {
                updatePaint(1f, i);
            }
        }
        cancelAllAnimators();

        cancelAllTasks();
    }

    /**
     * 切换焦点的对外接口
     */
    public void setInVisibility() {
        // Same teardown as detaching but keeps the receiver, for callers hiding the carousel while
        // it stays attached. setVisibility undoes the pause.
        mVisible = false;
        updateRunning();

        for (int i = 0; i < mCount; i++) {
            if (null != mBannerAnimators &&
                    mBannerAnimators.get(i) != null && mBannerAnimators.get(i).isRunning()) {
                updatePaint(1f, i);
            }
        }

        cancelAllAnimators();
        cancelAllTasks();
    }

    /**
     * Marks the view visible again and lets updateRunning restart the timer if the other
     * conditions hold.
     */
    public void setVisibility() {
        mVisible = true;
        updateRunning();
    }

    /**
     * 取消所有动画
     */
    private void cancelAllAnimators() {
        // Update listeners are removed first, so cancelling does not write an in-between alpha.
        // The end listener from getAnimator still runs and sets 255.
        if (null != mBannerAnimators) {
            for (ValueAnimator animator : mBannerAnimators) {
                if (animator != null) {
                    animator.removeAllUpdateListeners();
                    animator.cancel();
                }
            }
        }
    }

    /**
     * Drops the slot bitmap and shadow references and, in corner mode, the shaders and matrices,
     * which updateShaderMatrix recreates on demand. Cached bitmaps and URLs stay.
     */
    public void clearData() {
        mCurrBp = null;
        mPreBp = null;
        mNextBp = null;
        mPreShadow = null;
        mCurrShadow = null;
        mNextShadow = null;
        if(isCornerBanner()){
            mCurMatrix = null;
            mNextMatrix = null;
            mPreMatrix = null;
            mCurBannerShader = null;
            mPreBannerShader = null;
            mNextBannerShader = null;
        }
        cancelAllTasks();
    }


    /**
     * Toggles the bottom curve drawn by drawTopArc and redraws.
     */
    public void setHasArc(boolean hasArc) {
        mHasArc = hasArc;
        invalidateView();
    }


    /**
     * Recycles the bitmap it is given, so callers must not use it afterwards. It tints a copy with
     * the two overlays, samples nine pixels (corners, edge midpoints and centre) and averages them
     * without alpha. Returns 0 for a null or recycled input.
     */
    public static int getBlurColor(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        // 沿用原图的长宽属性，创建等大小空白位图
        Bitmap afterBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Local W and H hide the fields of the same names inside this static method.
        int W = afterBitmap.getWidth(), H = afterBitmap.getHeight();
        Paint paint = new Paint();// 建立画笔
        Canvas canvas = new Canvas(afterBitmap);// 创建画布
        canvas.drawBitmap(bitmap, 0, 0, paint);// 先在画布上放模糊后的原图做为背景
        // 叠加一层半透明白色
        paint.setColor(0x19FFFFFF);
        canvas.drawRect(0, 0, W, H, paint);
        // 再叠加一层半透明黑色
        paint.setColor(0x33000000);
        canvas.drawRect(0, 0, W, H, paint);

        bitmap.recycle();// 释放模糊bitmap

        int x1y1 = afterBitmap.getPixel(0, 0), xwy1 = afterBitmap.getPixel(W - 1, 0), xwyh = afterBitmap.getPixel(W - 1, H - 1), x1yh = afterBitmap.getPixel(0, H - 1), xWhy1 = afterBitmap.getPixel(W / 2, H / 2), xWhy = afterBitmap.getPixel(W / 2, 0), xwyH = afterBitmap.getPixel(W - 1, H / 2), xWhyh = afterBitmap.getPixel(W / 2, H - 1), x1yH = afterBitmap.getPixel(0, H / 2);
        int afterBlurColor = BitmapUtils.getAverageColorNoAlpha(x1y1, xwy1, xwyh, x1yh, xWhy1, xWhy, xwyH, xWhyh, x1yH);
        afterBitmap.recycle();

        return afterBlurColor;
    }


    public interface OnBannerClickListener {
        void onClick(int position);
    }

    /**
     * Keeps the crop scale and offsets next to the shader, so its matrix can be rebuilt for any
     * slot origin. The bitmap reference lets getShader detect recycling.
     */
    class BannerShader {
        Shader shader;
        float scaleX;
        float scaleY;

        int translateDx, translateDy;
        Bitmap bitmap;
    }

    /**
     * Background work for one URL. The bitmap is re-encoded and decoded at a smaller size for
     * colour sampling, a bottom shadow is built from the full bitmap, and results go to the
     * listener from the worker thread. It always returns null; completion or cancel removes it
     * from the task map.
     */
    static class HandlerBitmapTask extends AsyncTask<Object, Integer, Bitmap> {
        Bitmap bitmap;
        int cornerRadius;
        boolean needGetGaussFuzzyShadow;
        boolean needGetBitmapColor;
        String url;
        OnBitmapHandlerListener listener;

        HandlerBitmapTask(String url, int cornerRadius, boolean needGaussFuzzyShadow, boolean needBitmapColor,
                          Bitmap bitmap, OnBitmapHandlerListener listener) {
            this.url = url;
            this.cornerRadius = cornerRadius;
            this.needGetGaussFuzzyShadow = needGaussFuzzyShadow;
            this.needGetBitmapColor = needBitmapColor;
            this.bitmap = bitmap;
            this.listener = listener;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            if (BitmapUtils.isRecycle(bitmap)) {
                return null;
            }

            ByteArrayOutputStream bitmapOut = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bitmapOut);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Each dimension shrinks sixteenfold. Example: 1600x640 decodes to about 100x40, which
            // keeps the blur cheap.
            opts.inSampleSize = 4 * 4;

            InputStream is = new ByteArrayInputStream(bitmapOut.toByteArray());
            Bitmap scale = BitmapFactory.decodeStream(is, null, opts);

            // The shadow uses the corner radius captured at creation for both its radius and its
            // blur size.
            if (needGetGaussFuzzyShadow) {
                int realRadius = cornerRadius;
                int blurSize = realRadius * 2;
                Bitmap scaleShadow = BitmapUtils.createBottomGraphicBitmap(bitmap,
                        bitmap.getWidth(), realRadius, realRadius / 2, blurSize);
                if (listener != null) {
                    listener.handlerShadowSuccess(url, scaleShadow);
                }
            }

            if (needGetBitmapColor) {
                try {
                    // The radius is lowered to fit free memory. If blurring throws anything at
                    // all, the downsampled bitmap is averaged directly.
                    Bitmap blurBitmap = BitmapUtils.blur(scale, 64, getLegalRadius(99), false);

                    if (blurBitmap != null) {
                        int blushColor = getBlurColor(blurBitmap);
                        if (listener != null) {
                            listener.handlerColorSuccess(url, blushColor);
                        }
                    }
                } catch (Throwable e) {
                    int blushColor = getBlurColor(scale);
                    if (listener != null) {
                        listener.handlerColorSuccess(url, blushColor);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (listener != null) {
                listener.taskEndOrCancel(url, this);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (listener != null) {
                listener.taskEndOrCancel(url, this);
            }
        }
    }

    /**
     * Callbacks may arrive on a worker thread; implementations must hop to the view's thread
     * before touching view state.
     */
    interface OnBitmapHandlerListener {
        void handlerShadowSuccess(String url, Bitmap bitmap);

        void handlerColorSuccess(String url, int color);

        void taskEndOrCancel(String url, AsyncTask task);
    }

    /**
     * Holds the view and task map weakly, so pending tasks do not keep either alive. Each result
     * is posted to the view's thread before the maps are written.
     */
    static class StaticBitmapHandlerListener implements BannerView.OnBitmapHandlerListener {
        WeakReference<BannerView> mBannerView;
        private WeakReference<HashMap> mTaskList;

        StaticBitmapHandlerListener(BannerView bannerView, HashMap taskMap) {
            mBannerView = new WeakReference<BannerView>(bannerView);
            mTaskList = new WeakReference<HashMap>(taskMap);
        }

        @Override
        public void handlerShadowSuccess(final String bannerUrl, final Bitmap scaleShadow) {
            if (mBannerView == null || mBannerView.get() == null) {
                return;
            }
            mBannerView.get().post(new Runnable() {
                @Override
                public void run() {
                    if (mBannerView.get().mShadowMap == null) {
                        mBannerView.get().mShadowMap = new HashMap<String, Bitmap>();
                    }
                    mBannerView.get().mShadowMap.put(bannerUrl, scaleShadow);
                    // A redraw is requested only when this URL is in the current slot and
                    // auto-play is idle.
                    if (mBannerView.get().mBanners == null || mBannerView.get().mCurrPosition != mBannerView.get().mBanners.indexOf(bannerUrl)) {
                        return;
                    }
                    if (!mBannerView.get().mRunning) {
                        mBannerView.get().invalidateView();
                    }
                }
            });
        }

        @Override
        public void handlerColorSuccess(final String bannerUrl, final int blushColor) {
            if (mBannerView == null || mBannerView.get() == null) {
                return;
            }
            mBannerView.get().post(new Runnable() {
                @Override
                public void run() {
                    if (mBannerView.get().mColorMap == null) {
                        mBannerView.get().mColorMap = new HashMap<String, Integer>();
                    }
                    mBannerView.get().mColorMap.put(bannerUrl, blushColor);
                    if (mBannerView.get().mGetColorSuccessListener == null) {
                        return;
                    }
                    if (mBannerView.get().mBanners == null) {
                        // With no URL list, the colour is still reported, with position -1.
                        mBannerView.get().mGetColorSuccessListener.onGetColorSuccess(-1, blushColor);
                        mBannerView.get().invalidateView();
                        return;
                    }
                    // indexOf gives the first position holding the URL, or -1 if it was replaced
                    // meanwhile.
                    int position = mBannerView.get().mBanners.indexOf(bannerUrl);

                    mBannerView.get().mGetColorSuccessListener.onGetColorSuccess(position, blushColor);

                    if (!mBannerView.get().mRunning && mBannerView.get().mCurrPosition == position) {
                        mBannerView.get().invalidateView();
                    }
                }
            });
        }

        /**
         * Removes the finished task from the map this listener captured, which frees the URL for
         * redoBitmapTask.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void taskEndOrCancel(String bannerUrl, AsyncTask task) {
            if (mTaskList != null && mTaskList.get() != null && mTaskList.get().containsKey(bannerUrl)) {
                mTaskList.get().remove(bannerUrl);
            }
        }

    }

    /**
     * Created once and reused, so it keeps pointing at the task map that existed when it was first
     * created.
     */
    final OnBitmapHandlerListener getBitmapHandlerListener() {
        if (mBitmapHandlerListener != null) {
            return mBitmapHandlerListener;
        }
        mBitmapHandlerListener = new StaticBitmapHandlerListener(this, mHandleBitmapTaskMap);
        return mBitmapHandlerListener;
    }

    // 按剩余内存逐步降低模糊半径
    private static int getLegalRadius(int radius) {
        // Steps down by 10 until the estimated buffer fits free memory. Example: 99 gives a
        // content size of (99 + 99 + 2) >> 1 = 100, needing 100 * 100 * 4 * 64 << 1 = 5,120,000
        // bytes. The tries are 99, 89, down to 9, then it returns 1.
        int legalRadius = radius;
        while (legalRadius > 0) {
            long freeMemory = Runtime.getRuntime().freeMemory();
            int contentRadius = ((legalRadius + legalRadius + 2) >> 1);

            if (contentRadius * contentRadius * 4 * 64 << 1 < freeMemory) {
                return legalRadius;
            }
            legalRadius -= 10;
        }
        return 1;
    }
    /**
     * Reuses one Path. With radius 0 outside corner mode the outline is a plain rectangle.
     */
    private Path getAdClipPath(RectF dstRect){
        if (adPath == null){
            adPath = new Path();
        }
        adPath.reset();
        adPath.addRoundRect(dstRect, mItemCornerRadius, mItemCornerRadius, Path.Direction.CW);
        return adPath;
    }

    /**
     * Countdown layout rectangles reused across draws. width, height, fontHeight and divider are
     * set once, on the first countdown.
     */
    Rect rectTimeLayout;
    Rect rectDays;
    Rect rectHours;
    Rect rectMinutes;
    Rect rectSeconds;
    int width;
    int fontHeight;
    int height;
    private Paint mPaintTime;
    private int baslineTime;
    int divider;
}
