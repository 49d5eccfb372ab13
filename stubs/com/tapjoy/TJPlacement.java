package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for the Tapjoy SDK (not served here): a placement. A named one has content once
 * requested; an empty name fails its request. Showing the content plays its video, earns the viewer
 * Tapjoy.POINTS_PER_VIEW points and dismisses it.
 */
public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean contentAvailable;
    private boolean contentReady;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    /**
     * Calls back at once with no network request and succeeds for any non-empty name; the SDK
     * requests content from its service.
     */
    public void requestContent() {
        if (name == null || name.isEmpty()) {
            listener.onRequestFailure(this, new TJError("placement has no name"));
            return;
        }
        contentAvailable = true;
        listener.onRequestSuccess(this);
        contentReady = true;
        listener.onContentReady(this);
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    /**
     * Runs show, video, earning and dismissal synchronously in one call, with nothing displayed.
     */
    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentAvailable = false;
        contentReady = false;
        listener.onContentShow(this);
        Tapjoy.playVideo();
        Tapjoy.earn(Tapjoy.POINTS_PER_VIEW);
        listener.onContentDismiss(this);
    }
}
