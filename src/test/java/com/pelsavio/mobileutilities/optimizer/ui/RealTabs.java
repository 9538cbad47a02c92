/*
 * Replaces Robolectric's shadows of ActivityGroup, TabActivity, TabHost and TabSpec with shadows
 * that forward each call to the framework's own method. It also shadows LocalActivityManager so
 * that a tab's intent becomes a Robolectric-built activity. Each forwarding method goes through a
 * reflector interface whose @Direct methods run the original method body, skipping the shadow that
 * would otherwise call itself. When the real TabHost switches to a tab with intent content, the
 * call reaches TabActivities.startActivity. That method builds the activity once per tab id, makes
 * the hub its parent and records it as current, so the hub's getCurrentActivity returns that tab's
 * activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test-only shadows that let TabActivity, ActivityGroup, TabHost and TabSpec run their real code,
 * so the tab hub builds its tabs and starts the tab activities as on a device (Robolectric's own
 * shadows of these classes keep a detached TabHost and start nothing).
 */
public final class RealTabs {
    /**
     * Holds only nested shadow and reflector types, so it is never instantiated.
     */
    private RealTabs() {
    }

    /**
     * Extends ShadowActivity so an ActivityGroup keeps the activity behaviour that Robolectric's
     * ShadowActivity provides, such as the record of started intents that the tests read.
     */
    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
        @RealObject
        ActivityGroup group;

        @Implementation
        protected Activity getCurrentActivity() {
            // Runs ActivityGroup's real getCurrentActivity, which asks the group's
            // LocalActivityManager. The TabActivities shadow answers that call.
            return reflector(GroupReflector.class, group).getCurrentActivity();
        }
    }

    /**
     * Extends RealActivityGroup just as TabActivity extends ActivityGroup, so a tab activity gets
     * both the group forwarding and these two methods.
     */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
        @RealObject
        TabActivity tabActivity;

        @Implementation
        protected TabHost getTabHost() {
            return reflector(TabActivityReflector.class, tabActivity).getTabHost();
        }

        @Implementation
        protected TabWidget getTabWidget() {
            return reflector(TabActivityReflector.class, tabActivity).getTabWidget();
        }
    }

    /**
     * Every method here forwards to the real TabHost through r(), so the host keeps its real tab
     * list, current index and change listener.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
        @RealObject
        TabHost host;

        private TabHostReflector r() {
            return reflector(TabHostReflector.class, host);
        }

        @Implementation
        protected TabHost.TabSpec newTabSpec(String tag) {
            return r().newTabSpec(tag);
        }

        @Implementation
        protected void addTab(TabHost.TabSpec spec) {
            r().addTab(spec);
        }

        @Implementation
        protected void setCurrentTab(int index) {
            // The real setCurrentTab shows the chosen tab's content. For intent content it starts
            // the tab's activity through the host's LocalActivityManager, which lands in
            // TabActivities.startActivity.
            r().setCurrentTab(index);
        }

        @Implementation
        protected void setCurrentTabByTag(String tag) {
            r().setCurrentTabByTag(tag);
        }

        @Implementation
        protected int getCurrentTab() {
            return r().getCurrentTab();
        }

        @Implementation
        protected String getCurrentTabTag() {
            return r().getCurrentTabTag();
        }

        @Implementation
        protected void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
            r().setOnTabChangedListener(l);
        }

        @Implementation
        protected View getCurrentView() {
            return r().getCurrentView();
        }

        @Implementation
        protected TabWidget getTabWidget() {
            return r().getTabWidget();
        }
    }

    /**
     * Forwards the indicator and content setters so a spec records its real indicator and content,
     * which the real addTab and setCurrentTab then use.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
        @RealObject
        TabHost.TabSpec spec;

        @Implementation
        protected TabHost.TabSpec setIndicator(View view) {
            return reflector(TabSpecReflector.class, spec).setIndicator(view);
        }

        @Implementation
        protected TabHost.TabSpec setIndicator(CharSequence label) {
            return reflector(TabSpecReflector.class, spec).setIndicator(label);
        }

        @Implementation
        protected TabHost.TabSpec setContent(Intent intent) {
            return reflector(TabSpecReflector.class, spec).setContent(intent);
        }

        @Implementation
        protected TabHost.TabSpec setContent(int viewId) {
            return reflector(TabSpecReflector.class, spec).setContent(viewId);
        }
    }

    /**
     * Starts each tab's activity through Robolectric (with the hub as its parent) instead of the
     * ActivityThread path that the host cannot run, and keeps the current one.
     */
    @Implements(LocalActivityManager.class)
    public static class TabActivities {
        /**
         * Robolectric injects the manager being shadowed. It is read only to fetch the manager's
         * private mParent field.
         */
        @RealObject
        LocalActivityManager manager;
        /**
         * Keyed by the tab id passed to startActivity. Each id is built once, and later switches
         * to it reuse the same activity without any new lifecycle calls.
         */
        private final Map<String, Activity> started = new HashMap<String, Activity>();
        /**
         * Null until the first startActivity call, so getCurrentActivity returns null before any
         * tab has been shown.
         */
        private Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws Exception {
            Activity activity = started.get(id);
            if (activity == null) {
                @SuppressWarnings("unchecked")
                Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
                ActivityController<Activity> controller = Robolectric.buildActivity(type, intent);
                // mParent is the activity the manager was created for, which here is the tab hub.
                Activity parent = ReflectionHelpers.getField(manager, "mParent");
                // The parent is set before setup, so the child's getParent already returns the hub
                // while it is being created.
                Shadows.shadowOf(controller.get()).setParent(parent);
                // setup runs the full start-up lifecycle before the activity is stored, so a tab's
                // activity is already resumed when the host shows it.
                activity = controller.setup().get();
                started.put(id, activity);
            }
            // Updated on every call, whether the activity is new or reused, so it tracks the tab
            // shown last.
            current = activity;
            // The real TabHost takes the content view it shows from this window.
            return activity.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current;
        }

        @Implementation
        protected Activity getActivity(String id) {
            // Returns null for any id that was never passed to startActivity.
            return started.get(id);
        }
    }

    @ForType(ActivityGroup.class)
    interface GroupReflector {
        @Direct
        Activity getCurrentActivity();
    }

    @ForType(TabActivity.class)
    interface TabActivityReflector {
        @Direct
        TabHost getTabHost();

        @Direct
        TabWidget getTabWidget();
    }

    @ForType(TabHost.class)
    interface TabHostReflector {
        @Direct
        TabHost.TabSpec newTabSpec(String tag);

        @Direct
        void addTab(TabHost.TabSpec spec);

        @Direct
        void setCurrentTab(int index);

        @Direct
        void setCurrentTabByTag(String tag);

        @Direct
        int getCurrentTab();

        @Direct
        String getCurrentTabTag();

        @Direct
        void setOnTabChangedListener(TabHost.OnTabChangeListener l);

        @Direct
        View getCurrentView();

        @Direct
        TabWidget getTabWidget();
    }

    @ForType(TabHost.TabSpec.class)
    interface TabSpecReflector {
        @Direct
        TabHost.TabSpec setIndicator(View view);

        @Direct
        TabHost.TabSpec setIndicator(CharSequence label);

        @Direct
        TabHost.TabSpec setContent(Intent intent);

        @Direct
        TabHost.TabSpec setContent(int viewId);
    }
}
