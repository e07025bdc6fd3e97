/*
 * Exercises the sticky-note widgets end to end: the editor configuring a new widget, the layout
 * built from a note row and a cell-size suffix, resizing, redraws and deletion, the picker that
 * binds an existing note, and the remote list that shows the note text. Rows are written straight
 * into prefs through TestSupport, and widgets are created or bound in Robolectric's app widget
 * manager. Each test then reads back the view that the manager received last. setUp resets the
 * singletons, so every test gets its own database helper.
 */
package com.obbelix.widget.stickynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.facebook.ads.R;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
public class WidgetTest {

	private Context context;
	/**
	 * The real manager, which the provider and the show helper push updates through.
	 */
	private AppWidgetManager manager;
	/**
	 * Its shadow, used to create and bind widgets and to read back the last view each one
	 * received.
	 */
	private ShadowAppWidgetManager widgets;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		context = RuntimeEnvironment.getApplication();
		// Stored as false before any activity is built, so no test starts with this flag set.
		context.getSharedPreferences("activity_pref", 0).edit().putBoolean("is_first_launch_pen_2", false).commit();
		manager = AppWidgetManager.getInstance(context);
		widgets = shadowOf(manager);
		// Each update inflates fresh views, so getViewFor reflects the latest RemoteViews.
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
	}

	/**
	 * Walks the provider's meta-data XML past every event without a tag name or with another tag,
	 * up to the appwidget-provider tag. Returns that tag's configure attribute in the android
	 * namespace, or null if the attribute is absent.
	 */
	private String configureActivityOf(Class<?> provider) throws Exception {
		ActivityInfo receiver = context.getPackageManager().getReceiverInfo(new ComponentName(context, provider),
				PackageManager.GET_META_DATA);
		XmlResourceParser xml = context.getResources().getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
		while (xml.getName() == null || !xml.getName().equals("appwidget-provider")) {
			xml.next();
		}
		return xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
	}

	/**
	 * A null where clause updates every row.
	 */
	private static void setRow(String where, ContentValues values) {
		TestSupport.database().update("prefs", values, where, null);
	}

	/**
	 * Builds the views as the provider does, from the cursor over the row bound to widgetId and
	 * the given suffix. Pushes them through the manager and returns what was inflated.
	 */
	private View show(int widgetId, String suffix) {
		manager.updateAppWidget(widgetId, MyWidgetProvider.createViews(context, widgetId,
				TestSupport.database().query("prefs", null, "widgetid=" + widgetId, null, null, null, null), suffix));
		return widgets.getViewFor(widgetId);
	}

	@Test
	public void newWidgetIsConfiguredByTheEditorAndShowsItsNote() throws Exception {
		assertEquals(ConfigActivity.class.getName(), configureActivityOf(MyWidgetProvider.class));
		int widgetId = widgets.createWidget(MyWidgetProvider.class, com.tek.stickynotes.R.layout.wl_deleted);
		// The editor is built the way the system launches it for a widget just placed.
		ActivityController<ConfigActivity> editor = Robolectric.buildActivity(ConfigActivity.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup();
		((TextView) editor.get().findViewById(R.id.scrollIndicatorDown)).setText("call mum");
		editor.get().findViewById(com.tek.stickynotes.R.id.btnOk).performClick();
		// An OK result carrying the widget id is what keeps the new widget placed.
		assertEquals(Activity.RESULT_OK, shadowOf(editor.get()).getResultCode());
		assertEquals(widgetId, shadowOf(editor.get()).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

		View shown = widgets.getViewFor(widgetId);
		// The note background is the first child of ifRoom. With the editor's defaults, no holder
		// view is drawn.
		ViewGroup background = (ViewGroup) ((ViewGroup) shown.findViewById(R.id.ifRoom)).getChildAt(0);
		assertNotNull(background.findViewById(com.tek.stickynotes.R.id.ivDrawing));
		assertNull(shown.findViewById(R.id.search_voice_btn));
		ListView list = (ListView) background.findViewById(com.tek.stickynotes.R.id.lvLayout);
		// Reads the intent from a private field of the adapter on the applied view, to check which
		// service fills the list and which text it passes.
		Intent adapter = ReflectionHelpers.getField(list.getAdapter(), "mIntent");
		assertEquals(MyRemoteViewsService.class.getName(), adapter.getComponent().getClassName());
		assertEquals("call mum", adapter.getStringExtra("text"));

		// a tap opens the editor on this widget's note
		background.findViewById(com.tek.stickynotes.R.id.ivTouch).performClick();
		// The tap goes through the application, so the started activity is read from its shadow.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ConfigActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(widgetId, opened.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void layoutFollowsHolderAngleBackgroundAndPen() throws Exception {
		TestSupport.insertNote(0, "tilted", 7);
		ContentValues values = new ContentValues();
		values.put("checkedholder", "holder_3");
		values.put("checkedbg", "bg_2");
		values.put("noteangle", 10);
		// Native graphics mode makes this bitmap compress into a real PNG for the penpath column.
		android.graphics.Bitmap pen = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		pen.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		values.put("penpath", png.toByteArray());
		setRow("_id=0", values);
		int widgetId = 7;
		// Binding id 7 directly matches the widgetid column of the row inserted above.
		widgets.bindAppWidgetId(widgetId, new ComponentName(context, MyWidgetProvider.class));

		View tilted = show(widgetId, "_2x2");
		View badge = tilted.findViewById(R.id.search_badge);
		assertNotNull(badge);
		// The badge turns opposite to the stored angle, so 10 gives -10.
		assertEquals(-10f, badge.getRotation(), 0f);
		ViewGroup holder = (ViewGroup) tilted.findViewById(R.id.search_voice_btn);
		assertEquals(com.tek.stickynotes.R.drawable.holder_3,
				shadowOf(((ImageView) holder.getChildAt(0)).getDrawable()).getCreatedFromResId());
		View background = ((ViewGroup) tilted.findViewById(R.id.ifRoom)).getChildAt(0);
		assertEquals(com.tek.stickynotes.R.drawable.bg_2, shadowOf(background.getBackground()).getCreatedFromResId());
		assertTrue(((ImageView) background.findViewById(com.tek.stickynotes.R.id.ivDrawing)).getDrawable() instanceof BitmapDrawable);
		// no size known: 3 px a cell at density 3 for 2 columns and 2 rows: left 18+18, top 18
		assertEquals(36, badge.getPaddingLeft());
		assertEquals(18, badge.getPaddingTop());

		// a one-cell side never tilts and drops the holder; a theme without the layout uses bg_1
		values.clear();
		values.put("checkedbg", "bg_9");
		setRow("_id=0", values);
		View small = show(widgetId, "_1x2");
		// At one cell wide both badge and holder are gone, even though holder_3 is still stored.
		assertNull(small.findViewById(R.id.search_badge));
		assertNull(small.findViewById(R.id.search_voice_btn));
		View fallback = ((ViewGroup) small.findViewById(R.id.ifRoom)).getChildAt(0);
		assertEquals(com.tek.stickynotes.R.drawable.bg_1, shadowOf(fallback.getBackground()).getCreatedFromResId());

		values.clear();
		values.put("noteangle", -10);
		values.put("checkedholder", "holder_1");
		setRow("_id=0", values);
		View right = show(widgetId, "_3x3");
		// An angle of -10 turns the badge by +10. holder_1 gets no holder view even at 3x3.
		assertEquals(10f, right.findViewById(R.id.search_badge).getRotation(), 0f);
		assertNull(right.findViewById(R.id.search_voice_btn));
	}

	@Test
	public void resizeStoresClampedCellSuffixAndPaddingUsesTheSize() {
		int widgetId = widgets.createWidget(MyWidgetProvider.class, com.tek.stickynotes.R.layout.wl_deleted);
		TestSupport.insertNote(0, "resized", widgetId);
		ContentValues values = new ContentValues();
		values.put("noteangle", 10);
		setRow("_id=0", values);
		// 0x0 clamps up to one cell each way and 400x600 clamps down to four each way; 180x250
		// gives 2 by 3.
		int[][] sizes = {{0, 0}, {180, 250}, {400, 600}};
		String[] suffixes = {"_1x1", "_2x3", "_4x4"};
		for (int i = 0; i < sizes.length; i++) {
			Bundle options = new Bundle();
			options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, sizes[i][0]);
			options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, sizes[i][1]);
			manager.updateAppWidgetOptions(widgetId, options);
			// The options change reaches the provider through the main looper. Idling lets it
			// store the suffix and redraw before the row is read.
			ShadowLooper.idleMainLooper();
			android.database.Cursor row = TestSupport.row("_id=0");
			assertEquals(suffixes[i], row.getString(row.getColumnIndex("layoutsufix")));
		}
		// 400x600 tilted 10 degrees: 590+69-600 = 59 plus 4 columns at density 3
		View shown = widgets.getViewFor(widgetId);
		View badge = shown.findViewById(R.id.search_badge);
		assertEquals(59 + 4 * 3, badge.getPaddingTop());
	}

	@Test
	public void updateRedrawsEveryBoundWidgetAndDeletedNoteShowsDeleted() {
		// Only the first widget gets a note; the second has no row.
		int[] ids = widgets.createWidgets(MyWidgetProvider.class, com.tek.stickynotes.R.layout.wl_deleted, 2);
		TestSupport.insertNote(0, "first", ids[0]);
		new MyWidgetProvider().onUpdate(context, manager, ids);
		assertNotNull(widgets.getViewFor(ids[0]).findViewById(R.id.ifRoom));
		// A widget without a note row gets the deleted layout, whose root is a TextView.
		assertEquals(context.getString(com.tek.stickynotes.R.string.note_deleted),
				((TextView) widgets.getViewFor(ids[1])).getText().toString());
	}

	@Test
	public void removingTheWidgetUnbindsItsNote() {
		int widgetId = widgets.createWidget(MyWidgetProvider.class, com.tek.stickynotes.R.layout.wl_deleted);
		TestSupport.insertNote(0, "bound", widgetId);
		// The row is kept; only its widget link is set to 0.
		new MyWidgetProvider().onDeleted(context, new int[]{widgetId});
		android.database.Cursor row = TestSupport.row("_id=0");
		assertEquals(0, row.getInt(row.getColumnIndex("widgetid")));
	}

	private ActivityController<ActivityWidgetPick> pick(int widgetId) {
		return Robolectric.buildActivity(ActivityWidgetPick.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup();
	}

	@Test
	public void pickerListsUnboundNotesAndBindsTheTappedOne() throws Exception {
		assertEquals(ActivityWidgetPick.class.getName(), configureActivityOf(MyWidgetProviderExisting.class));
		// The picker reads this column count and pads the last grid row with placeholders.
		context.getSharedPreferences("activity_pref", 0).edit().putInt("column_count", 2).commit();
		int widgetId = widgets.createWidget(MyWidgetProviderExisting.class, com.tek.stickynotes.R.layout.wl_deleted);
		TestSupport.insertNote(0, "free", 0);
		// A note already bound to another widget is left out of the list.
		TestSupport.insertNote(1, "taken", 99);
		ActivityWidgetPick picker = pick(widgetId).get();
		// one free note and one placeholder for two columns
		assertEquals(2, picker.cursor.getCount());
		android.widget.GridView grid = (android.widget.GridView) picker.findViewById(R.id.showHome);
		assertEquals(2, grid.getNumColumns());

		// Tapping position 0 leaves the picker open. Position 1 is the free note: tapping it binds
		// note 0 to this widget and finishes with OK.
		grid.performItemClick(null, 0, 0);
		assertFalse(picker.isFinishing());
		grid.performItemClick(null, 1, 1);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		android.database.Cursor row = TestSupport.row("_id=0");
		assertEquals(widgetId, row.getInt(row.getColumnIndex("widgetid")));
		// The newly bound widget is redrawn at once.
		assertNotNull(widgets.getViewFor(widgetId).findViewById(R.id.ifRoom));
	}

	@Test
	public void pickerWithoutWidgetFinishesAndWithoutFreeNoteOpensEditor() {
		// Without a widget id the picker finishes during creation.
		ActivityWidgetPick none = Robolectric.buildActivity(ActivityWidgetPick.class).create().destroy().get();
		assertTrue(none.isFinishing());

		int widgetId = widgets.createWidget(MyWidgetProviderExisting.class, com.tek.stickynotes.R.layout.wl_deleted);
		// With no notes at all, the picker hands over to the editor for a result, with request
		// code 3.
		ActivityWidgetPick picker = pick(widgetId).get();
		org.robolectric.shadows.ShadowActivity.IntentForResult editor = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(ConfigActivity.class.getName(), editor.intent.getComponent().getClassName());
		assertEquals(3, editor.requestCode);
		Intent result = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// The editor's result intent is passed back unchanged as the picker's own result.
		shadowOf(picker).receiveResult(editor.intent, Activity.RESULT_OK, result);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(result, shadowOf(picker).getResultIntent());
	}

	@Test
	public void listServiceShowsOneItemInTheAlignmentLayoutAndRereadsTheRow() {
		TestSupport.insertNote(0, "stale", 5);
		// The extras differ from the row: align 49 against 51, size 30 against 18. That shows the
		// first view is built from the extras.
		Intent intent = new Intent(context, MyRemoteViewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5)
				.putExtra("text", "stale").putExtra("align", 49).putExtra("color", 3).putExtra("size", 30);
		RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(MyRemoteViewsService.class).onGetViewFactory(intent);
		// A single item holds the whole note text.
		assertEquals(1, factory.getCount());
		RemoteViews item = factory.getViewAt(0);
		assertEquals(com.tek.stickynotes.R.layout.widget_text_center, item.getLayoutId());
		TextView text = (TextView) item.apply(context, null);
		assertEquals("stale", text.getText().toString());
		assertEquals(context.getResources().getColor(R.bool.abc_config_actionMenuItemAllCaps), text.getCurrentTextColor());
		// The size is in sp, so it is 30 times scaledDensity in pixels, which is 90 at xxhdpi with
		// the default font scale.
		assertEquals(30 * context.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);

		ContentValues values = new ContentValues();
		values.put("notetext", "fresh");
		values.put("textalign", 53);
		values.put("textcolor", 6);
		setRow("_id=0", values);
		// onDataSetChanged rereads widget 5's row, so the new text, alignment 53 (right layout)
		// and colour 6 replace the extras.
		factory.onDataSetChanged();
		item = factory.getViewAt(0);
		assertEquals(com.tek.stickynotes.R.layout.widget_text_right, item.getLayoutId());
		text = (TextView) item.apply(context, null);
		assertEquals("fresh", text.getText().toString());
		assertEquals(context.getResources().getColor(com.tek.stickynotes.R.color.color_6), text.getCurrentTextColor());

		// Only the text is emptied; alignment 53 and colour 6 are still in the values written.
		values.put("notetext", "");
		setRow("_id=0", values);
		factory.onDataSetChanged();
		text = (TextView) factory.getViewAt(0).apply(context, null);
		assertEquals("", text.getText().toString());
		// An empty note shows an empty string in a fixed dark colour instead of colour 6.
		assertEquals(0xFF212121, text.getCurrentTextColor());
	}
}
