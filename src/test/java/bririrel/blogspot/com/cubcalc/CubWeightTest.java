package bririrel.blogspot.com.cubcalc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.anjlab.android.iab.v3.BillingProcessor;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CubWeightTest {
	private CubWeight weight;

	private void add(String volume, int species, int moisture, int button) {
		((EditText) weight.findViewById(R.id.v_eTxt)).setText(volume);
		((Spinner) weight.findViewById(R.id.tree_sort)).setSelection(species);
		((Spinner) weight.findViewById(R.id.f_spr)).setSelection(moisture);
		weight.findViewById(button).performClick();
	}

	@Test
	public void addEditTotalsAndShareTheTotals() {
		weight = Screens.open(2, CubWeight.class);
		add("2", 0, 0, R.id.result_btn);
		add("1", 7, 0, R.id.result_btn);
		assertEquals("2. Spruce at moisture 10%, 1 m³ = 440 kg", Screens.row(weight, 1));
		assertEquals("1700", Screens.total(weight, R.id.total_v));
		assertEquals("3", Screens.total(weight, R.id.total_cost));

		shadowOf(Screens.list(weight)).performItemClick(0);
		assertEquals("2", ((EditText) weight.findViewById(R.id.v_eTxt)).getText().toString());
		assertEquals(0, ((Spinner) weight.findViewById(R.id.tree_sort)).getSelectedItemPosition());
		add("3", 0, 1, R.id.edit_btn);
		assertEquals("1. Birch (silver and downy) at moisture 15%, 3 m³ = 1920 kg", Screens.row(weight, 0));
		assertEquals("2360", Screens.total(weight, R.id.total_v));

		weight.getActionBar().getCustomView().performClick();
		assertEquals("Volume, m³: 4\nWeight, kg: 2360", Screens.shared(weight));
	}

	@Test
	public void badNumberAndMissingDensityAddNoRow() {
		weight = Screens.open(2, CubWeight.class);
		add("two", 0, 0, R.id.result_btn);
		assertEquals(weight.getString(R.string.verr), Screens.toast());
		add("2", 2, 9, R.id.result_btn);
		assertEquals(weight.getString(R.string.errweight), Screens.toast());
		assertEquals(0, Screens.list(weight).getCount());
	}

	@Test
	public void longPressDeletesCopiesOrSharesARow() {
		weight = Screens.open(2, CubWeight.class);
		add("2", 0, 0, R.id.result_btn);
		add("1", 7, 0, R.id.result_btn);
		String first = Screens.row(weight, 0);
		Screens.list(weight).getOnItemLongClickListener().onItemLongClick(Screens.list(weight), Screens.list(weight).getAdapter().getView(0, null, Screens.list(weight)), 0, 0);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		dialog.clickOnItem(1);
		assertEquals(first, Screens.clipboard(weight));
		dialog.clickOnItem(2);
		assertEquals(first, Screens.shared(weight));
		dialog.clickOnItem(0);
		assertEquals(1, Screens.list(weight).getCount());
		assertEquals("440", Screens.total(weight, R.id.total_v));
	}

	@Test
	public void menuExportsClearsSetsTheDefaultAndGoesToTheMainScreen() {
		weight = Screens.open(2, CubWeight.class);
		Screens.menu(weight, R.id.itemexport);
		assertEquals(weight.getString(R.string.err), Screens.toast());
		add("2", 0, 0, R.id.result_btn);
		Screens.menu(weight, R.id.itemexport);
		assertEquals("Birch (silver and downy) at moisture 10%, 2 m³ = 1260 kg\n___\r\nVolume, m³: 2\r\nWeight, kg: 1260",
				Screens.shared(weight));
		Screens.menu(weight, R.id.itemclear);
		assertEquals(0, Screens.list(weight).getCount());
		assertEquals("0", Screens.total(weight, R.id.total_v));
		add("2", 0, 0, R.id.edit_btn);
		assertEquals(1, Screens.list(weight).getCount());

		Screens.menu(weight, R.id.item_setdefault);
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(weight).getInt("start", 0));
		Screens.menu(weight, R.id.item_mainscreen);
		assertEquals("n", shadowOf(weight).getNextStartedActivity().getAction());
		assertTrue(weight.isFinishing());
	}

	@Test
	public void settingsRestartTheScreenAndVibrationFollowsThem() {
		weight = Screens.open(2, CubWeight.class);
		Screens.menu(weight, R.id.itemsettings);
		ShadowActivity.IntentForResult settings = shadowOf(weight).getNextStartedActivityForResult();
		PrefsWeightActivity prefs = Robolectric.buildActivity(PrefsWeightActivity.class, settings.intent).setup().get();
		PreferenceManager.getDefaultSharedPreferences(weight).edit().putBoolean("vibro", true).commit();
		shadowOf(weight).receiveResult(settings.intent, 0, null);
		assertTrue(weight.isFinishing());
		weight = Robolectric.buildActivity(CubWeight.class, shadowOf(weight).getNextStartedActivity()).setup().get();

		prefs.findPreference("themes").getOnPreferenceChangeListener().onPreferenceChange(prefs.findPreference("themes"), "dark");
		assertTrue(prefs.isFinishing());
		assertSame(settings.intent, shadowOf(prefs).getNextStartedActivity());
		add("2", 0, 0, R.id.result_btn);
		assertEquals(100, shadowOf((Vibrator) weight.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void rowsSurviveARotation() {
		ActivityController<CubWeight> controller = Robolectric.buildActivity(CubWeight.class).setup();
		weight = controller.get();
		add("2", 0, 0, R.id.result_btn);
		weight = controller.recreate().get();
		assertEquals(1, Screens.list(weight).getCount());
		assertEquals("1260", Screens.total(weight, R.id.total_v));
	}

	/** Runs a FileDialog that the weight screen starts with a menu item, as user does, and hands its result back. */
	private void fileDialog(int item, String name) {
		Screens.menu(weight, item);
		ShadowActivity.IntentForResult started = shadowOf(weight).getNextStartedActivityForResult();
		FileDialog dialog = Robolectric.buildActivity(FileDialog.class, started.intent).setup().get();
		if (name.endsWith(".csv")) {
			ListView files = dialog.getListView();
			for (int i = 0; i < files.getCount(); i++)
				if (files.getItemAtPosition(i).equals(name))
					shadowOf(files).performItemClick(i);
		} else {
			((EditText) dialog.findViewById(R.id.name)).setText(name);
			dialog.findViewById(R.id.create).performClick();
		}
		shadowOf(weight).receiveResult(started.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	@Test
	public void saveNeedsAProductAndLoadReadsTheFileBack() throws Exception {
		weight = Screens.open(2, CubWeight.class);
		add("2", 0, 0, R.id.result_btn);
		fileDialog(R.id.save, "free");
		assertEquals(weight.getString(R.string.p), Screens.toast());

		CubCalcActivity menu = Screens.launch();
		BillingProcessor.grantForTest("cubcalc_close_banners");
		shadowOf((ListView) menu.findViewById(R.id.listView1)).performItemClick(4);
		shadowOf((ListView) menu.findViewById(R.id.listView1)).performItemClick(2);
		weight = Screens.next(menu, CubWeight.class);
		add("2", 0, 0, R.id.result_btn);
		add("1.5", 7, 0, R.id.result_btn);
		fileDialog(R.id.save, "rows");
		assertEquals(weight.getString(R.string.saved), Screens.toast());
		File saved = new File(Environment.getExternalStorageDirectory(), "rows.csv");
		assertEquals("Species;Moisture;Volume, m³;Weight", Files.readAllLines(saved.toPath()).get(0));

		Screens.menu(weight, R.id.itemclear);
		fileDialog(R.id.save, "rows.csv");
		assertEquals(weight.getString(R.string.err), Screens.toast());
		fileDialog(R.id.load, "rows.csv");
		assertEquals(weight.getString(R.string.loaded), Screens.toast());
		assertEquals(2, Screens.list(weight).getCount());
		assertEquals("1920", Screens.total(weight, R.id.total_v));
		assertEquals("3.5", Screens.total(weight, R.id.total_cost));

		try (FileWriter bad = new FileWriter(new File(Environment.getExternalStorageDirectory(), "bad.csv"))) {
			bad.write("Species;Moisture\nPine;10%\n");
		}
		fileDialog(R.id.load, "bad.csv");
		assertEquals(weight.getString(R.string.err), Screens.toast());
		assertEquals(2, Screens.list(weight).getCount());

		try (FileWriter header = new FileWriter(new File(Environment.getExternalStorageDirectory(), "header.csv"))) {
			header.write("Species;Moisture;Volume, m³;Weight\n");
		}
		fileDialog(R.id.load, "header.csv");
		assertEquals(weight.getString(R.string.loaded), Screens.toast());
		assertEquals(0, Screens.list(weight).getCount());
	}
}
