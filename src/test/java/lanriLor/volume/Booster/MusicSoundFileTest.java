/*
 * Checks that MusicSoundFile builds an external-audio content URI from its id, and that
 * formatDuration turns milliseconds into m:ss, rounding up to whole seconds.
 */
package lanriLor.volume.Booster;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicSoundFileTest {

    @Test
    public void uriOfCurrentIdAndDurationRoundedUp() {
        assertEquals("content://media/external/audio/media/42", new MusicSoundFile(42).getUri().toString());

        assertEquals("0:00", MusicSoundFile.formatDuration(0));
        // Rounding up: 1 ms shows as 0:01, 59,500 ms as 1:00, and 60,001 ms as 1:01.
        assertEquals("0:01", MusicSoundFile.formatDuration(1));
        assertEquals("1:00", MusicSoundFile.formatDuration(59_500));
        assertEquals("1:00", MusicSoundFile.formatDuration(60_000));
        assertEquals("1:01", MusicSoundFile.formatDuration(60_001));
    }
}
