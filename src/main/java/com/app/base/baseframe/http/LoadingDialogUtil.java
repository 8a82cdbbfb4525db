/*
 * Keeps at most one loading dialog in a single shared instance. Showing a dialog first closes the
 * previous one, and close clears the field, so a second close does nothing.
 */
package com.app.base.baseframe.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

import com.app.base.baseframe.tool.DensityUtil;

/**
 * One global, non-cancelable loading dialog. close is safe when nothing is shown.
 */
public class LoadingDialogUtil {

    private static final LoadingDialogUtil sInstance = new LoadingDialogUtil();
    private Dialog mDialog;

    public static LoadingDialogUtil getInstance() {
        return sInstance;
    }

    public void showLoadingDialog(Context context, int drawableId) {
        // Closing first keeps a single dialog alive; otherwise the old one would stay on screen
        // with no reference left to dismiss it.
        closeLoadingDialog();
        // Nothing is shown over a finishing activity, and mDialog stays null from the close above.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        ImageView content = new ImageView(context);
        content.setImageResource(drawableId);
        // The dialog is a 60 dp square; e.g. at density 3.0 this is 180 px.
        int size = DensityUtil.dp2px(context, 60);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(size, size);
        }
        dialog.show();
        mDialog = dialog;
    }

    public void closeLoadingDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog had already stopped showing, so the dialog and its context
        // are not held any longer.
        mDialog = null;
    }
}
