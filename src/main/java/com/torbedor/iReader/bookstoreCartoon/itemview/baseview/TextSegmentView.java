/*
 * Draws one row of colored text segments joined by " | ", shortening the first segment with "..."
 * when the row is wider than the view. setTextList copies the segments in and clears two caches:
 * the fitted flag and the baseline. The first onDraw after that, once the view has a measured
 * width, measures every segment and stores its width on the segment; if the row overflows, it cuts
 * the first segment. Later draws reuse the stored widths. onMeasure takes the width from the spec
 * and the height of one font line.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段文字View
 */
public final class TextSegmentView extends View {
    private List<TextSegment> segments;
    private String separator = " | ";// 分隔符
    /**
     * Set once fitting has run; only setTextList clears it, so a later size change does not refit.
     */
    private boolean fitted = false;// 是否已经调整文字与分隔字符
    private float separatorWidth;
    private float ellipsisWidth;
    /**
     * A value of 0 means the baseline is not yet computed.
     */
    private float textBaseline = 0;// 文本绘制Y坐标
    private String ellipsis = "...";
    private Paint paint;

    public TextSegmentView(Context context) {
        this(context, null);
    }

    public TextSegmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSegmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setTextSize(CartoonUtil.dipToPixel(context, 13));

        separatorWidth = paint.measureText(separator);
        ellipsisWidth = paint.measureText(ellipsis);
    }

    public static final class TextSegment {
        private String text;
        private float textWidth;
        private int color;
        /**
         * Set only when the text is cut; it then replaces text for drawing, and textWidth holds
         * its width.
         */
        private String displayText;

        public TextSegment(String text, int color) {
            this.text = text;
            this.color = color;
        }

        public void setTextWidth(float textWidth) {
            this.textWidth = textWidth;
        }

        public float getTextWidth() {
            return textWidth;
        }

        public String getDrawText() {
            if (TextUtils.isEmpty(displayText)) {
                return text;
            }
            return displayText;
        }

        public void setDrawText(String displayText) {
            this.displayText = displayText;
        }

        public int getColor() {
            // A color of 0 falls back to a fixed default color.
            return color == 0 ? 0xA6222222 : color;
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (segments != null && segments.size() > 0) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // The height is one line from ascent to descent, with no padding; the spec's height is
            // ignored whenever segments exist.
            int heightSize = (int) (paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
            setMeasuredDimension(widthSize, heightSize);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (segments == null || segments.size() <= 0) {
            return;
        }

        if (!fitted) {
            // With no measured width yet, fitted stays false, so fitting is tried again on the
            // next draw.
            if (segments != null && segments.size() > 0 && getMeasuredWidth() > 0) {
                float totalWidth = 0;
                int count = segments.size();
                TextSegment segment;

                for (int i = 0; i < count; i++) {
                    segment = segments.get(i);
                    if (segment == null || TextUtils.isEmpty(segment.text)) {
                        continue;
                    }

                    float textWidth = paint.measureText(segment.text);
                    segment.setTextWidth(textWidth);
                    totalWidth += textWidth;
                    if (i != count - 1) {
                        // A separator width is counted after every segment except the last one;
                        // skipped empty segments add nothing.
                        totalWidth += separatorWidth;
                    }
                }

                int visibleWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                if (totalWidth > visibleWidth) {
                    segment = segments.get(0);
                    // The number of pixels the first segment must lose, counting room for the
                    // ellipsis. For example, a row 200px wide in 150px of space with a 12px
                    // ellipsis needs 62px removed.
                    float textWidth = totalWidth - visibleWidth + ellipsisWidth;
                    int textLength = segment.text.length();
                    float[] items = new float[textLength];
                    paint.getTextWidths(segment.text, items);//取出单个字体的宽度
                    float itemsWidth = 0;

                    // Characters are summed from the end. With 13px characters, five of them give
                    // 65 ≥ 62, so the last five are dropped. If the whole segment is narrower than
                    // needed, it is left uncut.
                    for (int j = textLength - 1; j >= 0; j--) {
                        itemsWidth += items[j];
                        if (itemsWidth >= textWidth) {
                            String text = segment.text.substring(0, j) + ellipsis;
                            // The stored width now matches the cut text, so the draw loop advances
                            // by the shortened width.
                            segment.setTextWidth(paint.measureText(text));
                            segment.setDrawText(text);
                            break;
                        }
                    }
                }

                fitted = true;
            }
        }

        if (textBaseline <= 0) {
            textBaseline = (getMeasuredHeight() - (paint.getFontMetrics().descent - paint.getFontMetrics().ascent)) / 2 -
                    paint.getFontMetrics().ascent;
        }

        int count = segments.size();
        TextSegment segment;
        float startLeft = getPaddingLeft();

        for (int i = 0; i < count; i++) {
            segment = segments.get(i);
            paint.setColor(segment.getColor());
            // Each segment's stored width moves the pen along, and a separator follows every
            // segment but the last.
            canvas.drawText(segment.getDrawText(), startLeft, textBaseline, paint);
            startLeft += segment.getTextWidth();

            if (i != count - 1) {
                canvas.drawText(separator, startLeft, textBaseline, paint);
                startLeft += separatorWidth;
            }
        }
    }

    public final void setTextList(List<TextSegment> list) {
        // Null or empty input is ignored, and the previous segments stay shown.
        if (list == null || list.size() <= 0) {
            return;
        }

        if (segments == null) {
            segments = new ArrayList<TextSegment>();
        }

        segments.clear();
        // The list is copied, but the TextSegment objects are shared; fitting writes widths and
        // cut text into them.
        segments.addAll(list);
        fitted = false;
        textBaseline = 0;
        // Only invalidate is called; no new measure pass is requested.
        invalidate();
    }
}
