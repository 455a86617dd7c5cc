// Stand-in for the app's hidden-string decryptor: it decrypts nothing and hands the text back
// unchanged, so the hidden strings stay hidden.
package apputil;

public abstract class StringDecryptor {
    public static String decrypt(String cipher, String key) {
        return cipher;
    }
}
