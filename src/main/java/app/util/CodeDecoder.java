package app.util;

/**
 * Undoes a layered text encoding. shiftDecode removes a per-character shift keyed by three leading
 * digits, TextCodec.reverse flips the string, and StringCipher.decode applies a final step.
 * decodeWithSuffix compares the decoded trailing 7 characters with a fixed marker to choose
 * whether the body is shift-decoded before or after it is reversed.
 */
public abstract class CodeDecoder {
    /**
     * s must hold at least 7 characters, or substring throws StringIndexOutOfBoundsException. The
     * body left after removing the suffix needs at least 4 characters, or shiftDecode returns "".
     */
    public static String decodeWithSuffix(String s, String key){
        // the 7-character suffix selects the order of shifting and reversing
        String suffix=s.substring(s.length()-7);
        String decoded_suffix=shiftDecode(suffix);
        String reversed_suffix= TextCodec.reverse(decoded_suffix);

        // The fixed marker goes through the same shift and reverse steps as the suffix, so both
        // are compared in the same decoded form.
        String input="321WLmT";
        String input_decoded=shiftDecode(input);
        String input_suffix_reversed=TextCodec.reverse(input_decoded);
        if (StringCipher.decode(reversed_suffix).equals(StringCipher.decode(input_suffix_reversed))){
            String plain=s.substring(0,s.length()-7);
            String decoded_plain=shiftDecode(plain);
            String reversed_plain=TextCodec.reverse(decoded_plain);
            return StringCipher.decode(reversed_plain);
        }
        else
        {
            String plain=s.substring(0,s.length()-7);
            String reverse_plain=TextCodec.reverse(plain);
            String decoded_plain=shiftDecode(reverse_plain);
            return StringCipher.decode(decoded_plain);
        }
    }

    /**
     * Reads the first three characters as shift amounts by digit value and applies them to the
     * remaining characters in rotation. Letters shift back within their own case modulo 26 and
     * digits modulo 10; other characters pass through unchanged but still advance the rotation.
     * Example with prefix "123": "bdf" becomes 'b'-1, 'd'-2, 'f'-3, which is "abc". Null input or
     * input under 4 characters returns "".
     */
    public static String shiftDecode(String input){
        if (input == null || input.length() < 4) {
            return "";
        }

        // Split first 3 digits
        String numStr = input.substring(0, 3);
        int[] numbers = new int[3];
        for (int i = 0; i < 3; i++) {
            numbers[i] = numStr.charAt(i) - '0';
        }

        StringBuilder result = new StringBuilder();
        int shiftIndex = 0;

        // Process other characters
        for (int i = 3; i < input.length(); i++) {
            char current = input.charAt(i);

            // Check character type
            boolean isUpper = current >= 'A' && current <= 'Z';
            boolean isLower = current >= 'a' && current <= 'z';
            boolean isDigit = current >= '0' && current <= '9';

            if (isUpper || isLower) {
                int base = isUpper ? 'A' : 'a';
                int newChar = (current - base - numbers[shiftIndex]);
                // Wraps a negative offset back into the alphabet; for example, 'A' shifted back by
                // 2 gives -2 + 26 = 24, which is 'Y'.
                if (newChar < 0) newChar += 26;
                result.append(Character.toString((char) (base + newChar)));
            }
            else if (isDigit) {
                int digit = current - '0';
                int newDigit = (digit - numbers[shiftIndex]);
                if (newDigit < 0) newDigit += 10;
                result.append(Character.toString((char) ('0' + newDigit)));
            } else {
                result.append(Character.toString(current));
            }

            // Update shift index
            shiftIndex = (shiftIndex + 1) % 3;
        }

        return result.toString();
    }
}
