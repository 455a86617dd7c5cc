// Stand-in for the app's billing client (the store's in-app billing can't be had here). It knows
// no purchases: every feature reads as not bought, and a purchase or restore request answers
// unpaid. After each query it posts a message with arg2 == 1000 to the screen's handler, as the
// billing client does. Only a test may record a purchase, through recordPurchaseForTest.
package purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import app.util.MessageBox;

import java.util.ArrayList;
import java.util.HashSet;

public class AboutListAdapter {
    static final int UPDATE = 1000;
    private static final HashSet<String> purchased = new HashSet<>();

    private final Activity activity;
    private final ArrayList<AboutListItem> items;
    private Handler handler;

    public AboutListAdapter(Activity activity, ArrayList<AboutListItem> items, Handler handler) {
        this.activity = activity;
        this.items = items;
        this.handler = handler;
        queryPurchases();
    }

    public static void recordPurchaseForTest(String sku, boolean bought) {
        if (bought) {
            purchased.add(sku);
        } else {
            purchased.remove(sku);
        }
    }

    /**
     * The purchase flow for the item: a feature bought before is confirmed with its thanks text;
     * otherwise the store answers unpaid and the item stays locked.
     */
    public void selectItem(int position) {
        FeatureItem feature = items.get(position).feature;
        if (purchased.contains(feature.sku)) {
            MessageBox.show(activity, feature.title, feature.thanks);
        }
        queryPurchases();
    }

    public void restorePurchases() {
        queryPurchases();
    }

    public void release() {
        handler = null;
    }

    private void queryPurchases() {
        for (AboutListItem item : items) {
            item.feature.unlocked = purchased.contains(item.feature.sku);
        }
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.arg2 = UPDATE;
            handler.sendMessage(msg);
        }
    }
}
