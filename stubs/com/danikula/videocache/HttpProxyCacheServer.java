package com.danikula.videocache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the video cache library (not served here). A caching proxy would outgrow its one
 * caller, so this one caches nothing: media goes straight through (the proxy URL is the URL), and
 * the listeners are only kept.
 */
public class HttpProxyCacheServer {
    private final Map<String, CacheListener> listeners = new HashMap<>();

    /**
     * Ignores the context; the library's constructor starts a local proxy server.
     */
    public HttpProxyCacheServer(Context context) {
    }

    public void registerCacheListener(CacheListener listener, String url) {
        listeners.put(url, listener);
    }

    public void unregisterCacheListener(CacheListener listener) {
        listeners.values().remove(listener);
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
