/*
 * Draws a wheel of SectorItem entries (colour, label, optional icon) that stays fixed while a red
 * line from the centre sweeps round as the pointer. onSizeChanged builds a centred square inside
 * the padding. onDraw reads that square for the optional background, sectors starting at 12
 * o'clock, dividers, rim labels, icons and the pointer at mCurrentAngle. setItems puts the pointer
 * on the first sector's centre. startSpinning sweeps it five turns at constant speed. stopToResult
 * cancels that sweep, decelerates onto the chosen sector's centre after three extra turns, then
 * runs the caller's action.
 */
package com.app.base.baseframe.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LuckyWheelView extends View {
    private Context context;
    // 绘图相关
    private Paint mSectorPaint, mTextPaint, mDividerPaint;
    private RectF mDrawingArea;
    private Bitmap mBackgroundBitmap;
    /**
     * The matrix starts as identity, so a background bitmap is drawn at the view origin at its own
     * size.
     */
    private Matrix mBackgroundMatrix;

    // 数据与状态
    private List<SectorItem> mItems = new ArrayList<>();
    /**
     * Pointer angle in degrees clockwise from 3 o'clock; during animation it grows well past 360.
     */
    private float mCurrentAngle; // 当前旋转角度
    /**
     * Icon box size cap and inward offset, both in pixels.
     */
    private int mImageSize, mImageOffset;// 图标尺寸和偏移
    // 动画控制
    private ValueAnimator mSpinningAnimator, mRotationAnimator;

    // 扇区数据结构
    public static class SectorItem {
        /**
         * A null icon skips the icon, and color is used directly as the sector's ARGB fill.
         */
        public String text;
        public Bitmap icon;
        public int color;
    }

    // 初始化方法
    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mBackgroundMatrix = new Matrix();
        initAttributes(context, attrs);
        initPaints();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
    }

    private void initPaints() {
        mSectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSectorPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.parseColor("#fc8607"));
        mTextPaint.setTextSize(34.0f); // 设置文字大小（单位：像素）
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint.setStyle(Paint.Style.STROKE);
        mDividerPaint.setStrokeWidth(5);
        mDividerPaint.setColor(Color.parseColor("#fc8607"));
        mImageSize = 80;
        mImageOffset = 130;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 获取实际内容区域（考虑内边距）
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // 计算绘图区域基于内容区域
        float contentWidth = w - paddingLeft - paddingRight;
        float contentHeight = h - paddingTop - paddingBottom;

        // 计算正方形绘图区域
        float size = Math.min(contentWidth, contentHeight) ;

        // 居中放置绘图区域
        float left = paddingLeft + (contentWidth - size) / 2;
        float top = paddingTop + (contentHeight - size) / 2;
        float right = left + size;
        float bottom = top + size;

        mDrawingArea = new RectF(left, top, right, bottom);

        // 调试输出
        Log.d("LayoutDebug", "绘制区域中心: (" + mDrawingArea.centerX() + ", " + mDrawingArea.centerY() + ")"
                + "\n视图中心: (" + w / 2f + ", " + h / 2f + ")");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制层级：背景 -> 扇区 -> 分隔线 -> 文字和图标
        if (mBackgroundBitmap != null) {
            canvas.drawBitmap(mBackgroundBitmap, mBackgroundMatrix, null);
        }

        // Sectors need items, but the pointer line below is drawn even when the list is empty.
        if (mItems != null && !mItems.isEmpty()) {
            drawSectors(canvas);
            drawDividers(canvas);
            drawLabelsAndIcons(canvas);
        }

        // 绘制调试线
        Paint debugPaint = new Paint();
        debugPaint.setColor(0xFFFF0000); 
        debugPaint.setStrokeWidth(3);

        // 使用当前角度计算终点
        float centerX = mDrawingArea.centerX();
        float centerY = mDrawingArea.centerY();
        float radius = mDrawingArea.width() / 2f;
        double radianAngle = Math.toRadians(mCurrentAngle);

        float endX = (float) (centerX + radius * Math.cos(radianAngle));
        float endY = (float) (centerY + radius * Math.sin(radianAngle));

        canvas.drawLine(centerX, centerY, endX, endY, debugPaint);
    }

    private void drawSectors(Canvas canvas) {
        // With 4 items each sector sweeps 90 degrees, starting at -90, 0, 90 and 180.
        float sweepAngle = 360f / mItems.size();
        float startAngle = -90; // 从顶部开始

        for (int i = 0; i < mItems.size(); i++) {
            mSectorPaint.setColor(mItems.get(i).color);
            canvas.drawArc(mDrawingArea, startAngle, sweepAngle, true, mSectorPaint);
            startAngle += sweepAngle;
        }
    }

    private void drawDividers(Canvas canvas) {
        float centerX = mDrawingArea.centerX();
        float centerY = mDrawingArea.centerY();
        float radius = mDrawingArea.width() / 2f;
        float angleStep = 360f / mItems.size();

        for (int i = 0; i < mItems.size(); i++) {
            // 计算每条分界线的绝对角度（与扇区起始角度一致）
            float currentAngle = -90 + (angleStep * i);
            double angleRad = Math.toRadians(currentAngle);

            // 计算终点坐标
            float endX = (float) (centerX + radius * Math.cos(angleRad));
            float endY = (float) (centerY + radius * Math.sin(angleRad));

            // 绘制线段
            canvas.drawLine(centerX, centerY, endX, endY, mDividerPaint);
        }
    }

    private void drawLabelsAndIcons(Canvas canvas) {
        float cx = mDrawingArea.centerX();
        float cy = mDrawingArea.centerY();
        // Radius comes from the centre coordinates, not the square's size: an unpadded 800x800
        // view gives 400 × 0.7 = 280, so icons sit 280 - 130 = 150 px from the centre.
        float radius = Math.min(cx, cy) * 0.7f;

        for (int i = 0; i < mItems.size(); i++) {
            float angle = (360f / mItems.size()) * i + -90; // 从顶部开始
            float midAngle = angle + (360f / mItems.size()) / 2;

            // 绘制文字（外圆弧）
            Path textPath = new Path();
            RectF textRect = new RectF(
                    mDrawingArea.left,
                    mDrawingArea.top,
                    mDrawingArea.right,
                    mDrawingArea.bottom
            );
            // The label follows a 30-degree arc on the square's rim. For this clockwise arc a
            // vOffset of 60 is below the path, which moves the text 60 px toward the centre.
            textPath.addArc(textRect, midAngle - 15, 30); // 30度弧长
            canvas.drawTextOnPath(mItems.get(i).text, textPath, 0, 60, mTextPaint);

            // 绘制图标
            Bitmap icon = mItems.get(i).icon;
            if (icon != null) {
                float iconRadius = radius - mImageOffset;
                double rad = Math.toRadians(midAngle);
                float centerX = (float) (cx + iconRadius * Math.cos(rad));
                float centerY = (float) (cy + iconRadius * Math.sin(rad));

                // 计算缩放后的尺寸（保持宽高比）
                int originalWidth = icon.getWidth();
                int originalHeight = icon.getHeight();
                // Fits the icon into an 80 px box keeping its proportions: 160x80 gives ratio 2
                // and 80x40, while 60x120 gives 0.5 and 40x80.
                float aspectRatio = (float) originalWidth / originalHeight;

                int targetWidth;
                int targetHeight;

                if (aspectRatio > 1) { // 横向图片
                    targetWidth = mImageSize;
                    targetHeight = (int) (mImageSize / aspectRatio);
                } else { // 纵向或正方形图片
                    targetHeight = mImageSize;
                    targetWidth = (int) (mImageSize * aspectRatio);
                }

                // 最终缩放尺寸（确保不超过最大允许尺寸）
                int finalWidth = Math.min(targetWidth, mImageSize);
                int finalHeight = Math.min(targetHeight, mImageSize);

                // 缩放位图
                Bitmap scaledIcon = getScaledBitmap(icon, finalWidth, finalHeight);

                // 计算绘制位置（居中对齐）
                Rect srcRect = new Rect(0, 0,
                        scaledIcon.getWidth(),
                        scaledIcon.getHeight());

                RectF dstRect = new RectF(
                        centerX - finalWidth / 2f,
                        centerY - finalHeight / 2f,
                        centerX + finalWidth / 2f,
                        centerY + finalHeight / 2f
                );

                // 绘制图标（沿扇区中心方向旋转）
                canvas.save();
                // Rotating by midAngle + 90 turns the icon's top outward along the sector's
                // bisector; the top sector (midAngle -90) stays upright.
                canvas.rotate(midAngle + 90, centerX, centerY);
                canvas.drawBitmap(scaledIcon, srcRect, dstRect, null);
                canvas.restore();
            }
        }
    }

    private Bitmap getScaledBitmap(Bitmap original, int width, int height) {
        return Bitmap.createScaledBitmap(original, width, height, true);
    }

    // 设置扇区数据
    public void setItems(List<SectorItem> items) {
        // The caller's list is copied, and the pointer moves to the first sector's centre, e.g. 4
        // items give -90 + 45 = -45.
        mItems = new ArrayList<>(items);

        int count = mItems.size();
        float initialRotation = -90; // 初始旋转偏移
        float itemAngle = 360f / count; // 每个选项的角度
        float itemCenterAngle = itemAngle / 2; // 第一个选项中心角
        mCurrentAngle = initialRotation + itemCenterAngle;
        invalidate();
    }

    // 开始旋转
    public void startSpinning() {
        // A second call while the sweep runs is ignored; otherwise it turns 1800 degrees at
        // constant speed over five seconds and ends there.
        if (mSpinningAnimator != null && mSpinningAnimator.isRunning()) {
            return; // 防止重复启动
        }

        final float startAngle = mCurrentAngle;
        final float endAngle = startAngle + 360 * 5; // 旋转5圈

        mSpinningAnimator = ValueAnimator.ofFloat(startAngle, endAngle);
        mSpinningAnimator.setDuration(5000); // 5秒转5圈
        mSpinningAnimator.setInterpolator(new LinearInterpolator());

        mSpinningAnimator.addUpdateListener(animation -> {
            mCurrentAngle = (float) animation.getAnimatedValue();
            // 记录进度和角度
            Log.d("FrameDebug", "Progress: " + animation.getAnimatedFraction() + " Angle: " + mCurrentAngle);
            postInvalidate();
        });

        mSpinningAnimator.start();
    }

    // 停止到指定结果
    public void stopToResult(int targetIndex, Runnable endAction) {
        // For an empty list or an out-of-range index nothing animates and endAction is not run.
        if (mItems == null || mItems.isEmpty() || targetIndex < 0 || targetIndex >= mItems.size()) {
            return;
        }
        // The spin is stopped first, so it no longer writes mCurrentAngle once the stop starts.
        if (mSpinningAnimator != null && mSpinningAnimator.isRunning()) {
            mSpinningAnimator.cancel();
        }

        // 计算目标扇区的中心角度
        float sectorAngle = 360f / mItems.size();
        // Centre of the target sector, e.g. 4 items and index 2 give 180 + (-90 + 45) = 135.
        float finalAngle = targetIndex * sectorAngle + (-90 + sectorAngle / 2);

        // 平滑旋转到目标角度（额外转3圈）
        float endAngle = mCurrentAngle;
        // From 1000 to target 135, 1000 mod 360 = 280 and the delta is 135 - 280 + 360 = 215, plus
        // 1080 for three turns. That ends at 2295, which equals 135 mod 360.
        float endAngleMod = (endAngle % 360 + 360) % 360;
        float finalAngleMod = (finalAngle % 360 + 360) % 360;
        float extraRotations = 3;

        float delta = finalAngleMod - endAngleMod;
        if (delta < 0) delta += 360;
        delta += extraRotations * 360;

        endAngle += delta;

        ValueAnimator animator = ValueAnimator.ofFloat(mCurrentAngle, endAngle);
        animator.setDuration(3000);
        animator.setInterpolator(new DecelerateInterpolator(1.5f));

        animator.addUpdateListener(animation -> {
            mCurrentAngle = (float) animation.getAnimatedValue();
            invalidate();
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The pointer snaps to the unwrapped target angle, the same direction as the
                // animated end, so later spins start from a small value.
                mCurrentAngle = finalAngle;
                invalidate();
                // The caller's action runs only once the stop animation has finished.
                endAction.run(); // 执行结果回调
            }
        });
        animator.start();
    }
}
