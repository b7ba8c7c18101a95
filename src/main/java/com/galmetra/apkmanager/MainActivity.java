package com.galmetra.apkmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.apkmanager.adapter.HotToolAdapter;
import com.galmetra.apkmanager.adapter.MainPagerAdapter;
import com.galmetra.apkmanager.info.DeviceInfo;
import com.galmetra.apkmanager.service.ServerClient;
import com.galmetra.apkmanager.service.ToolStore;
import com.galmetra.apkmanager.service.ToolsCallback;
import com.galmetra.apkmanagergdrewfcbjtaw.R;

/**
 * The start: the APK tab and the installed-apps tab in a pager under their titles and the
 * indicator, the update check, the recommended tools and the QR scanner.
 */
public class MainActivity extends Activity implements View.OnClickListener, ToolsCallback {
    /**
     * Half the screen's width: one tab.
     */
    static int tabWidth;
    /**
     * Where the indicator starts inside a tab.
     */
    static int indicatorStart;

    TextView apkTitle;
    TextView appTitle;
    ImageView tabLineImage;
    View guideLayout;
    int selectedTab;
    private ViewPager viewPager;
    private HotToolAdapter toolAdapter;
    /**
     * Bound to the main looper, so work posted from the tools thread runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);
        DeviceInfo.init(this);

        apkTitle = (TextView) findViewById(R.id.apkTitle);
        appTitle = (TextView) findViewById(R.id.appTitle);
        tabLineImage = (ImageView) findViewById(R.id.tabLineImage);
        guideLayout = findViewById(R.id.guideLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // The indicator is half a tab wide and centred in the selected tab.
        tabWidth = DeviceInfo.getScreenWidth() / 2;
        // With a 1080-pixel screen, tabWidth is 540, the indicator is 270 wide, and it starts at
        // 135, leaving 135 on each side.
        indicatorStart = tabWidth / 4;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLineImage.getLayoutParams();
        layoutParams.width = tabWidth / 2;
        layoutParams.leftMargin = indicatorStart;
        tabLineImage.setLayoutParams(layoutParams);

        viewPager.setAdapter(new MainPagerAdapter(new FragmentManager(getFragmentManager())));
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        apkTitle.setOnClickListener(this);
        appTitle.setOnClickListener(this);
        findViewById(R.id.checkUpdate).setOnClickListener(this);
        findViewById(R.id.scanQr).setOnClickListener(this);

        // The adapter is built on ToolStore's list. Later loads reach it only through
        // notifyDataSetChanged, and no new list is handed over.
        toolAdapter = new HotToolAdapter(this, ToolStore.getTools());
        ((RecyclerView) findViewById(R.id.toolList)).setAdapter(toolAdapter);

        // RefreshReceiver starts PService and refreshes the lists. It is sent once the tabs are
        // shown, so that the APK tab's first scan comes before the refresh.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent("com.galmetra.apkmanager.refresh").setPackage(getPackageName()));
            }
        });
        ServerClient client = ServerClient.getInstance(getApplicationContext());
        // The start-up check passes false, while the checkUpdate button passes true.
        client.getLatestVersion(new UpdateChecker(this), false);
        client.loadToolsWithCallback(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks from other views fall through and do nothing.
        switch (view.getId()) {
            case R.id.apkTitle:
                viewPager.setCurrentItem(0);
                break;
            case R.id.appTitle:
                viewPager.setCurrentItem(1);
                break;
            case R.id.checkUpdate:
                ServerClient.getInstance(getApplicationContext()).getLatestVersion(new UpdateChecker(this), true);
                break;
            case R.id.scanQr:
                startActivity(new Intent(this, DecoderActivity.class));
                break;
        }
    }

    /**
     * Runs on the tools thread once the tools were fetched and stored.
     */
    @Override
    public void onToolsLoaded() {
        // An empty result changes nothing on screen, and ShowViewRunnable is not posted.
        if (ToolStore.getTools().size() > 0) {
            // Adapter and view changes must happen on the main thread, not on the tools thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toolAdapter.notifyDataSetChanged();
                }
            });
            // Posted after the notify, so the main looper runs it after the list has been
            // refreshed.
            handler.post(new ShowViewRunnable(this));
        }
    }
}
