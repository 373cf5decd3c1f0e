/*
 * Base activity for YouTube player screens that handles failed player setup. Recoverable errors
 * show the library's error dialog and other errors show a toast. When the dialog returns, setup is
 * retried through the provider the subclass supplies. Subclasses provide getYouTubePlayerProvider
 * and the success callback.
 */
package com.solrator.mazustock.utils;

import android.content.Intent;
import android.widget.Toast;

import com.solrator.mazustock.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

public abstract class YouTubeRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code linking the recovery dialog to onActivityResult.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            // error_player is filled with errorReason's string form.
            String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries whatever the resultCode; an exception is only printed.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            try {
                getYouTubePlayerProvider().initialize(getString(R.string.gle_api_key), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must return the provider the player was set up with, since the retry calls initialize on it.
     */
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();

}
