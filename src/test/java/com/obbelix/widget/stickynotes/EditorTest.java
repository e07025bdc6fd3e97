/*
 * Robolectric tests for ConfigActivity, the note editor. Each test opens the editor with an intent
 * that carries an order id or a widget id. It then clicks views by id or dispatches synthetic
 * touch events. Assertions check the editor's public fields, view state, started intents, the
 * latest dialog and database rows read through TestSupport. Every activity start and every click
 * idles the main looper, so posted and delayed work has run before the test looks at anything.
 * Shared state is reset in setUp, so each test begins from the same singletons and preferences.
 */
package com.obbelix.widget.stickynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.facebook.ads.R;

import java.time.Duration;

/**
 * Every test runs on a 360x640dp portrait screen at xxhdpi unless it sets its own qualifiers, as
 * the landscape test does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
public class EditorTest {

	/**
	 * Package name that installPenExtension installs and whose store page the pen offer shortcut
	 * is expected to open.
	 */
	private static final String PEN_EXTENSION = "com.obbelix.widget.stickynotes.pentoolextension";

	private Context context;
	private ActivityController<ConfigActivity> controller;

	@Before
	public void setUp() throws Exception {
		// Resets shared singletons before each test, so notes and state from an earlier test do
		// not leak into the next one.
		TestSupport.resetSingletons();
		context = RuntimeEnvironment.getApplication();
		// the pen hint is the subject of one test only
		context.getSharedPreferences("activity_pref", 0).edit().putBoolean("is_first_launch_pen_2", false).commit();
	}

	/**
	 * Setting the class here means callers only supply extras or an action. setup() drives the
	 * activity through create, start and resume, and idle(0) then runs any messages already
	 * posted.
	 */
	private ConfigActivity open(Intent intent) {
		intent.setClass(context, ConfigActivity.class);
		controller = Robolectric.buildActivity(ConfigActivity.class, intent).setup();
		idle(0);
		return controller.get();
	}

	/**
	 * An order id of -1 opens a new, empty note; the tests use it wherever a fresh editor is
	 * needed.
	 */
	private ConfigActivity openGridNote(int orderId) {
		return open(new Intent().putExtra("extra_order_id", orderId));
	}

	/**
	 * Advances the paused main looper's clock by the given span and runs every message due within
	 * it; 0 runs only what is already due.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * The one-second idle lets delayed runnables started by the click finish before the caller
	 * asserts.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle(1000);
	}

	/**
	 * The editable note text; tests read and set its text, size, gravity and colour through this
	 * view.
	 */
	private static TextView note(Activity activity) {
		return (TextView) activity.findViewById(R.id.scrollIndicatorDown);
	}

	private static int intOf(Cursor cursor, String column) {
		return cursor.getInt(cursor.getColumnIndex(column));
	}

	/**
	 * Installs a package under the extension's name through the shadow package manager, then
	 * delivers ACTION_PACKAGE_ADDED straight to the manifest receivers, as the system would after
	 * an install. The pen extension test expects only an install that has an installer name to
	 * unlock the pen tools.
	 */
	private void installPenExtension(String installer) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = PEN_EXTENSION;
		shadowOf(context.getPackageManager()).installPackage(info);
		// A null installer leaves the installer name unset, which is the case the extension test
		// treats as not unlocking.
		if (installer != null) {
			context.getPackageManager().setInstallerPackageName(PEN_EXTENSION, installer);
		}
		TestSupport.broadcastToManifestReceivers(new Intent(Intent.ACTION_PACKAGE_ADDED,
				Uri.parse("package:" + PEN_EXTENSION)).putExtra(Intent.EXTRA_UID, 10123));
	}

	/**
	 * Builds an event with pointer ids 0 to pointers-1, each 40px to the right of the one before
	 * at the same y. For example, pointers=2 at x=50 gives pointers at 50 and 90. All meta,
	 * button, device, edge, source and flag values are 0, and precision is 1.
	 */
	private static MotionEvent event(int action, int pointers, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		for (int i = 0; i < pointers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = x + 40 * i;
			coords[i].y = y;
		}
		return MotionEvent.obtain(now, now, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * A single-finger stroke across the note container: down at (fromX,100), a midpoint move, then
	 * a move and up at (toX,140). For 40 to 200, the points are (40,100), (120,120) and (200,140).
	 */
	private static void stroke(ConfigActivity editor, float fromX, float toX) {
		ViewGroup note = (ViewGroup) editor.findViewById(R.id.action_bar_title);
		note.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, fromX, 100));
		note.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 1, (fromX + toX) / 2, 120));
		note.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 1, toX, 140));
		note.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, toX, 140));
		idle(0);
	}

	/**
	 * The pointer index 1 shifted into the action marks the second finger going down and up. Two
	 * calls in a row are what the zoom test treats as a two-finger double tap.
	 */
	private static void twoFingerTap(View view) {
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 50, 50));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 50, 50));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 50, 50));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, 50, 50));
		idle(0);
	}

	/**
	 * A saved grid note is found by its order id, a widget note by its widget id, and a new note
	 * takes its text size and colour from the saved defaults.
	 */
	@Test
	public void opensGridNoteWidgetNoteOrNewNoteWithSavedDefaults() {
		TestSupport.insertNote(4, "grid note", 0);
		TestSupport.insertNote(5, "widget note", 77);
		assertEquals("grid note", note(openGridNote(4)).getText().toString());
		assertEquals("widget note", note(open(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 77)))
				.getText().toString());

		// The defaults are committed before the editor opens, because a new note reads them when
		// it starts.
		context.getSharedPreferences("defaults_pref", 0).edit().putInt("def_text_size", 26).putInt("def_text_color", 3).commit();
		ConfigActivity fresh = openGridNote(-1);
		assertEquals("", note(fresh).getText().toString());
		assertEquals(26, fresh.textSize);
		assertEquals(3, fresh.textColor);
		// Colour index 3 is expected to resolve to this colour resource on the text view.
		assertEquals(context.getResources().getColor(R.bool.abc_config_actionMenuItemAllCaps), note(fresh).getCurrentTextColor());
	}

	/**
	 * The hint dialog appears only while the first-launch flag is absent, and pressing its button
	 * records it as seen.
	 */
	@Test
	public void firstLaunchPenHintShowsOnceAndNeverAfterItsButton() {
		// Clearing the preferences removes the is_first_launch_pen_2 flag that setUp writes, so
		// the hint shows again here.
		context.getSharedPreferences("activity_pref", 0).edit().clear().commit();
		ConfigActivity editor = openGridNote(-1);
		click(editor, R.id.list_item);
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint.isShowing());
		hint.findViewById(R.id.action_bar_container).performClick();
		idle(1000);
		assertFalse(hint.isShowing());
		// its button opens the pen panel
		assertEquals(View.VISIBLE, editor.findViewById(R.id.buttonPanel).getVisibility());

		ConfigActivity again = openGridNote(-1);
		click(again, R.id.list_item);
		// The latest dialog is still the first hint, which shows that the second editor opened no
		// new one.
		assertEquals(hint, ShadowDialog.getLatestDialog());
	}

	/**
	 * The text tool button toggles a panel whose buttons cycle the size, alignment and colour;
	 * tapping the note also closes the panel.
	 */
	@Test
	public void textToolPanelOpensCyclesSizeAlignColourAndCloses() {
		ConfigActivity editor = openGridNote(-1);
		View panel = editor.findViewById(R.id.activity_chooser_view_content);
		RelativeTitle title = new RelativeTitle(editor.findViewById(R.id.action_bar_subtitle));
		click(editor, R.id.action_mode_close_button);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertTrue(title.animated());
		assertTrue(editor.menuOpen);

		// From the starting size, each click adds 4 and wraps from 30 back to 10.
		int[] sizes = {26, 30, 10, 14, 18};
		for (int size : sizes) {
			click(editor, R.id.expand_activities_button);
			assertEquals(size, editor.textSize);
		}
		// The stored size is in sp and the view reports pixels, so 18sp times the xxhdpi scaled
		// density is expected on the view.
		assertEquals(18f * editor.getResources().getDisplayMetrics().scaledDensity, note(editor).getTextSize(), 0.01f);
		// Three alignments cycle back to the first. Each value is applied to the view unchanged as
		// its gravity, so the field and getGravity() must match.
		int[] aligns = {49, 53, 51, 49};
		for (int align : aligns) {
			click(editor, R.id.image);
			assertEquals(align, editor.textAlign);
			assertEquals(align, note(editor).getGravity());
		}
		// The colour index steps 2 to 6, then wraps to 1.
		int[] colours = {2, 3, 4, 5, 6, 1};
		for (int colour : colours) {
			click(editor, R.id.default_activity_button);
			assertEquals(colour, editor.textColor);
		}
		assertEquals(editor.getResources().getColor(R.bool.abc_action_bar_embed_tabs), note(editor).getCurrentTextColor());

		click(editor, R.id.action_mode_close_button);
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(editor.menuOpen);

		// The panel is reopened first so the tap on the note has an open panel to close.
		click(editor, R.id.action_mode_close_button);
		note(editor).performClick();
		idle(1000);
		assertEquals(View.GONE, panel.getVisibility());
	}

	/** The panel title's background is an animation started when the panel opens. */
	private static final class RelativeTitle {
		final View view;

		RelativeTitle(View view) {
			this.view = view;
		}

		/**
		 * Passes only while the background is an AnimationDrawable that is running; a static
		 * drawable or a stopped animation fails.
		 */
		boolean animated() {
			return view.getBackground() instanceof android.graphics.drawable.AnimationDrawable
					&& ((android.graphics.drawable.AnimationDrawable) view.getBackground()).isRunning();
		}
	}

	/**
	 * Each picker lists the built-in items, with the submit_area view marking the checked one.
	 * Clicking child i checks the name bg_(i+1) or holder_(i+1), and the extra last slot starts a
	 * store search instead.
	 */
	@Test
	public void pickersListBuiltInThemeCheckCurrentAndSelect() {
		ConfigActivity editor = openGridNote(-1);
		LinearLayout bgs = (LinearLayout) editor.findViewById(R.id.llBgScroll);
		LinearLayout holders = (LinearLayout) editor.findViewById(R.id.llHolderScroll);
		// three built-in items each and the extra slot
		assertEquals(4, bgs.getChildCount());
		assertEquals(4, holders.getChildCount());
		assertEquals(View.VISIBLE, bgs.getChildAt(0).findViewById(R.id.submit_area).getVisibility());
		assertEquals(View.GONE, bgs.getChildAt(1).findViewById(R.id.submit_area).getVisibility());

		bgs.getChildAt(2).performClick();
		assertEquals("bg_3", editor.checkedBg);
		assertEquals(View.VISIBLE, bgs.getChildAt(2).findViewById(R.id.submit_area).getVisibility());
		assertEquals(View.GONE, bgs.getChildAt(0).findViewById(R.id.submit_area).getVisibility());
		// Drawable instances differ per lookup, so their constant states are compared instead.
		assertEquals(editor.bgTheme.getDrawableByName("bg_3").getConstantState(),
				editor.findViewById(R.id.action_bar_title).getBackground().getConstantState());

		holders.getChildAt(1).performClick();
		assertEquals("holder_2", editor.checkedHolder);
		assertEquals(View.VISIBLE, holders.getChildAt(1).findViewById(R.id.submit_area).getVisibility());

		// the extra slot opens the store's search for theme packs
		bgs.getChildAt(3).performClick();
		Intent search = shadowOf(editor).getNextStartedActivity();
		assertEquals(Uri.parse("market://search?q=" + context.getPackageName() + ".theme"), search.getData());
	}

	/**
	 * Two rows in the res table map index ranges to packs: 0-2 to the app itself and 3-5 to an
	 * installed pack at version 1.0. Clicking that pack's first item at position 3 is expected to
	 * open its store page and leave the checked background at bg_1.
	 */
	@Test
	public void oldVersionPackItemOpensItsStorePage() {
		String pack = "com.obbelix.widget.stickynotes.theme.old";
		TestSupport.installThemePack(pack, "1.0", false);
		android.content.ContentValues values = new android.content.ContentValues();
		values.put("themepack", context.getPackageName());
		values.put("holderfrom", 0);
		values.put("holderto", 2);
		values.put("bgfrom", 0);
		values.put("bgto", 2);
		TestSupport.database().insert("res", null, values);
		values.put("themepack", pack);
		values.put("holderfrom", 3);
		values.put("holderto", 5);
		values.put("bgfrom", 3);
		values.put("bgto", 5);
		TestSupport.database().insert("res", null, values);

		ConfigActivity editor = openGridNote(-1);
		LinearLayout bgs = (LinearLayout) editor.findViewById(R.id.llBgScroll);
		bgs.getChildAt(3).performClick();
		assertEquals(Uri.parse("market://details?id=" + pack), shadowOf(editor).getNextStartedActivity().getData());
		assertEquals("bg_1", editor.checkedBg);
	}

	/**
	 * Each click advances the angle 10, -10, 0, rotates the note container by that many degrees
	 * and swaps the button's icon.
	 */
	@Test
	public void angleButtonCyclesWithIconAndRotation() {
		ConfigActivity editor = openGridNote(-1);
		View rotated = editor.findViewById(com.tek.stickynotes.R.id.rlNote);
		int[] angles = {10, -10, 0};
		int[] icons = {R.drawable.abc_btn_check_to_on_mtrl_015, R.drawable.abc_btn_check_material,
				R.drawable.abc_btn_check_to_on_mtrl_000};
		for (int i = 0; i < angles.length; i++) {
			click(editor, com.tek.stickynotes.R.id.btnAngle);
			assertEquals(angles[i], editor.noteAngle);
			assertEquals(angles[i], rotated.getRotation(), 0f);
			assertEquals(icons[i], shadowOf(((ImageButton) editor.findViewById(com.tek.stickynotes.R.id.btnAngle))
					.getDrawable()).getCreatedFromResId());
		}
	}

	/**
	 * Without the extension, the base pen still draws, but the size, colour and undo buttons each
	 * only show the offer panel. Tapping the panel hides it, and the tool's value stays as it was.
	 */
	@Test
	public void withoutPenExtensionPenToolsOfferItAndPenToolAsksToDelete() {
		ConfigActivity editor = openGridNote(-1);
		View offer = editor.findViewById(R.id.customPanel);
		click(editor, R.id.list_item);
		stroke(editor, 40, 200);
		assertTrue(editor.drawingView.hasStrokes());

		click(editor, R.id.list_item);
		for (int tool : new int[]{R.id.parentPanel, R.id.title_template, R.id.contentPanel}) {
			click(editor, tool);
			assertEquals(View.VISIBLE, offer.getVisibility());
			offer.performClick();
			assertEquals(View.GONE, offer.getVisibility());
		}
		// Thickness remains at its starting value of 4, because the locked size button never
		// changed it.
		assertEquals(4, editor.penThickness);
		assertTrue(editor.drawingView.hasStrokes());

		click(editor, R.id.parentPanel);
		editor.findViewById(R.id.shortcut).performClick();
		assertEquals(Uri.parse("market://details?id=" + PEN_EXTENSION), shadowOf(editor).getNextStartedActivity().getData());
		// Back while the offer is showing hides it; a later stroke does not bring it back.
		editor.onBackPressed();
		assertEquals(View.GONE, offer.getVisibility());
		click(editor, R.id.title_template);
		stroke(editor, 60, 220);
		assertEquals(View.GONE, offer.getVisibility());

		// the pen tool asks to delete the drawing; only yes clears it
		click(editor, R.id.list_item);
		click(editor, R.id.scrollIndicatorUp);
		ShadowDialog.getLatestDialog().findViewById(R.id.action_mode_bar).performClick();
		assertTrue(editor.drawingView.hasStrokes());
		click(editor, R.id.scrollIndicatorUp);
		ShadowDialog.getLatestDialog().findViewById(R.id.action_mode_bar_stub).performClick();
		assertFalse(editor.drawingView.hasStrokes());
	}

	/**
	 * An install without an installer name leaves the extension locked; the same install with one
	 * unlocks the tools and hides the spacer view.
	 */
	@Test
	public void penExtensionUnlocksSizeColourUndoEraserAndLongPresses() throws Exception {
		ConfigActivity editor = openGridNote(-1);
		installPenExtension(null);
		assertFalse(editor.hasPenStrokes);
		installPenExtension("com.android.vending");
		assertTrue(editor.hasPenStrokes);
		assertEquals(View.GONE, editor.findViewById(R.id.spacer).getVisibility());
		ImageButton size = (ImageButton) editor.findViewById(R.id.parentPanel);
		ImageButton undo = (ImageButton) editor.findViewById(R.id.contentPanel);

		click(editor, R.id.list_item);
		// Each size click moves through 12, 22, then back to 4, with a matching icon for each.
		int[] thicknesses = {12, 22, 4};
		int[] icons = {inside.android.sdk.R.drawable.iic_notification, com.tek.stickynotes.R.drawable.pen_size_l,
				com.tek.stickynotes.R.drawable.pen_size_s};
		for (int i = 0; i < thicknesses.length; i++) {
			click(editor, R.id.parentPanel);
			assertEquals(thicknesses[i], editor.penThickness);
			assertEquals(icons[i], shadowOf(size.getDrawable()).getCreatedFromResId());
		}
		// The first expected icon is the same resource as pen_size_m, so the icons run medium,
		// large, small.
		assertEquals(com.tek.stickynotes.R.drawable.pen_size_m, inside.android.sdk.R.drawable.iic_notification);
		int[] colours = {2, 3, 4, 5, 6, 1};
		for (int colour : colours) {
			click(editor, R.id.title_template);
			assertEquals(colour, editor.penColor);
		}

		// Two strokes make undo available, which shows as the full undo icon.
		stroke(editor, 40, 200);
		stroke(editor, 60, 220);
		assertEquals(com.tek.stickynotes.R.drawable.pen_undo, shadowOf(undo.getDrawable()).getCreatedFromResId());
		click(editor, R.id.list_item);
		click(editor, R.id.contentPanel);
		// One undo removes only the latest of the two strokes; the second undo empties the drawing
		// and dims the icon.
		assertTrue(editor.drawingView.hasStrokes());
		click(editor, R.id.contentPanel);
		assertFalse(editor.drawingView.hasStrokes());
		assertEquals(com.tek.stickynotes.R.drawable.pen_undo_alpha, shadowOf(undo.getDrawable()).getCreatedFromResId());

		// the pen tool toggles the eraser, which disables the colour
		click(editor, R.id.scrollIndicatorUp);
		assertTrue(editor.drawingView.getEraser());
		assertFalse(editor.findViewById(R.id.title_template).isEnabled());
		click(editor, R.id.list_item);
		click(editor, R.id.scrollIndicatorUp);
		assertFalse(editor.drawingView.getEraser());

		// long presses: undo clears, pen tool asks to delete
		stroke(editor, 40, 200);
		// A long press on undo clears every stroke at once, with no dialog.
		editor.findViewById(R.id.contentPanel).performLongClick();
		assertFalse(editor.drawingView.hasStrokes());
		stroke(editor, 40, 200);
		editor.findViewById(R.id.scrollIndicatorUp).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.action_mode_bar_stub).performClick();
		assertFalse(editor.drawingView.hasStrokes());
	}

	/**
	 * Two double taps zoom the note container to 1.45 and hide the OK button; two more restore a
	 * scale of 1 and show it again.
	 */
	@Test
	public void twoFingerDoubleTapZoomsTheNoteAndBack() {
		ConfigActivity editor = openGridNote(-1);
		click(editor, R.id.list_item);
		View drawing = editor.findViewById(R.id.textSpacerNoButtons);
		View rotated = editor.findViewById(com.tek.stickynotes.R.id.rlNote);
		twoFingerTap(drawing);
		twoFingerTap(drawing);
		assertEquals(1.45f, rotated.getScaleX(), 0.001f);
		assertEquals(View.GONE, editor.findViewById(com.tek.stickynotes.R.id.btnOk).getVisibility());
		twoFingerTap(drawing);
		twoFingerTap(drawing);
		assertEquals(1f, rotated.getScaleX(), 0.001f);
		assertEquals(View.VISIBLE, editor.findViewById(com.tek.stickynotes.R.id.btnOk).getVisibility());
	}

	/**
	 * With 3 grid columns, a single new note needs 2 placeholder rows to fill its row. The saved
	 * row keeps the text, the size after one click (26), the last used tool and a non-empty pen
	 * path blob. The chosen size also becomes the new default.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void okSavesNewNoteWithPlaceholdersDefaultsAndDrawing() {
		// The column count is set directly, so the placeholder count does not depend on stored
		// preferences.
		ActivityLauncher.gridColumns = 3;
		ConfigActivity editor = openGridNote(-1);
		note(editor).setText("hello");
		click(editor, R.id.action_mode_close_button);
		click(editor, R.id.expand_activities_button);
		click(editor, R.id.list_item);
		stroke(editor, 40, 200);
		click(editor, com.tek.stickynotes.R.id.btnOk);

		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// A new note reports the order id of its new row, 0 here, in the result intent.
		assertEquals(0, shadowOf(editor).getResultIntent().getIntExtra("extra_order_id", -1));
		Cursor saved = TestSupport.row("_id=0");
		assertEquals("hello", saved.getString(saved.getColumnIndex("notetext")));
		assertEquals(26, intOf(saved, "textsize"));
		assertEquals(1, intOf(saved, "lastusedtool"));
		assertTrue(saved.getBlob(saved.getColumnIndex("penpath")).length > 0);
		// 3 columns minus 1 note gives 2 rows flagged is_dummy.
		assertEquals(2, TestSupport.row("is_dummy=1").getCount());
		assertEquals(26, context.getSharedPreferences("defaults_pref", 0).getInt("def_text_size", 0));
	}

	/**
	 * Saving an existing note returns -1 as its order id. A new note fills a placeholder row
	 * instead of adding one.
	 */
	@Test
	public void okUpdatesExistingRowOrReusesFirstPlaceholder() {
		TestSupport.insertNote(0, "kept", 0);
		ConfigActivity editor = openGridNote(0);
		note(editor).setText("changed");
		click(editor, com.tek.stickynotes.R.id.btnOk);
		// The default here is 0, so the assertion holds only if the extra is present and set to
		// -1.
		assertEquals(-1, shadowOf(editor).getResultIntent().getIntExtra("extra_order_id", 0));
		assertEquals("changed", TestSupport.row("_id=0").getString(TestSupport.row("_id=0").getColumnIndex("notetext")));

		// Placeholder id 2 is inserted before id 1, so reusing 1 shows that the choice follows _id
		// and not insertion order.
		android.content.ContentValues dummy = new android.content.ContentValues();
		dummy.put("is_dummy", 1);
		dummy.put("_id", 2);
		TestSupport.database().insert("prefs", null, dummy);
		dummy.put("_id", 1);
		TestSupport.database().insert("prefs", null, dummy);
		ConfigActivity reuse = openGridNote(-1);
		note(reuse).setText("reused");
		click(reuse, com.tek.stickynotes.R.id.btnOk);
		assertEquals(1, shadowOf(reuse).getResultIntent().getIntExtra("extra_order_id", -1));
		assertEquals(0, intOf(TestSupport.row("_id=1"), "is_dummy"));
		assertEquals(1, intOf(TestSupport.row("_id=2"), "is_dummy"));
	}

	/**
	 * An editor opened with the configure action for a live widget writes the widget id into the
	 * note's row and redraws that widget's views.
	 */
	@Test
	public void okOnWidgetNoteRedrawsTheWidget() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		int widgetId = widgets.createWidget(MyWidgetProvider.class, com.tek.stickynotes.R.layout.wl_deleted);
		ConfigActivity editor = open(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
		note(editor).setText("on the home screen");
		click(editor, com.tek.stickynotes.R.id.btnOk);
		assertEquals(widgetId, intOf(TestSupport.row("widgetid=" + widgetId), "widgetid"));
		assertNotNull(widgets.getViewFor(widgetId).findViewById(R.id.ifRoom));
	}

	/**
	 * Back with nothing changed cancels. A changed angle or holder is saved to the row, and back
	 * returns RESULT_OK.
	 */
	@Test
	public void backSavesOnlyWhenSomethingChanged() {
		TestSupport.insertNote(0, "same", 0);
		ConfigActivity unchanged = openGridNote(0);
		unchanged.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());

		ConfigActivity tilted = openGridNote(0);
		click(tilted, com.tek.stickynotes.R.id.btnAngle);
		tilted.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(tilted).getResultCode());
		assertEquals(10, intOf(TestSupport.row("_id=0"), "noteangle"));

		ConfigActivity holder = openGridNote(0);
		((LinearLayout) holder.findViewById(R.id.llHolderScroll)).getChildAt(2).performClick();
		holder.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(holder).getResultCode());
		assertEquals("holder_3", TestSupport.row("_id=0").getString(TestSupport.row("_id=0").getColumnIndex("checkedholder")));
	}

	/**
	 * In landscape the editor binds vertical scroll views instead of the horizontal one, and the
	 * pickers keep the same items and indexes.
	 */
	@Test
	@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
	public void landscapeBindsItsOwnLayoutAndVerticalPickers() {
		ConfigActivity editor = openGridNote(-1);
		assertNull(editor.bgHsv);
		assertNotNull(editor.bgSvLandscape);
		assertNotNull(editor.rootSvLandscape);
		LinearLayout bgs = (LinearLayout) editor.findViewById(R.id.llBgScroll);
		assertEquals(LinearLayout.VERTICAL, bgs.getOrientation());
		assertEquals(4, bgs.getChildCount());
		bgs.getChildAt(1).performClick();
		assertEquals("bg_2", editor.checkedBg);
	}
}
