/*
 * Holds the short request codes 0 to 12, the extra key for a barcode result, and the barcode
 * capture activity's class name.
 */
package com.melranor.reference.activity;

public class RequestCodes {
    /**
     * Each code is distinct, so a new code needs an unused value to be told apart from the others.
     */
    public static final short SCAN_CODE = 0;
    public static final short REGION_CODE = 1;
    public static final short REGISTER_APP_CODE = 2;
    public static final short FILTER_CODE = 3;
    public static final short FILTER_FRAGMENT_CODE=4;
    public static final short MAKE_ORDER=5;
    public static final short VIDEO_PLAY=6;
    public static final short PAYPAL_ORDER=7;
    public static final short REQUEST_LOCATION=8;
    public static final short YANDEX_ORDER=9;
    public static final short DIALOG_CODE_DELIVERY_METHODS=10;
    public static final short DIALOG_CODE_PAYMENT_TYPE=11;
    public static final short DIALOG_CODE_SAVED_CARDS=12;


    // activity return keys
    public static final String BARCODE_RESULT = "Barcode";

    /**
     * Held as a string rather than a class literal, so this class compiles without that activity
     * class present.
     */
    public static final String BARCODE_ACTIVITY_CLASS="com.google.android.gms.samples.vision.barcodereader.BarcodeCaptureActivity";
}
