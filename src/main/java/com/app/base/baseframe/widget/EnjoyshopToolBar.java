package com.app.base.baseframe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dsyl.ylyt.drugshop.R;

/**
 * Title bar: a back button on the left, a centred title and a text button on the right.
 * The title may come from android:title in XML. Each button stays hidden until its listener
 * is set. Text is white by default; the bar has no background of its own.
 */
public class EnjoyshopToolBar extends RelativeLayout {
    private TextView mLeftButton;
    private TextView mTitleView;
    private TextView mRightButton;

    public EnjoyshopToolBar(Context context) {
        this(context, null);
    }

    public EnjoyshopToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_toolbar, this, true);
        mLeftButton = findViewById(R.id.etb_leftButton);
        mTitleView = findViewById(R.id.etb_title);
        mRightButton = findViewById(R.id.etb_rightButton);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EnjoyshopToolBar);
        CharSequence title = a.getText(R.styleable.EnjoyshopToolBar_android_title);
        a.recycle();
        if (title != null) {
            mTitleView.setText(title);
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /** The buttons take the title's colour too, so they stay readable on the bar's background. */
    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
        mLeftButton.setTextColor(color);
        mRightButton.setTextColor(color);
    }

    public void setLeftButtonColor(int color) {
        mLeftButton.setTextColor(color);
    }

    public void setLeftButtonOnClickListener(View.OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
        mLeftButton.setVisibility(listener != null ? View.VISIBLE : View.GONE);
    }

    public void setRightButtonTextOnClickListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
        mRightButton.setVisibility(listener != null ? View.VISIBLE : View.GONE);
    }
}
