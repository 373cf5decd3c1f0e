// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android Player
// API), which no registry here serves. Written from the app's calls (utils/YouTubeRecoveryActivity),
// not from the library's source.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Why a player could not be initialized. The stand-in YouTubePlayerView always succeeds, so there
 * are no values.
 */
public enum YouTubeInitializationResult {
    ;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(toString()).create();
    }
}
