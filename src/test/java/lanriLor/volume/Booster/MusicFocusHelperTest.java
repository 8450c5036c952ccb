/*
 * Tests MusicFocusHelper, which asks AudioManager for full, lasting focus on the music stream,
 * reports whether the request was granted, and passes focus changes on to its MusicFocusable. The
 * helper itself is the focus listener that is registered and later abandoned.
 */
package lanriLor.volume.Booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class MusicFocusHelperTest {

    @Test
    public void focusAnswersAndChangesReachTheFocusable() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAudioManager audio = shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        StringBuilder log = new StringBuilder();
        MusicFocusHelper helper = new MusicFocusHelper(context, new MusicFocusable() {
            public void onGainedAudioFocus() { log.append("gain "); }
            public void onLostAudioFocus(boolean canDuck) { log.append("lost:").append(canDuck).append(' '); }
        });

        // With a failed response set, both requestFocus and abandonFocus report false.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        assertFalse(helper.requestFocus());
        assertFalse(helper.abandonFocus());
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        assertTrue(helper.requestFocus());
        assertEquals(AudioManager.STREAM_MUSIC, audio.getLastAudioFocusRequest().streamType);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, audio.getLastAudioFocusRequest().durationHint);

        // Drives the listener that was actually registered: GAIN leads to a gain call, LOSS to
        // lost:false, CAN_DUCK to lost:true and LOSS_TRANSIENT to lost:false, while GAIN_TRANSIENT
        // adds nothing to the log.
        AudioManager.OnAudioFocusChangeListener listener = audio.getLastAudioFocusRequest().listener;
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        assertEquals("gain lost:false lost:true lost:false ", log.toString());

        assertTrue(helper.abandonFocus());
        assertEquals(helper, audio.getLastAbandonedAudioFocusListener());

        // No focusable: changes are dropped without a throw.
        new MusicFocusHelper(context, null).onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
    }
}
