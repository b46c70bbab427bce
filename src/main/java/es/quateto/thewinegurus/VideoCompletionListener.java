/*
 * When a wine video ends and the activity's captured flag is set, opens the characters screen on
 * that wine through the "vino" extra; the video activity finishes either way.
 */
package es.quateto.thewinegurus;

import android.content.Intent;
import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final ActivityVinoVideo video;

    VideoCompletionListener(ActivityVinoVideo activity) {
        video = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (video.captured) {
            Intent intent = new Intent(video, ActivityCharacters.class);
            intent.putExtra("vino", video.wine.getNameRes());
            video.startActivity(intent);
        }
        video.finish();
    }
}
