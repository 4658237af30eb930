/*
 * Static helpers that build Android paints, drawables and color state lists from resources and
 * given colors. The pressed-state builders put a pressed entry first and an empty-state default
 * last in a StateListDrawable or ColorStateList. The shape builders set up GradientDrawable
 * rectangles with corner radii, a fill or gradient, and a stroke. The last two helpers draw a
 * drawable into a new bitmap or tint it.
 */
package com.torbedor.iReader.bookstoreCartoon.util;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import androidx.core.graphics.drawable.DrawableCompat;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstore_cartoon.R;

/**
 * Drawable工具类
 */

public final class DrawableUtils {

    /**
     * Template paint; getPaint always hands out copies, so callers never change this shared
     * instance.
     */
    private static final Paint basePaint = new Paint();

    public static Paint getPaint() {
        return getPaint(0);
    }

    public static Drawable getDrawable(int drawableId) {
        // Resources.getDrawable(int) is called with no theme, so theme attributes inside the
        // drawable are not resolved.
        return APP.getResources().getDrawable(drawableId);
    }

    public static Paint getPaint(int flag) {
        Paint paint = new Paint(basePaint);
        // setFlags replaces every flag, so the result has dithering plus the caller's flags and no
        // other flags from basePaint.
        paint.setFlags(Paint.DITHER_FLAG | flag);
        return paint;
    }

    /**
     * 点击条目后显示的色块背景
     */
    public static Drawable getItemBackground() {
        StateListDrawable bg = new StateListDrawable();
        ColorDrawable pressedHighlight = new ColorDrawable(APP.getResources().getColor(R.color.item_pressed_color));
        // StateListDrawable uses the first entry that matches, and an empty state set matches
        // every state, so the pressed entry must be added before the default or it never shows.
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedHighlight);
        ColorDrawable normal = new ColorDrawable(APP.getResources().getColor(R.color.transparent));
        bg.addState(new int[]{}, normal);
        return bg;
    }

    /**
     * 点击条目后显示的色块背景
     */
    public static Drawable getItemForeground() {
        StateListDrawable bg = new StateListDrawable();
        // Identical to getItemBackground except for the pressed color resource.
        ColorDrawable pressedHighlight = new ColorDrawable(APP.getResources().getColor(R.color.item_pressed_color_white));
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedHighlight);
        ColorDrawable normal = new ColorDrawable(APP.getResources().getColor(R.color.transparent));
        bg.addState(new int[]{}, normal);
        return bg;
    }

    /**
     * 点击有动画效果
     *
     * @param opaque  正常背景
     * @param overlay 动画背景
     */
    public static Drawable getPressedStateList(Drawable opaque, Drawable overlay) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, overlay);
        bg.addState(new int[]{}, opaque);
        return bg;
    }

    /**
     * 点击有动画效果
     *
     * @param states  使用pressed的状态
     * @param normal  正常背景
     * @param pressed 动画背景
     */
    public static Drawable getDrawableStateList(int[] states, Drawable normal, Drawable pressed) {
        StateListDrawable bg = new StateListDrawable();
        // The pressed drawable shows only when every state in states is present; otherwise the
        // empty-set default matches.
        bg.addState(states, pressed);
        bg.addState(new int[]{}, normal);
        return bg;
    }

    /**
     * 获取nop colorStateList 正常 pressed colorStateList
     *
     * @param normalColor 正常背景
     * @param pressed     动画背景
     */
    public static ColorStateList getPressedColorStateList(int pressed, int normalColor) {
        // The arguments come pressed first, then normal, and colors[i] pairs with states[i].
        int[] colors = new int[2];
        colors[0] = pressed;
        colors[1] = normalColor;
        int[][] states = new int[2][];
        // The pressed color needs both pressed and enabled, so a disabled view that is pressed
        // keeps the normal color.
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }

    /**
     * 获取StateColor ColorStateList
     *
     * @param stateSet 第一种颜色对应的状态
     * @param colors   依次为该状态的颜色与默认颜色
     */
    public static ColorStateList getColorStateList(int[] stateSet, int[] colors) {
        // colors[0] is used when stateSet matches and colors[1] in every other case, so at least
        // two colors are required.
        int[][] states = new int[2][];
        states[0] = stateSet;
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }

    /**
     * 获取圆角背景
     *
     * @param cornerRadius 圆角弧度
     * @param stroke_width 边框宽度
     * @param stroke_color 边框颜色
     * @param inside_color 内部颜色
     */
    public static Drawable getShapeRoundBg(int stroke_width, int stroke_color, float cornerRadius, int inside_color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // One radius is applied to all four corners; the float[] overload below sets each corner
        // separately.
        gradientDrawable.setCornerRadius(cornerRadius); // 设置圆角
        gradientDrawable.setColor(inside_color); // 设置内部填充颜色的存框颜色
        gradientDrawable.setStroke(stroke_width, stroke_color); // 设置边框
        return gradientDrawable;
    }

    /**
     * 获取圆角背景
     *
     * @param stroke_width 边框宽度
     * @param stroke_color 边框颜色
     * @param inside_color 内部颜色
     */
    public static Drawable getShapeRoundBg(int stroke_width, int stroke_color, float[] outerRadiis, int inside_color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // 设置成圆角
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii takes 8 values, as x and y radius pairs in the order top-left, top-right,
        // bottom-right, bottom-left.
        gradientDrawable.setCornerRadii(outerRadiis);
        // 设置内部填充颜色的存框颜色
        gradientDrawable.setColor(inside_color);
        // 设置边框
        gradientDrawable.setStroke(stroke_width, stroke_color);
        return gradientDrawable;
    }

    /**
     * 获取半圆角背景
     *
     * @param stroke_width   边框
     * @param stroke_color   边框颜色
     * @param startRadius    左上圆角
     * @param startEndRadius 右上圆角
     * @param endStartRadius 右下圆角
     * @param endRadius      左下圆角
     * @param gradiendStart  渐变起始颜色
     * @param gradientEnd    渐变结束颜色
     */
    public static Drawable getExtendShapeRoundBg(int stroke_width, int stroke_color, float startRadius,float startEndRadius, float endStartRadius,float endRadius, int gradiendStart, int gradientEnd) {
        GradientDrawable gradientDrawable;
        // Both branches produce the same left-to-right gradient; setOrientation and setColors only
        // exist from API 16, so older devices use the constructor instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gradientDrawable.setColors(new int[]{gradiendStart, gradientEnd});
        } else {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{gradiendStart, gradientEnd});
        }
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Each radius is used for both x and y, giving circular corners in the order top-left,
        // top-right, bottom-right, bottom-left.
        gradientDrawable.setCornerRadii(new float[]{startRadius, startRadius, startEndRadius, startEndRadius, endStartRadius, endStartRadius, endRadius, endRadius});
        gradientDrawable.setStroke(stroke_width, stroke_color);
        return gradientDrawable;
    }

    /**
     * drawble 转bitmap
     **/
    public static final Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap size comes from the intrinsic size, which must be positive, because
        // createBitmap rejects sizes of zero or less and a ColorDrawable reports -1. A non-opaque
        // drawable gets ARGB_8888 to keep alpha; an opaque one gets RGB_565, which uses 2 bytes
        // per pixel instead of 4.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // This changes the bounds of the caller's drawable, and the change persists after the
        // call.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * drawable 换色
     *
     * @param d 要处理的drawable
     * @param color 新换的颜色
     */
    public static Drawable filterDrawable(Drawable d, int color) {
        // The tint is set on the returned drawable, so callers must use the return value rather
        // than d.
        Drawable dd = DrawableCompat.wrap(d);
        DrawableCompat.setTint(dd, color);
        return dd;
    }
}
