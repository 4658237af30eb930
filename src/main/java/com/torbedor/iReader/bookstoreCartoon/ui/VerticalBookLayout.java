/*
 * Builds a book list item entirely in code: a cover image on the left of a RelativeLayout, a title
 * row to its right, author-info and description lines below it, prices and a right-hand row of
 * category and rating tags aligned to the cover's bottom, then two divider views under the item.
 * Sizes and colors come from static fields read once from app resources. After construction,
 * callers fill the public child fields and call bindType, which switches cover size, description
 * line count and author-info visibility for an item type. The inner CustomLayout measures and
 * places the book name beside the rank view, operations tag and any child with id
 * tv_add_to_wishes, shrinking the name so they fit on one row.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstoreCartoon.util.DrawableUtils;
import com.torbedor.iReader.bookstore_cartoon.R;

import java.util.ArrayList;

public class VerticalBookLayout extends LinearLayout {

    /**
     * This and the other static sizes and colors below are read once, when the class is first
     * loaded, from the app-wide resources. Every instance shares them, and they stay fixed for the
     * life of the process.
     */
    private static int sPaddingLeft = APP.getResources().getDimensionPixelSize(R.dimen.item_padding_left_with_shadow);

    private static int sPaddingRight = APP.getResources().getDimensionPixelSize(R.dimen.item_padding_left_right);

    private static int sProgramPaddingTop = CartoonUtil
            .dipToPixel(APP.getAppContext(), 16);

    private static int sPaddingTop = APP.getResources().getDimensionPixelSize(R.dimen.item_padding_top_with_shadow);

    private static int sPaddingBottom = APP.getResources().getDimensionPixelSize(R.dimen.item_padding_bottom_with_shadow);

    private static int sBookRightMargin = APP.getResources().getDimensionPixelSize(R.dimen.item_book_vertical_right_margin);

    private static int sBookWidth = APP.getResources().getDimensionPixelSize(R.dimen.item_book_vertical_width);

    private static int sBookCartoonWidth = APP.getResources().getDimensionPixelSize(R.dimen.item_book_cartoon_vertical_width);

    private static int sBookVoiceWidth = APP.getResources().getDimensionPixelSize(R.dimen.item_book_voice_vertical_width);

    private static int sBookHeight = APP.getResources().getDimensionPixelSize(R.dimen.item_book_vertical_height);

    private static int sBookCartoonHeight = APP.getResources().getDimensionPixelSize(R.dimen.item_book_cartoon_vertical_height);

    private static int sTitleColor = APP.getResources().getColor(R.color.item_h1_text_color);

    private static int sTagColor = APP.getResources().getColor(R.color.item_book_tv_tag_operation_color);

    private static int sRankColor = APP.getResources().getColor(R.color.item_book_tv_tag_operation_color);

    private static int sWishColor = APP.getResources().getColor(R.color.item_h3_text_color);

    private static int sVoiceWH = CartoonUtil.dipToPixel(APP.getAppContext(), 36);

    private static int sBookShadowLR = APP.getResources().getDimensionPixelSize(R.dimen.item_book_shadow_lr);

    private static int sVoicePadding = CartoonUtil.dipToPixel(APP.getAppContext(), 3);

    private static int sColorH2 = APP.getResources().getColor(R.color.item_h2_text_color);

    private static int sColorH3 = APP.getResources().getColor(R.color.item_h3_text_color);

    private static int sInternalMargin = APP.getResources().getDimensionPixelSize(R.dimen.item_internal_margin);

    /**
     * Container for the cover and all text, drawn on the item background and padded by
     * sPaddingLeft, sPaddingTop, sPaddingRight and sPaddingBottom.
     */
    public RelativeLayout mRlItem;

    public ImageView mBookView;

    /**
     * Title row placed right of the cover; its own measure and layout put the name at the left and
     * the tags beside or after it.
     */
    public CustomLayout mLayoutTitle;

    public TagView mTvTag;

    /**
     * 书名
     */
    public SingleLineTextView mTvBookName;

    /**
     * 书名后面的 加入心愿单
     */
    public SingleLineTextView mTvAddToWish;

    /**
     * 书名后面的 排行榜
     */
    public RankView mTvRank;

    /**
     * 书名后面的 运营标签
     */
    public SingleLineTextView mTvTagOperations;

    /**
     * 作者信息
     */
    public TextView mTvAuthorInfo;

    /**
     * 书的分类
     */
    public SingleLineTextView mTvCategory;

    /**
     * 作者
     */
    public TextView mTvAuthor;

    /**
     * 介绍
     */
    public TextView mTvDesc;

    /**
     * A 2-pixel divider between mRlItem and mDivider, set to GONE when built.
     */
    public View mViewDividerF;

    /**
     * 节目 Layout
     */
    public LinearLayout mLlPrograms;

    /**
     * 评分TAG
     */
    public SingleLineTextView mTvRatting;

    /**
     * Last child of this view: a full-width spacer whose height is the item_internal_margin
     * dimension.
     */
    public View mDivider;


    /**
     * 原价
     */
    public SingleLineTextView mTvPriceOriginal;

    /**
     * 现价
     */
    public SingleLineTextView mTvPriceNow;


    /**
     * Every constructor chains into the three-argument one, so init builds the children once per
     * instance.
     */
    public VerticalBookLayout(Context context) {
        this(context, null);
    }

    public VerticalBookLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalBookLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Children are created in dependency order because each RelativeLayout rule copies the
     * anchor's id when the rule is added, so an anchor needs setId before a later view refers to
     * it.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        // Default params give match-parent width and wrap-content height; a parent that adds this
        // view with its own params replaces them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Resources resources = getResources();

        mRlItem = new RelativeLayout(context);
        mRlItem.setId(R.id.rl_item);
        // Clipping is turned off here and on the title row so children extending past the padding
        // or bounds are still drawn.
        mRlItem.setClipChildren(false);
        mRlItem.setClipToPadding(false);
        mRlItem.setPadding(sPaddingLeft, sPaddingTop, sPaddingRight, sPaddingBottom);
        mRlItem.setBackgroundDrawable(DrawableUtils.getItemBackground());
        addView(mRlItem, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Default cover size and gap; bindType later replaces these params for each type.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(sBookWidth, sBookHeight);
        lp.rightMargin = sBookRightMargin;
        mBookView = new ImageView(context);
        mBookView.setId(R.id.iv_book);
        mRlItem.addView(mBookView, lp);

        mLayoutTitle = new CustomLayout(context);
        mLayoutTitle.setClipToPadding(false);
        mLayoutTitle.setClipChildren(false);
        RelativeLayout.LayoutParams lpl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutTitle.setId(R.id.ll_title);
        // With MATCH_PARENT width and RIGHT_OF the cover, the title row takes all width left of
        // the padding after the cover and its right margin.
        lpl.addRule(RelativeLayout.RIGHT_OF, mBookView.getId());
        mRlItem.addView(mLayoutTitle, lpl);

        mTvBookName = new SingleLineTextView(context);
        mTvBookName.setId(R.id.id_tv_book_name);
        mTvBookName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvBookName.setTextColor(sTitleColor);
        // Children of the title row use FrameLayout params because CustomLayout casts them to
        // FrameLayout.LayoutParams to read margins.
        mLayoutTitle.addView(mTvBookName, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        mTvTagOperations = new SingleLineTextView(context);
        mTvTagOperations.setId(R.id.tv_tag_operations);
        mTvTagOperations.setTextColor(sTagColor);
        mTvTagOperations.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mTvTagOperations.setBackgroundDrawable(DrawableUtils.getShapeRoundBg(0, Color.parseColor("#A6E8554D"), resources.getDimensionPixelSize(R.dimen.round_corner_radius_2), Color.parseColor("#A6E8554D")));
        mTvTagOperations.setPadding(CartoonUtil.dipToPixel(context, 3), CartoonUtil.dipToPixel(context, 1), CartoonUtil.dipToPixel(context, 3), CartoonUtil.dipToPixel(context, 1));
        mLayoutTitle.addView(mTvTagOperations, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The margin is set on the params object the view already holds, so it takes effect
        // without another setLayoutParams call. CustomLayout uses this 8dp gap both when shrinking
        // the name and when placing the tag after it.
        FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) mTvTagOperations.getLayoutParams();
        lps.leftMargin = CartoonUtil.dipToPixel(context, 8);

        mTvRank = new RankView(context);
        mTvRank.setId(R.id.tv_rank);
        mTvRank.getPaint().setFakeBoldText(true);
        mTvRank.setTextColor(sRankColor);
        mLayoutTitle.addView(mTvRank, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The 5dp left margin counts when CustomLayout shrinks the name, but its onLayout places
        // the rank view by its right margin only.
        FrameLayout.LayoutParams lppp = (FrameLayout.LayoutParams) mTvRank.getLayoutParams();
        lppp.leftMargin = CartoonUtil.dipToPixel(context, 5);

        mTvAuthorInfo = new TextView(context);
        mTvAuthorInfo.setId(R.id.tv_author_info);
        mTvAuthorInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAuthorInfo.setTextColor(sColorH2);
        mTvAuthorInfo.setMaxLines(1);
        mTvAuthorInfo.setSingleLine(true);
        // Hidden until bindType shows it: type 3 sets it VISIBLE and type 0 sets it GONE.
        mTvAuthorInfo.setVisibility(View.GONE);
        mTvAuthorInfo.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams lpssp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpssp.addRule(RelativeLayout.BELOW, mLayoutTitle.getId());
        lpssp.addRule(RelativeLayout.RIGHT_OF, mBookView.getId());
        lpssp.topMargin = CartoonUtil.dipToPixel(getContext(),1);
        mRlItem.addView(mTvAuthorInfo, lpssp);

        mTvDesc = new TextView(context);
        mTvDesc.setId(R.id.tv_book_desc);
        mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvDesc.setTextColor(sColorH2);
        mTvDesc.setMaxLines(1);
        mTvDesc.setEllipsize(TextUtils.TruncateAt.END);
        mTvDesc.setLineSpacing(CartoonUtil.dipToPixel(context, 3), 1);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Description sits below the author-info line and right of the cover.
        lp1.addRule(RelativeLayout.BELOW, mTvAuthorInfo.getId());
        lp1.addRule(RelativeLayout.RIGHT_OF, mBookView.getId());
        lp1.topMargin = resources.getDimensionPixelSize(R.dimen.item_book_vertical_tv_desc_top_margin);
        mRlItem.addView(mTvDesc, lp1);

        mTvAuthor = new TextView(context);
        mTvAuthor.setId(R.id.tv_book_author);
        mTvAuthor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAuthor.setTextColor(0xFFFE8312);
        mTvAuthor.setMaxLines(1);
        mTvAuthor.setEllipsize(TextUtils.TruncateAt.END);
        mTvAuthor.setLineSpacing(CartoonUtil.dipToPixel(context, 3), 1);
        RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Author shares the description's row and starts 8dp after it. The description wraps its
        // content, so the author follows the end of the description text. The color is a fixed
        // ARGB value, not a resource.
        lp11.addRule(RelativeLayout.BELOW, mTvAuthorInfo.getId());
        lp11.addRule(RelativeLayout.RIGHT_OF, mTvDesc.getId());
        lp11.topMargin = resources.getDimensionPixelSize(R.dimen.item_book_vertical_tv_desc_top_margin);
        lp11.leftMargin = CartoonUtil.dipToPixel(getContext(),8);
        mRlItem.addView(mTvAuthor, lp11);

        mTvPriceNow = new SingleLineTextView(context);
        mTvPriceNow.setId(R.id.tv_book_price_now);
        mTvPriceNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvPriceNow.setTextColor(resources.getColor(R.color.color_e8554d));
        RelativeLayout.LayoutParams llp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Current price is aligned to the cover's bottom edge and lifted by the
        // item_book_shadow_bottom margin. The original price chains to its right with an 8dp gap.
        llp2.addRule(RelativeLayout.ALIGN_BOTTOM, mBookView.getId());
        llp2.addRule(RelativeLayout.RIGHT_OF, mBookView.getId());
        llp2.bottomMargin = resources.getDimensionPixelSize(R.dimen.item_book_shadow_bottom);
        mRlItem.addView(mTvPriceNow, llp2);

        mTvPriceOriginal = new SingleLineTextView(context);
        mTvPriceOriginal.setId(R.id.tv_book_price_original);
        mTvPriceOriginal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvPriceOriginal.setTextColor(resources.getColor(R.color.item_h1_text_color));
        RelativeLayout.LayoutParams llp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp3.addRule(RelativeLayout.ALIGN_BOTTOM, mBookView.getId());
        llp3.addRule(RelativeLayout.RIGHT_OF, mTvPriceNow.getId());
        llp3.bottomMargin = resources.getDimensionPixelSize(R.dimen.item_book_shadow_bottom);
        llp3.leftMargin = CartoonUtil.dipToPixel(context,8);
        mRlItem.addView(mTvPriceOriginal, llp3);

        LinearLayout layoutBottom = new LinearLayout(context);
        layoutBottom.setOrientation(HORIZONTAL);
        RelativeLayout.LayoutParams lpd = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // RelativeLayout.TRUE is -1, so this turns on right alignment to the parent. Together with
        // ALIGN_BOTTOM, the tag row sits in the bottom-right corner level with the cover's bottom.
        lpd.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        lpd.addRule(RelativeLayout.ALIGN_BOTTOM, mBookView.getId());
        lpd.bottomMargin = resources.getDimensionPixelSize(R.dimen.item_book_shadow_bottom);
        mRlItem.addView(layoutBottom, lpd);

        mTvCategory = new SingleLineTextView(context);
        mTvCategory.setId(R.id.tv_category);
        mTvCategory.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mTvCategory.setTextColor(resources.getColor(R.color.item_h3_text_color));
        // Caps the tag border at 1dp. For example, on a 3x density screen 1dp is 3px, so a
        // round_stroke of 2px gives 2 and one of 4px gives 3.
        int stroke = Math.min(resources.getDimensionPixelSize(R.dimen.round_stroke), CartoonUtil.dipToPixel(getContext(), 1));
        mTvCategory.setBackgroundDrawable(DrawableUtils.getShapeRoundBg(stroke, resources.getColor(R.color.item_h3_text_color), resources.getDimensionPixelSize(R.dimen.round_corner_radius_2), resources.getColor(R.color.color_fcfcfc)));
        // The 4dp horizontal and 2dp vertical padding is shared by the category and rating tags so
        // both chips have the same inner spacing.
        int rlh2 = CartoonUtil.dipToPixel(context, 4);
        int rlvh2 = CartoonUtil.dipToPixel(context, 2);
        mTvCategory.setPadding(rlh2, rlvh2, rlh2, rlvh2);
        layoutBottom.addView(mTvCategory, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        mTvRatting = new SingleLineTextView(context);
        mTvRatting.setId(R.id.tv_rating_tag);
        mTvRatting.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mTvRatting.setTextColor(resources.getColor(R.color.item_book_tv_tag_color));
        mTvRatting.setBackgroundDrawable(DrawableUtils.getShapeRoundBg(stroke, resources.getColor(R.color.item_book_tv_tag_color), resources.getDimensionPixelSize(R.dimen.round_corner_radius_2), resources.getColor(R.color.color_fcfcfc)));
        mTvRatting.setPadding(rlh2, rlvh2, rlh2, rlvh2);
        layoutBottom.addView(mTvRatting, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Rating tag follows the category tag, separated by the
        // item_book_vertical_tv_tag_left_margin dimension.
        LinearLayout.LayoutParams lppMU = (LinearLayout.LayoutParams) mTvRatting.getLayoutParams();
        lppMU.leftMargin = resources.getDimensionPixelSize(R.dimen.item_book_vertical_tv_tag_left_margin);

        mViewDividerF = new View(context);
        mViewDividerF.setId(R.id.view_divider_f);
        mViewDividerF.setBackgroundColor(resources.getColor(R.color.item_divider_f_color));
        // The height of 2 is raw pixels, not dp, so the line is thinner on denser screens.
        addView(mViewDividerF, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        mViewDividerF.setVisibility(View.GONE);

        mDivider = new View(context);
        mDivider.setBackgroundDrawable(DrawableUtils.getDrawable(R.color.divider_color));
        mDivider.setId(R.id.view_divider);
        addView(mDivider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.item_internal_margin)));
    }

    /**
     * Types 0 and 3 share one branch, 1 and 2 another, and every other value, including negatives,
     * takes the default. Each branch builds fresh params for the cover, and those replace the ones
     * from init. The right margin is therefore set again in every branch; without it the text
     * column would touch the cover.
     */
    public void bindType(int type) {
        RelativeLayout.LayoutParams lp = null;
        switch (type) {

            case 0:
            case 3:
                // For example, with type 3 the cover is sBookCartoonWidth by sBookCartoonHeight,
                // the description gets 2 lines and author info shows. With type 0 the cover is
                // sBookWidth by sBookHeight, the description gets 3 lines and author info is GONE.
                boolean mIsCartoon = type == 3;

                mTvDesc.setMaxLines(mIsCartoon ? 2 : 3);
                mTvDesc.setTextColor(sColorH2);
                CartoonUtil.hideView(mLlPrograms);
                mTvAuthorInfo.setVisibility(mIsCartoon ? View.VISIBLE : View.GONE);
                lp = new RelativeLayout.LayoutParams(mIsCartoon ? sBookCartoonWidth : sBookWidth, mIsCartoon ? sBookCartoonHeight : sBookHeight);
                RelativeLayout.LayoutParams lppp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lppp.addRule(RelativeLayout.RIGHT_OF, mBookView.getId());

                if (mIsCartoon) {
                    lppp.topMargin = sInternalMargin;
                    lppp.addRule(RelativeLayout.BELOW, mTvDesc.getId());
                } else {
                    lppp.addRule(RelativeLayout.ALIGN_BOTTOM, mBookView.getId());
                    lppp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.item_book_shadow_bottom);
                }

                lp.rightMargin = sBookRightMargin;
                mBookView.setLayoutParams(lp);
                break;

            case 1:
            case 2:

                // Description uses the lighter sColorH3 in these types, and other branches reset
                // it to sColorH2, so a recycled view never keeps the wrong color.
                mTvDesc.setTextColor(sColorH3);
                CartoonUtil.showViews(mLlPrograms);
                mTvDesc.setMaxLines(type == 2 ? 2 : 1);
                CartoonUtil.showViews(mTvAuthorInfo);

                // Type 2 uses the standard cover size. Type 1 uses sBookVoiceWidth for both sides,
                // giving a square cover.
                lp = new RelativeLayout.LayoutParams(type == 2 ? sBookWidth : sBookVoiceWidth, type == 2 ? sBookHeight : sBookVoiceWidth);
                RelativeLayout.LayoutParams lppp0 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lppp0.addRule(RelativeLayout.ALIGN_BOTTOM, mBookView.getId());
                lppp0.addRule(RelativeLayout.RIGHT_OF, mBookView.getId());
                lppp0.bottomMargin = getResources().getDimensionPixelSize(R.dimen.item_book_shadow_bottom);
                lp.rightMargin = sBookRightMargin;
                mBookView.setLayoutParams(lp);
                break;

            default:

                // Fallback matching type 0's values: 3 description lines, standard cover and the
                // sColorH2 description color.
                mTvDesc.setMaxLines(3);
                mTvDesc.setTextColor(sColorH2);
                CartoonUtil.hideView(mLlPrograms);
                CartoonUtil.hideView(mTvAuthorInfo);
                lp = new RelativeLayout.LayoutParams(sBookWidth, sBookHeight);
                RelativeLayout.LayoutParams lpk = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpk.addRule(RelativeLayout.ALIGN_BOTTOM, mBookView.getId());
                lpk.addRule(RelativeLayout.RIGHT_OF, mBookView.getId());
                lpk.bottomMargin = getResources().getDimensionPixelSize(R.dimen.item_book_shadow_bottom);

                lp.rightMargin = sBookRightMargin;

                mBookView.setLayoutParams(lp);
                break;
        }
    }

    /**
     * Ignores id and jsonArr; it only passes mTvTag to CartoonUtil.hideView.
     */
    public void bindTvTag(String id, ArrayList<String> jsonArr) {
        CartoonUtil.hideView(mTvTag);
    }

    /**
     * Measuring is left entirely to LinearLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Keeps the book name and its tags on one vertically centered row. onMeasure decides how wide
     * the name may be, and onLayout places each view by id. Only the four ids looked up here are
     * positioned; any other child is measured but never laid out by this class.
     */
    private class CustomLayout extends FrameLayout {

        public CustomLayout(Context context) {
            super(context);
        }

        public CustomLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CustomLayout(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The spec mode is ignored and the spec size is taken as the bound, so an UNSPECIFIED
            // spec of size 0 limits every child to AT_MOST 0.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int maxChildHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                // Each child may take up to the full width and height, with padding not
                // subtracted. The row's height becomes the tallest child's height.
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                maxChildHeight = Math.max(maxChildHeight, getChildAt(i).getMeasuredHeight());
            }
            // findViewById returns null when no child has the id; neighbours that are null or GONE
            // are skipped in both measure and layout.
            SingleLineTextView bookName = (SingleLineTextView) findViewById(R.id.id_tv_book_name);
            View tvOpertaions = findViewById(R.id.tv_tag_operations);
            View tvRank = findViewById(R.id.tv_rank);
            View wish = findViewById(R.id.tv_add_to_wishes);
            // width left for the book name after the views beside it
            int nameWidth = width;
            // Each visible neighbour takes its measured width plus both margins off the name's
            // share. For example, width 600 with rank 80 wide plus a 5 margin and the operations
            // tag 60 wide plus an 8 margin leaves nameWidth = 600 - 85 - 68 = 447.
            if (wish != null && wish.getVisibility() != GONE) {
                FrameLayout.LayoutParams lp = (LayoutParams) wish.getLayoutParams();
                nameWidth -= (wish.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
            if (tvRank != null && tvRank.getVisibility() != GONE) {
                FrameLayout.LayoutParams lp = (LayoutParams) tvRank.getLayoutParams();
                nameWidth -= (tvRank.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
            if (tvOpertaions != null && tvOpertaions.getVisibility() != GONE) {
                FrameLayout.LayoutParams lp = (LayoutParams) tvOpertaions.getLayoutParams();
                nameWidth -= (tvOpertaions.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
            // Only a name that overflows is measured again, at exactly nameWidth; a shorter name
            // keeps its natural width.
            if (bookName.getMeasuredWidth() > nameWidth) {
                bookName.measure(MeasureSpec.makeMeasureSpec(nameWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
            // Height stays the tallest child's height from the first pass; measuring the name
            // again does not change it.
            setMeasuredDimension(width, maxChildHeight);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            SingleLineTextView bookName = (SingleLineTextView) findViewById(R.id.id_tv_book_name);
            View tvOpertaions = findViewById(R.id.tv_tag_operations);
            View tvRank = findViewById(R.id.tv_rank);
            View wish = findViewById(R.id.tv_add_to_wishes);
            if (wish != null && wish.getVisibility() != GONE) {
                FrameLayout.LayoutParams lp = (LayoutParams) wish.getLayoutParams();
                // Vertically centered with integer division. For example, a row height of 60 and a
                // child height of 30 give top 15.
                int top1 = getMeasuredHeight() / 2 - wish.getMeasuredHeight() / 2;
                // Pinned to the row's right edge, less right padding and the view's right margin.
                int left1 = getMeasuredWidth() - getPaddingRight() - wish.getMeasuredWidth() - lp.rightMargin;
                wish.layout(left1, top1, left1 + wish.getMeasuredWidth(), top1 + wish.getMeasuredHeight());
            }
            if (tvRank != null && tvRank.getVisibility() != GONE) {
                FrameLayout.LayoutParams lp = (LayoutParams) tvRank.getLayoutParams();
                int top1 = getMeasuredHeight() / 2 - tvRank.getMeasuredHeight() / 2;
                int left1 = getMeasuredWidth() - getPaddingRight() - tvRank.getMeasuredWidth() - lp.rightMargin;
                tvRank.layout(left1, top1, left1 + tvRank.getMeasuredWidth(), top1 + tvRank.getMeasuredHeight());
            }
            if (bookName != null && bookName.getVisibility() != GONE) {
                FrameLayout.LayoutParams lp = (LayoutParams) bookName.getLayoutParams();
                int top1 = getMeasuredHeight() / 2 - bookName.getMeasuredHeight() / 2;
                // Name starts at the left padding plus its left margin.
                int left1 = getPaddingLeft() + lp.leftMargin;
                bookName.layout(left1, top1, left1 + bookName.getMeasuredWidth(), top1 + bookName.getMeasuredHeight());
                if (tvOpertaions != null && tvOpertaions.getVisibility() != GONE) {
                    FrameLayout.LayoutParams lp1 = (LayoutParams) tvOpertaions.getLayoutParams();
                    int top2 = getMeasuredHeight() / 2 - tvOpertaions.getMeasuredHeight() / 2;
                    // The operations tag goes just after the name plus its 8dp gap when its right
                    // edge stays within the row width. For example, a name ending at 447 gives
                    // left2 455, and a 60-wide tag ends at 515 ≤ 600. The return then ends layout,
                    // since no other child is placed after this.
                    int left2 = left1 + bookName.getMeasuredWidth() + lp1.leftMargin;
                    if (left2 + tvOpertaions.getMeasuredWidth() <= getMeasuredWidth()) {
                        tvOpertaions.layout(left1 + bookName.getMeasuredWidth() + lp1.leftMargin, top2, left1 + bookName.getMeasuredWidth() + lp1.leftMargin + tvOpertaions.getMeasuredWidth(), top2 + tvOpertaions.getMeasuredHeight());
                        return;
                    }
                    // A tag that would run past the row's width is pinned flush against the right
                    // edge.
                    tvOpertaions.layout(getMeasuredWidth() - tvOpertaions.getMeasuredWidth(), top2, getMeasuredWidth(), top2 + tvOpertaions.getMeasuredHeight());
                }
            }
        }
    }
}
