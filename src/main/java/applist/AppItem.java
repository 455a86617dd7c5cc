package applist;

/**
 * One app in the list: icon, name, description and its store address.
 */
public class AppItem {
    public int iconResId;
    public String label;
    public String details;
    public String url;

    public AppItem(int iconResId, String label, String details, String url) {
        this.iconResId = iconResId;
        this.label = label;
        this.details = details;
        this.url = url;
    }
}
