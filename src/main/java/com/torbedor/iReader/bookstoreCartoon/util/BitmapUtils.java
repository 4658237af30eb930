package com.torbedor.iReader.bookstoreCartoon.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torbedor.base.APP;

/**
 * Bitmap helpers of the banner: rounded corners, the blurred shadow under a card, blur and average
 * colour for the top background, and image loading handed to Glide.
 */
public final class BitmapUtils {

    public interface BitmapLoadCallBack {
        void onBmpLoaded(Bitmap bmp);
    }

    public static boolean isRecycle(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * Loads url at full size through Glide, whose disk cache makes a repeat load quick, and hands
     * the bitmap to callBack on the main thread; a failed load calls nothing back. The memory cache
     * is skipped, so Glide never pools and reuses a bitmap that the caller keeps.
     */
    public static void loadImageQuick(String url, final BitmapLoadCallBack callBack) {
        Glide.with(APP.getAppContext()).asBitmap().load(url).skipMemoryCache(true)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        callBack.onBmpLoaded(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    /**
     * A copy of src with the chosen corners rounded by radius (in src's own pixels) and the others
     * left square.
     */
    public static Bitmap createRoundCornerBitmap(Bitmap src, int radius, boolean leftTop, boolean rightTop,
                                                 boolean leftBottom, boolean rightBottom) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        float lt = leftTop ? radius : 0, rt = rightTop ? radius : 0;
        float lb = leftBottom ? radius : 0, rb = rightBottom ? radius : 0;
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()),
                new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawPath(path, paint);
        return out;
    }

    /**
     * The soft shadow under a banner card: src's bottom rows (a grey band when src is null) laid
     * in a band height tall across width, inset by inset on both sides, blurred by blurSize / 2
     * into the blurSize of room below, and faded out downwards. BannerView stretches it from the
     * card's rounded bottom down over the space under the card.
     */
    public static Bitmap createBottomGraphicBitmap(Bitmap src, int width, int height, int inset, int blurSize) {
        Bitmap out = Bitmap.createBitmap(Math.max(width, 1), Math.max(height + blurSize, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Rect band = new Rect(inset, 0, width - inset, height);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (isRecycle(src)) {
            paint.setColor(0x40000000);
            canvas.drawRect(band, paint);
        } else {
            // The rows that height covers once src is scaled to width. Example: a 600 px wide
            // image, width 1200 and height 20 give its bottom 10 rows.
            int rows = Math.max(1, Math.min(src.getHeight(), src.getWidth() * height / Math.max(width, 1)));
            canvas.drawBitmap(src, new Rect(0, src.getHeight() - rows, src.getWidth(), src.getHeight()), band, paint);
        }
        blurInPlace(out, blurSize / 2);
        Paint fade = new Paint();
        fade.setShader(new LinearGradient(0, 0, 0, out.getHeight(), Color.BLACK, Color.TRANSPARENT,
                Shader.TileMode.CLAMP));
        fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, out.getWidth(), out.getHeight(), fade);
        return out;
    }

    /**
     * src scaled down so that its longer side is at most size px, then blurred by radius. src
     * itself is blurred only when canReuseInBitmap allows it, no scaling is needed and it is
     * mutable; otherwise it stays as it is.
     */
    public static Bitmap blur(Bitmap src, int size, int radius, boolean canReuseInBitmap) {
        float scale = Math.min(1f, (float) size / Math.max(src.getWidth(), src.getHeight()));
        Bitmap bmp = scale < 1f ? Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true) : src;
        if (!bmp.isMutable() || bmp == src && !canReuseInBitmap) {
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
        }
        blurInPlace(bmp, radius);
        return bmp;
    }

    /**
     * The mean red, green and blue of colors, fully opaque: their alpha is left out.
     */
    public static int getAverageColorNoAlpha(int... colors) {
        int r = 0, g = 0, b = 0;
        for (int color : colors) {
            r += Color.red(color);
            g += Color.green(color);
            b += Color.blue(color);
        }
        return Color.rgb(r / colors.length, g / colors.length, b / colors.length);
    }

    // Two box passes; each writes its result transposed, so the second pass blurs the columns.
    private static void blurInPlace(Bitmap bmp, int radius) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] pixels = new int[w * h], turned = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, turned, w, h, radius);
        boxBlur(turned, pixels, h, w, radius);
        bmp.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Averages each pixel of a w x h image with the radius pixels either side of it in its row
     * (the edge pixels repeat), colours weighted by alpha so transparent pixels add no black, and
     * writes the result as the h x w transposed image.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius) {
        int div = radius * 2 + 1;
        int[] sum = new int[4];
        for (int y = 0; y < h; y++) {
            int row = y * w;
            sum[0] = sum[1] = sum[2] = sum[3] = 0;
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[row + Math.min(Math.max(i, 0), w - 1)], 1);
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (sum[0] / div) << 24 | (sum[0] == 0 ? 0
                        : (sum[1] / sum[0]) << 16 | (sum[2] / sum[0]) << 8 | sum[3] / sum[0]);
                add(sum, in[row + Math.min(x + radius + 1, w - 1)], 1);
                add(sum, in[row + Math.max(x - radius, 0)], -1);
            }
        }
    }

    private static void add(int[] sum, int color, int sign) {
        int alpha = color >>> 24;
        sum[0] += sign * alpha;
        sum[1] += sign * alpha * (color >> 16 & 0xFF);
        sum[2] += sign * alpha * (color >> 8 & 0xFF);
        sum[3] += sign * alpha * (color & 0xFF);
    }
}
