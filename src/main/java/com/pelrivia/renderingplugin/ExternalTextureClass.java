/*
 * Owns a GL external texture with the SurfaceTexture and Surface over it, and tells subclasses
 * when each frame is in. The constructor only queues surface creation on Unity's rendering thread.
 * So the texture id, SurfaceTexture and Surface stay 0 or null until the next
 * Renderer.onRenderEvent. Frame notices are likewise turned into rendering-thread work, and
 * destroy releases the Surface and SurfaceTexture.
 */
package com.pelrivia.renderingplugin;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

/**
 * An external (OES) GL texture that Unity draws, with the SurfaceTexture and Surface that a
 * producer renders into. GL work runs on Unity's rendering thread through Renderer; the id given
 * at construction names the Unity-side listener of the events.
 */
public abstract class ExternalTextureClass implements SurfaceTexture.OnFrameAvailableListener {
    private final int listenerId;
    private int textureId;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    public ExternalTextureClass(int id) {
        this.listenerId = id;
        Renderer.runOnRenderingThread(new Runnable() {
            @Override
            public void run() {
                createSurface();
            }
        });
    }

    private void createSurface() {
        int[] textures = new int[1];
        // Needs the GL context to be current, which is why it is reached only through the render
        // queue.
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // External textures accept only CLAMP_TO_EDGE wrapping.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        surfaceTexture = new SurfaceTexture(textureId);
        surface = new Surface(surfaceTexture);
        // Subclasses attach their producer to the Surface here, once it exists.
        onSurfaceCreated();
    }

    protected abstract void onSurfaceCreated();

    protected abstract void onSurfaceUpdated();

    /**
     * A new frame is latched into the texture on the rendering thread, before Unity is told.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        Renderer.runOnRenderingThread(new Runnable() {
            @Override
            public void run() {
                // destroy may have run between the notice and this task; the null check keeps a
                // released texture from being updated.
                if (surfaceTexture == null) {
                    return;
                }
                surfaceTexture.updateTexImage();
                onSurfaceUpdated();
            }
        });
    }

    public int getListenerId() {
        return listenerId;
    }

    /**
     * The GL texture name that the Unity side draws.
     */
    public int getTextureId() {
        return textureId;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public Surface getSurface() {
        return surface;
    }

    public void destroy() {
        // The Surface goes first, as it is built on the SurfaceTexture; each field is nulled, so a
        // second destroy does nothing.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    /**
     * Deletes this object's GL texture; queue it on the rendering thread.
     */
    protected class ExternalTextureDeleter implements Runnable {
        @Override
        public void run() {
            // Reads textureId when it runs, not when it is created.
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }
}
