/*
 * Robolectric tests drive the board screens through their views: typing into the fields, clicking
 * buttons and menu items, and reading back rows, totals and the result text. Helpers in Screens
 * open screens, read rows and totals, and capture clipboard and shared text. The rotation tests
 * recreate the activity through its controller to check the parcelled lists. The area helper runs
 * a real SquareActivity and feeds its result back by hand.
 */
package bririrel.blogspot.com.cubcalc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
	/**
	 * The screen under test; each test sets it before using the helpers.
	 */
	private CubActivity screen;

	private void type(int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Fills all four fields and then clicks button, so result_btn adds a row and edit_btn replaces
	 * the selected one.
	 */
	private void add(String a, String b, String l, String c, int button) {
		type(R.id.a_eTxt, a);
		type(R.id.b_eTxt, b);
		type(R.id.l_eTxt, l);
		type(R.id.c_eTxt, c);
		screen.findViewById(button).performClick();
	}

	@Test
	public void boardVolumeRowsTotalsAndMenu() {
		screen = Screens.open(1, CubBoard.class);
		// The rows are 0.15 m³ and 0.15 × 0.05 × 3 × 2 = 0.045 m³, hence the 0.195 total and 12
		// pieces.
		add("100", "25", "6", "10", R.id.result_btn);
		add("150", "50", "3", "2", R.id.result_btn);
		assertEquals("1. Width 100 mm, thickness 25 mm, length 6 m, 10 pcs, volume 0.15 m³", Screens.row(screen, 0));
		assertEquals("0.195", Screens.total(screen, R.id.total_v));
		assertEquals("12", Screens.total(screen, R.id.total_cost));

		// Selecting row 0 must refill the inputs with its length and count.
		shadowOf(Screens.list(screen)).performItemClick(0);
		assertEquals("6", ((EditText) screen.findViewById(R.id.l_eTxt)).getText().toString());
		assertEquals("10", ((EditText) screen.findViewById(R.id.c_eTxt)).getText().toString());
		// Changing the count to 4 gives 0.06 m³, and pieces fall to 4 + 2 = 6.
		add("100", "25", "6", "4", R.id.edit_btn);
		assertEquals("1. Width 100 mm, thickness 25 mm, length 6 m, 4 pcs, volume 0.06 m³", Screens.row(screen, 0));
		assertEquals("6", Screens.total(screen, R.id.total_cost));

		// Calls the long-click listener directly with a freshly built row view; item 0 of the
		// dialog copies.
		Screens.list(screen).getOnItemLongClickListener().onItemLongClick(Screens.list(screen), Screens.list(screen).getAdapter().getView(1, null, Screens.list(screen)), 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(Screens.row(screen, 1), Screens.clipboard(screen));

		Screens.menu(screen, R.id.itemexport);
		// After the edit the volume is 0.06 + 0.045 = 0.105.
		assertEquals(Screens.row(screen, 0) + "\n" + Screens.row(screen, 1) + "\n___\r\nVolume, m³: 0.105\r\nPieces: 6", Screens.shared(screen));
		Screens.menu(screen, R.id.item_weight);
		CubWeight weight = Screens.next(screen, CubWeight.class);
		// CubWeight receives the volume through the w extra.
		assertEquals("0.105", ((EditText) weight.findViewById(R.id.v_eTxt)).getText().toString());
		Screens.menu(screen, R.id.itemclear);
		assertEquals("0", Screens.total(screen, R.id.total_v));
		Screens.menu(screen, R.id.item_setdefault);
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(screen).getInt("start", 0));
		// Only checks that settings start; the restart on their result is not driven here.
		Screens.menu(screen, R.id.itemsettings);
		assertEquals(PrefsBeamActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		Screens.menu(screen, R.id.item_mainscreen);
		assertEquals("n", shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void boardRowsSurviveARotation() {
		// setup runs create, start and resume, so recreate goes through onSaveInstanceState.
		ActivityController<CubBoard> controller = Robolectric.buildActivity(CubBoard.class).setup();
		screen = controller.get();
		add("100", "25", "6", "10", R.id.result_btn);
		// recreate saves state, destroys the screen and rebuilds it; the row and its total must
		// come back.
		screen = controller.recreate().get();
		assertEquals("1. Width 100 mm, thickness 25 mm, length 6 m, 10 pcs, volume 0.15 m³", Screens.row(screen, 0));
		assertEquals("0.15", Screens.total(screen, R.id.total_v));
	}

	/** Taps "add an area", types w and h into the SquareActivity that it starts and hands back its result. */
	private SquareActivity area(String w, String h) {
		screen.findViewById(R.id.add).performClick();
		// Takes the intent the calculator started for the area and builds SquareActivity from it.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		SquareActivity square = Robolectric.buildActivity(SquareActivity.class, started.intent).setup().get();
		((EditText) square.findViewById(R.id.a)).setText(w);
		((EditText) square.findViewById(R.id.b)).setText(h);
		square.findViewById(R.id.add).performClick();
		// Hands SquareActivity's result code and intent back to the calculator, which runs
		// onActivityResult.
		shadowOf(screen).receiveResult(started.intent, shadowOf(square).getResultCode(), shadowOf(square).getResultIntent());
		return square;
	}

	private String results() {
		return ((TextView) screen.findViewById(R.id.rez)).getText().toString();
	}

	@Test
	public void boardCalculatorGivesBoardsPerCubicMetreAndPerArea() {
		screen = Screens.open(3, BoardCalculator.class);
		type(R.id.a_eTxt, "100");
		type(R.id.b_eTxt, "25");
		type(R.id.l_eTxt, "6");
		screen.findViewById(R.id.result_btn).performClick();
		// One board is 0.1 × 0.025 × 6 = 0.015 m³, and 1 / 0.015 = 66.6667 and 1 / 0.025 = 40;
		// with no areas yet there are 0 boards.
		assertEquals("One board: 0.015 m³\nBoards per m³: 66.6667\nm² of boards per m³: 40\nBoards for the areas: 0 pcs, volume 0 m³",
				results());
		// Areas of 7 m² and 1 m²: 8 / 0.6 = 13.33 rounds up to 14 boards, 0.21 m³.
		area("2", "3.5");
		area("1", "1");
		assertEquals("Width 2 m, length 3.5 m = 7 m²", ((TextView) Screens.list(screen).getAdapter().getView(0, null, Screens.list(screen))
				.findViewById(R.id.textView1)).getText());
		assertTrue(results(), results().endsWith("Boards for the areas: 14 pcs, volume 0.21 m³"));
		// Removing the 1 m² area leaves 7 / 0.6 = 11.67, rounded up to 12 boards, 0.18 m³.
		screen.findViewById(R.id.removelast).performClick();
		assertTrue(results(), results().endsWith("Boards for the areas: 12 pcs, volume 0.18 m³"));
		screen.findViewById(R.id.clear).performClick();
		assertEquals(0, Screens.list(screen).getCount());

		// A long press on the result text offers copy too.
		screen.findViewById(R.id.rez).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(results(), Screens.clipboard(screen));
		Screens.menu(screen, R.id.item_setdefault);
		assertEquals(4, PreferenceManager.getDefaultSharedPreferences(screen).getInt("start", 0));
		Screens.menu(screen, R.id.item_mainscreen);
		assertEquals("n", shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void areasSurviveARotationAndBoardsAreRoundedUp() {
		ActivityController<BoardCalculator> controller = Robolectric.buildActivity(BoardCalculator.class).setup();
		screen = controller.get();
		type(R.id.a_eTxt, "100");
		type(R.id.b_eTxt, "25");
		type(R.id.l_eTxt, "1");
		// The area sum is 0.30000000000000004, and divided by 0.1 m² per board it lands just above
		// 3. The margin in calculate keeps the answer at 3 boards, 0.0075 m³.
		area("0.1", "1");
		area("0.2", "1");
		assertTrue(results(), results().endsWith("Boards for the areas: 3 pcs, volume 0.0075 m³"));
		// Adding 0.05 m² makes 0.35 / 0.1 = 3.5, rounded up to 4 boards, 4 × 0.0025 = 0.01 m³.
		area("0.05", "1");
		assertTrue(results(), results().endsWith("Boards for the areas: 4 pcs, volume 0.01 m³"));
		// The three areas come back from the saved list, and the result text still ends with 4
		// boards.
		screen = controller.recreate().get();
		assertEquals(3, Screens.list(screen).getCount());
		assertTrue(results(), results().endsWith("4 pcs, volume 0.01 m³"));
	}

	@Test
	public void squareCountsAnEmptyFieldAs0AndStaysOpenOnABadNumber() {
		screen = Robolectric.buildActivity(BoardCalculator.class).setup().get();
		// An empty width comes back as 0, so the area adds nothing.
		SquareActivity square = area("", "3");
		assertEquals(0.0, shadowOf(square).getResultIntent().getDoubleExtra("w", -1), 0);
		assertEquals(3.0, shadowOf(square).getResultIntent().getDoubleExtra("h", -1), 0);
		// A bad number keeps SquareActivity open, so only the first area stays in the list.
		square = area("x", "3");
		assertFalse(square.isFinishing());
		assertEquals(1, Screens.list(screen).getCount());
	}
}
