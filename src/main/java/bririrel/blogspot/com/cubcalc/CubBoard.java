/*
 * Each press of result or edit turns width and thickness (mm), length (m) and count into a row
 * volume of a/1000 × b/1000 × l × count. It then rebuilds the action-bar totals of volume and
 * pieces. Selecting a row copies its values back into the fields so an edit can change them, and
 * the rows survive recreation through the parcelled list.
 */
package bririrel.blogspot.com.cubcalc;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Board volume calculator: each row is count boards of width a and thickness b (mm) and length c
 * (m).
 */
public class CubBoard extends CubActivity {
	private CubBoardResultsAdapter cubBoardResultsAdapter;
	private EditText a_eTxt;
	private EditText b_eTxt;
	private EditText l_eTxt;
	private EditText c_eTxt;

	public CubBoard() {
		// 2 is stored under "start" by set default.
		super(2, R.menu.beammenu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.layout.cubboard);
		cubBoardResultsAdapter = new CubBoardResultsAdapter(this);
		a_eTxt = (EditText) findViewById(R.id.a_eTxt);
		b_eTxt = (EditText) findViewById(R.id.b_eTxt);
		l_eTxt = (EditText) findViewById(R.id.l_eTxt);
		c_eTxt = (EditText) findViewById(R.id.c_eTxt);
		if (savedInstanceState != null)
			cubBoardResultsAdapter.mItems = (CubBoardResultsList) savedInstanceState.getParcelable("rez_list");
		// sumpcs titles the second total, the piece count.
		setList(cubBoardResultsAdapter, R.drawable.ic_board, R.string.sumpcs);
		getTotal();
	}

	/** Sums the volume and the pieces into the action bar. */
	private void getTotal() {
		double pieces = 0;
		mV = 0;
		for (CubBoardResultsItem i : cubBoardResultsAdapter.mItems) {
			mV += i.result;
			// Pieces sums the counts, e.g. 10 + 2 = 12 for the test's two rows.
			pieces += i.cc;
		}
		mTotalV.setText(cubBoardResultsAdapter.formatter.format(mV));
		mTotal2.setText(cubBoardResultsAdapter.formatter.format(pieces));
	}

	@Override
	public void onClick(View v) {
		Double a, b, l, count;
		try {
			a = Double.valueOf(a_eTxt.getText().toString());
			b = Double.valueOf(b_eTxt.getText().toString());
			l = Double.valueOf(l_eTxt.getText().toString());
			count = Double.valueOf(c_eTxt.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(this, R.string.verr, Toast.LENGTH_LONG).show();
			return;
		}
		// Example: 100 mm, 25 mm, 6 m and 10 pcs give 0.1 × 0.025 × 6 × 10 = 0.15 m³.
		Double result = a / 1000 * b / 1000 * l * count;
		// The adapter takes the count before the length.
		if (v.getId() == R.id.edit_btn && position != -1)
			cubBoardResultsAdapter.Replace(position, a, b, count, l, result);
		else {
			cubBoardResultsAdapter.Add(a, b, count, l, result);
			// Selects the new row so edit changes it.
			position = cubBoardResultsAdapter.getCount() - 1;
		}
		setSelected();
		getTotal();
		vibrate();
	}

	@Override
	protected void setSelected() {
		results.setItemChecked(position, true);
		CubBoardResultsItem i = cubBoardResultsAdapter.mItems.get(position);
		a_eTxt.setText(cubBoardResultsAdapter.formatter.format(i.a));
		b_eTxt.setText(cubBoardResultsAdapter.formatter.format(i.b));
		// The item's c holds the length and cc the count, matching the Add order above.
		l_eTxt.setText(cubBoardResultsAdapter.formatter.format(i.c));
		c_eTxt.setText(cubBoardResultsAdapter.formatter.format(i.cc));
	}

	@Override
	protected void clear() {
		cubBoardResultsAdapter.clear();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("rez_list", cubBoardResultsAdapter.mItems);
	}
}
