/*
 * Static forwards to OUtils plus a Log.d wrapper, so this package's ad code logs under one tag and
 * sends results and screen size through the shared helpers.
 */
package com.torvato.ad.gdtad;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;

/**
 * This package's names for the shared helpers in OUtils.
 */
final class AdHelper {

    static final String TAG = "GdtAd";

    static void log(String msg) {
        Log.d(TAG, msg);
    }

    static void sendResult(AdCallback callback, int code) {
        OUtils.callback(callback, code);
    }

    static void sendResult(AdCallback callback, int code, String msg) {
        OUtils.callback(callback, code, msg);
    }

    static Point getScreenSize(Context context) {
        return OUtils.getScreenSize(context);
    }
}
