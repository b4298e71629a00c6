/*
 * A preference screen built from R.xml.prefsbeamactivity. It restarts itself when the "themes"
 * preference changes, so the new theme can take effect.
 */
package bririrel.blogspot.com.cubcalc;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class PrefsBeamActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate builds the window, or it will not apply to
		// this screen.
		app.applySharedTheme(this);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefsbeamactivity);
		findPreference("themes").setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning true lets the new value be saved, and the restart then rebuilds the screen
		// with it.
		restart();
		return true;
	}
	
	public void restart() {
		// The restart reopens this same screen by starting the intent that launched it after
		// finishing the current one.
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}
}
