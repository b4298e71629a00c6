/*
 * Computes a wood weight from an entered volume and a coefficient looked up in an 11 by 14 table
 * chosen by the two spinners, and keeps each result as a row in a list shown through
 * CubWeightResultsAdapter. Field position links the list to the input controls: clicking a row
 * loads it into the inputs via setSelected, the edit button replaces that row, and other clicks
 * append a new one. Adding, editing, deleting and loading a row are each followed by getTotalW,
 * which refreshes the cached totals mV and mW and both action bar labels; export reads those
 * cached values. setTitleBar must run before any total is shown because it creates the two label
 * views. Ads and CSV saving depend on purchase flags passed in the launching intent.
 */
package bririrel.blogspot.com.cubcalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Weight calculator screen: each row stores the two spinner texts, the entered volume and result
 * = volume * koeff, and the action bar shows the running totals.
 */
public class CubWeight extends SherlockActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		DialogInterface.OnClickListener {
	private CubWeightResultsAdapter cubWeightResultsAdapter;
	private TextView mTotalW;
	private TextView mTotalV;
	private AdView adView;
	/**
	 * Its selected index is the row index into matrix.
	 */
	private Spinner tree_sort;
	/**
	 * Its selected index is the column index into matrix.
	 */
	private Spinner f;
	private ImageButton result_btn;
	private EditText v_eTxt;
	private ListView results;
	private boolean mVibro;
	/**
	 * Index of the selected list row, or -1 when no row is selected; the edit and context menu
	 * actions act on this row.
	 */
	private int position;
	private String result_s;
	/**
	 * True when the launching intent carries either purchased2 or purchased3; it removes the ad
	 * view and allows CSV saving.
	 */
	private boolean purchased2;
	/**
	 * Cached totals written only by getTotalW; export reads them without recomputing.
	 */
	private double mV;
	private double mW;
	/**
	 * Request codes for the file dialog; onActivityResult uses them to tell a save from a load,
	 * and code 5 marks the settings screen.
	 */
	private static final int SAVE = 1;
	private static final int LOAD = 2;
	/**
	 * Coefficient table filled in onCreate, rows by tree_sort position and columns by f position;
	 * a stored 0 means no coefficient, and the calculation then shows an error instead of a
	 * weight.
	 */
	private Integer[][] matrix = new Integer[11][14];
	/**
	 * Dialog id passed to showDialog for the long-click row menu.
	 */
	private final int CONTEXTMENU = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so that the views inflated afterwards use it.
		app.applySharedTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cubweight);
		// Must come before the totals are written below, since it assigns mTotalW and mTotalV.
		this.setTitleBar();

		this.cubWeightResultsAdapter = new CubWeightResultsAdapter(this);

		result_btn = (ImageButton) findViewById(R.id.result_btn);
		ImageButton edit_btn = (ImageButton) findViewById(R.id.edit_btn);
		edit_btn.setOnClickListener(this);
		v_eTxt = (EditText) findViewById(R.id.v_eTxt);
		tree_sort = (Spinner) findViewById(R.id.tree_sort);

		f = (Spinner) findViewById(R.id.f_spr);

		ArrayAdapter<CharSequence> f_adapter = ArrayAdapter.createFromResource(this, R.array.f, android.R.layout.simple_spinner_item);
		f_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		f.setAdapter(f_adapter);
		ArrayAdapter<CharSequence> tree_sort_adapter = ArrayAdapter.createFromResource(this, R.array.tree_sort,
				android.R.layout.simple_spinner_item);
		tree_sort_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tree_sort.setAdapter(tree_sort_adapter);

		// After a configuration change the saved list, input text, spinner choices and selected
		// row come back under the same keys that onSaveInstanceState writes.
		if (savedInstanceState != null) {
			cubWeightResultsAdapter.mItems = (CubWeightResultList) savedInstanceState.getParcelable("rez_list");
			v_eTxt.setText(savedInstanceState.getString("v_eTxt"));
			tree_sort.setSelection(savedInstanceState.getInt("tree_sort"));
			f.setSelection(savedInstanceState.getInt("f"));
			position = savedInstanceState.getInt("position");
		}
		else
			position=-1;

		// Each of the first 11 strings holds 14 integers separated by '@'; a missing part or a
		// non-number makes parseInt or the array access throw and stops onCreate.
		String[] weightstrings = getResources().getStringArray(R.array.weight);
		for (int i = 0; i < 11; i++) {
			String[] parts = weightstrings[i].split("@");
			for (int j = 0; j < 14; j++)
				matrix[i][j] = Integer.parseInt(parts[j]);
		}

		result_btn.setOnClickListener(this);
		results = (ListView) findViewById(R.id.result_lV);
		results.setAdapter(cubWeightResultsAdapter);
		results.setOnItemClickListener(this);
		results.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
				// Records the row for the dialog handler onClick(DialogInterface, int), which
				// reads position when an item is chosen.
				position = index;
				// Reads the text of the row layout's first child, which must be a TextView inside
				// a LinearLayout.
				result_s = (String) ((TextView) ((LinearLayout) view).getChildAt(0)).getText();
				showDialog(CONTEXTMENU);
				return false;
			}
		});
		Intent intent = getIntent();
		if (intent != null) {
			// -1 is the default when the extra is absent; any other value prefills the volume
			// field, replacing text restored from saved state.
			double extraW = intent.getDoubleExtra("w", -1);

			if (extraW != -1) {
				v_eTxt.setText(String.valueOf(extraW));
			}
		}

		// ads
		purchased2 = getIntent().getBooleanExtra("purchased2", false)||getIntent().getBooleanExtra("purchased3", false);
		adView = (AdView) findViewById(R.id.adView);
		if (purchased2) {
			LinearLayout linearLayout5 = (LinearLayout) findViewById(R.id.linearLayout5);
			linearLayout5.removeView(adView);
		} else {
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("CF950D73EE7D05BD640A5CF2A971D4F6").build();
			adView.loadAd(adRequest);
		}

		// Recomputes both totals for the restored list, since the cached sums start at zero.
		mTotalW.setText(cubWeightResultsAdapter.formatter.format(this.getTotalW()));

		// Re-highlights the row that was selected before the restart.
		results.setItemChecked(position, true);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Read once here; a settings change reaches this field through restart.
		mVibro = prefs.getBoolean("vibro", false);
	}

	/**
	 * Rebuilds mW and mV from every row and writes the volume total as a side effect.
	 */
	private double getTotalW() {

		// Both sums start from zero so each call reflects the current rows only; for rows with
		// volumes 2.5 and 1.0 and results 1625 and 650, mV ends at 3.5 and mW at 2275.
		mW = 0;
		mV = 0;

		final int count = cubWeightResultsAdapter.getCount();
		for (int i = 0; i < count; i++) {

			this.mW += cubWeightResultsAdapter.getItem(i).result;
			this.mV += cubWeightResultsAdapter.getItem(i).volume;
		}

		mTotalV.setText(cubWeightResultsAdapter.formatter.format(this.mV));

		return this.mW;
	}

	/**
	 * set custom view to action bar
	 */
	private void setTitleBar() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.actiontitle, null);
		// Clicks on the title layout go to onClick(View).
		layout.setOnClickListener(this);
		// The view with id total_cost shows the volume total and total_v shows the weight total,
		// each under its own label string.
		mTotalV = (TextView) layout.findViewById(R.id.total_cost);
		TextView cost = (TextView) layout.findViewById(R.id.title_cost);
		TextView v = (TextView) layout.findViewById(R.id.title_v);
		cost.setText(R.string.sumv);
		v.setText(R.string.sumw);
		mTotalW = (TextView) layout.findViewById(R.id.total_v);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
		this.getSupportActionBar().setCustomView(layout, lp);
		this.getSupportActionBar().setIcon(R.drawable.ic_weight);
		this.getSupportActionBar().setDisplayShowCustomEnabled(true);
		this.getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		switch (id) {

		case CONTEXTMENU:
			// The items of R.array.clickbeam are handled by index in onClick(DialogInterface,
			// int): 0 deletes, 1 copies and 2 shares the selected row.
			dialog = new AlertDialog.Builder(this).setTitle(R.string.cubweighttitle).setItems(R.array.clickbeam, this).create();

		}

		return dialog;

	}

	@Override
	public void onPause() {
		// When purchased2 is true the ad view has been removed and no ad was loaded, so each
		// lifecycle call to adView is skipped.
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
	public void onClick(View v) {
		// The selection is posted rather than done at once so it runs after the click is
		// processed, letting the next typed value replace the whole field.
		View focused = this.getCurrentFocus();
		if (focused instanceof EditText)
			focused.post(new Runnable() {
				public void run() {
					((EditText) focused).selectAll();
				}
			});

		Double volume;
		// Shares the two action bar totals as plain text through a chooser.
		if (v.getId() == R.id.totalsView) {

			String sumvString = getString(R.string.sumv);
			String totalV = mTotalV.getText().toString();
			String sumWeightString = getString(R.string.sumw);
			String totalW = mTotalW.getText().toString();

			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");

			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sumvString + " " + totalV + "\n" + sumWeightString + " "
					+ totalW);

			startActivity(Intent.createChooser(sharingIntent, getResources().getStringArray(R.array.click)[1]));

		} else
			// edit
			if (v.getId() == R.id.edit_btn && position != -1)

			{
				try {
					// Empty text or text the Java parser rejects throws here, shows an error toast
					// and leaves the list unchanged.
					volume = Double.valueOf(v_eTxt.getText().toString());
				} catch (Exception e) {
					Toast.makeText(this, R.string.verr, Toast.LENGTH_LONG).show();
					return;
				}

				// For example, volume = 2.5 and koeff = 650 give a weight of 1625.0.
				double koeff = matrix[tree_sort.getSelectedItemPosition()][f.getSelectedItemPosition()];

				if (koeff == 0) {
					Toast.makeText(this, R.string.errweight, Toast.LENGTH_LONG).show();
				} else {

					double weight = volume * koeff;

					// Overwrites the selected row in place, keeping its position.
					cubWeightResultsAdapter.Replace(position, tree_sort.getSelectedItem().toString(), f.getSelectedItem()
							.toString(), volume, weight);

					// Reloads the inputs from the stored row so they show the saved values.
					this.setSelected();

					// total
					mTotalW.setText(cubWeightResultsAdapter.formatter.format(this.getTotalW()));
					// vibration
					if (mVibro) {
						Vibrator myVib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
						myVib.vibrate(100);
					}
				}
			} else {
				try {
					// Same parsing and coefficient lookup as the edit path, but the result is
					// appended.
					volume = Double.valueOf(v_eTxt.getText().toString());
				} catch (Exception e) {
					Toast.makeText(this, R.string.verr, Toast.LENGTH_LONG).show();
					return;
				}

				double koeff = matrix[tree_sort.getSelectedItemPosition()][f.getSelectedItemPosition()];
				if (koeff == 0) {
					Toast.makeText(this, R.string.errweight, Toast.LENGTH_LONG).show();
				} else {
					double weight = volume * koeff;

					cubWeightResultsAdapter.Add(tree_sort.getSelectedItem().toString(), f.getSelectedItem().toString(), volume,
							weight);

					// The new row becomes the selection, so a following edit changes it.
					position = cubWeightResultsAdapter.getCount() - 1;
					this.setSelected();

					// total
					mTotalW.setText(cubWeightResultsAdapter.formatter.format(this.getTotalW()));
					// vibration
					if (mVibro) {
						Vibrator myVib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
						myVib.vibrate(100);
					}
				}

			}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.weightmenu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		switch (item.getItemId()) {
		case R.id.save:
			// Opens the file picker filtered to .csv in create mode; the chosen path comes back in
			// onActivityResult under SAVE.
			i = new Intent(this, FileDialog.class);
			i.putExtra("FORMAT_FILTER", new String[] { ".csv" });
			i.putExtra("SELECTION_MODE", SelectionMode.MODE_CREATE);
			startActivityForResult(i, SAVE);

			break;
		case R.id.load:
			// Open mode without directory selection, so the result is a file path handled under
			// LOAD.
			i = new Intent(this, FileDialog.class);
			i.putExtra("FORMAT_FILTER", new String[] { ".csv" });
			i.putExtra("CAN_SELECT_DIR", false);
			i.putExtra("SELECTION_MODE", SelectionMode.MODE_OPEN);
			startActivityForResult(i, LOAD);
			break;

		case R.id.itemexport:
			if (cubWeightResultsAdapter.getCount() > 0) {

				final StringBuilder stringBuilder = new StringBuilder();
				final int count = cubWeightResultsAdapter.getCount();
				// Each row becomes one line: tree name, moisture, volume and result joined with
				// the resource phrases, the numbers formatted by the adapter's formatter.
				for (int i1 = 0; i1 < count; i1++) {
					stringBuilder.append(cubWeightResultsAdapter.mItems.get(i1).name_tree);
					stringBuilder.append(' ');
					stringBuilder.append(getString(R.string.weightrez1));
					stringBuilder.append(' ');
					stringBuilder.append(cubWeightResultsAdapter.mItems.get(i1).moisture);
					stringBuilder.append(getString(R.string.weightrez2));
					stringBuilder.append(' ');
					stringBuilder.append(cubWeightResultsAdapter.formatter.format(cubWeightResultsAdapter.mItems.get(i1).volume));
					stringBuilder.append(getString(R.string.weightrez3));
					stringBuilder.append(" = ");
					stringBuilder.append(cubWeightResultsAdapter.formatter.format(cubWeightResultsAdapter.mItems.get(i1).result));
					stringBuilder.append(getString(R.string.weightrez4));
					stringBuilder.append("\n");
				}
				// The totals here are mV and mW from the last getTotalW call.
				stringBuilder.append("___\r\n");
				stringBuilder.append(getString(R.string.sumv));
				stringBuilder.append(" ");
				stringBuilder.append(cubWeightResultsAdapter.formatter.format(mV));
				stringBuilder.append("\r\n");
				stringBuilder.append(getString(R.string.sumw));
				stringBuilder.append(" ");
				stringBuilder.append(cubWeightResultsAdapter.formatter.format(mW));
				final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");

				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, stringBuilder.toString());

				startActivity(Intent.createChooser(sharingIntent, this.getResources().getStringArray(R.array.click)[1]));
			} else
				Toast.makeText(this, R.string.err, Toast.LENGTH_SHORT).show();
			break;

		case R.id.itemclear:
			if (cubWeightResultsAdapter.getCount() > 0) {
				// The labels are reset directly, without a call to getTotalW.
				mTotalW.setText("0");
				mTotalV.setText("0");
				cubWeightResultsAdapter.clear();
				// No row remains, so the edit path is disabled until a row is clicked or added.
				position = -1;
				if (mVibro) {
					Vibrator myVib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
					myVib.vibrate(100);
				}
			} else
				Toast.makeText(this, R.string.err, Toast.LENGTH_SHORT).show();
			break;
		case R.id.item_setdefault:
			// Stores the int 3 under the key "start" in the default preferences.
			SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
			edit.putInt("start", 3);
			edit.commit();
			break;
		case R.id.item_mainscreen:
			// Starts CubCalcActivity with action "n" and finishes this screen, so it is not kept
			// on the back stack.
			i = new Intent(this, CubCalcActivity.class);
			i.setAction("n");
			startActivity(i);
			finish();
			break;
		case R.id.itemsettings:
			i = new Intent(this, PrefsWeightActivity.class);
			// Request code 5 makes onActivityResult restart this activity whatever the result.
			startActivityForResult(i, 5);
			break;

		default:
			break;
		}

		// Returns false for every item, including those handled above.
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys written here must match those read in onCreate.
		outState.putParcelable("rez_list", cubWeightResultsAdapter.mItems);
		outState.putString("v_eTxt", v_eTxt.getText().toString());

		outState.putInt("tree_sort", tree_sort.getSelectedItemPosition());
		outState.putInt("f", f.getSelectedItemPosition());
		outState.putInt("position", position);

	}

	/**
	 * position must be a valid row index. The volume is formatted with a '.' separator so
	 * Double.valueOf in onClick can parse the text back.
	 */
	private void setSelected() {
		results.setItemChecked(position, true);

		CubWeightResultItem i = cubWeightResultsAdapter.mItems.get(position);

		DecimalFormat df = new DecimalFormat();
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		v_eTxt.setText(df.format(i.volume));
		// Spinners are matched by text against the same string arrays their adapters use; a stored
		// text with no match leaves that spinner unchanged.
		String[] s = getResources().getStringArray(R.array.tree_sort);

		for (int j = 0; j < s.length; j++) {
			if (i.name_tree.equals(s[j]))
				tree_sort.setSelection(j);
		}
		s = getResources().getStringArray(R.array.f);
		for (int j = 0; j < s.length; j++) {
			if (i.moisture.equals(s[j]))
				f.setSelection(j);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

		// Selecting a row only fills the inputs; the list itself changes when a button is pressed.
		position = index;
		this.setSelected();

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StringBuilder stringBuilder = new StringBuilder();
		switch (which) {
		case 0:
			// After removal the following row moves into this index, so position then points to
			// it; removing the last of three rows (index 2) leaves a count of 2, and position
			// becomes -1.
			cubWeightResultsAdapter.RemoveAt(position);
			mTotalW.setText(cubWeightResultsAdapter.formatter.format(this.getTotalW()));
			if (position < cubWeightResultsAdapter.getCount())
				this.setSelected();
			else
				position = -1;

			break;
		case 1:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

			CubWeightResultList mItems = cubWeightResultsAdapter.mItems;

			// Numbers the row from 1 for the user, so index 0 is written as "1.".
			stringBuilder.append(position + 1);
			stringBuilder.append('.');
			stringBuilder.append(' ');
			stringBuilder.append(mItems.get(position).name_tree);
			stringBuilder.append(' ');
			stringBuilder.append(this.getString(R.string.weightrez1));
			stringBuilder.append(' ');
			stringBuilder.append(mItems.get(position).moisture);
			stringBuilder.append(this.getString(R.string.weightrez2));
			stringBuilder.append(' ');
			stringBuilder.append(cubWeightResultsAdapter.formatter.format(mItems.get(position).volume));
			stringBuilder.append(this.getString(R.string.weightrez3));
			stringBuilder.append(" = ");
			stringBuilder.append(cubWeightResultsAdapter.formatter.format(mItems.get(position).result));
			stringBuilder.append(this.getString(R.string.weightrez4));

			// Uses the android.text clipboard, which takes plain text through setText.
			clipboard.setText(stringBuilder.toString());
			break;
		case 2:
			// Builds the same numbered line as the copy case and sends it through a share chooser.
			final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			mItems = cubWeightResultsAdapter.mItems;
			stringBuilder.append(position + 1);
			stringBuilder.append('.');
			stringBuilder.append(' ');
			stringBuilder.append(mItems.get(position).name_tree);
			stringBuilder.append(' ');
			stringBuilder.append(this.getString(R.string.weightrez1));
			stringBuilder.append(' ');
			stringBuilder.append(mItems.get(position).moisture);
			stringBuilder.append(this.getString(R.string.weightrez2));
			stringBuilder.append(' ');
			stringBuilder.append(cubWeightResultsAdapter.formatter.format(mItems.get(position).volume));
			stringBuilder.append(this.getString(R.string.weightrez3));
			stringBuilder.append(" = ");
			stringBuilder.append(cubWeightResultsAdapter.formatter.format(mItems.get(position).result));
			stringBuilder.append(this.getString(R.string.weightrez4));

			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, stringBuilder.toString());
			startActivity(Intent.createChooser(sharingIntent, this.getResources().getStringArray(R.array.click)[1]));
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 5) {
			// Finishing and starting again with the same intent reruns onCreate, which reapplies
			// the theme and rereads the vibro setting, with the original extras.
			this.restart();
		} else if (requestCode == SAVE && resultCode == Activity.RESULT_OK) {

			String wayFileName = data.getStringExtra("RESULT_PATH");

			try {
				// When "selected" is false the picker returned a new name, so the .csv extension
				// is added; a file picked from the list keeps its path.
				if (!data.getBooleanExtra("selected", false))
					wayFileName += ".csv";

				File file = new File(wayFileName);

				if (cubWeightResultsAdapter.getCount() > 0) {
					if (purchased2) {
						// The file is opened only here, so an existing file stays as it was when
						// nothing is saved.
						file.createNewFile();

						FileWriter fstream = new FileWriter(file);

						BufferedWriter out = new BufferedWriter(fstream);

						// Header row: the three labels with ':' removed and line breaks turned
						// into spaces, then the title that the load branch looks for in the first
						// line.
						out.write(getString(R.string.cubsort).replace(":", ""));
						out.write(';');
						out.write(getString(R.string.cubf).replace(":", ""));
						out.write(';');
						out.write(getString(R.string.cubv).replace("\n", " ").replace(":", ""));
						out.write(';');
						out.write(getString(R.string.cubweighttitle));
						out.write(System.getProperty("line.separator"));
						final int count = cubWeightResultsAdapter.getCount();
						for (int i = 0; i < count; i++) {
							out.write(cubWeightResultsAdapter.mItems.get(i).name_tree);
							out.write(";");
							out.write(String.valueOf(cubWeightResultsAdapter.mItems.get(i).moisture));
							out.write(";");
							// String.valueOf writes doubles with '.' whatever the locale, so
							// Double.valueOf in the load branch reads them back.
							out.write(String.valueOf(cubWeightResultsAdapter.mItems.get(i).volume));
							out.write(";");
							out.write(String.valueOf(cubWeightResultsAdapter.mItems.get(i).result));
							out.write(System.getProperty("line.separator"));
						}

						out.flush();
						out.close(); // Close the output stream
						fstream.close();

						// vibration
						if (mVibro) {
							Vibrator myVib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
							myVib.vibrate(100);
						}
						Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
					} else
						Toast.makeText(this, R.string.p, Toast.LENGTH_LONG).show();
				} else
					Toast.makeText(this, R.string.err, Toast.LENGTH_SHORT).show();

			} catch (IOException e) {
				Toast.makeText(this, R.string.err, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

		} else if (requestCode == LOAD && resultCode == Activity.RESULT_OK) {
			String wayFileName = data.getStringExtra("RESULT_PATH");
			File file = new File(wayFileName);
			try (final FileReader fstream = new FileReader(file);
					BufferedReader in = new BufferedReader(fstream)) {

				String strLine = in.readLine();

				// The first line must contain the title string written by the save branch;
				// otherwise nothing is loaded.
				if (strLine != null && strLine.contains(getString(R.string.cubweighttitle))) {
					CubWeightResultList results = new CubWeightResultList();
					while ((strLine = in.readLine()) != null) {
						String[] splits = strLine.split(";");
						// A line without exactly four fields stops the reading; rows read before
						// it are still loaded, and the error toast is followed by the loaded
						// toast.
						if (splits.length != 4) {
							Toast.makeText(this, R.string.err, Toast.LENGTH_SHORT).show();
							break;
						}
						CubWeightResultItem item = new CubWeightResultItem(splits[0], splits[1], Double.valueOf(splits[2]),
								Double.valueOf(splits[3]));

						results.add(item);
					}
					// The old rows are replaced only after the whole file has been parsed, so a
					// number that fails to parse reaches the catch below and leaves the current
					// list as it was.
					cubWeightResultsAdapter.clear();
					cubWeightResultsAdapter.Add(results);
					// The last loaded row becomes the selection.
					position = cubWeightResultsAdapter.getCount() - 1;
					// A file with the header alone leaves the list empty and nothing selected.
					if (position != -1)
						this.setSelected();
					// total
					mTotalW.setText(cubWeightResultsAdapter.formatter.format(this.getTotalW()));
					if (mVibro) {
						Vibrator myVib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
						myVib.vibrate(100);
					}
					Toast.makeText(this, R.string.loaded, Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(this, R.string.err, Toast.LENGTH_SHORT).show();
				}
			} catch (IOException e) {
				Toast.makeText(this, R.string.err, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} catch (NumberFormatException e) {
				Toast.makeText(this, R.string.err, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		// Runs for every request code, including results not handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Restarts the current activity.
	 * 
	 */
	public void restart() {
		// The same intent keeps the purchase flags and any "w" extra for the new instance.
		Intent intent = this.getIntent();
		this.finish();
		this.startActivity(intent);
	}
}
