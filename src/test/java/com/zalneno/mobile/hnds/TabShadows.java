package com.zalneno.mobile.hnds;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Tabs under Robolectric. Its own shadows of TabActivity, TabHost and TabSpec fake the tabs (getTabHost gives a detached
 * TabHost, addTab only records the spec): the first three here take their place and add nothing, so the framework's tab
 * code runs on the layout's TabHost. The framework's LocalActivityManager would launch each tab's activity through
 * ActivityThread, which Robolectric does not support: the last one builds it with Robolectric instead, once per tab.
 * Installed for every test by src/test/resources/robolectric.properties.
 */
public final class TabShadows {
	private TabShadows() {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(LocalActivityManager.class)
	public static class Manager {
		private final Map<String, Activity> started = new HashMap<String, Activity>();
		private Activity current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			current = started.get(id);
			if (current == null) {
				current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.create().start().postCreate(null).resume().get();
				started.put(id, current);
			}
			return current.getWindow();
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
