// Stand-in for the app's hidden-string decoder: it decodes nothing and hands its input back
// unchanged, so the hidden strings stay hidden.
package apputil;

public abstract class TextCipher {
    public static String decode(String s, int level, boolean unicode) {
        return s;
    }
}
