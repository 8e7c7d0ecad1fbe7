package com.torvato.open.interfaces;

import org.json.JSONObject;

/**
 * Implemented by the host app; every ad result arrives here as a JSONObject with a "code".
 */
public interface AdCallback {

    /**
     * Keys other than code, such as msg, ad_view or ad_view_list, appear only with some results.
     */
    void callback(JSONObject result);
}
