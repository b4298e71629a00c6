package bririrel.blogspot.com.cubcalc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** Runs the screens as the app joins them: from the launcher, through the intents they start. */
class Screens {
	static CubCalcActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		return Robolectric.buildActivity(CubCalcActivity.class,
				context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
	}

	/** The screen that from started last, checked to be of type screen, as Android creates it. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Taps start menu entry i (0: log, 1: board, 2: weight, 3: board calculator) and opens it. */
	static <T extends Activity> T open(int i, Class<T> screen) {
		CubCalcActivity menu = launch();
		shadowOf((ListView) menu.findViewById(R.id.listView1)).performItemClick(i);
		return next(menu, screen);
	}

	static void menu(Activity activity, int id) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(id));
	}

	static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.result_lV);
	}

	/** Row i of the screen's result list, as it shows. */
	static String row(Activity screen, int i) {
		ListView list = list(screen);
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView1)).getText().toString();
	}

	/** A total in the screen's action bar. */
	static String total(Activity screen, int id) {
		return ((TextView) screen.getActionBar().getCustomView().findViewById(id)).getText().toString();
	}

	/** The text that the screen shared last, through a chooser. */
	static String shared(Activity screen) {
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	static String clipboard(Activity screen) {
		return ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
