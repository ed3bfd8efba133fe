package obs.CDS;

import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of the tab classes never create a tab's activity: these empty ones
 * let the real TabActivity, TabHost and TabSpec run, as on a phone.
 */
public class Ombres {
	@Implements(TabActivity.class)
	public static class TabActivityReelle extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class TabHostReel extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecReelle {
	}

	/** API 35's ActivityThread asks it when LocalActivityManager starts a tab's activity. */
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class SansSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
