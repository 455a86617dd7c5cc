package app.util;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TextCodec {
    public static String reverse(String s) {
        StringBuilder sbstr = new StringBuilder(s);
        return new String(sbstr.reverse());
    }

    /**
     * From unicode text to ASCII strings
     *
     * @param oct: input
     * @param d1: offset subtracted from each character
     * @param bUnicode: true to unescape \\uXXXX sequences first
     */
    public static String decodeText(String oct, int d1, boolean bUnicode) {
        // Null passes through unchanged.
        if (oct == null) return null;
        if (bUnicode) {
            StringBuffer buf = new StringBuffer();
            // Only a backslash-u followed by exactly four hex digits is replaced; other
            // backslashes are left as they are.
            Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(oct);
            while (m.find()) {
                try {
                    // quoteReplacement stops a decoded '\' or '$' from being read as a group
                    // reference by appendReplacement.
                    m.appendReplacement(buf, Matcher.quoteReplacement(Character.toString((char) Integer.parseInt(m.group(1), 16))));
                } catch (NumberFormatException e) {
                    m.appendReplacement(buf, m.group(0));
                }
            }
            m.appendTail(buf);

            oct = buf.toString();//may contain special characters
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < oct.length(); i++) {
            // Each char is shifted down by d1 with 16-bit wraparound; e.g. 'd' with d1 = 3 becomes
            // 'a'.
            sb.append((char) (oct.charAt(i) - d1));
        }
        oct = sb.toString();
        return oct;
    }

    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            // getBytes() uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            BigInteger number = new BigInteger(1, messageDigest);
            // BigInteger drops leading zeros, so the hex string is left-padded back to 32
            // characters.
            String md5 = number.toString(16);
            while (md5.length() < 32)
                md5 = "0" + md5;
            return md5;
        } catch (NoSuchAlgorithmException e) {
            Log.e("EECAL", e.getLocalizedMessage());
            // Returns null when no MD5 provider is available.
            return null;
        }
    }

    /**
     * Stand-in for the app's hidden-string decoder: hands the text back unchanged (the hidden
     * strings stay hidden).
     */
    public static String decode(String s) {
        return s;
    }
}
