/*
 * Shows the APK packages found on the device, either as a pull-to-refresh list or as a scan screen
 * with a robot head whose eyes animate while scanning. The package list itself lives in
 * AppListView's static storage. Each time the fragment becomes visible it does one of three
 * things: refresh the adapter, start a scan when no list is cached in the "apk" prefs, or rebuild
 * the list from that cached JSON. A finished scan comes back through ApkScanCallback and
 * ApkListUpdater to showScanFinished on the main thread, and 1.5 seconds later EmptyStateRunnable
 * picks the list or the empty screen. onCreate must run before onCreateView, because the prefs,
 * context and adapter it sets are used there.
 */
package com.galmetra.apkmanager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.apkmanager.adapter.ApkAdapter;
import com.galmetra.apkmanager.service.AppListView;
import com.galmetra.apkmanager.service.Callback;
import com.galmetra.apkmanagergdrewfcbjtaw.R;

import java.util.List;

import org.json.JSONArray;

public class ApkFragment extends Fragment {

    private View rootView;
    private RecyclerView apkRecyclerView;
    /**
     * These view fields are package-private because the helper runnables and listeners in this
     * package read them directly.
     */
    SwipeRefreshLayout refreshLayout;
    LinearLayout scanLayout;
    ImageView leftEye;
    private ImageView rightEye;
    ImageView robotHead;
    TextView scanHintText;
    private LinearLayoutManager layoutManager;
    private Context appContext;
    private SharedPreferences prefs;
    /**
     * Read from pref "first" (default true) in onCreateView.
     */
    private boolean firstLaunch;
    /**
     * Copy of the "sp_null" pref, which parseApkList sets to true when the cached JSON array held
     * no entries.
     */
    private boolean spNull;
    /**
     * True once showEmptyState has run; onVisible and onResume use it to switch back from the
     * empty screen to the list when packages appear.
     */
    private boolean listEmpty;
    ApkAdapter apkAdapter;
    /**
     * Re-read from AppListView at each lifecycle step; showScanFinished and EmptyStateRunnable use
     * its size.
     */
    List apkList;
    private String apkListJson;
    /**
     * Every scan this fragment starts uses this one callback, so each completion routes back to
     * this fragment.
     */
    private Callback scanCallback = new ApkScanCallback(this);

    public static ApkFragment newInstance() {
        return new ApkFragment();
    }

    private void onVisible() {
        Logger.log("====APK onVisible");
        prefs = appContext.getSharedPreferences("apk", Context.MODE_PRIVATE);
        apkListJson = prefs.getString("apkList", "");
        apkList = AppListView.getApkList();
        Logger.log("====mApkList size =" + apkList.size());
        // Three cases. Packages already in memory only need a redraw, plus leaving the empty
        // screen if it was up. With no cached "apkList" pref, a full scan starts. Otherwise the
        // cached JSON is replayed into AppListView.
        if (apkList.size() != 0) {
            Logger.log("last zero = " + listEmpty);
            if (listEmpty) {
                scanLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
            apkAdapter.notifyDataSetChanged();
        } else if ("".equals(apkListJson)) {
                AppListView.getInstance(appContext).scan(scanCallback);
        } else if (apkList.size() == 0) {
                parseApkList(apkListJson);
        }
    }

    private void onInvisible() {
        Logger.log("====APK onInvisible");
    }

    private void setupRefresh() {
        // A swipe starts a rescan; EmptyStateRunnable later stops the spinner.
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setEnabled(true);
    }

    private void setupRecyclerView() {
        // A fixed size lets item changes skip re-measuring the RecyclerView itself.
        apkRecyclerView.setHasFixedSize(true);
        apkRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // getActivity() is the context the layout manager needs; it must be non-null here.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        apkRecyclerView.setLayoutManager(layoutManager);
        // The adapter was built in onCreate, so this step depends on onCreate having run.
        apkRecyclerView.setAdapter(apkAdapter);
    }

    /**
     * Requires rootView to be inflated first; every later setup step reads these fields.
     */
    private void bindViews() {
        apkRecyclerView = (RecyclerView) rootView.findViewById(R.id.apkList);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.apk_refresh);
        scanLayout = (LinearLayout) rootView.findViewById(R.id.scan_layout);
        leftEye = (ImageView) rootView.findViewById(R.id.robot_left_eye);
        rightEye = (ImageView) rootView.findViewById(R.id.robot_right_eye);
        robotHead = (ImageView) rootView.findViewById(R.id.robot_head);
        scanHintText = (TextView) rootView.findViewById(R.id.scan_hint_text);
    }

    final void startScan() {
        // The result arrives through scanCallback, not as a return value; the scan runs on
        // AppListView's shared instance.
        AppListView.getInstance(appContext).scan(scanCallback);
    }

    final void showScanFinished() {
        // Hiding the left eye also stops AnimatorEndLoopListener from restarting the eye
        // animation.
        leftEye.setVisibility(View.GONE);
        rightEye.setVisibility(View.GONE);
        robotHead.setImageResource(R.drawable.robot_finished);
        scanHintText.setText("扫描完毕,共发现" + apkList.size() + "个安装包");
        // A plain Handler binds to the calling thread's looper, which is the main one when called
        // from ApkListUpdater, so EmptyStateRunnable runs there after 1500 ms.
        new Handler().postDelayed(new EmptyStateRunnable(this), 1500);
    }

    /**
     * Each eye rotates 0 to 150 and back again. The listener restarts the set on end, so it loops
     * until the scan result hides the eyes or the fragment is gone.
     */
    private void playEyeAnimation(ImageView leftEyeView, ImageView rightEyeView) {
        ObjectAnimator animatorLeftOpen = ObjectAnimator.ofFloat(leftEyeView, "rotation", 0, 150);
        ObjectAnimator animatorRightOpen = ObjectAnimator.ofFloat(rightEyeView, "rotation", 0, 150);
        ObjectAnimator animatorLeftClose = ObjectAnimator.ofFloat(leftEyeView, "rotation", 150, 0);
        ObjectAnimator animatorRightClose = ObjectAnimator.ofFloat(rightEyeView, "rotation", 150, 0);
        AnimatorSet setOpen = new AnimatorSet();
        AnimatorSet setClose = new AnimatorSet();
        setOpen.play(animatorLeftOpen).with(animatorRightOpen);
        setClose.play(animatorLeftClose).with(animatorRightClose);
        AnimatorSet animatorSet = new AnimatorSet();
        // Open plays before close, so each pass is one open-and-close of the eyes.
        animatorSet.play(setClose).after(setOpen);
        // The duration applies to each child animation, so opening and closing take 1000 ms each
        // and a full cycle takes 2000 ms.
        animatorSet.setDuration(1000);
        animatorSet.start();
        // The listener is attached after start but before the first end arrives, so even the first
        // cycle loops.
        animatorSet.addListener(new AnimatorEndLoopListener(this, animatorSet));
        // Clearing "first" means later onCreateView calls no longer take the first-launch branch.
        prefs.edit().putBoolean("first", false).commit();
    }

    private void parseApkList(String json) {
        try {
            // Expects an array of objects, each carrying a "path" string for one APK.
            JSONArray apkPaths = new JSONArray(json);
            if (apkPaths.length() == 0) {
                // An empty array is recorded, so the next onCreateView can show the empty screen
                // straight away.
                prefs.edit().putBoolean("sp_null", true).commit();
            } else {
                for (int i=0; i < apkPaths.length(); i++) {
                    String apkPath=apkPaths.getJSONObject(i).getString("path");
                    // Each path is added to AppListView's list, and the local reference and the
                    // adapter are refreshed per entry.
                    AppListView.addApk(appContext, apkPath);
                    apkList = AppListView.getApkList();
                    apkAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Bad JSON or a missing "path" ends the loop; entries added before that point stay in
            // the list.
            Logger.logError("====parse data error ", e);
        }
    }

    public void showEmptyState() {
        leftEye.setVisibility(View.GONE);
        rightEye.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        scanLayout.setVisibility(View.VISIBLE);
        robotHead.setImageResource(R.drawable.pic_bag_empty);
        scanHintText.setText("安装包都飞走咯~");
        // This flag tells onVisible and onResume to swap back to the list once packages exist.
        listEmpty = true;
    }

    /**
     * Called by ApkAdapter after the last row was deleted.
     */
    public void onApkListEmpty() {
        showEmptyState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.log("====APK onCreateView");
        rootView = inflater.inflate(R.layout.layout_tab_apk, container, false);
        bindViews();

        // Retrieve shared preferences and check if it is the first time run APK manager.
        firstLaunch = prefs.getBoolean("first", true);
        spNull = prefs.getBoolean("sp_null", false);
        // Scan View layout when no apk.
        apkList = AppListView.getApkList();

        // The first launch shows the scan screen with the eye animation. Later launches show the
        // empty screen only when memory holds no packages and the cache was recorded as empty.
        if (firstLaunch) {
            refreshLayout.setVisibility(View.GONE);
            scanLayout.setVisibility(View.VISIBLE);
            playEyeAnimation(leftEye, rightEye);
        } else if (apkList.size() == 0 && spNull) {
            showEmptyState();
        }
        // Listeners and the list are wired up before onVisible, which may notify the adapter or
        // start a scan.
        setupRefresh();
        setupRecyclerView();
        // setUserVisibleHint skipped onVisible while rootView was null, so a page that is already
        // visible runs it here.
        if (getUserVisibleHint()) {
            onVisible();
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("====APK onCreate");
        // The application context is the one handed to the prefs and to AppListView calls
        // throughout the fragment.
        appContext = getActivity().getApplicationContext();
        prefs = appContext.getSharedPreferences("apk", Context.MODE_PRIVATE);
        apkList = AppListView.getApkList();
        apkAdapter = new ApkAdapter(apkList, this);
        listEmpty = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log("====APK setUserVisibleHint");
        if (rootView == null) {
            // The pager can hint its first page before creating it; the view's creation runs
            // onVisible then.
            return;
        }
        // Visibility is re-checked through getUserVisibleHint() rather than the argument.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        Logger.log("====APK onActivityCreated");
        super.onActivityCreated(saveInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("====APK onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("====APK onResume");
        apkList = AppListView.getApkList();
        // The layouts switch only when the list is non-empty and the empty screen was up; the
        // adapter is notified either way.
        if (apkList.size() == 0) {
        } else if (listEmpty) {
            scanLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        apkAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("====APK onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("====APK onStop");
    }
}
