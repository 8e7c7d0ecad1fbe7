/*
 * One Log.d wrapper, so every message in this package shares a tag.
 */
package com.torvato.ad.ttad;

import android.util.Log;

final class AdLog {

    static final String TAG = "TTAd";

    static void log(String msg) {
        Log.d(TAG, msg);
    }
}
