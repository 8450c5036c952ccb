/*
 * Requests and gives up full music audio focus through AudioManager, and turns the system's
 * focus-change callbacks into calls on a MusicFocusable. requestFocus and abandonFocus return true
 * only when AudioManager answers AUDIOFOCUS_REQUEST_GRANTED. Both pass this same listener, so the
 * abandon matches the earlier request.
 */
package lanriLor.volume.Booster;

import android.content.Context;
import android.media.AudioManager;

public class MusicFocusHelper implements AudioManager.OnAudioFocusChangeListener 
{
	AudioManager mAM;
    MusicFocusable mFocusable;

    public MusicFocusHelper(Context ctx, MusicFocusable focusable) {
        mAM = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        mFocusable = focusable;
    }

   
    @SuppressWarnings("deprecation")
	public boolean requestFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.requestAudioFocus(this, 
                // we'll be playing plain old music:
                AudioManager.STREAM_MUSIC,
                // we'll be requesting full, non-transient focus
                AudioManager.AUDIOFOCUS_GAIN );
    }

  
    @SuppressWarnings("deprecation")
	public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.abandonAudioFocus(this);
    }
    
    @Override
    public void onAudioFocusChange(int focusChange) {
        // With no focusable set, focus changes are dropped.
        if (mFocusable == null) return;

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mFocusable.onGainedAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                mFocusable.onLostAudioFocus(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mFocusable.onLostAudioFocus(true);
                break;
            // Transient loss without ducking is handled like permanent loss. Only CAN_DUCK passes
            // true.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                mFocusable.onLostAudioFocus(false);
                break;
            // Transient gain and any code not listed here change nothing.
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            	 //do nothing
                break;
        }
    }
}
