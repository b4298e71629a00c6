package bririrel.blogspot.com.cubcalc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CubCalcActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Test
	public void launchShowsSixEntriesWithFourIconsAndTheBanner() {
		CubCalcActivity menu = Screens.launch();
		ListView list = (ListView) menu.findViewById(R.id.listView1);
		assertEquals(6, list.getCount());
		for (int i = 0; i < 6; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			assertEquals(i < 4, row.getCompoundDrawables()[2] != null);
		}
		assertNotNull(menu.findViewById(R.id.adView));
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void savedDefaultOpensItsScreenUnlessStartedWithActionN() {
		prefs.edit().putInt("start", 4).commit();
		CubCalcActivity menu = Screens.launch();
		assertEquals(BoardCalculator.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(menu.isFinishing());

		menu = Robolectric.buildActivity(CubCalcActivity.class, new Intent("n")).setup().get();
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void entriesOpenTheScreensWithThePurchaseExtrasAndComingBackRebuildsTheMenu() {
		CubCalcActivity menu = Screens.launch();
		ListView list = (ListView) menu.findViewById(R.id.listView1);
		Class<?>[] screens = { CubBeam.class, CubBoard.class, CubWeight.class, BoardCalculator.class };
		ShadowActivity.IntentForResult started = null;
		for (int i = 0; i < 4; i++) {
			shadowOf(list).performItemClick(i);
			started = shadowOf(menu).getNextStartedActivityForResult();
			assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
			assertTrue(started.intent.hasExtra("purchased2") && started.intent.hasExtra("purchased3"));
		}
		shadowOf(menu).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertTrue(menu.isFinishing());
		assertSame(menu.getIntent(), shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void buyEntriesWaitForBillingThenAnswerUnpaidUnlessATestGrants() {
		CubCalcActivity menu = Robolectric.buildActivity(CubCalcActivity.class).create().get();
		ListView list = (ListView) menu.findViewById(R.id.listView1);
		shadowOf(list).performItemClick(4);
		assertEquals("Billing not initialized.", Screens.toast());

		menu = Screens.launch();
		list = (ListView) menu.findViewById(R.id.listView1);
		shadowOf(list).performItemClick(4);
		assertTrue(Screens.toast().startsWith("onBillingError"));
		assertNotNull(menu.findViewById(R.id.adView));

		BillingProcessor.grantForTest("cubcalc_close_banners");
		shadowOf(list).performItemClick(4);
		assertNull(menu.findViewById(R.id.adView));
		assertEquals(5, list.getCount());
		assertEquals(menu.getString(R.string.bbadmob), list.getItemAtPosition(4));
		// the remaining entry buys the second product
		BillingProcessor.grantForTest("cubcalc_close_banners2");
		shadowOf(list).performItemClick(4);
		assertEquals(4, list.getCount());
	}

	@Test
	public void optionsMenuResetsTheDefaultAndOpensAbout() {
		prefs.edit().putInt("start", 2).commit();
		CubCalcActivity menu = Robolectric.buildActivity(CubCalcActivity.class, new Intent("n")).setup().get();
		Screens.menu(menu, R.id.item_setdefault);
		assertEquals(0, prefs.getInt("start", -1));

		Screens.menu(menu, R.id.about);
		AboutActivity about = Screens.next(menu, AboutActivity.class);
		String text = ((TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
		assertTrue(text, text.startsWith(about.getString(R.string.app_name) + "\n" + about.getString(R.string.version) + " 1.0"));
	}

	@Test
	public void linkOpensTheStorePageOrTheWebPageWhenNoStoreAppAnswers() {
		shadowOf(app).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=bririrel.blogspot.com.timestatistic"));
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bririrel.blogspot.com.timestatistic"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
		CubCalcActivity menu = Screens.launch();
		menu.findViewById(R.id.timestatistic).performClick();
		assertEquals(web.getData(), shadowOf(menu).getNextStartedActivity().getData());

		shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, browser);
		menu.findViewById(R.id.timestatistic).performClick();
		assertEquals(store.getData(), shadowOf(menu).getNextStartedActivity().getData());
	}

	@Test
	public void darkThemeOnEveryScreen() {
		prefs.edit().putString("themes", "dark").commit();
		Class<?>[] screens = { CubCalcActivity.class, CubBeam.class, CubBoard.class, CubWeight.class, BoardCalculator.class,
				SquareActivity.class, PrefsBeamActivity.class, PrefsWeightActivity.class, AboutActivity.class, FileDialog.class };
		for (Class<?> screen : screens) {
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), new Intent("n")).setup().get();
			assertEquals(screen.getName(), R.style.Dark, (int) ReflectionHelpers.getField(activity, "mThemeResource"));
		}
	}
}
