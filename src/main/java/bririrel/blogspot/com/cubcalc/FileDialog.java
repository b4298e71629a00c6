/*
 * show(dir) rebuilds two parallel lists, the File entries in files and their display names in the
 * adapter, so a tap's position indexes both. Tapping a folder or ".." calls show again, while
 * tapping a file, or pressing create with a name, ends through choose with RESULT_OK. folder
 * always holds the folder listed last, and create builds its path on it.
 */
package bririrel.blogspot.com.cubcalc;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File chooser, from the external storage folder: lists the folders and the files with the
 * endings in FORMAT_FILTER. A tapped file comes back in RESULT_PATH with "selected" true; in
 * SelectionMode.MODE_CREATE a typed name comes back as folder + name with "selected" false. Back
 * returns RESULT_CANCELED.
 */
public class FileDialog extends ListActivity implements View.OnClickListener {
	private File folder;
	/**
	 * Endings from FORMAT_FILTER; null lets every file through.
	 */
	private String[] formats;
	/**
	 * Kept in the same order as the adapter's names, with ".." first when there is a parent.
	 */
	private final List<File> files = new ArrayList<File>();
	private EditText name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		app.applySharedTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filedialog);
		formats = getIntent().getStringArrayExtra("FORMAT_FILTER");
		name = (EditText) findViewById(R.id.name);
		// The create row is hidden only when MODE_OPEN is asked for; a missing mode counts as
		// create.
		if (getIntent().getIntExtra("SELECTION_MODE", SelectionMode.MODE_CREATE) == SelectionMode.MODE_OPEN)
			findViewById(R.id.create_row).setVisibility(View.GONE);
		findViewById(R.id.create).setOnClickListener(this);
		show(Environment.getExternalStorageDirectory());
	}

	/** Lists dir: ".." for its parent, then its folders and the files with the asked endings. */
	private void show(File dir) {
		folder = dir;
		setTitle(dir.getPath());
		files.clear();
		List<String> names = new ArrayList<String>();
		// The root has no parent, so ".." is left out there.
		if (dir.getParentFile() != null) {
			files.add(dir.getParentFile());
			names.add("..");
		}
		// listFiles gives null for an unreadable folder, which then shows only "..".
		File[] list = dir.listFiles();
		if (list != null) {
			// Sorted by File's natural order, the path, so folders and files are mixed.
			Arrays.sort(list);
			for (File f : list)
				if (f.isDirectory() || matches(f.getName())) {
					files.add(f);
					// A trailing slash marks folders in the list.
					names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
				}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	private boolean matches(String fileName) {
		if (formats == null)
			return true;
		for (String format : formats)
			if (fileName.toLowerCase().endsWith(format.toLowerCase()))
				return true;
		return false;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File f = files.get(position);
		if (f.isDirectory())
			show(f);
		else
			choose(f.getPath(), true);
	}

	/** Create: the typed name in this folder; an empty name is not accepted. */
	@Override
	public void onClick(View v) {
		String fileName = name.getText().toString().trim();
		if (fileName.length() == 0) {
			name.setError(getString(R.string.name));
			return;
		}
		// The name is joined to the listed folder without checking that it exists or has an
		// ending.
		choose(new File(folder, fileName).getPath(), false);
	}

	private void choose(String path, boolean selected) {
		// A new Intent, so RESULT_PATH and selected are its only extras.
		setResult(RESULT_OK, new Intent().putExtra("RESULT_PATH", path).putExtra("selected", selected));
		finish();
	}
}
