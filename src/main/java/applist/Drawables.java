package applist;

import com.norritec.linearregressionplayground.R;

/**
 * The app icons of the more-apps list.
 */
public class Drawables {
    public static final int ic_securedelete = R.drawable.ic_securedelete;
    public static final int ic_cubetimer = R.drawable.ic_cubetimer;
    public static final int ic_mysportstracker = R.drawable.ic_mysportstracker;
    public static final int ic_mybowling = R.drawable.ic_mybowling;
    public static final int ic_duckpinbowling = R.drawable.ic_duckpinbowling;
    public static final int ic_archery = R.drawable.ic_archery;
    public static final int ic_gpsloggerlite = R.drawable.ic_gpsloggerlite;
    public static final int ic_nmeapaserpro = R.drawable.ic_nmeapaserpro;
    public static final int ic_gsensor_debug = R.drawable.ic_gsensor_debug;
    public static final int ic_easyexpense = R.drawable.ic_easyexpense;
    public static final int ic_rpi_workshop = R.drawable.ic_rpi_workshop;
    public static final int ic_arduinoworkshop = R.drawable.ic_arduinoworkshop;
    public static final int ic_mymakerproject = R.drawable.ic_mymakerproject;
    public static final int ic_c8051_tutoriallite = R.drawable.ic_c8051_tutoriallite;
    public static final int ic_c8051_studio = R.drawable.ic_c8051_studio;
    public static final int ic_atmega_tutoriallite = R.drawable.ic_atmega_tutoriallite;
    public static final int ic_timer555calculator = R.drawable.ic_timer555calculator;
    public static final int ic_eecalculator = R.drawable.ic_eecalculator;
    public static final int ic_regulator = R.drawable.ic_regulator;
    public static final int ic_rccircuit = R.drawable.ic_rccircuit;
    public static final int ic_lccircuit = R.drawable.ic_lccircuit;
    public static final int ic_hkidverifier = R.drawable.ic_hkidverifier;
    public static final int ic_number65536 = R.drawable.ic_number65536;
    public static final int ic_linearequation = R.drawable.ic_linearequation;
    public static final int ic_quadratic = R.drawable.ic_quadratic;
    public static final int ic_cubicequation = R.drawable.ic_cubicequation;
    public static final int ic_sdrefresh = R.drawable.ic_sdrefresh;
}
