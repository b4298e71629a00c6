/*
 * Chooses the app theme from the "themes" shared preference and applies it to an activity. If the
 * preference is not set it falls back to "light", which maps to R.style.Light; any other value
 * maps to R.style.Dark.
 */
package bririrel.blogspot.com.cubcalc;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;

public class app extends Application {
	public static int applySharedTheme(Activity act) {
		int theme;
		if (PreferenceManager.getDefaultSharedPreferences(act).getString("themes", "light").equals("light")) {
			theme = R.style.Light;
		} else {
			theme = R.style.Dark;
		}
		act.setTheme(theme);
		return theme;
	}
}
