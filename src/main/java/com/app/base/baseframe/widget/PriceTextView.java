package com.app.base.baseframe.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Shows a price as "¥12.5", with a smaller "¥" sign; optionally a "/unit" suffix or a text
 * before the sign ("省¥3.5"). Callers round the price; trailing zeros are dropped (12.0 → ¥12).
 */
public class PriceTextView extends TextView {
    private static final float SMALL = 0.75f;

    public PriceTextView(Context context) {
        super(context);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPriceText(float price) {
        setText(build(null, price, null));
    }

    /** Appends "/" + company (the sale unit, e.g. 盒) when showCompany is set and it is not empty. */
    public void setPriceTextWithCompany(float price, String company, boolean showCompany) {
        setText(build(null, price, showCompany && !TextUtils.isEmpty(company) ? "/" + company : null));
    }

    public void setPriceTextWithDes(String des, float price) {
        setText(build(des, price, null));
    }

    private static CharSequence build(String prefix, float price, String suffix) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(prefix)) {
            sb.append(prefix);
        }
        appendSmall(sb, "¥");
        sb.append(format(price));
        if (suffix != null) {
            appendSmall(sb, suffix);
        }
        return sb;
    }

    private static void appendSmall(SpannableStringBuilder sb, String s) {
        int start = sb.length();
        sb.append(s);
        sb.setSpan(new RelativeSizeSpan(SMALL), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Float.toString gives the shortest exact form (0.1f → "0.1"), then zeros are stripped. */
    static String format(float price) {
        if (Float.isNaN(price) || Float.isInfinite(price)) {
            return "0";
        }
        String s = new BigDecimal(Float.toString(price)).stripTrailingZeros().toPlainString();
        return "-0".equals(s) ? "0" : s;
    }
}
