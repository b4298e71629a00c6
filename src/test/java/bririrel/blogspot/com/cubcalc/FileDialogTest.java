package bririrel.blogspot.com.cubcalc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileDialogTest {
	private final File root = Environment.getExternalStorageDirectory();

	/** The FileDialog that the weight screen's menu item starts. */
	private static FileDialog start(int item) {
		CubWeight weight = Screens.open(2, CubWeight.class);
		Screens.menu(weight, item);
		return Robolectric.buildActivity(FileDialog.class, shadowOf(weight).getNextStartedActivity()).setup().get();
	}

	private static List<Object> entries(FileDialog dialog) {
		List<Object> entries = new ArrayList<Object>();
		for (int i = 0; i < dialog.getListView().getCount(); i++)
			entries.add(dialog.getListView().getItemAtPosition(i));
		return entries;
	}

	private static void tap(FileDialog dialog, String entry) {
		shadowOf(dialog.getListView()).performItemClick(entries(dialog).indexOf(entry));
	}

	@Test
	public void opensFilesWithTheAskedEndingAcrossFolders() throws Exception {
		new File(root, "sub").mkdirs();
		new File(root, "sub/rows.csv").createNewFile();
		new File(root, "sub/notes.txt").createNewFile();
		FileDialog dialog = start(R.id.load);
		assertEquals(View.GONE, dialog.findViewById(R.id.create_row).getVisibility());
		tap(dialog, "sub/");
		assertEquals(List.of("..", "rows.csv"), entries(dialog));
		tap(dialog, "..");
		assertTrue(entries(dialog).contains("sub/"));
		tap(dialog, "sub/");
		tap(dialog, "rows.csv");
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		assertEquals(new File(root, "sub/rows.csv").getPath(), shadowOf(dialog).getResultIntent().getStringExtra("RESULT_PATH"));
		assertTrue(shadowOf(dialog).getResultIntent().getBooleanExtra("selected", false));
	}

	@Test
	public void createTakesATypedNameButNotAnEmptyOne() {
		FileDialog dialog = start(R.id.save);
		dialog.findViewById(R.id.create).performClick();
		assertFalse(dialog.isFinishing());
		((EditText) dialog.findViewById(R.id.name)).setText("rows");
		dialog.findViewById(R.id.create).performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(new File(root, "rows").getPath(), shadowOf(dialog).getResultIntent().getStringExtra("RESULT_PATH"));
		assertFalse(shadowOf(dialog).getResultIntent().getBooleanExtra("selected", true));
	}
}
