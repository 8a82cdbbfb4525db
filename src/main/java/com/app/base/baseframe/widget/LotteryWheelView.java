/*
 * Draws a square prize wheel and spins it so a chosen prize ends at 12 o'clock. onDraw rotates the
 * canvas by the negative of mCurrentAngle about the view centre. It then draws equal pie sectors
 * in a six-colour cycle, divider lines, labels on short arcs and optional bitmaps, so all of them
 * turn together. setData or setPrizeImages supply the content. startRotation animates
 * mCurrentAngle forward over three seconds, and its end listener folds the angle back into 0–360
 * for the next spin. reset cancels any spin and returns the wheel to angle 0.
 */
package com.app.base.baseframe.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.app.base.baseframe.tool.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class LotteryWheelView extends View {
    private Paint mArcPaint;
    private Paint mDividerPaint;
    private Paint mTextPaint;
    private RectF mWheelRect;

    private List<String> mPrizeList = new ArrayList<>();
    /**
     * Sector colours repeat by index modulo six, so with seven prizes sector 6 reuses red (6 % 6 =
     * 0).
     */
    private List<Integer> mColorList = Arrays.asList(Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.BLACK, Color.WHITE);
    private List<Bitmap> mPrizeBitmaps = new ArrayList<>();

    private float mDividerWidth = 5f;
    private int mTextColor = Color.WHITE;
    private float mTextSize = 34f;
    /**
     * Distance in pixels from the wheel rim inward to each image centre.
     */
    private float mImageOffset = 100f;

    /**
     * Wheel rotation in degrees; onDraw rotates by its negative, so a growing value turns the
     * wheel counterclockwise.
     */
    private float mCurrentAngle = 0;
    private boolean mIsRotating;
    private ValueAnimator mRotationAnimator;
    private int mTargetIndex = 0;

    /**
     * Canvas angles run clockwise from 3 o'clock, so -90 puts the first sector's leading edge at
     * 12 o'clock.
     */
    private float mStartAngle = -90; // 初始起始角度（第一个扇形的起始位置）

    public LotteryWheelView(Context context) {
        super(context);
        init();
    }

    public LotteryWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setStyle(Paint.Style.FILL);

        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint.setColor(Color.WHITE);
        mDividerPaint.setStrokeWidth(mDividerWidth);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square from the smaller measured side, e.g. 1080x1500 becomes 1080x1080.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 20 px inset on every side; the draw helpers all read this rectangle, which exists only
        // after the first size change.
        mWheelRect = new RectF(20, 20, w - 20, h - 20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning on an empty list keeps the helpers from dividing 360 by zero prizes.
        if (mPrizeList.isEmpty()) return;

        // 应用旋转变换（整体旋转所有元素）
        canvas.save();
        // The wheel rectangle's inset is symmetric, so its centre matches the view centre used as
        // the pivot here.
        canvas.rotate(-mCurrentAngle, getWidth()/2f, getHeight()/2f);

        // Sectors go first so dividers, labels and images paint on top of the fills.
        drawSectors(canvas);
        drawDividers(canvas);
        drawTexts(canvas);
        drawImages(canvas);

        canvas.restore();
    }

    private void drawSectors(Canvas canvas) {
        // With 6 prizes each sector spans 60 degrees, starting at -90, -30, 30 and so on.
        float angleStep = 360f / mPrizeList.size();

        for (int i = 0; i < mPrizeList.size(); i++) {
            mArcPaint.setColor(mColorList.get(i % mColorList.size()));
            float startAngle = mStartAngle + i * angleStep;
            canvas.drawArc(mWheelRect, startAngle, angleStep, true, mArcPaint);
        }
    }

    private void drawDividers(Canvas canvas) {
        float cx = mWheelRect.centerX();
        float cy = mWheelRect.centerY();
        float radius = mWheelRect.width() / 2;
        float angleStep = 360f / mPrizeList.size();

        for (int i = 0; i < mPrizeList.size(); i++) {
            // One line at each sector's start angle, so n lines separate n sectors.
            float angle = mStartAngle + i * angleStep;
            double radians = Math.toRadians(angle);
            float endX = (float) (cx + radius * Math.cos(radians));
            float endY = (float) (cy + radius * Math.sin(radians));
            canvas.drawLine(cx, cy, endX, endY, mDividerPaint);
        }
    }

    private void drawTexts(Canvas canvas) {
        float cx = mWheelRect.centerX();
        float cy = mWheelRect.centerY();
        float radius = mWheelRect.width() / 2;
        float angleStep = 360f / mPrizeList.size();

        for (int i = 0; i < mPrizeList.size(); i++) {
            Path path = new Path();
            // Labels sit on a circle 60 px inside the wheel's rim.
            RectF textRect = new RectF(
                    cx - (radius - 60),
                    cy - (radius - 60),
                    cx + (radius - 60),
                    cy + (radius - 60)
            );
            // A 30-degree arc centred on the sector's bisector; with 6 prizes sector 0 gets -90 +
            // 30 - 15 = -75 to -45, and centre alignment puts the label mid-arc.
            float startAngle = mStartAngle + i * angleStep + angleStep / 2 - 15;
            path.addArc(textRect, startAngle, 30);
            canvas.drawTextOnPath(mPrizeList.get(i), path, 0, 0, mTextPaint);
        }
    }

    private void drawImages(Canvas canvas) {
        float cx = mWheelRect.centerX();
        float cy = mWheelRect.centerY();
        float radius = mWheelRect.width() / 2;
        float angleStep = 360f / mPrizeList.size();

        // Stops at the shorter of the two lists and skips null bitmaps, so prizes may have no
        // image.
        for (int i = 0; i < mPrizeBitmaps.size() && i < mPrizeList.size(); i++) {
            Bitmap bmp = mPrizeBitmaps.get(i);
            if (bmp == null) continue;

            double angle = Math.toRadians(mStartAngle + i * angleStep + angleStep / 2);
            float imgCenterX = (float) (cx + (radius - mImageOffset) * Math.cos(angle));
            float imgCenterY = (float) (cy + (radius - mImageOffset) * Math.sin(angle));

            // Each image is stretched into a square of side 0.3 × radius whatever its aspect
            // ratio; the null source rect means the whole bitmap.
            float imgRadius = radius * 0.15f;
            RectF dest = new RectF(
                    imgCenterX - imgRadius,
                    imgCenterY - imgRadius,
                    imgCenterX + imgRadius,
                    imgCenterY + imgRadius
            );
            canvas.drawBitmap(bmp, null, dest, null);
        }
    }

    public void startRotation(int prizeIndex) {
        // Calls while a spin runs, or with no prizes, are ignored.
        if (mIsRotating || mPrizeList.isEmpty()) return;

        mTargetIndex = prizeIndex;
        mIsRotating = true;

        final float angleStep = 360f / mPrizeList.size();
        // The angle at which the prize's sector centre sits at 12 o'clock. With mStartAngle -90,
        // 6 prizes and index 2: -90 + 90 + 120 + 30 = 150.
        final float targetOffset = mStartAngle + 90 + (mTargetIndex * angleStep) + angleStep/2;

        Random random = new Random();
        random.nextInt(3);
        // One full turn plus the forward distance from the current angle to the target.
        final float totalRotation = 360 + ((targetOffset - mCurrentAngle) % 360 + 360) % 360;

        // Starts from the current angle, so each spin moves forward from where the last one stopped.
        mRotationAnimator = ValueAnimator.ofFloat(mCurrentAngle, mCurrentAngle + totalRotation);
        // From angle 0 with target 150 the spin covers 360 + 150 = 510 degrees. From 200 the
        // double modulo gives (-50 + 360) % 360 = 310, so the distance is always forward and below
        // one turn.
        mRotationAnimator.setDuration(3000);
        mRotationAnimator.setInterpolator(new DecelerateInterpolator(1.5f));

        mRotationAnimator.addUpdateListener(animation -> {
            // Each frame stores the animated angle and redraws, and the log call also runs on
            // every frame.
            mCurrentAngle = (float) animation.getAnimatedValue();
            Logger.e("mCurrentAngle:=="+mCurrentAngle+"  targetOffset=="+targetOffset);
            invalidate();
        });

        mRotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Folds the end value back into 0–360, e.g. 510 becomes 150, and the next spin
                // starts its animation from there.
                mCurrentAngle = (mCurrentAngle + 360) % 360; // 标准化角度
                mIsRotating = false;
                invalidate();
            }
        });

        mRotationAnimator.start();
    }

    // 数据设置方法
    public void setData(List<String> prizes, List<Bitmap> bitmaps) {
        mPrizeList.clear();
        mPrizeList.addAll(prizes);
        mPrizeBitmaps.clear();
        mPrizeBitmaps.addAll(bitmaps);
        // Only the sector layout is reset; mCurrentAngle keeps its value, so new data appears at
        // the current rotation.
        mStartAngle = -90;
        invalidate();
    }

    public void setPrizeImages(Context context, List<Integer> drawableResIds) {
        mPrizeBitmaps.clear();
        for (int resId : drawableResIds) {
            Bitmap bitmap = getScaledBitmap(context, resId);
            mPrizeBitmaps.add(bitmap);
        }
        invalidate();
    }

    private Bitmap getScaledBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);

        // Depends on the laid-out width. Before layout (reqSize 0) the image decodes at full size.
        // At width 600, a 240x180 image gives max(4, 3) = 4 and decodes at 60x45.
        int reqSize = (int)(getWidth() * 0.1f);
        // Integer division, so an image smaller than reqSize gives 0, which BitmapFactory treats
        // like 1 (no subsampling).
        int inSampleSize = reqSize > 0 ? Math.max(options.outWidth / reqSize, options.outHeight / reqSize) : 1;

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public void reset() {
        // Cancelling also fires the end listener, which normalises the angle; the assignments
        // below then set it to 0.
        if (mRotationAnimator != null && mRotationAnimator.isRunning()) {
            mRotationAnimator.cancel();
        }
        mCurrentAngle = 0;
        mIsRotating = false;
        invalidate();
    }
}
