/*
 * Flattens the categories into rows through AppCategory.getPosition, which maps a row index to a
 * category and an app index, -1 meaning the header. The two view types keep header and app layouts
 * apart when rows are recycled, and isEnabled stops headers from being tapped. Each call walks the
 * categories again, so nothing is cached between calls.
 */
package applist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;

/**
 * The categories as one list: a header row per category, then a row per app. Header rows can't be
 * tapped.
 */
public class AppListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<AppCategory> categories;

    public AppListAdapter(Context context, ArrayList<AppCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        int n = 0;
        for (AppCategory c : categories) {
            // For example, categories holding 2 and 3 apps give 3 + 4 = 7 rows.
            n += 1 + c.getApps().size();
        }
        return n;
    }

    @Override
    public Object getItem(int position) {
        ItemPosition p = AppCategory.getPosition(categories, position);
        // The position must be below getCount, since a row past the end maps to category -1.
        AppCategory c = categories.get(p.categoryIndex);
        // With 2 and 3 apps, position 3 is the second header (itemIndex -1) and position 5 is that
        // category's second app.
        return p.itemIndex < 0 ? c : c.getApps().get(p.itemIndex);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a header and type 1 an app. The list only hands back a recycled view of the
        // same type, so getView finds the ids it expects.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return AppCategory.getPosition(categories, position).itemIndex < 0 ? 0 : 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list ask isEnabled row by row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (item instanceof AppCategory) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listadapter_app_header, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_header)).setText(((AppCategory) item).name);
            return convertView;
        }
        AppItem app = (AppItem) item;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_app_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(app.iconResId);
        ((TextView) convertView.findViewById(R.id.tv_label)).setText(app.label);
        ((TextView) convertView.findViewById(R.id.tv_details)).setText(app.details);
        return convertView;
    }
}
