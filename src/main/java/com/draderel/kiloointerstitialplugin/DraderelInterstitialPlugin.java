/*
 * Shows a given view as a full-screen dialog over the game's activity and reports shown and closed
 * events to a listener. Init must run first to take the current Unity activity, and SetListener
 * before any show, since show and close use both without checks. Both entry points post their work
 * to the UI thread, so Unity may call them from any thread. The dialog and the ad unit of the last
 * show are kept until the next close.
 */
package com.draderel.kiloointerstitialplugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

/**
 * Shows a view full screen over the game's activity with a close button. Closing by the button or
 * the back key reports closed with the ad unit it was shown for.
 */
public class DraderelInterstitialPlugin {
    public interface InterstitialPluginListener {
        void onInterstitialShown(String adUnit);

        void onInterstitialClosed(String adUnit);
    }

    private InterstitialPluginListener _listener;
    private Activity _activity;
    private Dialog _dialog;
    private String _adUnit;

    public void Init() {
        this._activity = UnityPlayer.currentActivity;
    }

    public void SetListener(InterstitialPluginListener listener) {
        this._listener = listener;
    }

    public void ShowInterstitialAd(final View view, final String adUnit) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is reused from show to show, so it leaves its previous container first.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                FrameLayout container = new FrameLayout(_activity);
                container.addView(view);
                Button close = new Button(_activity);
                close.setText("Close");
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CloseInterstitalAd();
                    }
                });
                container.addView(close, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

                // Stored so the close event, whether from the button or the back key, can name the
                // unit.
                _adUnit = adUnit;
                _dialog = new Dialog(_activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                _dialog.setContentView(container);
                // Back cancels the dialog, which ends in the same close path as the button.
                _dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        CloseInterstitalAd();
                    }
                });
                _dialog.show();
                // Reported after the dialog is shown, on the UI thread.
                _listener.onInterstitialShown(adUnit);
            }
        });
    }

    public void CloseInterstitalAd() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second close, such as the button and then a posted cancel, finds the dialog
                // cleared and reports nothing, so each show is closed once.
                if (_dialog == null) {
                    return;
                }
                _dialog.dismiss();
                _dialog = null;
                _listener.onInterstitialClosed(_adUnit);
            }
        });
    }
}
