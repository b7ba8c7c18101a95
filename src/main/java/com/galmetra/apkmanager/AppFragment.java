/*
 * Shows the installed apps in a vertical RecyclerView backed by AppListLoader's static list.
 * Whenever the page becomes visible, it either redraws the adapter when apps are already loaded or
 * starts a load with AppScanCallback. That callback later posts AppListUpdater to the main thread
 * to notify the adapter. onCreate must run first, because onCreateView builds the adapter with the
 * application context set there. A non-null adapter also serves as the sign that the view exists.
 */
package com.galmetra.apkmanager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.apkmanager.adapter.AppAdapter;
import com.galmetra.apkmanager.service.AppListLoader;
import com.galmetra.apkmanager.service.LoadListener;
import com.galmetra.apkmanagergdrewfcbjtaw.R;

import java.util.List;

public class AppFragment extends Fragment {

    private RecyclerView appRecyclerView;
    private LinearLayoutManager layoutManager;
    private Context appContext;
    List appList;
    AppAdapter appAdapter;
    /**
     * One listener instance serves every load, so each completion refreshes this fragment.
     */
    private LoadListener scanCallback = new AppScanCallback(this);

    public static AppFragment newInstance() {
        return new AppFragment();
    }

    private void onVisible() {
        Logger.log("***APP onVisible");
        loadApps();
    }

    private void onInvisible() {
        Logger.log("***APP onInvisible");
    }

    /**
     * A filled list only needs a redraw; an empty one triggers a load whose result arrives later
     * through scanCallback.
     */
    private void loadApps() {
        appList = AppListLoader.getApps();
        if (appList.size() != 0) {
            appAdapter.notifyDataSetChanged();
        } else if (appList.size() == 0) {
            AppListLoader.loadAppsWithListener(appContext, scanCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.log("***APP onCreateView");
        View view = inflater.inflate(R.layout.layout_tab_app, container, false);
        appRecyclerView = (RecyclerView) view.findViewById(R.id.appList);

        // Whatever is already loaded is shown at once; the visibility check below starts a load if
        // the list is empty.
        appList = AppListLoader.getApps();
        appRecyclerView.setHasFixedSize(true);
        appRecyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        appRecyclerView.setLayoutManager(layoutManager);
        // appContext must already be set: onCreate, which sets it, runs first.
        appAdapter = new AppAdapter(appList, appContext);
        appRecyclerView.setAdapter(appAdapter);
        // setUserVisibleHint skipped onVisible while appAdapter was null, so a page that is
        // already visible runs it here.
        if (getUserVisibleHint()) {
            onVisible();
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("***APP onCreate");
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log("***APP setUserVisibleHint");
        if (appAdapter == null) {
            // The pager can hint a page before creating it; the view's creation runs onVisible
            // then.
            return;
        }
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        Logger.log("***APP onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("***APP onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("***APP onResume");
        // Redraws on every resume so changes made while the page was away show up; this relies on
        // onCreateView having built the adapter.
        appList = AppListLoader.getApps();
        appAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("APP onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("APP onStop");
    }
}
