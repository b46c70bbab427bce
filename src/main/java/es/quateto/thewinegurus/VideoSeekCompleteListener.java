/*
 * Starts the home video whenever a seek completes, reaching the view through the prepared
 * listener's fragment, so playback begins after onResume's seek.
 */
package es.quateto.thewinegurus;

import android.media.MediaPlayer;

class VideoSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final VideoPreparedListener preparedListener;

    VideoSeekCompleteListener(VideoPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        preparedListener.fragment.videoView.start();
    }
}
