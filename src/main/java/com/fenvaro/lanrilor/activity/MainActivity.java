/*
 * Drives the booster screen, where a rotary knob, a vertical seekbar and four preset buttons all
 * set one boost level from 0 to 100. The level is shown as text in a level-dependent color and as
 * an arc, and is passed to the VbService instance: setBoostLevel while it moves, saveBoostLevel
 * when it is released. The preference "com.fenvaro.lanrilor.enable" mirrors whether boosting
 * is on; it is rewritten from the service state and it gates the widgets and colors. A broadcast
 * receiver feeds song info and remote switch and level changes into the views. A delayed
 * permission request starts the audio visualizer that feeds the two meters.
 */
package com.fenvaro.lanrilor.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import eq.lib.core.listener.OnVisualizerDataListener;
import eq.lib.core.util.ActivityHelper;
import eq.lib.core.util.MusicActions;
import eq.lib.core.util.VisualizerHelper;

import com.fenvaro.eqlibrary.receiver.MusicInfo;
import com.fenvaro.eqlibrary.receiver.MusicReceiverHelper;
import com.fenvaro.lanrilor.ads.AdManager;
import com.fenvaro.lanrilor.util.PreferenceUtil;
import com.fenvaro.lanrilor.service.VbService;
import com.fenvaro.lanrilor.view.ArcProgressView;
import com.fenvaro.lanrilor.view.LeftVisualizerView;
import com.fenvaro.lanrilor.view.LevelButton;
import com.fenvaro.lanrilor.view.MusicView;
import com.fenvaro.lanrilor.view.RightVisualizerView;
import com.fenvaro.lanrilor.view.RotatView;
import com.fenvaro.lanrilor.view.VolumeSeekbar;

import promo.core.ExitCallback;
import promo.core.ExitHelper;
import promo.core.dialog.PermissionDialog;
import promo.core.listener.AdCloseListener;
import promo.core.listener.DialogClickListener;
import promo.core.permission.PermissionCallback;
import promo.core.permission.PermissionHelper;

import lanrilor.volume.booster.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, OnVisualizerDataListener, PermissionCallback, ExitCallback {
    /**
     * Preset buttons for levels 40, 60, 80 and 100, plus the on/off switch; a preset's selected
     * state marks that the current level equals its value.
     */
    private LevelButton button40, button60, button80, maxButton, switchButton;
    /**
     * Selected while boosting is enabled, as set by applyEnabledState and the switch listener.
     */
    private ImageView lightImage;
    /**
     * Foreground arc whose degree follows the knob and whose image swaps between the active and
     * inactive drawables in setBassLevelImage.
     */
    private ArcProgressView bassLevelArc;
    private RightVisualizerView rightVisualizer;
    private LeftVisualizerView leftVisualizer;
    private RotatView rotatView;

    private TextView levelText, percentText;
    private LinearLayout volumeLevelLayout,adLayout;
    private VolumeSeekbar volumeSeekbar;
    private MusicView musicView;

    /**
     * Gives a short tick on every level change from the knob or the seekbar.
     */
    private Vibrator vibrator;
    /**
     * Registers volumeReceiver for the music broadcasts and unregisters it in onDestroy.
     */
    private MusicReceiverHelper musicReceiverHelper;
    /**
     * Knob callbacks: while the knob is dragged the level is applied live through
     * onRotatDegreeChanged, and on release it is persisted.
     */
    private RotatView.OnChangeListener rotatListener = new RotatView.OnChangeListener() {
        @Override
        public void onDegreeChanged(float dataDegree) {
            // 将 dataDegree 交给 ArcView
            Log.e("RotatView", "dataDegree:" + dataDegree);
            onRotatDegreeChanged(dataDegree);

        }

        @Override
        public void onDegreeReleased(float dataDegree) {
            // Maps the knob range of 60 to 298 degrees back to a level of 0 to 100; for example
            // 179 degrees gives (179 - 60) * 100 / 238 = 50.
            int progress = (int) ((dataDegree - 60f) * 100f / 238f);
            Log.e("RotatView", "up progress:" + progress);
            // Saving happens only on release, so intermediate drag positions are sent to the
            // service with setBoostLevel but are not stored.
            VbService.getInstance().saveBoostLevel(progress);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Library setup runs before the layout is inflated, and PermissionHelper is set up before
        // initState schedules the permission request that uses it.
        ActivityHelper.Companion.init(this);
        setContentView(R.layout.skdfhhggg);
        PermissionHelper.init(this);
        // Order matters here: the views must be found before initState and bindListeners use them,
        // and the receivers are registered last.
        initViews();
        initState();
        bindListeners();
        registerReceivers();
    }


    private void initViews() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        switchButton = findViewById(R.id.btn_switch);
        maxButton = findViewById(R.id.btn_max);
        button80 = findViewById(R.id.btn_80);
        button60 = findViewById(R.id.btn_60);
        button40 = findViewById(R.id.btn_40);
        levelText = findViewById(R.id.tv_level);
        percentText = findViewById(R.id.tv_percent);
        volumeLevelLayout = findViewById(R.id.volume_level_layout);
        volumeSeekbar = findViewById(R.id.volume_seekbar);
        lightImage = findViewById(R.id.iv_light);
        musicView = findViewById(R.id.music_view);
        adLayout = findViewById(R.id.ad_layout);
        // The background arc is a fixed full 360-degree ring; the bassLevelArc drawn over it shows
        // the current level.
        ArcProgressView arcProgressView = findViewById(R.id.bassboot_level_bg);
        arcProgressView.setImageResource(R.drawable.jnmjvgjjf);
        arcProgressView.setDegree(360f);
        bassLevelArc = findViewById(R.id.bassboot_level);
        bassLevelArc.setImageResource(R.drawable.jjjgggg);
        rotatView = findViewById(R.id.bassRotatView);
        rotatView.setArc(60);
        rotatView.setOnChangeListener(rotatListener);
        leftVisualizer = findViewById(R.id.leftVisualizer);
        rightVisualizer = findViewById(R.id.rightVisualizer);

        // 启动音量增强服务
        Intent intent = new Intent(getApplicationContext(), VbService.class);
        startService(intent);
        getApplicationContext().bindService(intent, serviceConnection, 0);
        // The banner is placed into adLayout.
        loadAd();
    }

    /**
     * Capture starts with this activity as the data receiver; any exception is printed and
     * swallowed.
     */
    private void startVisualizer() {
        try {
            VisualizerHelper.getInstance().start(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The binder argument is not used; the service is reached through VbService.getInstance().
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicView.updateSongInfo();

            try {
                // The saved level defaults to 10 when nothing has been stored yet.
                int boostLevel = (Integer) PreferenceUtil.get(MainActivity.this, "com.fenvaro.lanrilor.boost_level", 10);
                // 等级 0~100 对应旋钮角度 60~298
                float boostDegree = boostLevel * 238 / 100 + 60;


                // The degree is computed in integer arithmetic and only then widened, so level 10
                // gives 10 * 238 / 100 = 23, plus 60 = 83 degrees.
                rotatView.setDegree(boostDegree);
                bassLevelArc.setDegree(boostDegree);
                updateLevelColor(boostLevel);
                // Pushes the restored level back to the service so that the service and the screen
                // agree after binding.
                VbService.getInstance().saveBoostLevel(boostLevel);

                // Boosting is switched on automatically when the service connects;
                // applyEnabledState then re-reads the flag that toggleVolumeBoost has just stored.
                if (!VbService.getInstance().isBoostEnabled()) {
                    toggleVolumeBoost();
                    applyEnabledState();
                    setBassLevelImage(true);
                }

            } catch (Exception e) {
                // Any exception, such as a failed cast of the stored level, is printed and the
                // remaining restore steps are skipped.
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    /**
     * The service may not be bound yet when this runs, so with no instance the enable flag is
     * forced to false until onServiceConnected or onResume updates it.
     */
    private void initState() {


        // SplashActivity preloads ads itself and passes splash_to_main as true, so the preload
        // here only happens on other entry paths.
        if (!getIntent().getBooleanExtra("splash_to_main", false)) {
            AdManager.getInstance().preload(this);
        }
        int boostLevel = (int) PreferenceUtil.get(this, "com.fenvaro.lanrilor.boost_level", 10);
        volumeSeekbar.setProgress(boostLevel);
        rotatView.setDegree(boostLevel * 238 / 100 + 60);


        if (VbService.getInstance() != null) {
            boolean enabled = VbService.getInstance().isBoostEnabled();
            switchButton.setSelected(enabled);
            PreferenceUtil.put(this, "com.fenvaro.lanrilor.enable", enabled);
            setBassLevelImage(enabled);
        } else {
            switchButton.setSelected(false);
            PreferenceUtil.put(this, "com.fenvaro.lanrilor.enable", false);
            setBassLevelImage(false);
        }

        // Reads back the flag written just above to enable or disable every control.
        applyEnabledState();
        schedulePermissionCheck();
    }

    private void loadAd() {
        AdManager.getInstance().showBanner(this, adLayout);
    }

    private void schedulePermissionCheck() {
        // The Handler is created on the main thread, so the request runs there one second after
        // initState.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestAudioPermission();
            }
        }, 1000);
    }

    private void requestAudioPermission() {
        // Before Android 6 permissions are granted at install time, so the visualizer can start
        // directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            PermissionHelper.request(this, MainActivity.this);
        } else {
            startVisualizer();
        }
    }


    /**
     * The default of true only applies if the flag was never written; initState writes it before
     * its first call.
     */
    private void applyEnabledState() {
        boolean enabled = (boolean) PreferenceUtil.get(MainActivity.this, "com.fenvaro.lanrilor.enable", true);
        button40.setEnabled(enabled);
        button60.setEnabled(enabled);
        button80.setEnabled(enabled);
        maxButton.setEnabled(enabled);
        volumeSeekbar.setEnabled(enabled);
        rotatView.setEnabled(enabled);
        musicView.setLight(enabled);
        lightImage.setSelected(enabled);

    }

    private void bindListeners() {
        button40.setOnClickListener(this);
        button60.setOnClickListener(this);
        button80.setOnClickListener(this);
        maxButton.setOnClickListener(this);

        // A tap toggles boosting in the service through onClick (toggleVolumeBoost stores the
        // service's new state in the flag), then mirrors that state onto every control, the light
        // and the arc image.
        switchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.this.onClick(v);
                applyEnabledState();
                setBassLevelImage((boolean) PreferenceUtil.get(MainActivity.this, "com.fenvaro.lanrilor.enable", true));
            }

        });
        volumeSeekbar.setOnProgressChangedListener(new VolumeSeekbar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                updateLevelColor(progress);
                percentText.setVisibility(View.VISIBLE);
                // A preset button shows as selected only when the seekbar lands exactly on its
                // level.
                button40.setSelected(progress == 40);
                button60.setSelected(progress == 60);
                button80.setSelected(progress == 80);
                maxButton.setSelected(progress == 100);

                // The live level goes to the service only when an instance exists; persisting it
                // waits for onStopTrackingTouch.
                if (VbService.getInstance() != null) {
                    VbService.getInstance().setBoostLevel(progress);
                }
                // The pattern means no delay, then 15 ms of vibration; -1 means it does not
                // repeat.
                vibrator.vibrate(new long[]{0, 15}, -1);
            }

            @Override
            public void onStopTrackingTouch(VolumeSeekbar volumeSeekbar) {
                if (VbService.getInstance() != null) {
                    VbService.getInstance().saveBoostLevel(volumeSeekbar.getProgress());
                }
            }

            @Override
            public void onHeightChanged( int height) {
                // The level text layout is resized to the height that the seekbar reports.
                ViewGroup.LayoutParams layoutParams = volumeLevelLayout.getLayoutParams();
                layoutParams.height = height;
                volumeLevelLayout.setLayoutParams(layoutParams);
            }
        });
    }


    /**
     * A single receiver object handles the helper's system and app music actions as well as the
     * three app actions registered directly below.
     */
    private void registerReceivers() {
        musicReceiverHelper = new MusicReceiverHelper();
        musicReceiverHelper.registerSystemReceiver(this, volumeReceiver);
        musicReceiverHelper.registerAppReceiver(this,volumeReceiver);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fenvaro.lanrilor.main_exit_action");
        intentFilter.addAction("com.fenvaro.lanrilor.main_switch_action");
        intentFilter.addAction("com.fenvaro.lanrilor.main_level_action");
        registerReceiver(volumeReceiver, intentFilter);
    }


    /**
     * Dispatches on the action: the first four are compared with strings that MusicActions builds
     * from the context, and the last three with fixed strings.
     */
    private BroadcastReceiver volumeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("xxx", "activity onReceive: " + action);
            if (MusicActions.Companion.getSongInfoAction(context).equals(action)) {
                if (musicView != null) {
                    musicView.setSongInfo(intent);
                }

            } else if (MusicActions.Companion.getPlayStateAction(context).equals(action)) {
                boolean isPlaying = intent.getBooleanExtra("isPlaying", false);
                if (musicView != null) {
                    musicView.setStateChange(isPlaying);
                }

            } else if (MusicActions.Companion.getResetAction(context).equals(action)) {
                if (musicView != null) {
                    musicView.resetSongInfo();
                }

            } else if (MusicActions.Companion.getMusicInfoAction(context).equals(action)) {
                // A missing parcel is ignored, so the view keeps its last music info.
                MusicInfo music = intent.getParcelableExtra("music");
                if (music != null) {
                    if (musicView != null) {
                        musicView.setMusicInfo(music);
                    }

                }
            } else if ("com.fenvaro.lanrilor.main_exit_action".equals(action)) {
                // The exit broadcast closes only this screen.
                finish();
            } else if ("com.fenvaro.lanrilor.main_switch_action".equals(action)) {
                // Mirrors a switch change made elsewhere onto the button and the stored flag; the
                // extra defaults to off.
                boolean open = intent.getBooleanExtra("isOpen", false);
                if (switchButton != null) {
                    switchButton.setSelected(open);
                    PreferenceUtil.put(context, "com.fenvaro.lanrilor.enable", open);
                }
            } else if ("com.fenvaro.lanrilor.main_level_action".equals(action)) {
                // The level defaults to 0 when the extra is missing; level 60, for example, puts
                // the knob at 60 * 238 / 100 = 142 (truncated) + 60 = 202 degrees.
                int level = intent.getIntExtra("level", 0);
                if (volumeSeekbar != null) {
                    volumeSeekbar.setProgress(level);
                }
                float boostDegree = level * 238 / 100 + 60;
                if (rotatView != null) {
                    rotatView.setDegree(boostDegree);
                }
                if (bassLevelArc != null) {
                    bassLevelArc.setDegree(boostDegree);
                }
                updateLevelColor(level);
                // Only the preset equal to the received level is selected, and the others are
                // cleared.
                button40.setSelected(level == 40);
                button60.setSelected(level == 60);
                button80.setSelected(level == 80);
                maxButton.setSelected(level == 100);

            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to PermissionHelper, with which this activity registered itself as the
        // callback in requestAudioPermission.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**
     * True shows the active arc drawable and false the inactive one; the arc degree is left as it
     * is.
     */
    public void setBassLevelImage(boolean showProgress) {
        if (showProgress) {
            bassLevelArc.setImageResource(R.drawable.jjjgggg);
        } else {
            bassLevelArc.setImageResource(R.drawable.jkjdshhgg);
        }
    }

    @Override
    public void onDataCapture(byte[] levels) {
        if (leftVisualizer != null) {
            leftVisualizer.setLevel(levels[0]);
        }
        if (rightVisualizer != null) {
            rightVisualizer.setLevel(levels[1]);
        }
    }

    @Override
    public void onGranted() {
        startVisualizer();
    }

    @Override
    public void onDenied() {
        // While the system still allows an explanation the request is simply repeated; otherwise
        // the dialog offers the app's settings page.
        if (PermissionHelper.shouldShowRationale(this, Manifest.permission.RECORD_AUDIO)) {
            requestAudioPermission();
        } else {
            PermissionDialog.show(this, new DialogClickListener() {
                @Override
                public void onPositive(DialogInterface dialog) {
                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    // The result code is ignored; onActivityResult matches this request code and
                    // asks for the permission again when the user comes back.
                    startActivityForResult(intent, 12306);
                }

                @Override
                public void onNegative(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onRequestAgain() {
        requestAudioPermission();
    }

    @Override
    public void onExit() {
        // showExitInterstitial returning false means no ad was shown, so the screen finishes at
        // once; if an ad does show, closing it exits the whole app through ExitAdListener.
        if (!AdManager.getInstance().showExitInterstitial(this, new ExitAdListener())) {
            handleAdResult(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12306) {
            requestAudioPermission();
        }
    }

    /**
     * True exits the whole app through ExitHelper, while false only finishes this activity.
     */
    private void handleAdResult(boolean exitApp) {
        if (exitApp) {
            ExitHelper.exitApp(MainActivity.this);
        } else {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen re-syncs the switch and the stored flag with the service,
        // which may have changed in the meantime; with no service both are set to off.
        if (musicView != null) {
            musicView.updatePlayIcon();
        }
        boolean enabled = false;
        if (VbService.getInstance() != null) {
            switchButton.setSelected(VbService.getInstance().isBoostEnabled());
            enabled = VbService.getInstance().isBoostEnabled();
        } else {
            switchButton.setSelected(false);
        }
        PreferenceUtil.put(this, "com.fenvaro.lanrilor.enable", enabled);

    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Failures while unregistering or unbinding are printed, so cleanup still reaches the ad
        // layout and the visualizer release.
        try {
            musicReceiverHelper.unregisterSystemReceiver(this,volumeReceiver);
            musicReceiverHelper.unregisterAppReceiver(this,volumeReceiver);
            getApplicationContext().unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Banner views are removed and the field is cleared, so later null checks on adLayout skip
        // it.
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout = null;
        }
        VisualizerHelper.release();

    }


    @Override
    public void onBackPressed() {
        // Back shows the exit dialog instead of closing the screen directly.
        ExitHelper.showExitDialog(this, true, true, true);

    }

    /**
     * 开启或关闭音量增强
     */
    private void toggleVolumeBoost() {

        // Without a service instance boosting cannot change, so the switch and the flag are forced
        // off.
        if (VbService.getInstance() != null) {
            if (VbService.getInstance().isBoostEnabled()) {

                VbService.getInstance().stopBoost();
                switchButton.setSelected(false);
                PreferenceUtil.put(this, "com.fenvaro.lanrilor.enable", false);
            } else {
                // enableBoost reports failure by returning false, and the switch and the flag then
                // stay off.
                if (VbService.getInstance().enableBoost()) {
                    switchButton.setSelected(true);
                    PreferenceUtil.put(this, "com.fenvaro.lanrilor.enable", true);
                } else {
                    Log.d("xxx", "onClick: 打开失败");
                    switchButton.setSelected(false);
                    PreferenceUtil.put(this, "com.fenvaro.lanrilor.enable", false);
                }

            }
            // Recolors the level text, because updateLevelColor reads the flag that was just
            // written.
            int boostLevel = (int) PreferenceUtil.get(this, "com.fenvaro.lanrilor.boost_level", 10);
            updateLevelColor(boostLevel);

        } else {
            Log.d("xxx", "onClick: 服务未开启");
            switchButton.setSelected(false);
            PreferenceUtil.put(this, "com.fenvaro.lanrilor.enable", false);

        }

    }


    @Override
    public void onClick(View v) {

        // A preset is applied only when it is not already selected, and only directly when
        // showInterstitial returns false because no ad was shown; when an ad shows, the given
        // callback runs instead.
        switch (v.getId()) {
            case R.id.btn_switch:

                    if (!AdManager.getInstance().showInterstitial(() -> {
                        toggleVolumeBoost();
                    })) {

                        toggleVolumeBoost();
                    }


                break;

            case R.id.btn_40:
                if (!button40.isSelected()) {

                    if (!AdManager.getInstance().showInterstitial(() -> {
                        toggle40();
                    })) {

                        toggle40();
                    }
                }
                break;

            case R.id.btn_60:
                if (!button60.isSelected()) {
                    if (!AdManager.getInstance().showInterstitial(() -> {
                        toggle60();
                    })) {

                        toggle60();
                    }
                }
                break;

            case R.id.btn_80:
                if (!button80.isSelected()) {
                    if (!AdManager.getInstance().showInterstitial(() -> {
                        toggle80();
                    })) {

                        toggle80();
                    }
                }
                break;

            case R.id.btn_max:
                if (!maxButton.isSelected()) {
                    if (!AdManager.getInstance().showInterstitial(() -> {
                        toggleMax();
                    })) {
                        toggleMax();
                    }
                }
                break;
        }

    }

    private void toggle40() {
        // onClick calls this only while the button is unselected, so the flip selects it. The
        // preset degrees follow 60 + level * 2.38, so 40 gives 155.2.
        button40.setSelected(!button40.isSelected());
        volumeSeekbar.setProgress(button40.isSelected() ? 40 : 0);
        rotatView.setDegree(button40.isSelected() ? 155.2f : 0f);
        // Passes the preset degree so that the text, color, presets and live service level update
        // as they would after a knob turn; the level is then persisted.
        onRotatDegreeChanged(155.2f);
        VbService.getInstance().saveBoostLevel(40);
    }

    private void toggle60() {
        // Same steps as toggle40, for level 60 at 202.8 degrees.
        button60.setSelected(!button60.isSelected());
        volumeSeekbar.setProgress(button60.isSelected() ? 60 : 0);
        rotatView.setDegree(button60.isSelected() ? 202.8f : 0f);
        onRotatDegreeChanged(202.8f);
        VbService.getInstance().saveBoostLevel(60);
    }

    private void toggle80() {
        // Same steps as toggle40, for level 80 at 250.4 degrees.
        button80.setSelected(!button80.isSelected());
        volumeSeekbar.setProgress(button80.isSelected() ? 80 : 0);
        rotatView.setDegree(button80.isSelected() ? 250.4f : 0f);
        onRotatDegreeChanged(250.4f);
        VbService.getInstance().saveBoostLevel(80);
    }

    private void toggleMax() {
        // Same steps as toggle40, for level 100 at the top of the range, 298 degrees.
        maxButton.setSelected(!maxButton.isSelected());
        volumeSeekbar.setProgress(maxButton.isSelected() ? 100 : 0);
        rotatView.setDegree(maxButton.isSelected() ? 298f : 0f);
        onRotatDegreeChanged(298f);
        VbService.getInstance().saveBoostLevel(100);
    }


    /**
     * 旋钮角度变化时执行的操作
     *
     * @param dataDegree 旋钮角度
     */
    private void onRotatDegreeChanged(float dataDegree) {
        // The arc copies the degree the knob currently holds, and every call also vibrates and
        // sends the live level to the service when an instance exists.
        int progress = (int) ((dataDegree - 60f) * 100f / 238f);
        bassLevelArc.setDegree(rotatView.getDegree());
        updateLevelColor(progress);

        percentText.setVisibility(View.VISIBLE);
        // Presets are selected only on an exact level match.
        button40.setSelected(progress == 40);
        button60.setSelected(progress == 60);
        button80.setSelected(progress == 80);
        maxButton.setSelected(progress == 100);

        if (VbService.getInstance() != null) {
            VbService.getInstance().setBoostLevel(progress);
        }
        vibrator.vibrate(new long[]{0, 15}, -1);
    }

    /**
     * 根据音量等级改变字体颜色
     */
    private void updateLevelColor(int level) {
        // The text always shows the level. When the stored flag is on, four bands (80 and up, 60
        // to 79, 40 to 59, and below 40) each get their own color for both texts. When it is off,
        // both texts share one color whatever the level.
        levelText.setText(String.valueOf(level));
        if ((boolean) PreferenceUtil.get(this, "com.fenvaro.lanrilor.enable", true)) {
            if (level >= 80) {
                levelText.setTextColor(Color.parseColor("#de130e"));
                percentText.setTextColor(Color.parseColor("#de130e"));
            } else if (level >= 60) {
                levelText.setTextColor(Color.parseColor("#c08308"));
                percentText.setTextColor(Color.parseColor("#c08308"));
            } else if (level >= 40) {
                levelText.setTextColor(Color.parseColor("#8dc008"));
                percentText.setTextColor(Color.parseColor("#8dc008"));
            } else {
                levelText.setTextColor(Color.parseColor("#3bc008"));
                percentText.setTextColor(Color.parseColor("#3bc008"));
            }
        } else {
            levelText.setTextColor(Color.parseColor("#8a8585"));
            percentText.setTextColor(Color.parseColor("#8a8585"));
        }
    }


    /**
     * Closing the exit interstitial leads to handleAdResult(true), which exits the whole app
     * rather than just this screen.
     */
    private class ExitAdListener implements AdCloseListener {

        @Override
        public void onAdClosed() {
            handleAdResult(true);
        }
    }
}
