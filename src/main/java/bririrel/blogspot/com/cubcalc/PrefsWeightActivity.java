/*
 * A preference screen built from R.xml.prefsweightactivity. It reapplies the shared theme on
 * creation and restarts itself whenever the "themes" preference changes.
 */
package bririrel.blogspot.com.cubcalc;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class PrefsWeightActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This call comes before super.onCreate so the theme chosen in the preference is in place
		// before any views are created.
		app.applySharedTheme(this);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefsweightactivity);
		findPreference("themes").setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The restart runs while the change is being accepted, so the recreated screen shows the
		// new theme.
		restart();
		return true;
	}
	
	public void restart() {
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}
}
