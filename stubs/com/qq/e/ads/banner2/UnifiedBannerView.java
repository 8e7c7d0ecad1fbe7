/* Stand-in for the second ad SDK (an ad service, not rebuilt): only what this library calls. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * A banner that loads at once: onNoAD for an empty placement id, otherwise a label and a Close
 * button, then onADReceive. It reports exposure when attached to a window and a click when clicked.
 */
public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private UnifiedBannerADListener listener;
    private int refresh;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onADClicked();
            }
        });
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (UnifiedBannerView.this.listener != null) {
                    UnifiedBannerView.this.listener.onADExposure();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** In seconds. */
    public void setRefresh(int refresh) {
        // Only stored here, so the banner never reloads; the real banner fetches a new ad at this
        // interval.
        this.refresh = refresh;
    }

    public int getRefresh() {
        return refresh;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(400, "placement id is empty"));
            return;
        }
        TextView text = new TextView(getContext());
        text.setText("Banner ad");
        text.setTextColor(Color.BLACK);
        addView(text);
        Button close = new Button(getContext());
        close.setText("Close");
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onADClosed();
            }
        });
        addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        listener.onADReceive();
    }

    /**
     * Stops all reports, empties the view and takes it out of its parent.
     */
    public void destroy() {
        listener = null;
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
