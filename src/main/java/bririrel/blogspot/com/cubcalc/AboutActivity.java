/*
 * Builds its whole view in code as one padded text view: the app name, then the version label with
 * the installed version name, then the about text.
 */
package bririrel.blogspot.com.cubcalc;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/** Says what the app is: its name, version and calculators. */
public class AboutActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, the same order the other screens use.
		app.applySharedTheme(this);
		super.onCreate(savedInstanceState);
		// Stays empty if the package lookup fails, so the version line then ends after its label.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView text = new TextView(this);
		text.setPadding(24, 24, 24, 24);
		text.setText(getString(R.string.app_name) + "\n" + getString(R.string.version) + " " + version + "\n\n"
				+ getString(R.string.about_text));
		setContentView(text);
	}
}
