/*
 * Plays a remote video, muted and looping, into the surface supplied by ExternalTextureClass, and
 * streams it through a shared caching HTTP proxy. The constructor swaps the URI for the proxy URL
 * and registers for cache and activity lifecycle callbacks. prepare() then prepares the player
 * asynchronously, and onPrepared() sizes the SurfaceTexture to the video, attaches the surface and
 * reports that the player is ready. play() and pause() are guarded by isPlaying, and playback
 * pauses when Unity's activity pauses. destroy() releases the player, queues texture deletion on
 * the rendering thread and removes both registrations.
 */
package com.pelrivia.renderingplugin;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class ETMediaPlayer extends ExternalTextureClass implements MediaPlayer.OnPreparedListener, CacheListener,
        Application.ActivityLifecycleCallbacks {
    /**
     * One proxy is shared by every instance; the static block below builds it from
     * UnityPlayer.currentActivity when the class is first initialised.
     */
    private static HttpProxyCacheServer proxy;

    static {
        proxy = new HttpProxyCacheServer(UnityPlayer.currentActivity);
    }

    private MediaPlayer mediaPlayer;
    private int width, height;
    /**
     * The play state is tracked here instead of being asked of MediaPlayer, so repeated play() or
     * pause() calls do nothing.
     */
    private boolean isPlaying;
    /**
     * Event codes passed to Messanger.send: 0 when the surface is created, 1 for each texture
     * update, 2 when the player is prepared, and -1 on error.
     */
    private final int TEXTURE_CREATED_EVENT = 0;
    private final int TEXTURE_UPDATED_EVENT = 1;
    private final int MEDIA_PLAYER_PREPARED_EVENT = 2;
    private final int ERROR_EVENT = -1;
    private String uri;

    public ETMediaPlayer(int id, String uri) {
        super(id);
        // The cache listener is registered with the original URI, while the field keeps only the
        // proxy URL that is handed to MediaPlayer.
        proxy.registerCacheListener(this, uri);
        this.uri = proxy.getProxyUrl(uri);
        UnityPlayer.currentActivity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    protected void onSurfaceCreated() {
        Messanger.send(getListenerId(), TEXTURE_CREATED_EVENT);
    }

    @Override
    protected void onSurfaceUpdated() {
        Messanger.send(getListenerId(), TEXTURE_UPDATED_EVENT);
    }

    @Override
    public void onCacheAvailable(final File cacheFile, final String url, int percentsAvailable) {
    }


    /**
     * Each call creates a new MediaPlayer. A failure in setDataSource is reported as ERROR_EVENT,
     * and in that case onPrepared is never reached.
     */
    public void prepare() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setDataSource(uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Messanger.send(getListenerId(), ERROR_EVENT);
        }
    }

    public void play() {
        if (isPlaying) {
            return;
        }
        mediaPlayer.start();
        isPlaying = true;
    }

    public void pause() {
        if (!isPlaying) {
            return;
        }
        isPlaying = false;
        mediaPlayer.pause();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // This parameter hides the field of the same name. For a 1280x720 video, the
        // SurfaceTexture buffer is set to 1280x720 before the surface is attached, so decoded
        // frames fill it exactly.
        width = mediaPlayer.getVideoWidth();
        height = mediaPlayer.getVideoHeight();
        mediaPlayer.setLooping(true);
        mediaPlayer.setVolume(0, 0);
        getSurfaceTexture().setDefaultBufferSize(width, height);
        getSurfaceTexture().setOnFrameAvailableListener(this);
        mediaPlayer.setSurface(getSurface());

        Messanger.send(getListenerId(), MEDIA_PLAYER_PREPARED_EVENT);
    }


    @Override
    public void destroy() {
        // The base class teardown runs first. The player cleanup below is skipped if prepare() was
        // never called.
        super.destroy();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
            Renderer.runOnRenderingThread(new ExternalTextureDeleter());
        }
        proxy.unregisterCacheListener(this);
        UnityPlayer.currentActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Every activity in the application reaches this callback, so pausing is limited to
        // Unity's own activity.
        if (activity != UnityPlayer.currentActivity) {
            return;
        }

        if (!isPlaying) {
            return;
        }

        pause();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
