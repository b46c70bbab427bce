/*
 * Logs MediaPlayer errors from the home video under HomeFragment's tag, replacing the numeric what
 * and extra codes with constant names where one matches. It changes no state and leaves the error
 * unhandled.
 */
package es.quateto.thewinegurus;

import android.media.MediaPlayer;
import android.util.Log;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final HomeFragment fragment;
    VideoErrorListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // A code with no matching case keeps its decimal text, so every error still logs
        // something.
        String whatName = String.valueOf(what);
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                whatName = "MediaPlayer.MEDIA_ERROR_UNSUPPORTED";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                whatName = "MediaPlayer.MEDIA_ERROR_MALFORMED";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                whatName = "MediaPlayer.MEDIA_ERROR_IO";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                whatName = "MediaPlayer.MEDIA_ERROR_TIMED_OUT";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                whatName = "MediaPlayer.MEDIA_ERROR_UNKNOWN";
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                whatName = "MediaPlayer.MEDIA_ERROR_SERVER_DIED";
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                whatName = "MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                break;
        }
        String extraName = String.valueOf(extra);
        // extra is matched against the same error constants as what. For example, what
        // MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO logs "onError.
        // MediaPlayer.MEDIA_ERROR_UNKNOWN. MediaPlayer.MEDIA_ERROR_IO".
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                extraName = "MediaPlayer.MEDIA_ERROR_UNSUPPORTED";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                extraName = "MediaPlayer.MEDIA_ERROR_IO";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                extraName = "MediaPlayer.MEDIA_ERROR_MALFORMED";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                extraName = "MediaPlayer.MEDIA_ERROR_TIMED_OUT";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                extraName = "MediaPlayer.MEDIA_ERROR_UNKNOWN";
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                extraName = "MediaPlayer.MEDIA_ERROR_SERVER_DIED";
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                extraName = "MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                break;
        }
        Log.d(HomeFragment.TAG, "onError. " + whatName + ". " + extraName);
        // Returning false reports the error as not handled, so the player's own error handling
        // still runs after this log line.
        return false;
    }
}
