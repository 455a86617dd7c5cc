/*
 * Tests logistic regression under Robolectric. A TrainingTask trains on the 70% train split of the
 * social-ads data and posts a ConfusionMatrix for the test split, and a normalised dataset
 * survives a Parcel round trip. The task reports through a Handler on the main looper, so the test
 * has to run that looper itself while it waits.
 */
package app.logistic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.widget.ProgressBar;

import com.norritec.group_ml.act_logistic.data.LogisticTestData;
import com.norritec.group_ml.act_logistic.data.SocialAdsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.billing.ConfusionMatrix;
import app.billing.DataSplitUtil;
import app.billing.Range;
import split.DatasetSplit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogisticRegressionTest {
    @Test
    public void trainingTaskScoresTheTestSplitAboveChance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SocialAdsData data = new SocialAdsData();
        data.normalize();
        DatasetSplit pair = DataSplitUtil.splitTrainTest(data.copy(), data.copy(), 0.7f, false);
        List<Object> posted = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only a message with arg2 equal to 2000 is taken as the result; any other message
                // is ignored.
                if (msg.arg2 == 2000) posted.add(msg.obj);
            }
        };
        new TrainingTask(app, null, new ProgressBar(app), handler, new LogisticRegression(),
                pair.train, pair.test, new TrainingParams(3000, 1.0, 0.7f)).execute("");
        // Waits for up to 3000 rounds of 10 ms, about 30 s, idling the main looper each round so
        // the posted message is handled on this thread.
        for (int i = 0; i < 3000 && posted.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        ConfusionMatrix cm = (ConfusionMatrix) posted.get(0);
        int total = 0, right = 0;
        for (int t = 0; t < 2; t++) {
            for (int p = 0; p < 2; p++) total += cm.counts[t][p];
            right += cm.counts[t][t];
        }
        // The test split holds 12 rows, which is the sum of all four counts.
        assertEquals(12, total);
        assertEquals(right / 12.0, cm.getAccuracy(), 1e-12);
        assertTrue(cm.getAccuracy() >= 0.75);
        // The matrix also carries an elapsed training time, which must be positive.
        assertTrue(cm.getElapsedTime() > 0);
    }

    @Test
    public void aNormalizedTestSetComesBackFromAParcelNormalized() {
        LogisticTestData data = new LogisticTestData();
        data.normalize();
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 before reading, since writing left the position at
        // the end.
        parcel.setDataPosition(0);
        // copy is taken from the object read back, so the normalised input and ranges must also
        // survive copying.
        LogisticTestData back = LogisticTestData.CREATOR.createFromParcel(parcel).copy();
        parcel.recycle();
        assertArrayEquals(data.getNormalizedInput()[1], back.getNormalizedInput()[1], 0);
        // The range list comes back raw, so the element is cast to Range.
        assertEquals(0.29, ((Range) back.getRanges().get(0)).max, 0);
    }
}
