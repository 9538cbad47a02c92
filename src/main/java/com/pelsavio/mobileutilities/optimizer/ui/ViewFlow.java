/*
 * Lays out one child per adapter item side by side, each as wide as the ViewFlow itself, and picks
 * the visible page with scrollX. Touch handling drags within the page range and, on release, snaps
 * to a neighbouring page or the nearest one. A running Scroller animates that snap through
 * computeScroll. switchTo sets both indices together and notifies the switch listener and the
 * indicator. reportScroll sends the indicator the position in hundredths of a page. setAdapter
 * registers a FlowDataObserver, and refreshViews rebuilds every child from the adapter.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Horizontal pager over an Adapter: one page fills the view, a swipe or showNext/showPrevious
 * snaps to the neighbour page. Switches are reported to the ItemClickCallback and the
 * ViewFlowCallback indicator; FlowDataObserver, FlowGlobalLayoutListener and FlowSavedPositions
 * are its helpers.
 */
public class ViewFlow extends AdapterView<Adapter> {
    /**
     * Fling threshold in pixels per second, since the tracker computes velocity per 1000 ms.
     */
    private static final int SNAP_VELOCITY = 1000;

    /**
     * switchTo sets this and currentAdapterIndex to the same value, so they differ only between
     * setAdapter storing initialPosition and the setSelection that follows.
     */
    int currentChildIndex;
    int currentAdapterIndex;
    Adapter adapter;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new FlowGlobalLayoutListener(this);
    FlowSavedPositions savedPositions;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private float lastMotionX;
    private boolean dragging;
    /**
     * Starts at -1 so the first configuration change always registers the layout listener.
     */
    private int lastOrientation = -1;
    private FlowDataObserver dataObserver;
    private ItemClickCallback viewSwitchListener;
    private ViewFlowCallback indicator;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation != lastOrientation) {
            lastOrientation = newConfig.orientation;
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with the ViewFlow's own specs, so a MATCH_PARENT page is exactly
        // one ViewFlow wide.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Page i starts at the sum of the widths before it; with equal widths that is i times
        // width, which the scroll arithmetic relies on.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(left, 0, left + w, child.getMeasuredHeight());
            left += w;
        }
        // After a size change the view scrolls back to the current page's new offset. For example,
        // on page 2 when the width grows from 480 to 800, it scrolls to 1600.
        if (changed) {
            scrollTo(currentChildIndex * getWidth(), 0);
        }
        reportScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On down, a snap still in progress makes the ViewFlow intercept at once so the finger
        // catches the moving page. A move past the touch slop starts a drag and takes the rest of
        // the gesture from the child.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastMotionX = ev.getX();
            dragging = !scroller.isFinished();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - lastMotionX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages the event is not consumed.
        if (getChildCount() == 0) {
            return false;
        }
        // The tracker is obtained lazily and recycled on up or cancel, so each gesture starts with
        // fresh samples.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float x = ev.getX();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastMotionX = x;
            break;
        case MotionEvent.ACTION_MOVE:
            // A finger moving left gives a positive dx, which scrolls toward the next page. The
            // result is clamped to 0 through (pages - 1) times width; three pages of 480 give a
            // maximum of 960.
            int dx = (int) (lastMotionX - x);
            lastMotionX = x;
            int max = (getChildCount() - 1) * getWidth();
            int target = Math.max(0, Math.min(max, getScrollX() + dx));
            scrollTo(target, 0);
            reportScroll();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Positive velocity means the finger moved right, which goes to the previous page. A
            // fling to a page that does not exist falls through to the nearest-page rule.
            velocityTracker.computeCurrentVelocity(1000);
            int velocityX = (int) velocityTracker.getXVelocity();
            if (velocityX > SNAP_VELOCITY && currentChildIndex > 0) {
                snapToScreen(currentChildIndex - 1);
            } else if (velocityX < -SNAP_VELOCITY && currentChildIndex < getChildCount() - 1) {
                snapToScreen(currentChildIndex + 1);
            } else {
                int width = getWidth();
                // Rounds to the nearest page. With width 480, scrollX 700 gives (700 + 240) / 480
                // = 1, and scrollX 730 gives 970 / 480 = 2. A zero width keeps the current page.
                snapToScreen(width == 0 ? currentChildIndex : (getScrollX() + width / 2) / width);
            }
            velocityTracker.recycle();
            velocityTracker = null;
            dragging = false;
            break;
        }
        return true;
    }

    private void snapToScreen(int whichScreen) {
        // The target is clamped to existing pages. The animation lasts 2 ms per pixel, so a full
        // 480-pixel page takes 960 ms.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        if (delta != 0) {
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
            invalidate();
        }
        // Like ViewPager, the switch is reported when the snap starts; the scroll only animates it.
        switchTo(whichScreen);
    }

    @Override
    public void computeScroll() {
        // Runs during drawing. While the scroller is active it applies the next offset, updates
        // the indicator and schedules another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            reportScroll();
            postInvalidate();
        }
    }

    private void switchTo(int position) {
        currentChildIndex = position;
        currentAdapterIndex = position;
        reportScroll();
        // Callers clamp position to the child or item range, and this child is what both listeners
        // receive with it.
        View view = getChildAt(position);
        if (viewSwitchListener != null) {
            viewSwitchListener.onItemClick(view, position);
        }
        if (indicator != null) {
            indicator.onItemClick(view, position);
        }
    }

    private void reportScroll() {
        if (indicator != null && adapter != null) {
            int width = getWidth();
            // At rest the value is the page index times 100. While dragging or animating it is
            // scrollX * 100 / width, so scrollX 720 at width 480 gives 150, halfway between pages
            // 1 and 2. A zero width uses the index to avoid dividing by zero.
            indicator.setFlowBounds(adapter.getCount(), width, getHeight(),
                    width == 0 || (!dragging && scroller.isFinished()) ? currentChildIndex * 100 : getScrollX() * 100 / width);
        }
    }

    public void showNext() {
        if (currentChildIndex < getChildCount() - 1) {
            // Before the first layout the width is 0 and there is nothing to animate, so the page
            // is selected directly.
            if (getWidth() == 0) {
                setSelection(currentChildIndex + 1);
            } else {
                snapToScreen(currentChildIndex + 1);
            }
        }
    }

    public void showPrevious() {
        if (currentChildIndex > 0) {
            if (getWidth() == 0) {
                setSelection(currentChildIndex - 1);
            } else {
                snapToScreen(currentChildIndex - 1);
            }
        }
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, 0);
    }

    public void setAdapter(Adapter adapter, int initialPosition) {
        // The old adapter's observer is removed first, so later changes in that adapter no longer
        // rebuild this view.
        if (this.adapter != null && dataObserver != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            dataObserver = new FlowDataObserver(this);
            adapter.registerDataSetObserver(dataObserver);
        }
        // The stored position is clamped later by setSelection inside refreshViews.
        currentAdapterIndex = initialPosition;
        refreshViews();
    }

    /** Rebuilds one child per adapter item and shows currentAdapterIndex. */
    void refreshViews() {
        // The InLayout variants add and remove children without requesting a layout for each one;
        // a single requestLayout follows. Each child is built with a null convertView, so no views
        // are reused.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        // With an empty adapter setSelection returns early, leaving both indices unchanged.
        setSelection(currentAdapterIndex);
    }

    @Override
    public View getSelectedView() {
        // Returns null when there is no child at the index, for example while the adapter is
        // empty.
        return currentChildIndex < getChildCount() ? getChildAt(currentChildIndex) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return currentAdapterIndex;
    }

    @Override
    public void setSelection(int position) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        position = Math.max(0, Math.min(position, adapter.getCount() - 1));
        // Stops any running snap so computeScroll cannot carry the view away from the newly
        // selected page.
        scroller.forceFinished(true);
        // Before layout the width is 0 and this scrolls to 0; onLayout later scrolls to
        // currentChildIndex times the real width.
        scrollTo(position * getWidth(), 0);
        switchTo(position);
    }

    public void setOnViewSwitchListener(ItemClickCallback listener) {
        viewSwitchListener = listener;
    }

    public void setFlowIndicator(ViewFlowCallback flowIndicator) {
        indicator = flowIndicator;
        // flowIndicator must not be null. It gets a reference back to this ViewFlow and then the
        // current position.
        indicator.setViewFlow(this);
        reportScroll();
    }

    /** The main screen's widget positions, sent while the tutorial shows. */
    void setSavedPositions(FlowSavedPositions positions) {
        savedPositions = positions;
        requestLayout();
    }
}
