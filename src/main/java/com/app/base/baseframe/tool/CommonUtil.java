package com.app.base.baseframe.tool;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Date;
import java.util.Enumeration;

public class CommonUtil {

    /** Sets the window alpha, e.g. 0.3f to dim it while a popup is open and 1.0f to restore it. */
    public static void bgAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /** Rounds half up to the given number of decimals. */
    public static float formatPrice(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    /** Keeps one decimal. */
    public static float formatPriceOne(float value) {
        return formatPrice(value, 1);
    }

    /** Keeps two decimals. */
    public static float formatScale2(float value) {
        return formatPrice(value, 2);
    }

    /** True when value is a whole multiple of minUnit (any value passes when minUnit is not positive). */
    public static boolean getNum(float value, float minUnit) {
        if (minUnit <= 0) {
            return true;
        }
        BigDecimal rest = new BigDecimal(Float.toString(value)).remainder(new BigDecimal(Float.toString(minUnit)));
        return rest.compareTo(BigDecimal.ZERO) == 0;
    }

    /** IPv4 address of the named network interface, or "" when there is none. */
    public static String getIpAddress(String interfaceName) {
        try {
            NetworkInterface ni = NetworkInterface.getByName(interfaceName);
            if (ni != null) {
                Enumeration<InetAddress> addresses = ni.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** Text of an asset file (UTF-8), or "" when it cannot be read. */
    public static String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** True when now lies within [start, end] (inclusive). */
    public static boolean isEffectiveDate(Date now, Date start, Date end) {
        return !now.before(start) && !now.after(end);
    }
}
