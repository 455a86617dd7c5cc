package faq;

/**
 * One FAQ row: its title, the asset path prefix of its page, and its topic type.
 */
public class FaqItem {
    public String title;
    public String path;
    public int type;

    public FaqItem(String title, String path, int type) {
        this.title = title;
        this.path = path;
        this.type = type;
    }
}
