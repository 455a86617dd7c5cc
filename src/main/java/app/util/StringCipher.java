// Stand-in for the app's hidden-string decoder that CodeDecoder uses: it decodes nothing and
// hands its input back unchanged, so the hidden strings stay hidden.
package app.util;

public abstract class StringCipher {
    public static String decode(String s) {
        return s;
    }
}
