/*
 * Robolectric tests of the main screen's two tabs. The first taps each tab title and checks the
 * selected index, the title colours, which pager page is visible and the indicator's left margin.
 * The second adds both tab fragments to a plain activity after hinting them visible, then waits
 * for each one to load its list.
 */
package com.galmetra.apkmanager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galmetra.apkmanagergdrewfcbjtaw.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void tappingATabTitleSwitchesThePageTheColoursAndTheIndicator() {
        MainActivity activity = startMainActivity();
        ViewGroup pages = (ViewGroup) activity.findViewById(R.id.viewPager);
        int green = activity.getResources().getColor(R.color.shamrock);
        int gray = activity.getResources().getColor(R.color.dove_gray);
        assertEquals(View.VISIBLE, pages.getChildAt(0).getVisibility());

        // Selecting the second tab should shift the indicator one tab width past its start, so its
        // left margin becomes tabWidth + indicatorStart.
        activity.appTitle.performClick();
        assertEquals(1, activity.selectedTab);
        assertEquals(gray, activity.apkTitle.getCurrentTextColor());
        assertEquals(green, activity.appTitle.getCurrentTextColor());
        assertEquals(View.GONE, pages.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, pages.getChildAt(1).getVisibility());
        assertEquals(MainActivity.tabWidth + MainActivity.indicatorStart,
                ((LinearLayout.LayoutParams) activity.tabLineImage.getLayoutParams()).leftMargin);

        // Going back to the first tab must put the margin at indicatorStart again, not leave it at
        // the value from the earlier tap.
        activity.apkTitle.performClick();
        assertEquals(0, activity.selectedTab);
        assertEquals(green, activity.apkTitle.getCurrentTextColor());
        assertEquals(View.VISIBLE, pages.getChildAt(0).getVisibility());
        assertEquals(MainActivity.indicatorStart,
                ((LinearLayout.LayoutParams) activity.tabLineImage.getLayoutParams()).leftMargin);
    }

    @Test
    public void tabsHintedVisibleBeforeTheyAreCreatedLoadOnceCreated() throws Exception {
        // One APK file and one installed user app give each tab exactly one item to find.
        putApk("sample.apk");
        install("com.example.user", 1, 0);
        ApkFragment apkTab = ApkFragment.newInstance();
        AppFragment appTab = AppFragment.newInstance();
        // The support library's pager hints its first page before it adds the page's fragment.
        apkTab.setUserVisibleHint(true);
        appTab.setUserVisibleHint(true);
        // A plain Activity holds no pager, so the only visibility hints the fragments get are the
        // ones set before they were added.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, apkTab)
                .add(android.R.id.content, appTab).commitNow();

        // The APK tab reports its scan through the hint text, and the app tab through the number
        // of rows in appList.
        waitFor(() -> "扫描完毕,共发现1个安装包".equals(apkTab.scanHintText.getText().toString()));
        waitFor(() -> ApkTabTest.rows(appTab.getView(), R.id.appList).getChildCount() == 1);
    }
}
