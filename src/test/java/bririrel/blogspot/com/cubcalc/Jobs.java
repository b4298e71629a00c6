package bririrel.blogspot.com.cubcalc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** Runs the screens as the app joins them: from the launcher, through the intents they start. */
class Jobs {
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

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
