/*
 * Replaces only LocalActivityManager's start and lookup of tab activities, so the framework's own
 * TabHost code runs. startActivity builds one activity per tab id and caches it.
 * getCurrentActivity and getActivity only read what startActivity recorded, so both return null
 * until a tab has been started.
 */
package com.dorverel.df;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets Robolectric host MainTabActivity's tabs. Robolectric's own shadows of TabActivity and
 * TabHost stand a detached, fake TabHost in for the layout's and start no tab activity; these
 * implement nothing there, so the framework's code runs. Its LocalActivityManager would start the
 * tab activities through ActivityThread, which Robolectric can't do, so the tab activity is
 * started here through Robolectric, with its parent set, and its window handed to the TabHost.
 * Registered for every run in robolectric.properties.
 */
public class RealTabs {

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ShadowActivity {
    }

    /**
     * Extends Group so TabActivity instances keep ShadowActivity's behaviour, as the ActivityGroup
     * shadow does.
     */
    @Implements(TabActivity.class)
    public static class Tabs extends Group {
    }

    @Implements(LocalActivityManager.class)
    public static class Local {
        @RealObject
        LocalActivityManager real;
        /**
         * Keyed by tab id and never cleared, so choosing a tab again returns the same activity
         * instance instead of building a new one.
         */
        private final Map<String, Activity> started = new HashMap<>();
        /**
         * The activity of the last startActivity call, cached or new.
         */
        private Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            Activity activity = started.get(id);
            if (activity == null) {
                // The hosting activity, read from the framework's private field; its class loader
                // loads the tab's class.
                Activity parent = ReflectionHelpers.getField(real, "mParent");
                // The intent must name a component, since its class name is read directly.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName(), true,
                        parent.getClassLoader()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
                // Set before create() so the tab activity already sees its parent during onCreate.
                Shadows.shadowOf(controller.get()).setParent(parent);
                // not made visible: the TabHost puts its window's view in the tab content
                activity = controller.create().start().postCreate(null).resume().get();
                started.put(id, activity);
            }
            // Updated on every call, including cached ones, so switching back to a tab makes it
            // current again.
            current = activity;
            return activity.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current;
        }

        @Implementation
        protected Activity getActivity(String id) {
            return started.get(id);
        }
    }
}
