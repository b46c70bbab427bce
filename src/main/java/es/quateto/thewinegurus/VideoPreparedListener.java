/*
 * Once the home video is prepared, sets it to loop and attaches the seek listener that starts
 * playback; on the first preparation only, it clears the view's background to transparent.
 */
package es.quateto.thewinegurus;

import android.graphics.Color;
import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final HomeFragment fragment;
    VideoPreparedListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
        mp.setOnSeekCompleteListener(new VideoSeekCompleteListener(this));

        if (fragment.firstLoad) fragment.videoView.setBackgroundColor(Color.TRANSPARENT);
        fragment.firstLoad = false;
    }
}
