package com.galmetra.apkmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.galmetra.apkmanagergdrewfcbjtaw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tappingATabTitleSwitchesThePageTheColoursAndTheIndicator() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        System.out.println("W=" + activity.findViewById(R.id.viewPager).getWidth() + " attached=" + activity.findViewById(R.id.viewPager).isAttachedToWindow());
        View pages = activity.findViewById(R.id.viewPager);
        int green = activity.getResources().getColor(R.color.shamrock);
        int gray = activity.getResources().getColor(R.color.dove_gray);

        activity.appTitle.performClick();
        assertEquals(1, activity.selectedTab);
        assertEquals(gray, activity.apkTitle.getCurrentTextColor());
        assertEquals(green, activity.appTitle.getCurrentTextColor());
        assertEquals(View.GONE, ((android.view.ViewGroup) pages).getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) pages).getChildAt(1).getVisibility());
        assertEquals(MainActivity.tabWidth + MainActivity.indicatorStart,
                ((LinearLayout.LayoutParams) activity.tabLineImage.getLayoutParams()).leftMargin);

        activity.apkTitle.performClick();
        assertEquals(green, activity.apkTitle.getCurrentTextColor());
        assertEquals(MainActivity.indicatorStart,
                ((LinearLayout.LayoutParams) activity.tabLineImage.getLayoutParams()).leftMargin);
    }
}
