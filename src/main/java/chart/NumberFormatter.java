/*
 * Formats numbers for chart labels and readings. formatValue scales a value by the largest SI step
 * it reaches and appends that prefix, while formatFixed prints plain fixed decimals. Both use the
 * default locale, so the decimal separator may be a comma.
 */
package chart;

import java.util.Locale;

public abstract class NumberFormatter
{
    public static String formatValue(double value, int digit) {
        String fmt = "%." + digit + "f";
        String fmte = "%." + digit + "e";

        // The checks run from largest to smallest, so the first threshold reached wins. For
        // example, 2500 with digit 1 gives 2.5k and 0.00042 with digit 2 gives 420.00μ.
        if (value >= 1000_000_000_000d) {
            return String.format(Locale.getDefault(), fmt + "T", value / 1000_000_000_000d);
        }else if (value >= 1000_000_000d) {
            return String.format(Locale.getDefault(), fmt + "G", value / 1000_000_000d);
        }else if (value >= 1000_000d) {
            return String.format(Locale.getDefault(), fmt + "M", value / 1000_000d);
        }else if (value >= 1000d) {
            return String.format(Locale.getDefault(), fmt + "k", value / 1000d);
        }else if (value >=1) {
            return String.format(Locale.getDefault(), fmt, value);
        }else if (value >=1e-3) {
            return String.format(Locale.getDefault(), fmt + "m", value * 1e3);
        }else if (value >= 1e-6) {
            return String.format(Locale.getDefault(), fmt + "\u03bc", value * 1e6);
        }else if (value >= 1e-9) {
            return String.format(Locale.getDefault(), fmt + "n", value * 1e9);
        }else if (value >= 1e-12) {
            return String.format(Locale.getDefault(), fmt + "p", value * 1e12);
        }else if (value == 0) {
            return "0";
        }else
        {
            // Reached by negatives, positives below 1e-12 and NaN. For example, -5 with digit 2
            // gives -5.00e+00.
            return String.format(Locale.getDefault(), fmte, value);   //use scientific
        }

    }

    public static String formatFixed(double value, int decimals) {
        String fmt = "%." + decimals + "f";
        return String.format(Locale.getDefault(), fmt, value);
    }

}   //public abstract class NumberFormatter
