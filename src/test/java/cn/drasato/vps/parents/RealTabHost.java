package cn.drasato.vps.parents;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The phone's TabHost: Robolectric's own shadow keeps tabs in a list of its own and never puts
 * their indicators into the TabWidget; these empty shadows let the platform's TabHost and TabSpec
 * run as they do on a device. Registered for every test in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
