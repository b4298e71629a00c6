/*
 * Reads top diameter, length, count and an optional price, then finds one log's volume under the
 * standard chosen in the spinner. It adds or replaces a row holding count × volume. The spinner
 * position is used directly as the Mod ordinal. After each change, getTotal rebuilds mV and the
 * cost sum shown in the action bar. The cost setting, read once, decides whether the price field
 * and the second total appear, and a long press puts delete ahead of the shared copy and share
 * choices.
 */
package bririrel.blogspot.com.cubcalc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Log volume calculator: each row is count logs of top diameter d (cm) and length l (m) by a
 * standard, with a price per m³ when the "cost" setting is on.
 */
public class CubBeam extends CubActivity implements DialogInterface.OnClickListener {
	/** In the order of R.array.tree_standarts. */
	public enum Mod {
		/**
		 * Ordinals are written to parcels and used as spinner positions, so reordering breaks both
		 * saved lists and the selection.
		 */
		iso, gost, cil, gost2, gost3
	}

	private CubBeamResultsAdapter cubBeamResultsAdapter;
	private EditText d_eTxt;
	private EditText l_eTxt;
	private EditText c_eTxt;
	private EditText price_eTxt;
	private Spinner standart;
	/**
	 * Fixed for the screen's life; a new setting arrives through the restart after settings.
	 */
	private boolean mCost;
	/**
	 * Row text kept from the long press for the copy and share choices.
	 */
	private String result_s;

	public CubBeam() {
		// Stores 1 under "start" and uses the menu shared with CubBoard.
		super(1, R.menu.beammenu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.layout.cubbeam);
		mCost = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("cost", false);
		cubBeamResultsAdapter = new CubBeamResultsAdapter(this, mCost);
		d_eTxt = (EditText) findViewById(R.id.d_eTxt);
		l_eTxt = (EditText) findViewById(R.id.l_eTxt);
		c_eTxt = (EditText) findViewById(R.id.c_eTxt);
		price_eTxt = (EditText) findViewById(R.id.price_eTxt);
		price_eTxt.setVisibility(mCost ? View.VISIBLE : View.GONE);
		standart = (Spinner) findViewById(R.id.standart_spr);
		ArrayAdapter<CharSequence> standart_adapter = ArrayAdapter.createFromResource(this, R.array.tree_standarts,
				android.R.layout.simple_spinner_item);
		standart_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		standart.setAdapter(standart_adapter);
		if (savedInstanceState != null)
			cubBeamResultsAdapter.mItems = (CubBeamResultList) savedInstanceState.getParcelable("rez_list");
		setList(cubBeamResultsAdapter, R.drawable.ic_beam, mCost ? R.string.sumc : 0);
		// Shows the totals for restored rows; a fresh screen shows 0.
		getTotal();
	}

	/**
	 * Volume of one log in m³ by the standard, or 0 where the standard has no figure for that top
	 * diameter d (cm) and length l (m).
	 */
	static double volume(Resources res, Mod mod, double d, double l) {
		// Example, d = 20 cm and l = 4 m: iso uses a mid diameter of 22 cm, π/4 × 0.22² × 4 ≈
		// 0.152 m³, while cil uses the top diameter alone, π/4 × 0.2² × 4 ≈ 0.126 m³.
		switch (mod) {
		case iso:
			// ISO 4480-83: the mid diameter, with a taper of 1 cm per metre
			return Math.PI / 4 * Math.pow((d + l / 2) / 100, 2) * l;
		case cil:
			return Math.PI / 4 * Math.pow(d / 100, 2) * l;
		case gost:
			return table(res, R.array.gost1, 1.0, d, l);
		case gost3:
			return table(res, R.array.gost3, 10.0, d, l);
		default:
			// Only gost2 reaches here: it uses the first table below 10 m and the second from 10
			// m.
			return l < 10 ? table(res, R.array.gost1, 1.0, d, l) : table(res, R.array.gost3, 10.0, d, l);
		}
	}

	/** A GOST 2708-75 figure: each row is a top diameter, then one figure per 0.5 m from l0. */
	private static double table(Resources res, int id, double l0, double d, double l) {
		// Field number for length l. l0 maps to field 1 and each further 0.5 m adds one, e.g. l =
		// 4 with l0 = 1 gives field 7, and l = 12.5 with l0 = 10 gives field 6.
		double column = (l - l0) * 2 + 1;
		for (String row : res.getStringArray(id)) {
			String[] fields = row.split("@");
			// Rows are split on '@' and the diameter is matched exactly as a double. Lengths off
			// the 0.5 m steps, below l0, or beyond the row's last field match nothing, and the
			// method returns 0.
			if (Double.parseDouble(fields[0]) == d && column == Math.floor(column) && column >= 1 && column < fields.length)
				return Double.parseDouble(fields[(int) column]);
		}
		return 0;
	}

	/** Sums the volume and the cost into the action bar. */
	private void getTotal() {
		double cost = 0;
		// mV is reset and rebuilt from all rows each time, never adjusted.
		mV = 0;
		for (CubBeamResultItem i : cubBeamResultsAdapter.mItems) {
			mV += i.result;
			// Cost is volume × price summed over the rows; with the cost setting off, prices stay
			// 0 and so does this hidden total.
			cost += i.result * i.price;
		}
		mTotalV.setText(cubBeamResultsAdapter.formatter.format(mV));
		mTotal2.setText(cubBeamResultsAdapter.formatter.format(cost));
	}

	@Override
	public void onClick(View v) {
		// price stays 0 when cost is off or its field is empty; the other three fields must parse.
		Double d, l, c, price = 0.0;
		try {
			d = Double.valueOf(d_eTxt.getText().toString());
			l = Double.valueOf(l_eTxt.getText().toString());
			c = Double.valueOf(c_eTxt.getText().toString());
			if (mCost && price_eTxt.length() > 0)
				price = Double.valueOf(price_eTxt.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(this, R.string.verr, Toast.LENGTH_LONG).show();
			return;
		}
		Mod mod = Mod.values()[standart.getSelectedItemPosition()];
		double volume = volume(getResources(), mod, d, l);
		// A zero volume means no table figure, so nothing is added and the inputs stay as typed.
		if (volume == 0) {
			Toast.makeText(this, R.string.notable, Toast.LENGTH_LONG).show();
			return;
		}
		// Edit replaces the selected row; with nothing selected it adds a row, just like
		// result_btn.
		if (v.getId() == R.id.edit_btn && position != -1)
			cubBeamResultsAdapter.Replace(position, c, d, l, volume * c, mod, price);
		else {
			cubBeamResultsAdapter.Add(c, d, l, volume * c, mod, price);
			// The new row becomes selected so a later edit targets it.
			position = cubBeamResultsAdapter.getCount() - 1;
		}
		// Refills the inputs from the stored row in the adapter's number format.
		setSelected();
		getTotal();
		vibrate();
	}

	@Override
	protected void setSelected() {
		results.setItemChecked(position, true);
		CubBeamResultItem i = cubBeamResultsAdapter.mItems.get(position);
		d_eTxt.setText(cubBeamResultsAdapter.formatter.format(i.d));
		l_eTxt.setText(cubBeamResultsAdapter.formatter.format(i.l));
		c_eTxt.setText(cubBeamResultsAdapter.formatter.format(i.c));
		price_eTxt.setText(cubBeamResultsAdapter.formatter.format(i.price));
		// Sets the spinner back to the row's standard.
		standart.setSelection(i.m.ordinal());
	}

	@Override
	protected void clear() {
		cubBeamResultsAdapter.clear();
	}

	/** Long-press: delete, copy or share the row. */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
		// position is set before the dialog so delete acts on the pressed row, not the last tapped
		// one.
		position = index;
		result_s = ((TextView) view.findViewById(R.id.textView1)).getText().toString();
		// The first item of clickbeam is delete; the rest line up with R.array.click shifted by
		// one.
		new AlertDialog.Builder(this).setTitle(R.string.cubbeamtitle).setItems(R.array.clickbeam, this).show();
		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			cubBeamResultsAdapter.RemoveAt(position);
			getTotal();
			// The next row takes the deleted one's place; after the last row nothing is selected.
			if (position < cubBeamResultsAdapter.getCount())
				setSelected();
			else
				position = -1;
		} else
			// copy and share, as R.array.click orders them
			new OnRsultClickListener(this, result_s).onClick(dialog, which - 1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("rez_list", cubBeamResultsAdapter.mItems);
	}
}
