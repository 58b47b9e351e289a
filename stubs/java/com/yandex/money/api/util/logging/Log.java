// Stand-in for com.yandex.money.api.util.logging.Log (yandex-money-sdk-java 6.x): hands on to android.util.Log.
package com.yandex.money.api.util.logging;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
