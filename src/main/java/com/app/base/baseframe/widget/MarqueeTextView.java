/*
 * Draws one line of text that scrolls right to left across the view and restarts at the right edge
 * once it has fully left. Each computeScroll moves x by speed pixels and calls invalidate, which
 * schedules another draw and so another computeScroll, giving one step per frame.
 */
package com.app.base.baseframe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.app.base.baseframe.tool.DensityUtil;

public class MarqueeTextView extends View {
    private String text;
    private float textWidth;
    private float textHeight;

    private float x = 10;//绘制字符串起始x坐标
    private float speed = 3;//滚动速度
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DensityUtil.sp2px(context, 12));//使用sp设置文字大小
        paint.setColor(Color.parseColor("#36d4ca"));
        text = "这是一段测试文本，将从右边开始滚动。";
        textWidth = paint.measureText(text);
        textHeight = paint.getFontSpacing();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // TODO: 只写了竖直居中，有需求再更改
        canvas.drawText(text, x, this.getHeight()/2 + 10, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change restarts the text 10 px from the left.
        x = 10;
    }

    @Override
    public void computeScroll() {
        //文本移动方式，这里是从右往左移动
        if (textWidth + x < 0) {
            // Once the text has fully left on the left, it restarts at the right edge.
            x = getWidth();
        } else {
            //字符串从右边进入，并且一直移动知道完全消失在左边为止
            //超出边界值后，x就直接等于getWidth(),每次重绘x减speed，这样就成了一直从右边进来，往左边走。
            x -= speed;//每次画布刷新移动的距离
        }
        // This invalidate keeps the frame loop going; without it the text would stop after one
        // step.
        invalidate();
    }


    /**
     * 每次调整滚动文本时，只重新测量文字宽度，位置不变。
     */
    public void setText(String text){
        this.text=text;
        // No redraw is requested here; the running frame loop picks up the new text.
        textWidth = paint.measureText(text);
    }
}
