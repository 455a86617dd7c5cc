package applist;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of apps. In the flat list each category is a header row followed by its apps.
 */
public class AppCategory {
    public String name;
    private ArrayList<AppItem> apps = new ArrayList<>();

    public AppCategory(String name) {
        this.name = name;
    }

    public void setApps(ArrayList<AppItem> apps) {
        this.apps = apps;
    }

    public List getApps() {
        return apps;
    }

    /**
     * Maps a flat row to its category and app; a header row gives itemIndex -1.
     */
    public static ItemPosition getPosition(ArrayList<AppCategory> categories, int flatPos) {
        ItemPosition pos = new ItemPosition();
        for (int i = 0; i < categories.size(); i++) {
            int rows = 1 + categories.get(i).apps.size();
            if (flatPos < rows) {
                pos.categoryIndex = i;
                pos.itemIndex = flatPos - 1;
                return pos;
            }
            flatPos -= rows;
        }
        pos.categoryIndex = -1;
        pos.itemIndex = -1;
        return pos;
    }
}
