package com.app.base.baseframe.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down and writes the time left into a TextView as HH:mm:ss (hours may exceed 24).
 * At the end it shows 00:00:00 and calls the listener.
 */
public class CountDownTimerView extends CountDownTimer {
    private final TextView mTextView;
    private countDownTimerListener mListener;

    public interface countDownTimerListener {
        void timeFinish();
    }

    public CountDownTimerView(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        showTime(millisInFuture);
    }

    public void setCountDownTimerListener(countDownTimerListener listener) {
        mListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        showTime(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        showTime(0);
        if (mListener != null) {
            mListener.timeFinish();
        }
    }

    private void showTime(long millis) {
        // Rounded up to whole seconds so the first tick of a 3 h countdown reads 03:00:00.
        long seconds = (Math.max(millis, 0) + 999) / 1000;
        mTextView.setText(String.format(Locale.US, "%02d:%02d:%02d",
                seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
