package app.billing;

public abstract class TextUtil {
    /**
     * find max number of digit in an array of int
     * @param arr - array of Integer
     * @return  max no of digits
     */
    public static int maxDigits(int[] arr) {
        // An empty array returns 0.
        int max = 0;
        for (int i = 0; i < arr.length; i++) {
            // A minus sign counts as a digit here: -12 gives 3.
            String s = "" + arr[i];
            if (i == 0 || s.length() > max) {
                max = s.length();
            }
        }
        return max;
    }

    /**
     * find max length of all string in array
     */
    public static int maxLength(String[] arr) {
        // Same as maxDigits but for string lengths. An empty array gives 0.
        int max = 0;
        for (int i = 0; i < arr.length; i++) {
            String s = arr[i];
            if (i == 0 || s.length() > max) {
                max = s.length();
            }
        }
        return max;
    }

    /**
     * right align text by leading with " "
     */
    public static String padLeft(String s, int max) {
        // Strings already at or over max come back unchanged, so nfill is always positive below.
        if (s.length() >= max) return s;
        int nfill = max - s.length();
        StringBuilder sb = new StringBuilder();
        while (sb.toString().length() != nfill) {
            sb.append(" ");
        }
        sb.append(s);
        return sb.toString();
    }

    /**
     * center align text by leading with " "
     */
    public static String centerText(String s, int max) {
        if (s.length() >= max) return s;
        // Pads on the left only, rounding down. For example, "ab" with max 7 gets 2 spaces, giving
        // length 4, not 7.
        int nfill = (max - s.length()) / 2;
        StringBuilder sb = new StringBuilder();
        while (sb.toString().length() != nfill) {
            sb.append(" ");
        }
        sb.append(s);
        return sb.toString();
    }

    /**
     * total length of Strings
     */
    public static int totalLength(String[] arr) {
        int total = 0;
        for (int i = 0; i < arr.length; i++) {
            // Each element must be non-null.
            total = total + arr[i].length();
        }
        return total;
    }

    /**
     * repeat a char n times
     * @param n number of times
     */
    public static String repeatChar(char c, int n) {
        StringBuilder sb = new StringBuilder();
        while (sb.toString().length() != n) {
            sb.append(c);
        }
        return sb.toString();
    }
}
