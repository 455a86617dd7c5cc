package app.util;

public class NumberParser {
    /**
     * The number in the text, or def when the text holds none.
     */
    public static double parse(String text, double def) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
