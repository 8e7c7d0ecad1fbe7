/* Stand-in for the first ad SDK (an ad service, not rebuilt): only what this library calls. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
