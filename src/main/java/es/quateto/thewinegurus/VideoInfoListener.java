/*
 * Logs MediaPlayer info events from the home video under HomeFragment's tag, turning the what code
 * into a constant name when it matches one of the listed info constants.
 */
package es.quateto.thewinegurus;

import android.media.MediaPlayer;
import android.util.Log;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final HomeFragment fragment;
    VideoInfoListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Codes outside the listed constants log as their decimal value, so new or vendor codes
        // still appear.
        String name = String.valueOf(what);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                name = "MediaPlayer.MEDIA_INFO_UNKNOWN";
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                name = "MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START";
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                name = "MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                name = "MediaPlayer.MEDIA_INFO_BUFFERING_START";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                name = "MediaPlayer.MEDIA_INFO_BUFFERING_END";
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                name = "MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING";
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                name = "MediaPlayer.MEDIA_INFO_NOT_SEEKABLE";
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                name = "MediaPlayer.MEDIA_INFO_METADATA_UPDATE";
                break;
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                name = "MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE";
                break;
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                name = "MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT";
                break;
        }
        // extra is logged only as a number, since its meaning depends on what.
        Log.d(HomeFragment.TAG, "onInfo. " + name + ". " + String.valueOf(extra));
        // Returning false marks the event as not handled, leaving the player's default handling in
        // place.
        return false;
    }
}
