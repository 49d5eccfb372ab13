/*
 * Adds no behaviour over WebView; it only takes a context.
 */
package com.pelrivia.renderingplugin;

import android.content.Context;
import android.webkit.WebView;

/**
 * The off-screen WebView that ETWebView draws into its texture.
 */
public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        super(context);
    }
}
