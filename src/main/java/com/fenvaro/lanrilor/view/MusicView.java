/*
 * Provides a mini player bar with song title and artist plus previous, play/pause and next buttons
 * that send media key commands. Tapping the info area opens the playing app or, when nothing
 * plays, a player list dialog. autoControl starts true, limiting the media buttons to times when
 * AudioManager reports active music; once a player reports its state through setStateChange it
 * turns false and commands always go through. Song text comes either from the running VbService or
 * from broadcast intents, and play/pause may first show an interstitial ad.
 */
package com.fenvaro.lanrilor.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import media.player.common.info.MusicInfoManager;
import media.player.common.control.MediaButtons;

import com.fenvaro.eqlibrary.receiver.MusicInfo;
import com.fenvaro.lanrilor.ads.AdManager;
import com.fenvaro.lanrilor.service.VbService;

import lanrilor.volume.booster.R;

public class MusicView extends FrameLayout implements View.OnClickListener {
    private LinearLayout musicLayout;

    private TextView musicText;
    private TextView openText;
    private ImageView prevButton;
    private ImageView pauseButton;
    private ImageView nextButton;
    private PlayerDialog musicControl;
    private AudioManager audioManager;
    /**
     * True until setStateChange first runs; nothing sets it back to true.
     */
    private boolean autoControl = true;
    private boolean light;

    public MusicView(Context context) {
        this(context, null);
    }

    public MusicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The manager may be null, so every use below checks it first.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.kvskdnhbgh, this);
        // Views are looked up before listeners are bound, since bindClickListeners uses them.
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        musicLayout.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
    }

    private void initViews() {
        musicLayout = findViewById(R.id.music_layout);
        musicText = findViewById(R.id.tv_music);
        openText = findViewById(R.id.tv_open);
        prevButton = findViewById(R.id.btn_prev);
        pauseButton = findViewById(R.id.btn_pause);
        nextButton = findViewById(R.id.btn_next);
        // light is still false here, so the pause button starts unselected until setLight runs.
        pauseButton.setSelected(light);
        // Created once here and reused by every tap that opens a player or shows the list.
        musicControl = new PlayerDialog(this.getContext(), 1, true);
        // When music is already playing, both texts show the literal "unknow" until updateSongInfo
        // or setSongInfo fills them.
        if (audioManager != null && audioManager.isMusicActive()) {
            musicText.setText("unknow");
            openText.setText("unknow");
        }
    }

    private void togglePlayback() {
        // until a player reported its state, only control playback while music is actually playing
        if (!this.autoControl || (audioManager != null && audioManager.isMusicActive())) {
            MediaButtons.Companion.playPause(this.getContext());
        } else {
            // With no active music and no reported state, it shows the player list instead of
            // sending a key.
            if (musicControl != null) {
                musicControl.showPlayers();
            }
        }
    }

    /**
     * Updates only while the service exists and music is active; otherwise the current text is
     * left as it is.
     */
    public void updateSongInfo() {
        if (VbService.getInstance() != null && audioManager != null && audioManager.isMusicActive()) {
            MusicInfoManager.Companion.showInfo(musicText, VbService.getInstance().getTitle(), openText, VbService.getInstance().getArtist());
        }
    }

    public void updatePlayIcon() {
        if (pauseButton != null) {
            if (audioManager != null && audioManager.isMusicActive()) {
                pauseButton.setImageResource(R.drawable.kghkdshfkd);
            } else {
                pauseButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            }
        }
    }

    /**
     * The counterpart to updateSongInfo, clearing both text views through the manager.
     */
    public void resetSongInfo() {
        MusicInfoManager.Companion.clearInfo(musicText, openText);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_layout:
                // Playing music opens the current player; otherwise the dialog lists players to
                // choose from.
                if (audioManager != null && audioManager.isMusicActive()) {
                    musicControl.openPlayer();
                } else {
                    musicControl.showPlayers();
                }
                break;
            case R.id.btn_prev:
                if (!autoControl || (audioManager != null && audioManager.isMusicActive())) {
                    MediaButtons.Companion.previous(this.getContext());
                }
                break;
            case R.id.btn_pause:
                // When showInterstitial returns false the toggle runs at once; when it returns
                // true, the toggle is left to the callback passed in.
                boolean shown = AdManager.getInstance().showInterstitial(() -> {
                    togglePlayback();
                });
                if (!shown) {
                    togglePlayback();
                }
                break;
            case R.id.btn_next:
                if (!autoControl || (audioManager != null && audioManager.isMusicActive())) {
                    MediaButtons.Companion.next(this.getContext());
                }
                break;
        }

    }

    /**
     * Stores the flag and applies it to the pause button's selected state right away.
     */
    public void setLight(boolean light) {
        this.light = light;
        pauseButton.setSelected(light);
    }

    /**
     * Only the value is used, passed to the service's boost; it is dropped when the service is not
     * running.
     */
    public void setMusicInfo(MusicInfo info) {
        if (VbService.getInstance() != null) {
            VbService.getInstance().setBoostValue(info.getValue());
        }
    }

    public void setSongInfo(Intent intent) {
        // readInfo fills the two text views from the intent; a toast reports when the parsed info
        // fails isValid.
        String[] musicInfo = MusicInfoManager.Companion.readInfo(intent, musicText, openText);
        if (!MusicInfoManager.Companion.isValid(musicInfo)) {
            Toast.makeText(this.getContext(), this.getResources().getString(R.string.toast_song_failed), Toast.LENGTH_SHORT).show();
        }
    }

    public void setStateChange(boolean isPlaying) {
        // From here on, autoControl stays false, so the prev, next and play/pause buttons send
        // keys whether or not AudioManager reports music.
        autoControl = false;
        if (isPlaying) {
            pauseButton.setImageResource(R.drawable.kghkdshfkd);
        } else {
            pauseButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        }
    }
}
