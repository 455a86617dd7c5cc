/*
 * Checks the ML menu grid with the pro feature locked. The grid holds four tiles, the fourth
 * titled "Neural network", and the tile at each position starts the screen at the same index of
 * screens.
 */
package com.norritec.act_scikit_learn2;

import static com.norritec.group_ml.ScreenSteps.open;
import static com.norritec.group_ml.ScreenSteps.setPro;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.norritec.group_ml.act_k_mean_clustering.Activity_k_mean_clustering;
import com.norritec.group_ml.act_knn2.Activity_knn2;
import com.norritec.group_ml.act_logistic.Activity_logistic;
import com.norritec.group_ml.act_neural_network.Activity_nn2;
import com.norritec.linearregressionplayground.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_res_ml_mainTest {
    @Test
    public void eachTileOpensItsScreen() {
        // The locked purchase list is set on Myapp before the menu is built.
        setPro(false);
        Activity_res_ml_main menu = Robolectric.buildActivity(Activity_res_ml_main.class).setup().get();
        GridView grid = menu.findViewById(R.id.gv);
        Class[] screens = {Activity_logistic.class, Activity_knn2.class, Activity_k_mean_clustering.class, Activity_nn2.class};
        assertEquals(screens.length, grid.getAdapter().getCount());
        assertEquals("Neural network", ((TextView) grid.getAdapter().getView(3, null, grid).findViewById(R.id.tv_title)).getText().toString());
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            Intent next = shadowOf(menu).getNextStartedActivity();
            // open asserts that the intent targets that class, then passes the intent through a
            // Parcel and starts the screen, so an extra that cannot be parcelled fails here.
            open(next, screens[i]);
        }
    }
}
