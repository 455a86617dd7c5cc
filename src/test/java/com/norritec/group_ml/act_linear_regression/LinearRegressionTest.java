/*
 * Checks the LinearRegression fit and the CsvLoader conversions from a parsed CsvTable, under
 * Robolectric with a plain Application because CsvTable.readCsv takes a Context. The CSV tests
 * write a temporary file, read it with a default ImportSetting, and convert the table either into
 * DataPoints or into an LrCSVData or LrTestData set.
 */
package com.norritec.group_ml.act_linear_regression;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.norritec.act_import_csv.CsvTable;
import com.norritec.group_ml.act_linear_regression_mult.data.LrCSVData;
import com.norritec.group_ml.act_linear_regression_mult.data.LrTestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import csvimport.ImportSetting;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinearRegressionTest {
    @Test
    public void fitRecoversTheLine() {
        ArrayList<DataPoint> points = new ArrayList<>();
        // The points lie exactly on y = 2x + 1 and are unsorted, so the fit must give m=2, c=1 and
        // R2=1, getMinX must find -1, and predictY(7) must be 2*7+1 = 15.
        for (double x : new double[]{3, -1, 0.5, 2, 7}) points.add(new DataPoint(x, 2 * x + 1));
        LinearRegression lr = new LinearRegression(points);
        lr.calculate();
        assertEquals(2, lr.m, 1e-9);
        assertEquals(1, lr.c, 1e-9);
        assertEquals(1, lr.r2, 1e-9);
        assertEquals(-1, lr.getMinX(), 0);
        assertEquals(15, lr.predictY(7), 1e-9);
    }

    @Test
    public void csvBecomesPointsAndADataset() throws Exception {
        File file = File.createTempFile("data", ".csv");
        // The second data row starts with the non-numeric "x", and ten more rows follow with
        // target 2*i, so there are 12 data rows under the header.
        StringBuilder csv = new StringBuilder("a,b,t\n1,2,3\nx,5,6\n");
        for (int i = 0; i < 10; i++) csv.append(i).append(",0,").append(i * 2).append("\n");
        try (FileWriter w = new FileWriter(file)) {
            w.write(csv.toString());
        }
        CsvTable table = CsvTable.readCsv(RuntimeEnvironment.getApplication(), null,
                new ImportSetting(), file.getPath(), false, true);

        // The header is not turned into a point, and the unparseable "x" becomes 0, as
        // points.get(1).x shows.
        ArrayList<DataPoint> points = CsvLoader.toDataPoints(table);
        assertEquals(12, points.size());
        assertEquals(1, points.get(0).x, 0);
        assertEquals(2, points.get(0).y, 0);
        assertEquals(0, points.get(1).x, 0);

        LrCSVData all = new LrCSVData();
        // With true, all 12 rows are kept, the last column becomes the output and the others the
        // inputs, and names come from the header. getValue(1, 2) = 6 is the target of the "x" row,
        // and output row 11 is 2*9 = 18.
        CsvLoader.convertToSet(true, table, all, new ImportSetting());
        assertEquals(12, all.getSampleCount());
        assertArrayEquals(new String[]{"a", "b"}, all.getInputNames());
        assertArrayEquals(new String[]{"t"}, all.getOutputNames());
        assertEquals(6, all.getValue(1, 2), 0);
        assertEquals(18, all.getOutputData()[11][0], 0);

        // With false, the same table gives only 10 samples, and the set passed in is refilled.
        CsvLoader.convertToSet(false, table, all, new ImportSetting());
        assertEquals(10, all.getSampleCount());
    }

    @Test
    public void rowsLongerOrShorterThanTheHeaderKeepTheHeadersColumns() throws Exception {
        File file = File.createTempFile("rows", ".csv");
        try (FileWriter w = new FileWriter(file)) {
            // The first row has an extra fourth cell, which is dropped, and the second row lacks
            // its target, which becomes 0.
            w.write("a,b,t\n1,2,3,4\n5,6\n");
        }
        CsvTable table = CsvTable.readCsv(RuntimeEnvironment.getApplication(), null,
                new ImportSetting(), file.getPath(), false, true);
        LrTestData data = new LrTestData();
        CsvLoader.convertToSet(true, table, data, new ImportSetting());
        assertArrayEquals(new double[][]{{1, 2}, {5, 6}}, data.getInputData());
        assertArrayEquals(new double[][]{{3}, {0}}, data.getOutputData());
    }
}
