package es.quateto.thewinegurus;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Logs player errors with both codes translated to MediaPlayer constant names where they match.
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final HomeFragment fragment;
    VideoErrorListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String name1 = String.valueOf(what);
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                name1 = "MediaPlayer.MEDIA_ERROR_UNSUPPORTED";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                name1 = "MediaPlayer.MEDIA_ERROR_MALFORMED";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                name1 = "MediaPlayer.MEDIA_ERROR_IO";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                name1 = "MediaPlayer.MEDIA_ERROR_TIMED_OUT";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                name1 = "MediaPlayer.MEDIA_ERROR_UNKNOWN";
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                name1 = "MediaPlayer.MEDIA_ERROR_SERVER_DIED";
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                name1 = "MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                break;
        }
        String name2 = String.valueOf(extra);
        // extra is checked against the same error constants as what. Values not listed, including
        // platform-specific codes, are logged as plain numbers.
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                name2 = "MediaPlayer.MEDIA_ERROR_UNSUPPORTED";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                name2 = "MediaPlayer.MEDIA_ERROR_IO";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                name2 = "MediaPlayer.MEDIA_ERROR_MALFORMED";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                name2 = "MediaPlayer.MEDIA_ERROR_TIMED_OUT";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                name2 = "MediaPlayer.MEDIA_ERROR_UNKNOWN";
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                name2 = "MediaPlayer.MEDIA_ERROR_SERVER_DIED";
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                name2 = "MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                break;
        }
        Log.d(HomeFragment.TAG, "onError. " + name1 + ". " + name2);
        // Returning false reports the error as unhandled. Under the MediaPlayer contract the
        // completion listener is then called, so this listener does not stop that.
        return false;
    }
}
