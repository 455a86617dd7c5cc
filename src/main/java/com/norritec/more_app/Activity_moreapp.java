/*
 * Builds a scrollable list of store listings grouped into categories and opens the store page of
 * whichever app the user taps. In onCreate, the intent extras decide the title and whether apps
 * marked not visible are filtered out. A fixed series of add*Category calls then fills the shared
 * categories list, each through addApp. That list goes to AppListAdapter for display and is also
 * used by the click listener to turn a tapped row back into an AppItem, so both must see the same
 * list in the same order.
 */
package com.norritec.more_app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;

import applist.AppCategory;
import applist.AppItem;
import applist.AppListAdapter;
import applist.ItemPosition;
import applist.ScreenUtil;

import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;

public class Activity_moreapp extends AppCompatActivity {
    /**
     * Kept as a field so the anonymous click listener can start the store intent and show a toast
     * against this activity.
     */
    Context context = this;

    AppListAdapter adapter = null;
    AppItem selectedApp;
    String title = "";
    /**
     * Set in onCreate before any add*Category call, because addApp reads it while filling each
     * category; changing it later does not alter the list already built.
     */
    boolean enAppsOnly;
    /**
     * Filled in the order onCreate calls the add*Category methods; the adapter and the click
     * listener both index into this same list.
     */
    ArrayList<AppCategory> categories = new ArrayList<AppCategory>();


    // When only English apps are shown, apps passed with b_visible == false are skipped
    public void addApp(ArrayList<AppItem> app_array, boolean b_visible, int icon_res_id, String label, String details, String appID) {
        String uri;
        if (enAppsOnly) {
            if (b_visible) {
                uri = "market://details?id=" + appID;
                app_array.add(new AppItem(icon_res_id, label, details, uri));
            }
        } else {
            uri = "market://details?id=" + appID;
            app_array.add(new AppItem(icon_res_id, label, details, uri));
        }
    }

    /**
     * Every add*Category method follows the same pattern: build a local item list through addApp,
     * attach it to a new AppCategory, and register the category only if something was added.
     */
    public void addDataLoggerCategory() {
        AppCategory category = new AppCategory("Data Logger");
        ArrayList<AppItem> app_array = new ArrayList<AppItem>();

        addApp(app_array, true, R.drawable.ic_gpsloggerlite, "GPS Logger Lite", "Log gps data into SD card", "com.example.gpsloggerlite");
        addApp(app_array, true, R.drawable.ic_nmeapaserpro, "NMEA Tools", "Log raw NMEA sentences into SD card", "com.example.nmeapaserpro");
        addApp(app_array, true, R.drawable.ic_gsensor_debug, "G-Sensor Logger", "Log accelerometer data CSV file", "com.example.gsensor_debug");

        category.setApps(app_array);
        // Skipping empty categories keeps the adapter from showing a heading with no apps under
        // it.
        if (app_array.size() != 0)
            categories.add(category);
    }

    public void addMathsCategory() {
        AppCategory category = new AppCategory("Maths");
        ArrayList<AppItem> app_array = new ArrayList<AppItem>();

        addApp(app_array, true, R.drawable.ic_linearequation, "Linear Equations", "Solver linear equations", "com.example.linearequation");
        addApp(app_array, true, R.drawable.ic_quadratic, "Quadratic Equations", "Solve quadratic equations showing real roots and complex roots", "com.example.quadratic");
        addApp(app_array, true, R.drawable.ic_cubicequation, "Cubic Equations", "Solve cubic equations showing real roots and complex roots", "com.example.cubicequation");

        category.setApps(app_array);
        if (app_array.size() != 0)
            categories.add(category);
    }

    public void addElectronicsCategory() {
        AppCategory category = new AppCategory("Electronics");
        ArrayList<AppItem> app_array = new ArrayList<AppItem>();

        addApp(app_array, true, R.drawable.ic_rpi_workshop, "Raspberry Pi Workshop", "• Displays, sensors, automation, IoT projects and more...\r\n", "com.example.rpi_workshop");
        addApp(app_array, true, R.drawable.ic_arduinoworkshop, "Arduino workshop", "• Displays, sensors, automation, IoT projects and more...\r\n", "com.example.arduinoworkshop");
        addApp(app_array, true, R.drawable.ic_mymakerproject, "Maker projects 360", "• Support 8051, Atmega16, Arduino Uno, NodeMCU, STM32, Raspberry Pi\r\n" +
                "• Displays, sensors, automation, IoT projects\r\n", "com.example.mymakerproject");
        addApp(app_array, true, R.drawable.ic_c8051_tutoriallite, "8051 tutorial",
                "21 projects with C source code\r\n" +
                        "• 8051 C language\r\n" +
                        "• Baud calculator\r\n" +
                        "• Auto generate C source code of timer mode 0,1,2\r\n" +
                        "• Generate data pattern of 8x8 LED matrix\r\n" +
                        "• 21 projects including LED, buzzer, key switch, external interrupt, 7-segment display, 8x8 led matrix, timer (mode 0,1,2), 4x4 keypad, piano, serial debug monitor, 16x2 LCM, eeprom,etc\r\n"
                , "com.example.C8051_tutoriallite");
        addApp(app_array, true, R.drawable.ic_c8051_studio, "8051 Studio",
                "Generate C source code by a few clicks\r\n" +
                        "• Support led, key switch, keypad, LCM, etc\r\n" +
                        "• Fast timer 0,1 setting\r\n" +
                        "• Pin conflict detection\r\n"
                , "com.example.C8051_studio");
        addApp(app_array, true, R.drawable.ic_atmega_tutoriallite, "AVR Tutorial",
                "Generate C source code by a few clicks\r\n" +
                        "• Support led, key switch, keypad, LCM, etc\r\n" +
                        "• Fast timer, uart setting\r\n" +
                        "• Pin conflict detection\r\n"
                , "com.example.atmega_tutoriallite");
        addApp(app_array, true, R.drawable.ic_timer555calculator,
                "Timer 555 Calculator",
                "Calculate 555 astable and monostable circuit",
                "com.example.timer555calculator");
        addApp(app_array, true, R.drawable.ic_eecalculator, "EE calculator",
                "Collection of basic electronic calculators\r\n" +
                        "• Resistor in series / parallel\r\n" +
                        "• Ratio R1/R2, voltage divider\r\n" +
                        "• Ohm's Law calculation\r\n" +
                        "• Star-delta conversion\r\n" +
                        "• RC charging circuit\r\n" +
                        "• RC, RL, LC Filter\r\n" +
                        "• Timer 555 circuit\r\n"
                , "com.example.eecalculator");

        addApp(app_array, true, R.drawable.ic_regulator,
                "Voltage Regulator",
                "• To find out resistors making a desired output voltage\r\n" +
                        "• Calculate resistor values / output voltage\r\n" +
                        "• Export result to CSV file\r\n",
                "com.example.regulator");

        addApp(app_array, true, R.drawable.ic_rccircuit,
                "RC Circuit",
                "1.Calculate time constant by R and\n2. Calculate cutoff frequency by resistor and capacitor values",
                "com.example.rccircuit");

        addApp(app_array, true, R.drawable.ic_lccircuit,
                "LC Circuit",
                "Calculate resonant frequency by capacitor and inductor values",
                "com.example.lccircuit");

        category.setApps(app_array);
        if (app_array.size() != 0)
            categories.add(category);
    }

    public void addFinanceCategory() {
        AppCategory category = new AppCategory("Finance");
        ArrayList<AppItem> app_array = new ArrayList<AppItem>();

        addApp(app_array, true, R.drawable.ic_easyexpense, "Easy Expese", "• Keep tracks of income and expense\r\n" +
                "• Customize income and expense categories\r\n" +
                "• Report generation\r\n" +
                "• Export to CSV file\r\n", "com.example.easyexpense");

        category.setApps(app_array);
        if (app_array.size() != 0)
            categories.add(category);
    }

    public void addGameCategory() {
        AppCategory category = new AppCategory("Game");
        ArrayList<AppItem> app_array = new ArrayList<AppItem>();

        addApp(app_array, true, R.drawable.ic_number65536, "65536", "Puzzle game", "com.example.number65536");

        category.setApps(app_array);
        if (app_array.size() != 0)
            categories.add(category);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreapp);

        // lock smaller screens to portrait
        if (!(ScreenUtil.getScreenInches(this) >= 7.0)) {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Bundle extras = getIntent().getExtras();
        // Defaults to filtering when the activity is started with no extras; when extras exist but
        // lack "EN_APP", Bundle.getBoolean returns false, so every app is shown.
        enAppsOnly = true;
        if (extras != null) {
            enAppsOnly = extras.getBoolean("EN_APP");
            title = extras.getString("TITLE");

            // Without any extras the title stays the empty string; only when extras exist but
            // carry no "TITLE" does it fall back to the default_title resource.
            if (title == null) {
                title = getString(R.string.default_title);
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(title);
        ActivityHelper.setup(this);

        // The call order fixes both the on-screen order of the categories and the indices the
        // click listener resolves, and all of these calls must finish before the adapter is
        // created below with the list.
        addUtilitiesCategory();
        addSportsCategory();
        addDataLoggerCategory();
        addFinanceCategory();
        addElectronicsCategory();
        addHongKongCategory();
        addGameCategory();
        addMathsCategory();
        addMiscCategory();
        final ListView listView = (ListView) findViewById(R.id.listview);
        adapter = new AppListAdapter(this, categories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                Uri uri;
                Intent intent;
                ItemPosition itemPosition;
                Log.v("Listview", "select " + position);

                // The flat list position is converted by AppCategory.getPosition into a category
                // index and an item index, which are then used to look up the AppItem in the same
                // categories list the adapter shows.
                itemPosition = AppCategory.getPosition(categories, position);
                selectedApp = (AppItem) categories.get(itemPosition.categoryIndex).getApps().get(itemPosition.itemIndex);
                uri = Uri.parse(selectedApp.url);
                // An ACTION_VIEW intent on a market: URI needs an installed handler; without one,
                // startActivity throws ActivityNotFoundException, and the catch turns that into a
                // long toast instead of a crash.
                intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException anf) {
                    Toast.makeText(context, getString(R.string.no_market_app), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Sets the activity title as well as the toolbar title, so both show the same text.
        setTitle(title);
    }

    public void addHongKongCategory() {
        AppCategory category = new AppCategory("香港");
        ArrayList<AppItem> app_array = new ArrayList<AppItem>();

        // Worked case: this app is passed with b_visible false, so when enAppsOnly is true
        // app_array stays empty and the whole category is left out of the list.
        addApp(app_array, false, R.drawable.ic_hkidverifier, "香港身份證驗證器", "檢查香港身份證號碼是否正確", "com.example.hkidverifier");

        category.setApps(app_array);
        if (app_array.size() != 0)
            categories.add(category);
    }

    public void addMiscCategory() {
        AppCategory category = new AppCategory("Misc.");

        ArrayList<AppItem> app_array = new ArrayList<AppItem>();

        addApp(app_array, true, R.drawable.ic_sdrefresh, "SD Refresh", "Refresh files in SDCard", "com.example.sdrefresh");

        category.setApps(app_array);
        if (app_array.size() != 0)
            categories.add(category);

    }

    public void addSportsCategory() {
        AppCategory category = new AppCategory("Sports");

        ArrayList<AppItem> app_array = new ArrayList<AppItem>();

        addApp(app_array, true, R.drawable.ic_mysportstracker, "My Sports Tracker", "Record tracks of your sports such as running, hiking, biking etc", "com.example.mysportstracker");
        addApp(app_array, true, R.drawable.ic_mybowling, "My Bowling", "Record bowling score or pin location in database", "com.example.mybowling");
        addApp(app_array, true, R.drawable.ic_duckpinbowling, "Scoreboard for duckpin", "Record bowling score or pin location in database", "com.example.duckpinbowling");
        addApp(app_array, true, R.drawable.ic_archery, "Archery Score Keeper", "Keep track score of each session", "com.example.archery");

        category.setApps(app_array);
        if (app_array.size() != 0)
            categories.add(category);

    }

    public void addUtilitiesCategory() {
        AppCategory category = new AppCategory("Utilities");

        ArrayList<AppItem> app_array = new ArrayList<AppItem>();

        addApp(app_array, true, R.drawable.ic_securedelete, "Secure delete", "Delete files\r\n" +
                "*** Deleted files CANNOT be recovered ***", "com.example.securedelete");

        addApp(app_array, true, R.drawable.ic_cubetimer, "Cube Timer", "Records the time for completion of Rubik 3x3x3, 4x4x4 etc.", "com.example.cubetimer");

        category.setApps(app_array);
        if (app_array.size() != 0)
            categories.add(category);

    }
}
