// Stand-in for com.google.android.youtube.player.YouTubeBaseActivity (YouTube Android Player API),
// which no registry here serves. Written from the app's calls (utils/YouTubeRecoveryActivity,
// activity/ActivityYoutube, activity/ActivityLive), not from the library's source.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * The Activity that hosts a YouTubePlayerView. The stand-in player needs nothing from it.
 */
public class YouTubeBaseActivity extends Activity {
}
