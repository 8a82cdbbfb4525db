/*
 * Gives TextSwitchView defaults of 16sp, dark grey and bold text; a textSize or textColor set in
 * XML still overrides size and colour.
 */
package com.app.base.baseframe.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TextSwitchView with bold 16sp dark text by default.
 */
public class TextSwitchViewBoldBig extends TextSwitchView {

    public TextSwitchViewBoldBig(Context context) {
        this(context, null);
    }

    public TextSwitchViewBoldBig(Context context, AttributeSet attrs) {
        super(context, attrs, 16, 0xFF333333, true);
    }
}
