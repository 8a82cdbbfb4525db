/*
 * Draws a prize wheel of equal pie slices and animates it spinning until a chosen slice stops at
 * the top. setData supplies the labels, per-slice bitmaps and stock flags. It and onDraw both read
 * the wheel square mRange, which is computed in onMeasure, so the view must be measured first.
 * onDraw paints in layers from one shared rotation, mStartAngle: background image, coloured
 * slices, curved labels, rotated prize images, grey masks over out-of-stock slices, then divider
 * lines. startInfiniteRotation and stopRotationWithPrize both advance mTotalRotation, so the
 * stopping animation continues from wherever the spin left off.
 */
package com.app.base.baseframe.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LuckyWheelView2 extends View {
    private Paint mArcPaint;
    private Paint mTextPaint;
    private Paint mDividerPaint;
    private RectF mRange;
    /**
     * Angle of slice 0's leading edge, kept in [0, 360) as mTotalRotation modulo 360. Canvas
     * angles run clockwise from the 3 o'clock direction, so 270 points straight up.
     */
    private float mStartAngle = 0;
    private int mPrizeCount;
    private List<String> mPrizeList;
    /**
     * Slice fills cycle through these three colours by slice index modulo 3.
     */
    private List<Integer> mColorList = Arrays.asList(
            Color.parseColor("#fdebb2"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#fdf700")
    );
    /**
     * One entry per prize in index order; null entries are kept so that index i still lines up
     * with prize i.
     */
    private List<Bitmap> mPrizeBitmaps = new ArrayList<>();
    private int mPadding;

    private Paint mMaskPaint;
    /**
     * Only a false entry at an index masks that slice; see shouldShowMask.
     */
    private List<Boolean> mStockStatus;
    private int mMaskColor = Color.argb(180, 128, 128, 128); // 半透明灰色

    private ValueAnimator mInfiniteAnimator;
    /**
     * Unbounded accumulated rotation in degrees; each animation starts from it, so the wheel never
     * jumps back.
     */
    private float mTotalRotation = 0;
    private Bitmap mBackgroundBitmap;

    /**
     * Raw sizes from the last measure specs, used for the background scale and for image and text
     * sizing in setData.
     */
    int screenW, screenH;

    public LuckyWheelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        init();
    }
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LuckyWheelView2);
        // onDraw skips the background when this bitmap is null.
        mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(0, 0));
        typedArray.recycle();
    }

    private void init() {
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setDither(true);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.parseColor("#fc8607"));
        mTextPaint.setTextSize(32);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mDividerPaint = new Paint();
        mDividerPaint.setColor(Color.parseColor("#fc8607"));
        mDividerPaint.setStrokeWidth(5); // 分界线宽度
        mDividerPaint.setStyle(Paint.Style.STROKE);
        mDividerPaint.setAntiAlias(true);
        mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMaskPaint.setStyle(Paint.Style.FILL);

        // Defaults only; setData replaces both from the measured size.
        mImageSize = 95;
        mImageOffset = 150;
    }

    public int getPrizeCount() {
        return mPrizeCount;
    }

    public void setStockStatus(List<Boolean> stockStatus) {
        // The list is copied, so later changes to the caller's list have no effect until this is
        // called again; a null list throws here.
        this.mStockStatus = new ArrayList<>(stockStatus);
        invalidate();
    }

    public void setMaskStyle(int color, int alpha) {
        // Keeps only the RGB of color and uses alpha (0 to 255) as the mask's opacity.
        mMaskColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData gives a non-empty prize list.
        if (mPrizeCount == 0) return;

        float centerX = mRange.centerX();
        float centerY = mRange.centerY();
        float radius = mRange.width() / 2;
        // Example: 6 prizes give 60-degree slices.
        float angleStep = 360f / mPrizeCount; // 动态计算每个扇形的角度

        // 绘制静态背景图
        if (mBackgroundBitmap != null) {
            // 计算缩放后的Bitmap尺寸
            int min = Math.min(screenW, screenH);

            // The background is scaled to a square whose side is the smaller measured dimension,
            // so it is larger than the wheel (80% of that side) and frames it, centred on the
            // wheel.
            mBackgroundBitmap = Bitmap.createScaledBitmap(mBackgroundBitmap, min, min, true);
            Rect srcRect = new Rect(0, 0, mBackgroundBitmap.getWidth(), mBackgroundBitmap.getHeight());
            RectF dstRect = new RectF(centerX - mBackgroundBitmap.getWidth() / 2f,
                    centerY - mBackgroundBitmap.getHeight() / 2f,
                    centerX + mBackgroundBitmap.getWidth() / 2f,
                    centerY + mBackgroundBitmap.getHeight() / 2f);
            canvas.drawBitmap(mBackgroundBitmap, srcRect, dstRect, null);
        }

        // 绘制扇形
        for (int i = 0; i < mPrizeCount; i++) {
            float startAngle = mStartAngle + i * angleStep;
            mArcPaint.setColor(mColorList.get(i % mColorList.size()));
            // useCenter true closes each arc into a pie slice from the centre.
            canvas.drawArc(mRange, startAngle, angleStep, true, mArcPaint);
        }

        // 沿圆弧绘制文字
        for (int i = 0; i < mPrizeCount; i++) {
            float centerAngle = mStartAngle + i * angleStep + angleStep / 2;
            Path path = new Path();
            // Labels run on an arc 85 px inside the rim, spanning 30 degrees centred on the
            // slice's middle angle; with centre alignment the text is centred on that arc's
            // midpoint.
            float textRadius = radius - 85;
            RectF textRect = new RectF(
                    centerX - textRadius,
                    centerY - textRadius,
                    centerX + textRadius,
                    centerY + textRadius
            );
            path.addArc(textRect, centerAngle - 15, 30);
            canvas.drawTextOnPath(mPrizeList.get(i), path, 0, 0, mTextPaint);
        }

        // 绘制奖品图片
        for (int i = 0; i < mPrizeCount; i++) {
            // A prize with no bitmap, either past the list's end or null, just gets no image.
            if (i < mPrizeBitmaps.size()) {
                Bitmap bitmap = mPrizeBitmaps.get(i);
                if (bitmap != null) {
                    float centerAngle = mStartAngle + i * angleStep + angleStep / 2;
                    drawRotatedBitmap(canvas, bitmap, centerAngle, centerX, centerY, radius);
                }
            }
        }

        // 绘制库存遮罩
        for (int i = 0; i < mPrizeCount; i++) {
            float startAngle = mStartAngle + i * angleStep;
            // Masks are drawn after labels and images so the grey covers them, and before the
            // dividers so slice borders stay visible.
            if (shouldShowMask(i)) {
                mMaskPaint.setColor(mMaskColor);
                canvas.drawArc(mRange, startAngle, angleStep, true, mMaskPaint);
            }
        }

        // 绘制分割线
        for (int i = 0; i < mPrizeCount; i++) {
            float angle = mStartAngle + i * angleStep;
            float angleInRadians = (float) Math.toRadians(angle);
            // Each divider runs from the centre to the rim along slice i's leading edge.
            float endX = centerX + radius * (float) Math.cos(angleInRadians);
            float endY = centerY + radius * (float) Math.sin(angleInRadians);
            canvas.drawLine(centerX, centerY, endX, endY, mDividerPaint);
        }
    }

    private boolean shouldShowMask(int index) {
        // True only when a status exists for the index and is false; a missing list or missing
        // entry counts as in stock.
        return mStockStatus != null
                && index >= 0
                && index < mStockStatus.size()
                && !mStockStatus.get(index);
    }
    private int mImageSize; // 设置图片大小
    private int mImageOffset; // 设置图片位置
    /**
     * Places the bitmap's centre on the slice's middle angle, mImageOffset inside the rim, then
     * rotates it by angle + 90 about its own centre so its top edge faces away from the wheel
     * centre. At angle 270 (straight up) the rotation is 360 and the image stays upright.
     */
    private void drawRotatedBitmap(Canvas canvas, Bitmap bitmap, float angle, float centerX, float centerY, float radius) {
        float imageRadius = radius - mImageOffset;

        double radian = Math.toRadians(angle);
        float imageX = (float) (centerX + imageRadius * Math.cos(radian));
        float imageY = (float) (centerY + imageRadius * Math.sin(radian));

        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dstRect = new RectF(
                imageX - bitmap.getWidth() / 2f,
                imageY - bitmap.getHeight() / 2f,
                imageX + bitmap.getWidth() / 2f,
                imageY + bitmap.getHeight() / 2f
        );

        // save and restore limit the rotation to this one bitmap.
        canvas.save();
        canvas.rotate(angle + 90, imageX, imageY);
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取屏幕尺寸
        screenW = MeasureSpec.getSize(widthMeasureSpec);
        screenH = MeasureSpec.getSize(heightMeasureSpec);

        // The wheel square is 80% of the smaller side, centred. Example: a 1080 x 1920 spec gives
        // an 864 px square at (108, 528).
        double scale = 0.8;

        // 计算核心尺寸
        int maxSize = Math.min((int) (screenW * scale), (int) (screenH * scale));
        int startX = (screenW - maxSize) / 2;
        int startY = (screenH - maxSize) / 2;

        mRange = new RectF(startX, startY, startX + maxSize, startY + maxSize);

        // The view takes the full spec sizes whatever the measure mode.
        setMeasuredDimension(screenW, screenH);
    }

    /**
     * Needs a measured view, since it reads screenW and mRange; stockStatus must be non-null
     * because setStockStatus copies it.
     */
    public void setData(List<String> list, List<Bitmap> bitmaps, List<Boolean> stockStatus) {
        mPrizeBitmaps.clear();
        // 更新数据并校验
        mPrizeList = list;
        mPrizeCount = mPrizeList.size();

        setStockStatus(stockStatus);

        // 缩放图片大小
        double itemSize = (float) ((int) (screenW * 0.8) / Math.max(1, mPrizeCount / 2));
        mImageSize = (int) (itemSize / 2.8d); // 设置图片大小

        mTextPaint.setTextSize((float) (itemSize / 9.5d));
        mImageOffset = (int) (mRange.width() / 4.5); // 设置图片位置

        // 等比例压缩Bitmap
        for (Bitmap b : bitmaps) {
            if (b != null) {
                Bitmap scaled = scaleBitmap(b);
                mPrizeBitmaps.add(scaled);
            }else{
                mPrizeBitmaps.add(null);
            }
        }
        invalidate();
        // postInvalidate also schedules a redraw when this is called off the UI thread.
        postInvalidate();
    }
    private Bitmap scaleBitmap(Bitmap original) {
        // Fits the longer side to mImageSize and keeps the aspect ratio. Example: 200 x 100 with
        // mImageSize 77 gives 77 x 38.
        float aspectRatio = (float) original.getWidth() / original.getHeight();
        int width, height;
        if (aspectRatio > 1) { // 宽大于高
            width = mImageSize;
            height = (int) (width / aspectRatio);
        } else {
            height = mImageSize;
            width = (int) (height * aspectRatio);
        }

        return Bitmap.createScaledBitmap(original, width, height, true);
    }


    public void startInfiniteRotation() {
        // A call while the spin runs is ignored, so the spin isn't restarted mid-turn.
        if (mInfiniteAnimator != null && mInfiniteAnimator.isRunning()) {
            return;
        }

        // Spins three full turns (1080 degrees) once over 3000 ms, at a constant one turn per
        // second, from mTotalRotation. No repeat is set, so the spin ends after those turns unless
        // restarted.
        mInfiniteAnimator = ValueAnimator.ofFloat(mTotalRotation, mTotalRotation + 1080);
        mInfiniteAnimator.setDuration(3000);
        mInfiniteAnimator.setInterpolator(new LinearInterpolator());
        mInfiniteAnimator.addUpdateListener(animation -> {
            mTotalRotation = (float) animation.getAnimatedValue();
            mStartAngle = mTotalRotation % 360;
            invalidate();
        });
        mInfiniteAnimator.start();
    }

    public void stopRotationWithPrize(int prizeIndex, Runnable endAction) {
        if (mInfiniteAnimator != null && mInfiniteAnimator.isRunning()) {
            mInfiniteAnimator.cancel();
        }

        // Cancelling leaves mTotalRotation at the last animated value, so the stop starts where
        // the spin was.
        float currentTotal = mTotalRotation;
        float sectorAngle = 360f / mPrizeCount;

        // 将指针固定在顶部的正中间（270 度）
        // 计算实际旋转角度
        int fullRotations = (int) (currentTotal / 360) + 3; // 确保至少转 3 圈

        // Rotates so slice prizeIndex's middle sits at 270 degrees (the top), more than two turns
        // past the current angle. Example: with 6 slices, prizeIndex 2 and current 1080, the
        // middle is at 150; (270 - 150 + 360) % 360 = 120, fullRotations = 6, and the target is
        // 2280. Then 2280 % 360 = 120, and 120 + 150 = 270. Requires mPrizeCount > 0.
        float targetAngle = fullRotations * 360 + (270 - (prizeIndex * sectorAngle + sectorAngle / 2) + 360) % 360;

        ValueAnimator animator = ValueAnimator.ofFloat(currentTotal, targetAngle);
        animator.setDuration(2500);
        animator.setInterpolator(new DecelerateInterpolator(1.5f));
        animator.addUpdateListener(animation -> {
            mTotalRotation = (float) animation.getAnimatedValue();
            mStartAngle = mTotalRotation % 360;
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Snaps to the exact target so the next spin starts from it; endAction runs here
                // and must not be null.
                mTotalRotation = targetAngle;
                mStartAngle = mTotalRotation % 360;
                endAction.run();
            }
        });
        animator.start();
    }
}
