/*
 * Each operation turns both floats into BigDecimal through their decimal text, computes there and
 * converts back to float.
 */
package com.app.base.baseframe.tool;

import java.math.BigDecimal;

/** Float arithmetic through BigDecimal, so 0.1f + 0.2f gives 0.3f. */
public class FloatUtil {

    private static BigDecimal big(float f) {
        // Float.toString gives the short decimal, e.g. 0.1, rather than the exact binary value
        // 0.100000001490116...
        return new BigDecimal(Float.toString(f));
    }

    public static float add(float a, float b) {
        return big(a).add(big(b)).floatValue();
    }

    public static float sub(float a, float b) {
        return big(a).subtract(big(b)).floatValue();
    }

    public static float mul(float a, float b) {
        return big(a).multiply(big(b)).floatValue();
    }

    /** roundingMode is a BigDecimal.ROUND_* constant. */
    public static float divide(float a, float b, int scale, int roundingMode) {
        // A b of 0 throws ArithmeticException.
        return big(a).divide(big(b), scale, roundingMode).floatValue();
    }
}
