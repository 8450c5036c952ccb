/*
 * Shows a grid of gift items with a back button and a remove-ads link. The link appears only when
 * the launching intent carries a non-empty "pro_pageName" extra. onCreate sets window flags, reads
 * that extra and builds the views, calling super last. When GiftManager has no cached list,
 * initViews starts the loading animation through the handler and asks GiftManager to load, and
 * onDataLoaded later hands the list to the adapter and hides the loader. Tapping a grid item
 * stores its package name in default shared preferences and opens it through GiftManager.
 */
package wetc.mylibrary.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import library.core.ActivitySetup;
import library.core.Anims;
import library.core.GiftManager;
import library.core.Ids;
import library.core.Layouts;
import library.core.adapter.GiftAdapter;
import library.core.data.GiftItem;
import library.core.data.GiftLoadListener;

import java.util.List;

@SuppressLint("NewApi")
public class GiftActivity extends Activity implements GiftLoadListener {

    private ImageView backButton;
    private GridView gridView;

    private GiftAdapter adapter;

    private String pageName="";
    private ImageView loadingView;

    private TextView removeAdsView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Layouts.activity_gift);
        ActivitySetup.apply(this);

        // From API 21 the navigation bar is coloured directly. The translucent flag is cleared,
        // the layout extends under the bar, and the bar is filled with a dark grey at alpha 0x4d,
        // about 30%. KitKat only offers the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View
                            .SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(0x4d212121);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // readPageName must come before initViews, because initViews decides the remove-ads link
        // from pageName.
        readPageName();
        initViews();
        super.onCreate(savedInstanceState);
    }

    /**
     * Bound to the main looper at construction, so onDataLoaded's message touches loadingView on
     * the UI thread. what 0 shows and animates the loader, 1 hides it, and other values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what)
            {
                case 0:
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.startAnimation(AnimationUtils.loadAnimation(GiftActivity.this, Anims.loading));
                    break;

                case 1:
                    loadingView.setVisibility(View.GONE);
                    loadingView.clearAnimation();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void readPageName(){
        Intent intent=getIntent();
        // getStringExtra returns null when the extra is absent, and initViews treats null the same
        // as empty.
        pageName=intent.getStringExtra("pro_pageName");
    }

    private void initViews()
    {
        loadingView=findViewById(Ids.iv_gift_loading);
        gridView=findViewById(Ids.lvGift);

        removeAdsView=findViewById(Ids.tv_remove_ads) ;

        // When pageName is null or empty the link is hidden. Otherwise a tap passes pageName to
        // GiftManager.openProPage.
        if (pageName!=null && !pageName.isEmpty())
        {
            removeAdsView.setVisibility(View.VISIBLE);
            removeAdsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    GiftManager.openProPage(GiftActivity.this,pageName);
                }
            });
        }
        else {
            removeAdsView.setVisibility(View.GONE);
        }

        backButton=findViewById(Ids.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A null list means nothing is cached, so the loader is shown and a load is requested with
        // this activity as listener. The adapter is still built with the null list, and
        // onDataLoaded fills it later.
        List<GiftItem> data=GiftManager.getGiftList();

        if (data==null)
        {
            handler.sendEmptyMessage(0);
            GiftManager.loadGiftList(this,this);
        }

        adapter=new GiftAdapter(this,data,gridView);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // commit writes synchronously before openGift runs. The local pageName shadows the
                // field and leaves it unchanged.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GiftActivity.this).edit();
                String pageName=((GiftItem)adapter.getItem(i)).getPackageName();
                // The package name is stored as both key and value.
                editor.putString(pageName, pageName);
                editor.commit();
                GiftManager.openGift(GiftActivity.this,pageName,"GridView");
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Home finishes the activity, and the event still goes to super, whose return value is passed
     * back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId()== android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each step is skipped when its target is null. Hiding is posted as what 1 so the view change
     * runs on the handler's thread.
     */
    @Override
    public void onDataLoaded(List<GiftItem> gifts) {
        if (adapter!=null)
            adapter.setData(gifts);
        if (handler!=null)
            handler.sendEmptyMessage(1);
    }
}
