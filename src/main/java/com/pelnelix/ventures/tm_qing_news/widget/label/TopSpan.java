/*
 * Draws a span's characters as small 10dp text inside a rounded rectangle badge in place of the
 * normal glyphs. getSize reserves width according to what the whole text contains, using
 * getTopWidth, which on its first call measures a sample string and caches the width, vertical
 * offsets and small-text metrics. draw reads those cached fields, so it relies on the text layout
 * calling getSize first, as it does for a ReplacementSpan.
 */
package com.pelnelix.ventures.tm_qing_news.widget.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;

public class TopSpan extends ReplacementSpan {
    /**
     * Zero means not yet measured; after the first measurement the width stays fixed for this
     * instance, whatever sample string later calls pass.
     */
    private int mTopWidth;
    private Paint.FontMetricsInt mFontMetricsInt = new Paint.FontMetricsInt();
    private Rect mRect = new Rect();
    private int bgColor;
    private int textColor;
    /**
     * Horizontal padding in pixels on each side of the badge text.
     */
    private int mPaddingH = 10;
    private float mOffsetTop;
    private float mOffsetBottom;
    private Context context;
    private float textSmallHeight;
    private float descent;


    public TopSpan(Context context, int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.context = context;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Checks the whole text, not only start..end. The drawn badge is mTopWidth + 20 wide, so
        // this branch leaves a 20px gap before the title (40 reserved), while the other two leave
        // 10px.
        if(text.toString().contains("今天") || text.toString().contains("明天") || (text.toString().contains("后天") && text.toString().contains(":") && text.toString().length()>7)){
            return getTopWidth(paint, "今天18:50") + mPaddingH * 3 + 10;
        }else if(text.toString().contains("直播中")){
            return getTopWidth(paint, "·直播中") + mPaddingH * 3;
        }
        return getTopWidth(paint, "置顶") + mPaddingH * 2 + 10;
    }

    private int getTopWidth(@NonNull Paint paint, String text) {
        if (mTopWidth == 0) {
            //在给定的画笔下将测量结果写入Rect
            paint.getTextBounds(text, 0, text.length(), mRect);
            paint.getFontMetricsInt(mFontMetricsInt);
            //字体上边界与文字实际上边界的差
            mOffsetTop = mFontMetricsInt.top - mRect.top;
            //字体下边界与文字实际下边界的差
            mOffsetBottom = mFontMetricsInt.bottom - mRect.bottom;

            // The text size is lowered to 10dp only for measuring and then restored, so the shared
            // paint keeps the line's size for the rest of getSize.
            float originalSize = paint.getTextSize();
            paint.setTextSize(CommonUtils.dip2px(context,10));
            mTopWidth = (int) paint.measureText(text);

            //计算文字高度
            paint.getFontMetricsInt(mFontMetricsInt);
            // Height of the small text from ascent to descent, used to centre it in draw.
            textSmallHeight = mFontMetricsInt.descent - mFontMetricsInt.ascent;

            //基线到文字底部的距离
            descent = mFontMetricsInt.descent;

            paint.setTextSize(originalSize);
        }
        return mTopWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        canvas.save();
        int originalColor = paint.getColor();
        paint.setColor(bgColor);
        // The badge spans the line box trimmed by the cached offsets, and is mTopWidth plus
        // padding on both sides wide.
        RectF rectF = new RectF(x, top - mOffsetTop, x + mTopWidth + mPaddingH * 2, bottom - mOffsetBottom);

        //绘制圆角矩形
        canvas.drawRoundRect(rectF, CommonUtils.dip2px(context,2), CommonUtils.dip2px(context,2),paint);

        paint.setTextSize(CommonUtils.dip2px(context,10));
        paint.setColor(textColor);

        // Despite its name, this is the distance from the badge bottom up to the baseline: half
        // the space left over after the small text's height, plus its descent, which centres the
        // text vertically.
        float baseline = (bottom - mOffsetBottom - top + mOffsetTop - textSmallHeight) / 2 + descent;
        float textY = bottom - mOffsetBottom - baseline;

        //绘制文字，textY为文字的基线
        canvas.drawText(text, start, end, x + mPaddingH, textY, paint);
        paint.setColor(originalColor);
        canvas.restore();
    }
}
