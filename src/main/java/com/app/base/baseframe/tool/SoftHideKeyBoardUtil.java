package com.app.base.baseframe.tool;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the soft keyboard from pushing the layout up: the content view is shrunk to the visible
 * part of the window while the keyboard is open and restored when it closes.
 */
public class SoftHideKeyBoardUtil {

    public static void assistActivity(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        final View child = content.getChildAt(0);
        final int[] lastBottom = {0};
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                child.getWindowVisibleDisplayFrame(visible);
                if (visible.bottom == lastBottom[0]) {
                    return;
                }
                lastBottom[0] = visible.bottom;
                int full = child.getRootView().getHeight();
                int[] pos = new int[2];
                child.getLocationOnScreen(pos);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                // More than a quarter of the window hidden means the keyboard is open.
                lp.height = full - visible.bottom > full / 4 ? visible.bottom - pos[1] : ViewGroup.LayoutParams.MATCH_PARENT;
                child.requestLayout();
            }
        });
    }
}
