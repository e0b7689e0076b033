/*
 * Rules every text line like lined paper. onDraw takes each line's bottom from the layout, shifts
 * it down by the total top padding, and strokes a one-pixel line across the padded width in the
 * current text colour. It then lets TextView draw the text on top.
 */
package com.belvalin.mobileaudit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 每一行文字下面画一条横线的 TextView（打印记录的横格纸效果）
 */
public class MultipleUnderlineTextView extends TextView {

    private final Paint linePaint = new Paint();

    public MultipleUnderlineTextView(Context context) {
        this(context, null);
    }

    public MultipleUnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        linePaint.setColor(getCurrentTextColor());
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getTotalPaddingTop();
        // 超出控件高度的行（如 setLines 之后）画在界外，不会显示
        int lineCount = getLineCount();
        for (int i = 0; i < lineCount; i++) {
            // Layout line bottoms start below the padding, so top is added. The minus one keeps
            // the stroke inside the line. For example, a line bottom of 40 with a padding of 8
            // draws at y 47.
            float y = top + getLayout().getLineBottom(i) - 1;
            canvas.drawLine(left, y, right, y, linePaint);
        }
        super.onDraw(canvas);
    }
}
