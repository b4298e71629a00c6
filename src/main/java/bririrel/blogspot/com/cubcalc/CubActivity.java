/*
 * Each subclass constructor passes its "start" value and menu resource. Its onCreate then calls
 * onCreate(Bundle, int) with its layout and, on list screens, setList with its adapter. A row tap
 * sets position and calls setSelected, which subclasses override to refill their inputs; a long
 * press opens a copy-or-share dialog. The menu works on the adapter given to setList: export
 * builds text from the rows and totals, clear calls the subclass's clear and then resets the
 * totals, and the weight item hands mV to CubWeight. The purchase extras decide whether the banner
 * is loaded or removed, and whether its lifecycle calls run.
 */
package bririrel.blogspot.com.cubcalc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * What the log, board and board-calculator screens share, in CubWeight's shape: the theme, the
 * banner and the menu; through setList, the log and board screens also get a result list with add
 * and edit buttons and the totals in the action bar. A screen gives its "start" number and its
 * menu, and fills the inputs from the row at position.
 */
public abstract class CubActivity extends SherlockActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Stored in preferences under "start" by item_setdefault; the test shows CubBoard storing 2.
	 */
	private final int start;
	private final int menu;
	private AdView adView;
	/**
	 * True when either purchase extra is set. In that case the banner is removed and never loaded,
	 * and every later adView call is skipped.
	 */
	private boolean purchased2;
	/**
	 * Read once in onCreate, so a settings change applies only to a recreated screen, which is
	 * what the settings return does.
	 */
	private boolean mVibro;
	protected ListView results;
	/**
	 * Set only by setList; the export and clear menu items read it.
	 */
	private BaseAdapter adapter;
	/** The selected row, -1 for none. */
	protected int position = -1;
	protected TextView mTotalV;
	private TextView mTitle2;
	/**
	 * Hidden when setList gets title2 0, and export checks that visibility before adding the
	 * second total.
	 */
	protected TextView mTotal2;
	/** The total volume that the weight screen gets. */
	protected double mV;

	protected CubActivity(int start, int menu) {
		this.start = start;
		this.menu = menu;
	}

	/** Applies the theme before the layout is inflated, then shows or removes the banner. */
	protected void onCreate(Bundle savedInstanceState, int layout) {
		app.applySharedTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(layout);
		// Both extras default to false when absent, so ads show unless one is set.
		purchased2 = getIntent().getBooleanExtra("purchased2", false) || getIntent().getBooleanExtra("purchased3", false);
		adView = (AdView) findViewById(R.id.adView);
		if (purchased2) {
			((LinearLayout) findViewById(R.id.linearLayout5)).removeView(adView);
		} else {
			// Both the emulator and the one listed device receive test ads.
			adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("CF950D73EE7D05BD640A5CF2A971D4F6").build());
		}
		mVibro = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("vibro", false);
		results = (ListView) findViewById(R.id.result_lV);
		// Restores the selected row so the subclass can check it once its list is back.
		if (savedInstanceState != null)
			position = savedInstanceState.getInt("position");
	}

	/**
	 * Shows the rows with the add and edit buttons, and the totals in the action bar: the volume,
	 * and the second total when title2 is not 0.
	 */
	protected void setList(BaseAdapter adapter, int icon, int title2) {
		this.adapter = adapter;
		results.setAdapter(adapter);
		results.setOnItemClickListener(this);
		results.setOnItemLongClickListener(this);
		results.setItemChecked(position, true);
		findViewById(R.id.result_btn).setOnClickListener(this);
		findViewById(R.id.edit_btn).setOnClickListener(this);

		// The action bar's custom view holds the totals. mTotalV and mTotal2 point into it, and
		// the subclasses' totals write there.
		RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.actiontitle, null);
		((TextView) layout.findViewById(R.id.title_v)).setText(R.string.sumv);
		mTotalV = (TextView) layout.findViewById(R.id.total_v);
		mTitle2 = (TextView) layout.findViewById(R.id.title_cost);
		mTotal2 = (TextView) layout.findViewById(R.id.total_cost);
		// The second total shows only with a title.
		if (title2 == 0) {
			mTitle2.setVisibility(View.GONE);
			mTotal2.setVisibility(View.GONE);
		} else
			mTitle2.setText(title2);
		// The custom view stands in for the title: it is shown and the plain title is hidden.
		getSupportActionBar().setCustomView(layout, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT));
		getSupportActionBar().setIcon(icon);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	/** Puts the row at position back into the inputs. */
	protected void setSelected() {
	}

	protected abstract void clear();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// Index into the adapter's rows, which edit and delete then act on.
		position = index;
		setSelected();
	}

	/** Long-press: copy or share the row's text. */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
		// Reads the row's textView1, the same view export reads.
		showClickDialog(((TextView) view.findViewById(R.id.textView1)).getText().toString());
		return true;
	}

	protected void showClickDialog(String text) {
		// OnRsultClickListener gets the chosen index and the text. Item 0 copies, as the tests
		// show, and item 1 shares, the one export calls.
		new AlertDialog.Builder(this).setItems(R.array.click, new OnRsultClickListener(this, text)).show();
	}

	protected void vibrate() {
		// A 100 ms pulse, only when the vibro setting is on.
		if (mVibro)
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
	}

	@Override
	public void onPause() {
		// With ads removed the banner was never loaded, so pause, resume and destroy are skipped.
		if (!purchased2)
			adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!purchased2)
			adView.resume();
	}

	@Override
	public void onDestroy() {
		if (!purchased2)
			adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so a recreated screen reselects the same row.
		outState.putInt("position", position);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(this.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		switch (item.getItemId()) {
		case R.id.itemexport:
			// Export needs at least one row; an empty list shows err instead.
			if (adapter.getCount() > 0) {
				// Each row as the list shows it, then the totals as the action bar shows them.
				StringBuilder s = new StringBuilder();
				// Each row view is built anew with getView(n, null, ...), so rows scrolled off
				// screen are included too.
				for (int n = 0; n < adapter.getCount(); n++)
					s.append(((TextView) adapter.getView(n, null, results).findViewById(R.id.textView1)).getText()).append('\n');
				// Rows end with \n but the totals use \r\n, giving for example
				// row1\nrow2\n___\r\nVolume, m³: 0.105\r\nPieces: 6, as the board test checks.
				s.append("___\r\n").append(getString(R.string.sumv)).append(' ').append(mTotalV.getText());
				if (mTotal2.getVisibility() == View.VISIBLE)
					s.append("\r\n").append(mTitle2.getText()).append(' ').append(mTotal2.getText());
				// Calls the share choice, index 1, directly with no dialog.
				new OnRsultClickListener(this, s.toString()).onClick(null, 1);
			} else
				Toast.makeText(this, R.string.err, Toast.LENGTH_SHORT).show();
			break;
		case R.id.itemclear:
			// The subclass's clear only empties its rows, so the selection, both totals and mV are
			// reset here.
			if (adapter.getCount() > 0) {
				clear();
				position = -1;
				mTotalV.setText("0");
				mTotal2.setText("0");
				mV = 0;
				vibrate();
			} else
				Toast.makeText(this, R.string.err, Toast.LENGTH_SHORT).show();
			break;
		case R.id.item_setdefault:
			// Stores this screen's number under "start", written at once with commit.
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("start", start).commit();
			break;
		case R.id.item_mainscreen:
			i = new Intent(this, CubCalcActivity.class);
			// The main screen is started with the action "n", and this screen finishes so it is
			// not left beneath it.
			i.setAction("n");
			startActivity(i);
			finish();
			break;
		case R.id.itemsettings:
			// Request code 5 restarts this screen on return, so the settings take effect.
			startActivityForResult(new Intent(this, PrefsBeamActivity.class), 5);
			break;
		case R.id.item_weight:
			// Copies this screen's extras, purchase flags included, so CubWeight sees the same
			// purchase state; "w" carries the total volume, e.g. 0.105 in the board test.
			i = new Intent(this, CubWeight.class).putExtras(getIntent());
			i.putExtra("w", mV);
			startActivity(i);
			break;
		}
		// Returns false for every item, handled or not.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 5) {
			// The same intent is reused, so its extras carry over to the new instance; the result
			// code is not checked.
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
