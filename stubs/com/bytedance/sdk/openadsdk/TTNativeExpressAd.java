/* Stand-in for the first ad SDK (an ad service, not rebuilt): only what this library calls. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A download-type ad whose render builds a plain view: a label, and a Dislike button when a
 * dislike callback is set. The view reports shown when attached to a window and clicked when
 * clicked; a click runs the download's steps.
 */
public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** The interstitial's listener: also told when its dialog is dismissed. */
    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private static final String[] DISLIKE_REASONS = {"Not interested", "Seen too often", "Poor quality"};

    private final Context context;
    private final AdSlot slot;
    private final String label;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Activity dislikeActivity;
    private TTDownloadListener downloadListener;
    private int slideIntervalTime;
    private View view;
    private Dialog dialog;

    TTNativeExpressAd(Context context, AdSlot slot, String label) {
        this.context = context;
        this.slot = slot;
        this.label = label;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeActivity = activity;
        this.dislikeCallback = callback;
    }

    public void setDownloadListener(TTDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /** In milliseconds. */
    public void setSlideIntervalTime(int slideIntervalTime) {
        // Only stored; nothing in this stub rotates the banner, which the real SDK does at this
        // interval.
        this.slideIntervalTime = slideIntervalTime;
    }

    public int getSlideIntervalTime() {
        return slideIntervalTime;
    }

    public int getInteractionType() {
        // Always 4 here, whereas the real SDK returns the interaction type of the ad it loaded.
        return 4;
    }

    public View getExpressAdView() {
        return view;
    }

    /**
     * Fails when the accepted width is not positive.
     */
    public void render() {
        if (slot.expressWidth <= 0) {
            listener.onRenderFail(null, "express view width must be positive", 1);
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.LTGRAY);
        layout.setLayoutParams(new ViewGroup.LayoutParams(Math.round(slot.expressWidth * density),
                slot.expressHeight > 0 ? Math.round(slot.expressHeight * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.BLACK);
        layout.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (dislikeCallback != null) {
            Button dislike = new Button(context);
            dislike.setText("Dislike");
            dislike.setOnClickListener(v -> showDislike());
            layout.addView(dislike);
        }
        layout.setOnClickListener(v -> click());
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, getInteractionType());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view = layout;
        // Reported synchronously within render, whereas the real SDK renders asynchronously and
        // reports later.
        listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
    }

    private void click() {
        if (listener != null) {
            listener.onAdClicked(view, getInteractionType());
        }
        if (downloadListener != null) {
            String fileName = slot.codeId + ".apk";
            // Fixed sizes and an instant finish with no real download, unlike the real SDK, which
            // reports actual progress as the download runs.
            downloadListener.onDownloadActive(100, 0, fileName);
            downloadListener.onDownloadFinished(100, fileName);
        }
    }

    private void showDislike() {
        // A fixed list of reasons in this stub; the real SDK shows its own dislike dialog with
        // reasons it supplies.
        new AlertDialog.Builder(dislikeActivity)
                .setItems(DISLIKE_REASONS, (d, which) -> dislikeCallback.onSelected(which, DISLIKE_REASONS[which]))
                .setOnCancelListener(d -> dislikeCallback.onCancel())
                .show();
    }

    /**
     * Shows the rendered view in a dialog; its dismiss is reported to an AdInteractionListener.
     */
    public void showInteractionExpressAd(Activity activity) {
        if (view == null) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        dialog.show();
    }

    /**
     * Stops all reports, closes the dialog and takes the view out of its parent.
     */
    public void destroy() {
        listener = null;
        downloadListener = null;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
