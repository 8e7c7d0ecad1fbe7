/*
 * Static helpers shared by the ad packages. One wraps a result code and an optional message into a
 * JSONObject for the host's AdCallback; the others read pixel metrics from the context's
 * resources.
 */
package com.torvato.open.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.torvato.open.interfaces.AdCallback;

import org.json.JSONObject;

public class OUtils {

    public static void callback(AdCallback callback, int code) {
        callback(callback, code, null);
    }

    /**
     * Sends code and msg; a null msg is left out. Exceptions from the callback are only logged.
     */
    public static void callback(AdCallback callback, int code, String msg) {
        if (callback != null) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("code", code);
                // org.json's put removes the key when the value is null, so callback(cb, 1)
                // delivers {"code":1} with no msg entry.
                jo.put("msg", msg);
                callback.callback(jo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 屏幕尺寸，单位px
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static int px2dip(Context context, int px) {
        // Dividing by a float density and then rounding gives, for example, 1080 px at density 3.0
        // as 360 dp, and 100 px at density 1.5 as 66.67, which rounds to 67.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
