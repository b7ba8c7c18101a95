package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's ViewPager, which no registry here serves. On a FrameLayout it
 * shows one page at a time, changed by setCurrentItem or by a horizontal swipe. The listener hears
 * of the selected page and of the scroll, as the left page of the two the pager is between and the
 * fraction towards the right one. Each page's fragment gets its visibility hint once the pager is
 * attached to the window, after the fragments were created, and again when the page changes.
 */
public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<Fragment> pages = new ArrayList<Fragment>();
    private final int touchSlop;
    private OnPageChangeListener listener;
    private int current;
    private boolean hinted;
    private float downX, downY;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        // Every page is created at once, unlike the library, which creates only pages near the
        // current one.
        for (int i = 0; i < adapter.getCount(); i++) {
            FrameLayout page = new FrameLayout(getContext());
            page.setId(View.generateViewId());
            page.setVisibility(i == current ? VISIBLE : GONE);
            addView(page, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            pages.add(adapter.instantiateItem(page, i));
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int item) {
        // An item out of range is ignored here; the library clamps it to the first or last page.
        if (item == current || item < 0 || item >= pages.size()) {
            reportScroll(current * getWidth());
            return;
        }
        int previous = current;
        current = item;
        getChildAt(previous).setVisibility(GONE);
        getChildAt(item).setVisibility(VISIBLE);
        if (hinted) {
            pages.get(previous).setUserVisibleHint(false);
            pages.get(item).setUserVisibleHint(true);
        }
        if (listener != null) {
            listener.onPageSelected(item);
        }
        reportScroll(item * getWidth());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!hinted) {
            hinted = true;
            for (int i = 0; i < pages.size(); i++) {
                pages.get(i).setUserVisibleHint(i == current);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        float dx = Math.abs(ev.getX() - downX);
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop
                && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int width = getWidth();
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                reportScroll((int) (current * width - dx));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A swipe over a third of the width turns the page; a shorter one springs back.
                setCurrentItem(Math.abs(dx) > width / 3 ? current + (dx < 0 ? 1 : -1) : current);
                if (listener != null) {
                    // Only idle (0) is reported; the library also reports dragging and settling.
                    listener.onPageScrollStateChanged(0);
                }
                break;
        }
        return true;
    }

    private void reportScroll(int scrollX) {
        int width = getWidth();
        if (listener == null || width == 0 || pages.size() < 2) {
            return;
        }
        scrollX = Math.max(0, Math.min(scrollX, (pages.size() - 1) * width));
        int position = Math.min(scrollX / width, pages.size() - 2);
        int pixels = scrollX - position * width;
        listener.onPageScrolled(position, pixels / (float) width, pixels);
    }
}
