package purchase;

/**
 * A row of the purchase list: the feature, and whether its lock state is shown.
 */
public class AboutListItem {
    public FeatureItem feature;
    public boolean lockable;
}
