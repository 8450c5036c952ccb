/*
 * Entry screen that either asks for privacy consent or jumps to MainActivity after a pause. A
 * stored is_first_open flag decides the path. On the first launch the consent area is shown and
 * nothing happens until the start button is tapped, which needs the checkbox. On later launches
 * the area is hidden, and after 2.5 s an interstitial runs before the main screen opens, if one is
 * shown. Ads are preloaded in onCreate and released in onDestroy.
 */
package com.fenvaro.lanrilor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.fenvaro.lanrilor.ads.AdManager;

import promo.core.WindowHelper;
import promo.core.listener.AdCloseListener;

import lanrilor.volume.booster.R;

import wetc.mylibrary.activity.PrivacyActivity;

public class SplashActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    /**
     * True until the start button has been tapped once; it chooses between the consent path and
     * the timed jump.
     */
    private boolean isFirstOpen;
    private AppCompatCheckBox agreeCheckBox;
    private Button startButton;
    private RelativeLayout bottomLayout;
    private TextView privacyPolicyText;
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Android 9 and later the window may draw into the display cutout along the short
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Preloaded here so that an interstitial can be ready for the jump; MainActivity skips its
        // own preload when it is told it came from here.
        AdManager.getInstance().preload(this);
        setupWindow();
        loadPrefs();
        updateBottomVisibility();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        AdManager.destroy();
    }


    private void setupWindow() {
        WindowHelper.setup(this);
        // From Lollipop on, the layout extends under a non-translucent navigation bar that has a
        // fixed color; on KitKat the bar is made translucent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(0x4D212121);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // The content is set after the window flags, and the views are looked up only after it.
        setContentView(R.layout.dkkfkjgjkdk);

        agreeCheckBox = findViewById(R.id.cb_privacy);
        startButton = findViewById(R.id.btn_start);
        bottomLayout = findViewById(R.id.rl_bottom);

        privacyPolicyText = findViewById(R.id.tv_privacy_policy);

    }

    private void loadPrefs() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key means this is the first launch.
        isFirstOpen = prefs.getBoolean("is_first_open", true);

    }

    private void updateBottomVisibility() {
        // The consent area is visible only on the first launch.
        bottomLayout.setVisibility(isFirstOpen ? View.VISIBLE : View.GONE);
        scheduleSplashJump();
    }

    /**
     * 第一次进入的时候，不执行跳转
     */
    private void scheduleSplashJump() {
        if (!isFirstOpen) {
            // After the first launch the jump is automatic; it shows an interstitial and opens the
            // main screen when the ad closes, or opens it directly when no ad is shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!AdManager.getInstance().showInterstitial(new AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            openMainActivity();
                        }
                    })) {
                        openMainActivity();
                    }

                }
            }, 2500);
        }
    }


    private void bindClickListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_start:
                        onStartClicked();
                        break;
                    case R.id.tv_privacy_policy:
                        openPrivacyPolicy();
                        break;
                }
            }
        };

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Start is enabled only while the privacy box is checked.
                startButton.setEnabled(isChecked);
            }
        });
        startButton.setOnClickListener(clickListener);
        privacyPolicyText.setOnClickListener(clickListener);
    }

    // 私密协议
    private void openPrivacyPolicy() {
        Intent privacyIntent = new Intent(SplashActivity.this, PrivacyActivity.class);
        // The policy address is passed in the privacy_url extra.
        privacyIntent.putExtra("privacy_url", "https://storage.example/privacypolicy/PrivacyPolicy.txt");
        startActivity(privacyIntent);
    }

    private void onStartClicked() {
        // Checks the consent again even if the button was somehow enabled.
        if (!agreeCheckBox.isChecked()) return;
        if (isFirstOpen) {
            // commit writes synchronously, so the flag is stored before the screen is left; when
            // it is not the first launch, a tap does nothing, since the button is hidden then.
            prefs.edit().putBoolean("is_first_open", false).commit();
            if (!AdManager.getInstance().showInterstitial(() -> {
                openMainActivity();
            })) {
                openMainActivity();
            }
        }
    }


    /**
     * 跳转到主界面
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // splash_to_main tells MainActivity not to preload ads again, and finish keeps the back
        // button from returning here.
        intent.putExtra("splash_to_main",true);
        startActivity(intent);
        finish();
    }


}
