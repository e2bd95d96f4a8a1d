/*
 * While paging is off, both touch hooks return false, so the pager neither intercepts nor consumes
 * the gesture and child views still receive it.
 */
package whereareyou.tracker.tech.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping setPagingEnabled turns on and off; setCurrentItem works either way.
 */
public class OnboardingViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public OnboardingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With paging on, the result is exactly ViewPager's own.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
