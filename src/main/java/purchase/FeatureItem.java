package purchase;

/**
 * A feature that can be bought, and whether it is unlocked.
 */
public class FeatureItem {
    public String title;
    public String sku;
    public String thanks;
    public boolean unlocked;

    public FeatureItem(String title, String sku, String thanks, boolean unlocked) {
        this.title = title;
        this.sku = sku;
        this.thanks = thanks;
        this.unlocked = unlocked;
    }
}
