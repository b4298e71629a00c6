package bririrel.blogspot.com.cubcalc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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

	private ListView list() {
		return (ListView) beam.findViewById(R.id.result_lV);
	}

	private String row(int i) {
		return ((TextView) list().getAdapter().getView(i, null, list()).findViewById(R.id.textView1)).getText().toString();
	}

	private String total(int id) {
		return ((TextView) beam.getActionBar().getCustomView().findViewById(id)).getText().toString();
	}

	@Test
	public void countsLogsEditsDeletesAndHandsTheVolumeToTheWeightScreen() {
		beam = Jobs.open(0, CubBeam.class);
		add("20", "6", "3", Mod.gost, R.id.result_btn);
		add("20", "6", "1", Mod.cil, R.id.result_btn);
		assertEquals("1. Length 6.0 m (GOST 2708-75, 3-120 cm, 1-9.5 m) top diameter 20.0 cm, count 3 pcs, volume 0.69 m³", row(0));
		assertEquals("0.8784956", total(R.id.total_v));
		assertEquals(View.GONE, beam.getActionBar().getCustomView().findViewById(R.id.total_cost).getVisibility());

		shadowOf(list()).performItemClick(0);
		assertEquals("3", ((EditText) beam.findViewById(R.id.c_eTxt)).getText().toString());
		assertEquals(Mod.gost.ordinal(), ((Spinner) beam.findViewById(R.id.standart_spr)).getSelectedItemPosition());
		add("20", "6", "2", Mod.gost, R.id.edit_btn);
		assertEquals("0.6484956", total(R.id.total_v));

		list().getOnItemLongClickListener().onItemLongClick(list(), list().getAdapter().getView(1, null, list()), 1, 1);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		dialog.clickOnItem(1);
		ClipboardManager clipboard = (ClipboardManager) beam.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(row(1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		dialog.clickOnItem(2);
		Intent share = shadowOf(beam).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(row(1), share.getStringExtra(Intent.EXTRA_TEXT));
		dialog.clickOnItem(0);
		assertEquals(1, list().getCount());
		assertEquals("0.46", total(R.id.total_v));

		Jobs.menu(beam, R.id.itemexport);
		share = shadowOf(beam).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(row(0) + "\n___\r\nVolume, m³: 0.46", share.getStringExtra(Intent.EXTRA_TEXT));
		Jobs.menu(beam, R.id.item_weight);
		CubWeight weight = Jobs.next(beam, CubWeight.class);
		assertEquals("0.46", ((EditText) weight.findViewById(R.id.v_eTxt)).getText().toString());
		assertNotNull(weight.findViewById(R.id.adView));

		Jobs.menu(beam, R.id.itemclear);
		assertEquals(0, list().getCount());
		Jobs.menu(beam, R.id.itemclear);
		assertEquals(beam.getString(R.string.err), Jobs.toast());
		Jobs.menu(beam, R.id.item_setdefault);
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(beam).getInt("start", 0));
		Jobs.menu(beam, R.id.itemsettings);
		ShadowActivity.IntentForResult settings = shadowOf(beam).getNextStartedActivityForResult();
		assertEquals(PrefsBeamActivity.class.getName(), settings.intent.getComponent().getClassName());
		shadowOf(beam).receiveResult(settings.intent, 0, null);
		assertTrue(beam.isFinishing());
		assertSame(beam.getIntent(), shadowOf(beam).getNextStartedActivity());
		Jobs.menu(beam, R.id.item_mainscreen);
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
		assertEquals(beam.getString(R.string.notable), Jobs.toast());
		add("20", "six", "1", Mod.gost3, R.id.result_btn);
		assertEquals(beam.getString(R.string.verr), Jobs.toast());
		assertEquals(0, list().getCount());
	}

	@Test
	public void costSettingShowsThePriceAndTheCost() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("cost", true).commit();
		beam = Robolectric.buildActivity(CubBeam.class).setup().get();
		((EditText) beam.findViewById(R.id.price_eTxt)).setText("4000");
		add("20", "6", "2", Mod.gost, R.id.result_btn);
		assertTrue(row(0), row(0).contains(", price per m³: 4000.0) ") && row(0).endsWith("0.46 m³ cost 1840"));
		assertEquals("1840", total(R.id.total_cost));
	}

	@Test
	public void rowsSurviveARotationAndTheParcel() {
		ActivityController<CubBeam> controller = Robolectric.buildActivity(CubBeam.class).setup();
		beam = controller.get();
		add("20", "12", "2", Mod.gost2, R.id.result_btn);
		beam = controller.recreate().get();
		assertEquals(1, list().getCount());
		assertEquals("1.18", total(R.id.total_v));

		CubBeamResultList rows = new CubBeamResultList();
		rows.add(2.0, 20.0, 12.0, 1.18, Mod.gost2, 4000.0);
		Parcel parcel = Parcel.obtain();
		rows.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		CubBeamResultItem back = ((CubBeamResultList) CubBeamResultList.CREATOR.createFromParcel(parcel)).get(0);
		assertEquals(List.of(2.0, 20.0, 12.0, 1.18, Mod.gost2, 4000.0), List.of(back.c, back.d, back.l, back.result, back.m, back.price));
	}
}
