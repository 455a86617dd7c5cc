/*
 * Adapts PreferenceData to a list of a single row that shows a category title and the chosen
 * language's name, inflating listadapter_preference only when no recycled row is passed in.
 * Building the adapter also hands the application context to PreferenceWriter.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.act_preferences.PreferenceData;
import com.norritec.linearregressionplayground.R;

import prefs.PreferenceWriter;

/**
 * The preference rows of PreferenceData: its one row, the language, with its category title and
 * the chosen language's name.
 */
public class PreferenceAdapter extends BaseAdapter {
    private final Context context;
    private final PreferenceData data;

    public PreferenceAdapter(Context context, PreferenceData data) {
        this.context = context;
        this.data = data;
        // The application context outlives the activity behind this adapter, so a static holder of
        // it does not keep that screen alive.
        PreferenceWriter.setContext(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        // The count is fixed, so a new preference row needs a larger count and PreferenceData
        // answers for the new position.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // getView reads the same language name from PreferenceData directly rather than through
        // this method.
        return data.getLanguageName(context, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row keeps the old texts until both are set again below, so every call
            // must refill both.
            convertView = LayoutInflater.from(context).inflate(R.layout.listadapter_preference, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(data.getCategoryTitle(context, position));
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(data.getLanguageName(context, position));
        return convertView;
    }
}
