/*
 * Joins VbService and the main screen under Robolectric and sends players' broadcasts through the
 * application, so the music strip's texts, play icon, media buttons, player picker and boost
 * scaling are checked end to end. Each test starts the service, most often before opening the
 * screen, and idles the main looper after every broadcast and click so that receivers and posted
 * work run before the assertions. setUp drops the LocalBroadcastManager singleton and tearDown
 * destroys whatever a test left open, so receivers from one test do not take the next test's
 * broadcasts.
 */
package com.fenvaro.lanrilor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvaro.eqlibrary.receiver.MediaReceiver;
import com.fenvaro.eqlibrary.receiver.MusicInfo;
import com.fenvaro.lanrilor.activity.MainActivity;
import com.fenvaro.lanrilor.service.VbService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import eq.lib.core.util.MusicActions;
import media.player.common.control.MediaSessionHelper;
import lanrilor.volume.booster.R;

/**
 * The music strip as the app joins it: VbService running, the main screen open, players'
 * broadcasts sent through the system.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicStripTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private ServiceController<VbService> service;
    private ActivityController<MainActivity> screen;

    /**
     * LocalBroadcastManager is a process singleton: drop the one earlier tests' screens are on.
     */
    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    @After
    public void tearDown() {
        // Null checks let a test destroy and clear these itself, as the last test does.
        if (screen != null) screen.destroy();
        if (service != null) service.destroy();
    }

    private void startService() {
        // Only create() runs; no start command is sent to the service.
        service = Robolectric.buildService(VbService.class).create();
    }

    private void openScreen() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    private static void idle() {
        // Runs every task due now without moving the clock, so delayed work stays pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }

    private static Intent track(String action, String title, String artist) {
        // Builds the generic "track" and "artist" extras that several players' actions share.
        return new Intent(action).putExtra("track", title).putExtra("artist", artist);
    }

    private String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    private void assertStrip(String title, String artist, int icon) {
        assertEquals(title, text(R.id.tv_music));
        assertEquals(artist, text(R.id.tv_open));
        ImageView play = screen.get().findViewById(R.id.btn_pause);
        // Compares the resource the drawable was inflated from, so the icon check goes by resource
        // id.
        assertEquals(icon, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    private void click(int id) {
        screen.get().findViewById(id).performClick();
        idle();
    }

    /**
     * An activity with launcher and music-category filters is what the strip's player list finds.
     */
    private void installPlayer(String pkg) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_APP_MUSIC);
        pm.addIntentFilterForActivity(main, filter);
    }

    private String startedPackage() {
        // Fails the test when nothing was started; otherwise it consumes that intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return started.getComponent().getPackageName();
    }

    @Test
    public void playerBroadcastsShowTrackAndPlayState_resetClears() {
        startService();
        openScreen();
        // Resource ids of the icons shown while playing and while paused.
        int playing = R.drawable.kghkdshfkd, paused = R.drawable.ic_play_arrow_black_24dp;
        send(track("com.android.music.metachanged", "Song", "Singer").putExtra("playing", true));
        assertStrip("Song", "Singer", playing);
        // Each player's own keys: Amazon's (3 = paused), Rdio's and Honor's isPlaying, HTC's isplaying
        send(new Intent("com.amazon.mp3.metachanged").putExtra("com.amazon.mp3.track", "Amz")
                .putExtra("com.amazon.mp3.artist", "AmzArtist").putExtra("previous_playstate", 3));
        assertStrip("Amz", "AmzArtist", paused);
        send(track("com.rdio.android.playstatechanged", "Rd", "RdArtist").putExtra("isPlaying", true));
        assertStrip("Rd", "RdArtist", playing);
        send(track("com.htc.music.metachanged", "Htc", "HtcArtist").putExtra("isplaying", false));
        assertStrip("Htc", "HtcArtist", paused);
        send(track("com.android.mediacenter.metachanged", "Hon", "HonArtist").putExtra("isPlaying", true));
        assertStrip("Hon", "HonArtist", playing);
        // The player finished: the strip goes back to its empty texts.
        send(new Intent("com.android.music.playbackcomplete"));
        // After completion the texts fall back to the string resources.
        assertEquals(app.getString(R.string.no_music), text(R.id.tv_music));
        assertEquals(app.getString(R.string.open_player), text(R.id.tv_open));
    }

    @Test
    public void songWithoutTrackData_toastsOnceAndKeepsStrip() {
        startService();
        openScreen();
        send(track("com.android.music.metachanged", "Song", "Singer"));
        // Once a track is shown, a metadata broadcast without extras raises one failure toast.
        send(new Intent("com.android.music.metachanged"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.toast_song_failed), ShadowToast.getTextOfLatestToast());
        send(new Intent("com.amazon.mp3.metachanged"));
        send(new Intent("com.spotify.music.metadatachanged").putExtra("artist", "Only artist"));
        // Both of these toast too: one carries no extras and one only an artist, so a title is
        // needed; the count reaches 3.
        assertEquals(3, ShadowToast.shownToastCount());
        // None of the failures replaced the track shown before them.
        assertEquals("Song", text(R.id.tv_music));
        assertEquals("Singer", text(R.id.tv_open));
    }

    @Test
    public void openingScreenWhileMusicPlays_showsKeptTrack() {
        startService();
        // Sent before the screen exists, so only the service can keep this track.
        send(track("com.miui.player.metachanged", "Kept", "KeptArtist").putExtra("playing", true));
        // With music marked active, the newly opened screen is expected to show the kept track.
        shadowOf(audio).setIsMusicActive(true);
        openScreen();
        assertEquals("Kept", text(R.id.tv_music));
        assertEquals("KeptArtist", text(R.id.tv_open));
    }

    @Test
    public void mediaKeys_onlyWhenMusicActiveOrStateReported_elsePlayerList() {
        startService();
        openScreen();
        click(R.id.btn_pause);
        click(R.id.btn_prev);
        // Music inactive and no play state reported: the buttons send no keys and open the player
        // list instead.
        assertTrue(shadowOf(audio).getDispatchedMediaKeyEvents().isEmpty());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(audio).setIsMusicActive(true);
        // Music active: next dispatches its key.
        click(R.id.btn_next);
        shadowOf(audio).setIsMusicActive(false);
        // Music inactive again, but a reported play state lets prev and pause dispatch.
        send(track("com.android.music.playstatechanged", "S", "A").putExtra("playing", false));
        click(R.id.btn_prev);
        click(R.id.btn_pause);
        List<KeyEvent> keys = shadowOf(audio).getDispatchedMediaKeyEvents();
        int[] codes = {KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE};
        // Each press is a down and an up event: 3 presses give 6, i / 2 picks the press's code,
        // and even indices are ACTION_DOWN.
        assertEquals(6, keys.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(codes[i / 2], keys.get(i).getKeyCode());
            assertEquals(i % 2 == 0 ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, keys.get(i).getAction());
        }
    }

    @Test
    public void tappingStrip_opensReportingPlayer_elseListToPickFrom() {
        installPlayer("kx.music.equalizer.player");
        startService();
        openScreen();
        // No player has reported yet, so tapping lists the installed music players; one is
        // installed, so there is one item.
        click(R.id.music_layout);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, shadowOf(list).getItems().length);
        shadowOf(list).clickOnItem(0);
        assertEquals("kx.music.equalizer.player", startedPackage());

        // The Pro player's broadcast goes to its own receiver (longest prefix), so tapping opens it.
        installPlayer("kx.music.equalizer.player.pro");
        send(track("kx.music.equalizer.player.pro.metachanged", "Pro", "P").putExtra("playing", true));
        shadowOf(audio).setIsMusicActive(true);
        click(R.id.music_layout);
        assertEquals("kx.music.equalizer.player.pro", startedPackage());
        // The latest dialog is still the first list, so this tap opened the player directly and
        // showed no new list.
        assertEquals(list, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void musicVolumeAndMusicInfo_scaleTheBoost() {
        startService();
        openScreen();
        // Boost is expected to be on once the service and screen are both up.
        assertTrue(VbService.getInstance().isBoostEnabled());
        Object controller = ReflectionHelpers.getField(VbService.getInstance(), "lanriLor");
        LoudnessEnhancer booster = ReflectionHelpers.getField(controller, "enhancer");
        int full = (int) booster.getTargetGain();
        assertTrue(full > 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        send(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        // 3 of 15 is 20 %, so the target becomes full * 20 / 100 in integer arithmetic.
        assertEquals(full * 20 / 100, (int) booster.getTargetGain());
        send(new Intent(MusicActions.Companion.getMusicInfoAction(app)).putExtra("music", new MusicInfo(50)));
        // A MusicInfo carrying 50 sets the scale to 50 % directly, replacing the 20 % that came
        // from the volume.
        assertEquals(full * 50 / 100, (int) booster.getTargetGain());
    }

    @Test
    public void closingScreenAndStoppingService_unregisterAndUnbind() {
        startService();
        openScreen();
        MediaSessionHelper session = MediaSessionHelper.Companion.getInstance();
        // Opening the screen created the media session.
        assertNotNull(ReflectionHelpers.getField(session, "session"));
        screen.destroy();
        screen = null;
        // The screen had bound to the service; destroying it unbinds exactly that one connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        service.destroy();
        service = null;
        assertNull(VbService.getInstance());
        // Stopping the service must also clear the media session.
        assertNull(ReflectionHelpers.getField(session, "session"));
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // Inner and anonymous receivers of MainActivity have names starting with its class
            // name, so this catches any of them left registered.
            String name = w.getBroadcastReceiver().getClass().getName();
            assertFalse(name, name.startsWith(MainActivity.class.getName()));
            assertFalse(name, w.getBroadcastReceiver() instanceof MediaReceiver);
        }
    }
}
