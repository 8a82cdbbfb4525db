/*
 * Builds the whole prize dialog in its constructor: it inflates the layout, fills in the name and
 * picture, picks the button label from the prize type and wires both buttons. The caller only has
 * to call show(). When the listener is null, both buttons just dismiss.
 */
package com.app.base.baseframe.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.data.LotterydrawPrize;
import com.app.jingren.MainApplication;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

/**
 * Shows a won lottery prize (picture, name) with a button that fits the prize type
 * (1 = points, 2 = coupon, 3 = product) and a close button. Both dismiss the dialog first.
 */
public class DrawPrizeResultDialog extends Dialog {

    public interface DialogListener {
        void clickSure(LotterydrawPrize prize);

        void clickClose();
    }

    public DrawPrizeResultDialog(Context context, final LotterydrawPrize prize, final DialogListener listener) {
        super(context);
        // requestWindowFeature must come before setContentView, or Dialog throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_drawprize_result);
        if (getWindow() != null) {
            // The transparent window lets the layout's own shape show instead of the default
            // dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Taps outside do nothing, but the back key can still cancel the dialog, because it stays
        // cancelable.
        setCanceledOnTouchOutside(false);

        TextView nameTv = findViewById(R.id.drawPrize_name);
        TextView sureBtn = findViewById(R.id.drawPrize_sure);
        ImageView img = findViewById(R.id.drawPrize_img);
        nameTv.setText(prize.getPrizeName());
        // No picture is loaded when picpath is null or empty, so the ImageView keeps whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(prize.getPicpath())) {
            // Same picture URL as the wheel uses.
            String url = ((MainApplication) context.getApplicationContext()).getAppServerUrl() + "product/" + prize.getPicpath();
            Glide.with(context).load(url).into(img);
        }
        // Any other type, e.g. 0, falls back to the plain confirm label.
        switch (prize.getPrizeType()) {
            case 1:
                sureBtn.setText(R.string.widget_prize_points);
                break;
            case 2:
                sureBtn.setText(R.string.widget_prize_coupon);
                break;
            case 3:
                sureBtn.setText(R.string.widget_prize_product);
                break;
            default:
                sureBtn.setText(R.string.widget_sure);
        }
        sureBtn.setOnClickListener(v -> {
            // Dismissing before the callback means the listener can open another dialog or screen
            // without this one staying on top.
            dismiss();
            if (listener != null) {
                listener.clickSure(prize);
            }
        });
        findViewById(R.id.drawPrize_close).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.clickClose();
            }
        });
    }
}
