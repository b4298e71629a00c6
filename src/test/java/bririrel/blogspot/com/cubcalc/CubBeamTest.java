package bririrel.blogspot.com.cubcalc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import bririrel.blogspot.com.cubcalc.CubBeam.Mod;

@RunWith(RobolectricTestRunner.class)
public class CubBeamTest {
	private CubBeam beam;

	private void add(String d, String l, String c, Mod mod, int button) {
		((EditText) beam.findViewById(R.id.d_eTxt)).setText(d);
		((EditText) beam.findViewById(R.id.l_eTxt)).setText(l);
		((EditText) beam.findViewById(R.id.c_eTxt)).setText(c);
		((Spinner) beam.findViewById(R.id.standart_spr)).setSelection(mod.ordinal());
		beam.findViewById(button).performClick();
	}

	@Test
	public void countsLogsEditsDeletesAndHandsTheVolumeToTheWeightScreen() {
		beam = Screens.open(0, CubBeam.class);
		add("20", "6", "3", Mod.gost, R.id.result_btn);
		add("20", "6", "1", Mod.cil, R.id.result_btn);
		assertEquals("1. Length 6.0 m (GOST 2708-75, 3-120 cm, 1-9.5 m) top diameter 20.0 cm, count 3 pcs, volume 0.69 m³", Screens.row(beam, 0));
		assertEquals("0.8784956", Screens.total(beam, R.id.total_v));
		assertEquals(View.GONE, beam.getActionBar().getCustomView().findViewById(R.id.total_cost).getVisibility());

		shadowOf(Screens.list(beam)).performItemClick(0);
		assertEquals("3", ((EditText) beam.findViewById(R.id.c_eTxt)).getText().toString());
		assertEquals(Mod.gost.ordinal(), ((Spinner) beam.findViewById(R.id.standart_spr)).getSelectedItemPosition());
		add("20", "6", "2", Mod.gost, R.id.edit_btn);
		assertEquals("0.6484956", Screens.total(beam, R.id.total_v));

		Screens.list(beam).getOnItemLongClickListener().onItemLongClick(Screens.list(beam), Screens.list(beam).getAdapter().getView(1, null, Screens.list(beam)), 1, 1);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		dialog.clickOnItem(1);
		assertEquals(Screens.row(beam, 1), Screens.clipboard(beam));
		dialog.clickOnItem(2);
		assertEquals(Screens.row(beam, 1), Screens.shared(beam));
		dialog.clickOnItem(0);
		assertEquals(1, Screens.list(beam).getCount());
		assertEquals("0.46", Screens.total(beam, R.id.total_v));

		Screens.menu(beam, R.id.itemexport);
		assertEquals(Screens.row(beam, 0) + "\n___\r\nVolume, m³: 0.46", Screens.shared(beam));
		Screens.menu(beam, R.id.item_weight);
		CubWeight weight = Screens.next(beam, CubWeight.class);
		assertEquals("0.46", ((EditText) weight.findViewById(R.id.v_eTxt)).getText().toString());
		assertNotNull(weight.findViewById(R.id.adView));

		Screens.menu(beam, R.id.itemclear);
		assertEquals(0, Screens.list(beam).getCount());
		Screens.menu(beam, R.id.itemclear);
		assertEquals(beam.getString(R.string.err), Screens.toast());
		Screens.menu(beam, R.id.item_setdefault);
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(beam).getInt("start", 0));
		Screens.menu(beam, R.id.itemsettings);
		ShadowActivity.IntentForResult settings = shadowOf(beam).getNextStartedActivityForResult();
		assertEquals(PrefsBeamActivity.class.getName(), settings.intent.getComponent().getClassName());
		shadowOf(beam).receiveResult(settings.intent, 0, null);
		assertTrue(beam.isFinishing());
		assertSame(beam.getIntent(), shadowOf(beam).getNextStartedActivity());
		Screens.menu(beam, R.id.item_mainscreen);
		assertEquals("n", shadowOf(beam).getNextStartedActivity().getAction());
	}

	@Test
	public void eachStandardGivesItsFigure() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		assertEquals(0.2492854, CubBeam.volume(res, Mod.iso, 20, 6), 1e-7);
		assertEquals(0.23, CubBeam.volume(res, Mod.gost, 20, 6), 0);
		assertEquals(0.1884956, CubBeam.volume(res, Mod.cil, 20, 6), 1e-7);
		assertEquals(0.23, CubBeam.volume(res, Mod.gost2, 20, 6), 0);
		assertEquals(0.59, CubBeam.volume(res, Mod.gost2, 20, 12), 0);
		assertEquals(0.59, CubBeam.volume(res, Mod.gost3, 20, 12), 0);
		assertEquals(0.0045, CubBeam.volume(res, Mod.gost, 3, 3), 0);
	}

	@Test
	public void aFigureTheTableLacksOrABadNumberAddsNoRow() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		assertEquals(0, CubBeam.volume(res, Mod.gost, 21, 6), 0);
		assertEquals(0, CubBeam.volume(res, Mod.gost, 20, 6.2), 0);
		assertEquals(0, CubBeam.volume(res, Mod.gost, 3, 1), 0);
		assertEquals(0, CubBeam.volume(res, Mod.gost2, 20, 9.7), 0);
		assertEquals(0, CubBeam.volume(res, Mod.gost3, 20, 6), 0);
		beam = Robolectric.buildActivity(CubBeam.class).setup().get();
		add("20", "14", "1", Mod.gost3, R.id.result_btn);
		assertEquals(beam.getString(R.string.notable), Screens.toast());
		add("20", "six", "1", Mod.gost3, R.id.result_btn);
		assertEquals(beam.getString(R.string.verr), Screens.toast());
		assertEquals(0, Screens.list(beam).getCount());
	}

	@Test
	public void costSettingShowsThePriceAndTheCost() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("cost", true).commit();
		beam = Robolectric.buildActivity(CubBeam.class).setup().get();
		((EditText) beam.findViewById(R.id.price_eTxt)).setText("4000");
		add("20", "6", "2", Mod.gost, R.id.result_btn);
		assertTrue(Screens.row(beam, 0), Screens.row(beam, 0).contains(", price per m³: 4000.0) ") && Screens.row(beam, 0).endsWith("0.46 m³ cost 1840"));
		assertEquals("1840", Screens.total(beam, R.id.total_cost));
	}

	@Test
	public void rowsSurviveARotationAndTheParcel() {
		ActivityController<CubBeam> controller = Robolectric.buildActivity(CubBeam.class).setup();
		beam = controller.get();
		add("20", "12", "2", Mod.gost2, R.id.result_btn);
		beam = controller.recreate().get();
		assertEquals(1, Screens.list(beam).getCount());
		assertEquals("1.18", Screens.total(beam, R.id.total_v));

		CubBeamResultList rows = new CubBeamResultList();
		rows.add(2.0, 20.0, 12.0, 1.18, Mod.gost2, 4000.0);
		Parcel parcel = Parcel.obtain();
		rows.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		CubBeamResultItem back = ((CubBeamResultList) CubBeamResultList.CREATOR.createFromParcel(parcel)).get(0);
		assertEquals(List.of(2.0, 20.0, 12.0, 1.18, Mod.gost2, 4000.0), List.of(back.c, back.d, back.l, back.result, back.m, back.price));
	}
}
