/*
 * Every button and every returned area leads to calculate, which reads the three typed sizes and
 * the adapter's area rows afresh and rewrites one result text. Areas arrive one at a time from
 * SquareActivity through onActivityResult and go into the adapter. Only the area list is parcelled
 * across recreation; the typed sizes are left to the views themselves.
 */
package bririrel.blogspot.com.cubcalc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Board calculator: for one board of thickness b and width a (mm) and length l (m), its volume,
 * the boards in a cubic metre and the square metres of boards in a cubic metre; and for the areas
 * added through SquareActivity, the boards that cover them and their volume.
 */
public class BoardCalculator extends CubActivity {
	/**
	 * Request code for SquareActivity; onActivityResult acts only on results that carry it with
	 * RESULT_OK.
	 */
	private static final int AREA = 1;
	private SquarBoardResultsAdapter squarBoardResultsAdapter;
	private EditText a_eTxt;
	private EditText b_eTxt;
	private EditText l_eTxt;
	private TextView rez;

	public BoardCalculator() {
		// 4 is what the set-default menu item stores under "start" for this screen, as the test
		// checks.
		super(4, R.menu.calcmenu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.layout.boardcalculator);
		squarBoardResultsAdapter = new SquarBoardResultsAdapter(this);
		// Restores the areas saved by onSaveInstanceState; on a first start the adapter stays
		// empty.
		if (savedInstanceState != null)
			squarBoardResultsAdapter.Add((CubBoardResultsList) savedInstanceState.getParcelable("rez_list"));
		// The list is attached directly rather than through setList, so this screen gets no row
		// taps, edit button or action-bar totals.
		results.setAdapter(squarBoardResultsAdapter);
		a_eTxt = (EditText) findViewById(R.id.a_eTxt);
		b_eTxt = (EditText) findViewById(R.id.b_eTxt);
		l_eTxt = (EditText) findViewById(R.id.l_eTxt);
		rez = (TextView) findViewById(R.id.rez);
		rez.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showClickDialog(rez.getText().toString());
				return true;
			}
		});
		// result_btn, removelast and clear all reach calculate through onClick; add opens
		// SquareActivity instead.
		for (int id : new int[] { R.id.result_btn, R.id.add, R.id.removelast, R.id.clear })
			findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			// Returns without calculating; the new area is counted when its result comes back.
			startActivityForResult(new Intent(this, SquareActivity.class), AREA);
			return;
		case R.id.removelast:
			squarBoardResultsAdapter.removelast();
			break;
		case R.id.clear:
			clear();
			break;
		}
		// Also runs after remove-last and clear, so the text follows the shortened list;
		// result_btn does nothing but this.
		calculate();
	}

	private void calculate() {
		double a, b, l;
		try {
			// Width and thickness are typed in mm and turned into metres, while the length is
			// already in metres. An empty or unparsable field shows verr and leaves the previous
			// result on screen.
			a = Double.valueOf(a_eTxt.getText().toString()) / 1000;
			b = Double.valueOf(b_eTxt.getText().toString()) / 1000;
			l = Double.valueOf(l_eTxt.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(this, R.string.verr, Toast.LENGTH_LONG).show();
			return;
		}
		// Example: 100 × 25 mm and 6 m give 0.1 × 0.025 × 6 = 0.015 m³.
		double one = a * b * l;
		double area = 0;
		// The areas are the sum of a × b over the rows, e.g. 2 × 3.5 + 1 × 1 = 8 m².
		for (CubBoardResultsItem i : squarBoardResultsAdapter.mItems)
			area += i.a * i.b;
		// Whole boards, rounded up; the small margin keeps a sum such as 0.1 + 0.2 from adding one.
		double boards = area > 0 ? Math.ceil(area / (a * l) - 1e-9) : 0;
		// Each board covers its width times its length, so with the board above 8 m² / (0.1 × 6) =
		// 13.33, which rounds up to 14 boards and 14 × 0.015 = 0.21 m³. Boards per m³ is 1 / one
		// and m² per m³ is 1 / b, here 66.6667 and 40; zero sizes give Infinity or NaN rather than
		// an exception.
		String m3 = getString(R.string.beamrez4);
		rez.setText(getString(R.string.board1) + " " + squarBoardResultsAdapter.formatter.format(one) + m3 + "\n"
				+ getString(R.string.board_m3) + " " + squarBoardResultsAdapter.formatter.format(1 / one) + "\n"
				+ getString(R.string.m2_m3) + " " + squarBoardResultsAdapter.formatter.format(1 / b) + "\n"
				+ getString(R.string.board_area) + " " + squarBoardResultsAdapter.formatter.format(boards)
				+ getString(R.string.beamrez35) + " " + squarBoardResultsAdapter.formatter.format(boards * one) + m3);
	}

	@Override
	protected void clear() {
		// Empties only the area list; the typed board sizes stay.
		squarBoardResultsAdapter.clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == AREA && resultCode == Activity.RESULT_OK) {
			// A missing extra reads as 0, so such an area adds nothing to the sum.
			squarBoardResultsAdapter.Add(data.getDoubleExtra("w", 0), data.getDoubleExtra("h", 0));
			calculate();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved as the adapter's parcelable list and read back in onCreate.
		outState.putParcelable("rez_list", squarBoardResultsAdapter.mItems);
	}
}
