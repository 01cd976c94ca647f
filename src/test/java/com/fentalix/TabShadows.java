package com.fentalix;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;

/**
 * Robolectric 4.18.1's shadows of TabActivity and TabHost start no tab activity. These leave the
 * framework's tab code to run (robolectric.properties lists them), and LocalActivityManager builds
 * each tab's activity once, as Android's does (a child of the tab activity), handing back its window;
 * the tab left is paused and the tab shown resumed.
 */
public final class TabShadows {
	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(LocalActivityManager.class)
	public static class LocalActivityManagerShadow {
		@RealObject
		private LocalActivityManager real;
		private final HashMap<String, ActivityController<? extends Activity>> tabs = new HashMap<String, ActivityController<? extends Activity>>();
		private String shown;

		/** The tab's activity, made once per id as a child of the manager's activity. */
		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (shown != null && !shown.equals(id))
				tabs.get(shown).pause();
			if (tabs.containsKey(id) && !id.equals(shown))
				tabs.get(id).resume();
			if (!tabs.containsKey(id)) {
				ActivityController<? extends Activity> tab = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				tab.create(); // attaches it with no parent: the parent is set next
				Activity parent = ReflectionHelpers.getField(real, "mParent");
				ReflectionHelpers.setField(tab.get(), "mParent", parent);
				Shadows.shadowOf(tab.get()).setParent(parent);
				tabs.put(id, tab.start().postCreate(null).resume());
			}
			shown = id;
			return tabs.get(id).get().getWindow();
		}
	}
}
