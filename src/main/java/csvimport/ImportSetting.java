package csvimport;

/**
 * How a CSV file is read: its separator (0-4: comma, semicolon, tab, colon, space) and its
 * encoding (0-2: US-ASCII, UTF-8, UTF-16LE).
 */
public class ImportSetting {
    static final String[] SEPARATOR_NAMES = {"comma", "semicolon", "tab", "colon", "space"};
    static final String[] ENCODING_NAMES = {"US-ASCII", "UTF-8", "UTF-16LE"};

    int separatorIndex;
    int encodingIndex = 1;

    public int getSeparatorIndex() {
        return separatorIndex;
    }

    public void setSeparatorIndex(int index) {
        separatorIndex = index;
    }

    public int getEncodingIndex() {
        return encodingIndex;
    }

    public void setEncodingIndex(int index) {
        encodingIndex = index;
    }

    public String getSummary() {
        return "separator=" + SEPARATOR_NAMES[separatorIndex] + ", encoding=" + ENCODING_NAMES[encodingIndex];
    }
}
