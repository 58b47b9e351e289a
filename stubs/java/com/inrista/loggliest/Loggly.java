// Stand-in for com.inrista.loggliest.Loggly (loggliest 0.2): entries go to android.util.Log, nothing is uploaded.
package com.inrista.loggliest;

import android.content.Context;
import android.util.Log;

public class Loggly {
    private static String tag = "Loggly";

    public static Builder with(Context context, String token) {
        return new Builder();
    }

    public static void e(String key, String msg, Throwable t) {
        Log.e(tag, key + ": " + msg, t);
    }

    /** Nothing is buffered, so there is nothing to send. */
    public static void forceUpload() {
    }

    public static class Builder {
        private String tag = Loggly.tag;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder uploadIntervalLogCount(int count) {
            return this;
        }

        public Builder uploadIntervalSecs(int seconds) {
            return this;
        }

        public void init() {
            Loggly.tag = tag;
        }
    }
}
