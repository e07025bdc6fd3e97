/*
 * Edits one sticky note (text, a drawing layer, background and holder theme, tilt angle) and saves
 * it as a row of the "prefs" table. The row is keyed by the app-widget id when that id is nonzero,
 * and otherwise by a grid order id. onCreate reads the extras, measures the screen, opens the
 * database, inflates and binds the views, then restoreState loads the row or defaults and copies
 * them into the saved* fields that hasUnsavedChanges compares against. The theme strips are filled
 * later from the "res" table by loadThemeGrid. onClickOk writes the row, refreshes the widget if
 * there is one, and finishes with RESULT_OK. Listener objects are built with this activity and use
 * its package-visible fields and methods such as showPanel, animatePanelOut and selectTool.
 */
package com.obbelix.widget.stickynotes;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import com.tek.stickynotes.R;

import java.io.ByteArrayOutputStream;

public class ConfigActivity extends Activity{		
	
	/**
	 * Built in readIntentExtras with the widget id and set as a RESULT_CANCELED result straight
	 * away, so leaving by any path other than onClickOk reports a cancel; onClickOk adds
	 * "extra_order_id" and switches it to RESULT_OK.
	 */
	private Intent resultIntent;
	RelativeLayout contentLayout;
	private RelativeLayout noteContainer;	
	ImageView topPanelImage;
	ImageView alertTitleImage;
	ImageView spacerImage;
	RelativeLayout noteLayout;
	MySV rootSvLandscape;
	MyHSV bgHsv;
	MyHSV holderHsv;
	MySV bgSvLandscape;	
	LinearLayout holderScrollLayout;
	LinearLayout bgScrollLayout;
	ThemeResources holderTheme;
	ThemeResources bgTheme;
	DrawingView drawingView;
	MyEditText noteEdit;
	/**
	 * Set true by showPanel and false by animatePanelOut; onResume reopens the selected panel
	 * while it is true.
	 */
	boolean menuOpen;
	/**
	 * Set true by showPanel and animatePanelOut as a panel animation starts.
	 */
	boolean animating;
	/**
	 * After selectTool runs, exactly one of textMode and drawingMode is true; isPanelEnabled reads
	 * them to decide which tool button may open its panel.
	 */
	private boolean textMode;
	private boolean drawingMode;
	ImageButton alignButton;
	ImageButton fontSizeButton;
	ImageButton textColorButton;
	ImageButton clearButton;
	ImageButton penSizeButton;
	ImageButton penColorButton;
	ImageButton penEraserButton;
	ImageButton angleButton;
	private ImageButton textToolButton;
	ImageButton drawingToolButton;
	/**
	 * Nonzero selects the "widgetid=" lookup; zero (no extras, or a missing widget extra, since
	 * INVALID_APPWIDGET_ID is 0) falls back to the "_id=" lookup on orderId.
	 */
	private int widgetId;
	/**
	 * Defaults to -1 when extras exist without "extra_order_id", and stays 0 when there are no
	 * extras at all.
	 */
	private int orderId;
	private ImageView textToolIndicator;	
	private ImageView drawingToolIndicator;	
	private RelativeLayout textToolTile;
	private RelativeLayout drawingToolTile;
	private LinearLayout textPanel;
	private LinearLayout drawingPanel;	
	private ImageButton okButton;
	private NotesDatabaseHelper dbHelper;
	private SQLiteDatabase database;
	private SharedPreferences defaultPrefs;
	SharedPreferences activityPrefs;
	/**
	 * Only 10, 14, 18, 26 and 30 have their own icon in applyTextStyle; other sizes are still
	 * applied to the editor.
	 */
	int textSize;
	private int savedTextSize;
	int textColor;
	int textAlign;
	String holderPack;
	String bgPack;
	int noteAngle;
	/**
	 * PNG bytes from the row's "penpath" blob; null for a new note, and written back unchanged
	 * unless the drawing view reports new strokes.
	 */
	private byte[] penPathBytes;
	int penThickness;
	int penColor;
	String checkedHolder;
	String checkedBg;
	/**
	 * Passed to MyWidgetProvider.createViews; stays "_2x2" unless the row holds a non-empty
	 * "layoutsufix".
	 */
	private String layoutSuffix;
	/**
	 * True when the "pen" table has at least one row, which hides three header images and switches
	 * the eraser icon.
	 */
	boolean hasPenStrokes;
	ImageView holderSelectedView;
	ImageView holderIndicatorView;
	ImageView bgSelectedView;
	ImageView bgIndicatorView;
	ImageView previousHolderSelectedView;
	ImageView previousBgSelectedView;
	private String noteText;
	/**
	 * 0 means the text tool and any other value the drawing tool, both when restored and when
	 * saved.
	 */
	private int lastTool;
	/**
	 * The saved* fields are the values as loaded; hasUnsavedChanges compares the live fields with
	 * them to decide whether Back saves.
	 */
	private int savedTextColor;
	private int savedTextAlign;
	private int savedPenThickness;
	private int savedPenColor;
	private int savedNoteAngle;
	private String savedCheckedBg;
	private String savedCheckedHolder;
	private String savedBgPack;
	private String savedHolderPack;		
	/**
	 * Side of the square note container in pixels, set by resizeNote.
	 */
	private int layoutSize;
	Point screenSize;
	private ImageButton radioButton;
	private ImageButton shortcutButton;
	private ImageButton selectedButton;
	private int orientation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		
		super.onCreate(savedInstanceState);
		
		// The same receiver is registered once per action; the single unregisterReceiver call in
		// onDestroy removes it for all eight.
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("theme_added"));
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("theme_removed"));
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("draw"));
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("pen_extension_added"));
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("pen_extension_removed"));
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("double_tap"));
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("noundo"));
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("undoavail"));

		// "defaults_pref" holds the last saved text and pen settings, which onClickOk writes and
		// restoreState uses for a note with no row yet.
		defaultPrefs = getSharedPreferences("defaults_pref", MODE_PRIVATE);
		activityPrefs = getSharedPreferences("activity_pref", MODE_PRIVATE);

		// Must run before restoreState and onClickOk, which pick the row by widgetId or orderId.
		readIntentExtras();
		
		// Sets orientation before bindViews chooses portrait or landscape scroll views, and
		// screenSize before resizeNote.
		initScreenInfo();
		
		openDatabase();							
		
		setContentView(R.layout.config_new);
		
		bindViews();

		// Needs noteContainer from bindViews and screenSize from initScreenInfo.
		resizeNote();						

		// restoreState relies on the views from bindViews and on the "res" row that
		// openDatabase guarantees, so it has to run after both.
		restoreState();
		
		// Bound last, so no click reaches a view before the note state has been loaded.
		bindListeners();			
		
	}
	
	/**
	 * Nothing is added to the bundle; a recreated activity reloads its state from the database in
	 * onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}	
	
	/**
	 * Takes the shared helper and seeds "res" with one row for this app's own package when the
	 * table is empty, so the first loadThemeGrid has at least the built-in pack; each upper bound
	 * stored is a resource integer minus one.
	 */
	private void openDatabase() {
				
		dbHelper = NotesDatabaseHelper.getInstance(this);
		database = dbHelper.getWritableDatabase();				
		
		// The cursor is only used to test whether any row exists.
		Cursor resCursor = database.query("res", null, null, null, null, null, null);
		if(!resCursor.moveToFirst()){
			ContentValues values = new ContentValues();
			values.put("themepack", getPackageName());
			values.put("holderfrom", 0);
			values.put("holderto", getResources().getInteger(com.facebook.ads.R.dimen.abc_button_padding_horizontal_material)-1);
			values.put("bgfrom", 0);
			values.put("bgto", getResources().getInteger(com.facebook.ads.R.dimen.abc_button_inset_horizontal_material)-1);			
			database.insert("res", null, values);		
		}
		resCursor.close();
		
	}

	/**
	 * Loads the note row, or the defaults when there is none, into the live fields, snapshots them
	 * into saved*, and pushes them to the views. It ends by queuing the theme grid load.
	 */
	private void restoreState() {

		hasPenStrokes = false;
		Cursor penCursor = database.query("pen", null, null, null, null, null, null);
		// A single row in "pen" is enough to hide the three header images.
		if(penCursor.moveToFirst()){
			hasPenStrokes = true;
			spacerImage.setVisibility(View.GONE);
			topPanelImage.setVisibility(View.GONE);
			alertTitleImage.setVisibility(View.GONE);
		}		
		
		penCursor.close();
		
		Cursor itemCursor = null;
		// The same widgetId/orderId choice is made in onClickOk; the two must agree or a save
		// would miss the loaded row.
		if (widgetId != 0) {
			itemCursor = database.query("prefs", null, "widgetid=" + widgetId, null, null, null, null);
		} else {
			itemCursor = database.query("prefs", null, "_id=" + orderId, null, null, null, null);
		}

		// Defaults for a note without a row: the app's own package for both themes, "bg_1" and
		// "holder_1", angle 0, and text and pen values from defaultPrefs (18, colour 1, TOP|START,
		// pen 4, colour 1 when nothing was saved).
		holderTheme = new ThemeResources(this, getPackageName());
		bgTheme = new ThemeResources(this, getPackageName());
		noteText = "";
		textSize = defaultPrefs.getInt("def_text_size", 18);
		textColor = defaultPrefs.getInt("def_text_color", 1);
		textAlign = defaultPrefs.getInt("def_text_align", Gravity.TOP | Gravity.START);
        holderPack = getPackageName();
        bgPack = getPackageName();
        checkedBg = "bg_1";
        checkedHolder = "holder_1";
        noteAngle = 0;
        penPathBytes = null;
        penThickness = defaultPrefs.getInt("def_pen_size", 4);
        penColor = defaultPrefs.getInt("def_pen_color", 1);
        lastTool = 0;		
        layoutSuffix = "_2x2";

        // A matching row replaces every default except layoutSuffix, which it replaces only when
        // non-empty.
        if (itemCursor != null && itemCursor.moveToFirst()) {        	        	
        	
			// "themeholder" and "themebg" feed both the ThemeResources and holderPack/bgPack, so
			// theme lookups and pack comparisons use the same package name.
			holderTheme =  new ThemeResources(this, itemCursor.getString(itemCursor.getColumnIndex("themeholder")));
        	bgTheme =  new ThemeResources(this, itemCursor.getString(itemCursor.getColumnIndex("themebg")));
			noteText = itemCursor.getString(itemCursor.getColumnIndex("notetext"));
			textSize = itemCursor.getInt(itemCursor.getColumnIndex("textsize"));
			textColor = itemCursor.getInt(itemCursor.getColumnIndex("textcolor"));
			textAlign = itemCursor.getInt(itemCursor.getColumnIndex("textalign"));
			checkedHolder = itemCursor.getString(itemCursor.getColumnIndex("checkedholder"));
			checkedBg = itemCursor.getString(itemCursor.getColumnIndex("checkedbg"));
			noteAngle = itemCursor.getInt(itemCursor.getColumnIndex("noteangle"));
			bgPack = itemCursor.getString(itemCursor.getColumnIndex("themebg"));
			holderPack = itemCursor.getString(itemCursor.getColumnIndex("themeholder"));
			penThickness = itemCursor.getInt(itemCursor.getColumnIndex("penthikness"));
			penColor = itemCursor.getInt(itemCursor.getColumnIndex("pencolor"));
			penPathBytes = itemCursor.getBlob(itemCursor.getColumnIndex("penpath"));
			lastTool = itemCursor.getInt(itemCursor.getColumnIndex("lastusedtool"));

			String layoutSuf = itemCursor.getString(itemCursor.getColumnIndex("layoutsufix"));

			if (layoutSuf != null && !layoutSuf.isEmpty()) {
				layoutSuffix = layoutSuf;
			}
				
		}
		
        // Taken after loading and before any view changes, so only later edits count as unsaved
        // changes.
        savedTextSize = textSize;
        savedTextColor = textColor;
        savedTextAlign = textAlign;
        savedPenColor = penColor;
        savedPenThickness = penThickness;
        savedNoteAngle = noteAngle;
        savedCheckedHolder = checkedHolder;
        savedCheckedBg = checkedBg;
        savedBgPack = bgPack;
        savedHolderPack = holderPack;
        
		// penEraserButton is bound in bindViews, which onCreate runs before this method.
		if(hasPenStrokes) {
			penEraserButton.setImageResource(R.drawable.pen_eraser);
		}
        
        // Puts noteText into the editor; it must follow the loading above, or the editor would
        // show the default empty text.
        applyTextStyle();
		// false is passed through to drawingView.setBgChanged.
		applyBackground(false);

		noteLayout.setRotation(noteAngle);

		// Decodes the PNG stored by onClickOk; bytes that do not decode give a null bitmap and the
		// drawing layer is left empty.
		if (penPathBytes != null && penPathBytes.length > 0) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(penPathBytes, 0, penPathBytes.length);
			if (bitmap != null) {
				drawingView.setBackgroundBitmap(bitmap);	                  
			}
		}

		// Selecting the drawing tool here can also show the first-launch hint dialog.
		if(lastTool == 0) {
			selectTool(textToolButton);
		} else {
			selectTool(drawingToolButton);
		}
		applyNoteAngle();
		applyPenSize();
		applyPenColor();
		
		// The theme strips are built later from a queued runnable, not during restoreState.
		postLayoutLoad();
		
		if (itemCursor != null && !itemCursor.isClosed()) {
			itemCursor.close();
		}

	}	 
	
	/**
	 * Fills the background and holder strips from "res" rows matching whereClause. With null it
	 * loads every row onto empty strips. With a clause it first removes the last child of each
	 * strip, which is the trailing extra slot of the previously last pack, then appends the
	 * matched packs; the last matched row adds a new trailing slot. It ends by posting a scroll to
	 * the selected items.
	 */
	void loadThemeGrid(String whereClause) {
        
		if (whereClause != null) {
	        bgScrollLayout.removeView(bgScrollLayout.getChildAt(bgScrollLayout.getChildCount() - 1));
	        holderScrollLayout.removeView(holderScrollLayout.getChildAt(holderScrollLayout.getChildCount() - 1));
		}  
		
        Cursor resCursor = database.query("res", null, whereClause, null, null, null, null);
		// The selected index is the text after the last underscore, e.g. "holder_3" gives "3",
		// compared as a string with each loop index.
		String checkedHolderIndex = checkedHolder.substring(checkedHolder.lastIndexOf("_") + 1);
		String checkedBgIndex = checkedBg.substring(checkedBg.lastIndexOf("_") + 1);
		// Child index of the selected item in each strip; stays 0 when nothing matches, so the
		// scroll goes to the start.
		int scrollToBg = 0;
		int scrollToHolder = 0;        
		
        if (resCursor.moveToFirst()) {

            // One ThemeResources is re-pointed at each row's package with setPackage instead of
            // being created per row.
            ThemeResources themeRes = new ThemeResources(this);

            // a pack that cannot be looked up keeps the previous pack's version
            int appVersionMajor = 2;

            do {
            	
            	String currentResPackage = resCursor.getString(resCursor.getColumnIndex("themepack"));
                themeRes.setPackage(currentResPackage);              
                
				try {				
					PackageInfo packageInfo = getPackageManager().getPackageInfo(currentResPackage, 0);
					// The leading digits of versionName are parsed. For example, "2.5" gives 2
					// and "10.0" gives 10. A package that is not installed keeps the previous
					// value.
					appVersionMajor = Integer.valueOf(packageInfo.versionName.split("\\D")[0]);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}  
				

                // Backgrounds
                for (int bgIndex = 1; bgIndex <= themeRes.getBackgroundsCount()+1; bgIndex++) {

                	if (checkedBgIndex.equals(String.valueOf(bgIndex)) && bgPack.equals(currentResPackage)) {
                		resCursor.getInt(resCursor.getColumnIndex("bgfrom"));
                	}
                    
                	// Packs whose major version is below 2 use the "_update" item layouts.
                	int itemLayoutId = appVersionMajor < 2 ? R.layout.scroller_item_bg_update : R.layout.scroller_item_bg;
        			RelativeLayout bgItemLayout = (RelativeLayout) LayoutInflater.from(this).inflate(itemLayoutId, null, false);
                    bgItemLayout.setGravity(Gravity.CENTER);
                    
        			ImageView subView = (ImageView) bgItemLayout.findViewById(com.facebook.ads.R.id.search_close_btn);
        			ImageView selectedView = (ImageView) bgItemLayout.findViewById(com.facebook.ads.R.id.submit_area);

                    // the extra slot after the pack's items is only shown for the last pack
                    boolean isDownloadPage = bgIndex == themeRes.getBackgroundsCount()+1;
                    // Passed to the click listener so it can tell the trailing slot of the last
                    // pack from a normal item.
                    boolean lastIsDownload = isDownloadPage && resCursor.isLast();
                                        
  
			        // Used as both width and height of each background item, and later to turn a
			        // child index into a scroll offset.
			        int d = (int) getResources().getDimension(com.facebook.ads.R.color.abc_input_method_navigation_guard);
        			
        			if (!isDownloadPage) {
			        	// Background thumbnails are set as the view background from
			        	// "thumb_bg_<n>"; holder thumbnails below are set as the image from
			        	// "thumb_holder_<n>".
			        	subView.setBackground(themeRes.getThumbDrawable("thumb_bg_" + bgIndex));
        			} else {
					    // In the last pack's extra slot the thumbnail is hidden and not clickable;
					    // the item layout itself still gets the click listener below.
					    if (resCursor.isLast()) {
					    	subView.setImageResource(com.facebook.ads.R.drawable.abc_btn_borderless_material);
		        			subView.setVisibility(View.GONE);
		        			subView.setClickable(false);
		        			
		        			if (appVersionMajor < 2) {
							    ImageView downloadButton = (ImageView) bgItemLayout.findViewById(com.facebook.ads.R.id.search_go_btn);
							    downloadButton.setVisibility(View.GONE);	        			    
		        			}			        			
					    }
        			}                  			
                    
        			bgItemLayout.setOnClickListener(new BgThemeClickListener(this, lastIsDownload, appVersionMajor, currentResPackage, bgIndex, selectedView));
        			
                    // An item is marked only when both pack and index match; the field keeps the
                    // marked view for the click listeners.
                    if (bgPack.equals(currentResPackage) && checkedBgIndex.equals(String.valueOf(bgIndex))) {
                    	bgSelectedView = selectedView;
                    	bgSelectedView.setVisibility(View.VISIBLE);
                    }                                        	
                    
                    // Normal items are added for every pack, but the extra slot only for the last
                    // row, so each strip ends in exactly one such slot.
                    if (!isDownloadPage || resCursor.isLast()) {
					    bgScrollLayout.addView(bgItemLayout, d, d);
					    // The item was just added, so indexOfChild gives its position for the
					    // scroll offset.
					    if (bgSelectedView == selectedView) {
						    scrollToBg = bgScrollLayout.indexOfChild(bgItemLayout);
					    }
                    }

                }
                 
                // Holders                
                for (int holderIndex = 1; holderIndex <= themeRes.getHoldersCount()+1; holderIndex++) {

                	if (checkedHolderIndex.equals(String.valueOf(holderIndex)) && holderPack.equals(currentResPackage)) {
                		resCursor.getInt(resCursor.getColumnIndex("holderfrom"));
                	}	    

	                int itemLayoutId = appVersionMajor < 2 ? R.layout.scroller_item_holder_update : R.layout.scroller_item_holder;	    			           
	                RelativeLayout holderItemLayout = (RelativeLayout) LayoutInflater.from(this).inflate(itemLayoutId, null, false);

        			ImageView subView = (ImageView) holderItemLayout.findViewById(com.facebook.ads.R.id.search_close_btn);
        			ImageView selectedView = (ImageView) holderItemLayout.findViewById(com.facebook.ads.R.id.submit_area);
        			
                    boolean isDownloadPage = holderIndex == themeRes.getHoldersCount()+1;                                        
                    boolean lastIsDownload = isDownloadPage && resCursor.isLast(); 
                    
        			if (!isDownloadPage) {      			    
 					    subView.setImageDrawable(themeRes.getPreviewDrawable("thumb_holder_" + holderIndex));
        			} else {
					    if (resCursor.isLast()) {
					    	subView.setImageResource(com.facebook.ads.R.drawable.abc_btn_borderless_material);
		        			subView.setVisibility(View.GONE);
		        			subView.setClickable(false);
					    }
					    
		        		if (appVersionMajor < 2) {
						    ImageView downloadButton = (ImageView) holderItemLayout.findViewById(com.facebook.ads.R.id.search_go_btn);
						    downloadButton.setVisibility(View.GONE);	        			    
		        		}			        			
        			}
        			
        			// Holder items use a different size resource than background items.
        			int d = (int) getResources().getDimension(com.facebook.ads.R.color.background_material_light);
        			
        			holderItemLayout.setOnClickListener(new HolderThemeClickListener(this, lastIsDownload, appVersionMajor, currentResPackage, holderIndex, selectedView));
					
                    if (holderPack.equals(currentResPackage) && checkedHolderIndex.equals(String.valueOf(holderIndex))) {
                    	holderSelectedView = selectedView;
                    	holderSelectedView.setVisibility(View.VISIBLE);
                    }                    
                        
                    if (!isDownloadPage || resCursor.isLast()) {
				        holderScrollLayout.addView(holderItemLayout, d, d);
				        if (holderSelectedView == selectedView) {
				        	scrollToHolder = holderScrollLayout.indexOfChild(holderItemLayout);
				        }
                    }

                }                

            } while (resCursor.moveToNext());
            
        }      
        
        // Recomputes both item sizes because the loop variables are out of scope here.
        int d = (int) getResources().getDimension(com.facebook.ads.R.color.abc_input_method_navigation_guard);
        int f = (int) getResources().getDimension(com.facebook.ads.R.color.background_material_light);
        // Density is truncated to an int and 0 is replaced by 1; e.g. a 0.75 density becomes 0,
        // then 1, which avoids dividing by zero.
        int density = (int) getResources().getDisplayMetrics().density;
        density = density == 0 ? 1 : density;
        int dp = d / density;
        int fp = f / density;
    	// Pixel offset of the selected item; e.g. child 3 with 120 px items gives 360.
    	final int deltaX = scrollToBg * d;
    	final int deltaY = scrollToHolder * f;

		// bgHsv exists only in portrait and bgSvLandscape only in landscape, as bindViews binds
		// them, so the runnable is posted to whichever is present.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {			
			bgHsv.post(new HorizontalScrollRunnable(this, deltaX, d, dp, deltaY, f, fp));	
		} else {
			bgSvLandscape.post(new VerticalScrollRunnable(this, deltaX, d, dp, deltaY, f, fp));			
		}

        resCursor.close();
        
	}                   

	void openMarketPage(String currentResPackage) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse("market://details?id=" + currentResPackage));
        startActivity(marketIntent);        
	}

	/**
	 * Queues the theme grid work on the background strip rather than running it now.
	 */
	private void postLayoutLoad() {				

        bgScrollLayout.post(new LoadThemeGridRunnable(this));

	}

	/**
	 * Shows noteText, size and alignment in the editor and sets the matching toolbar icons.
	 * Alignment, size or colour codes outside the listed cases leave that button's icon unchanged,
	 * and an unknown colour code also leaves the editor's colour unchanged.
	 */
	private void applyTextStyle() {

		noteEdit.setText(noteText);
		noteEdit.setTextSize(textSize);
		noteEdit.setGravity(textAlign);
		
		switch(textAlign) {
		// TOP|START and TOP|LEFT share one icon.
		case Gravity.TOP | Gravity.START: // fall through
		case Gravity.TOP | Gravity.LEFT:
			alignButton.setImageResource(com.facebook.ads.R.drawable.abc_textfield_search_default_mtrl_alpha);
			break;
		case Gravity.TOP | Gravity.CENTER_HORIZONTAL:
			alignButton.setImageResource(com.facebook.ads.R.drawable.abc_textfield_search_activated_mtrl_alpha);
			break;
		case Gravity.TOP | Gravity.RIGHT:
			alignButton.setImageResource(com.facebook.ads.R.drawable.abc_textfield_search_material);
			break;
		}
		
		switch(textSize) {
		case 10:
			fontSizeButton.setImageResource(R.drawable.font_size_st);
			break;
		case 14:
			fontSizeButton.setImageResource(R.drawable.font_size_s);
			break;
		case 18:
			fontSizeButton.setImageResource(R.drawable.font_size_m);
			break;
		case 26:
			fontSizeButton.setImageResource(R.drawable.font_size_l);
			break;
		case 30:
			fontSizeButton.setImageResource(R.drawable.font_size_lt);
			break;
		}
		
		// Colour codes 1 to 6 each set both the button icon and the editor text colour.
		switch(textColor) {
		case 1:
			textColorButton.setImageResource(com.facebook.ads.R.drawable.abc_scrubber_primary_mtrl_alpha);
			noteEdit.setTextColor(getResources().getColor(com.facebook.ads.R.bool.abc_action_bar_embed_tabs));
			break;
		case 2:
			textColorButton.setImageResource(com.facebook.ads.R.drawable.abc_scrubber_track_mtrl_alpha);
			noteEdit.setTextColor(getResources().getColor(com.facebook.ads.R.bool.abc_allow_stacked_button_bar));
			break;
		case 3:
			textColorButton.setImageResource(com.facebook.ads.R.drawable.abc_seekbar_thumb_material);
			noteEdit.setTextColor(getResources().getColor(com.facebook.ads.R.bool.abc_config_actionMenuItemAllCaps));
			break;
		case 4:
			textColorButton.setImageResource(R.drawable.color_4);
			noteEdit.setTextColor(getResources().getColor(com.facebook.ads.R.bool.abc_config_closeDialogWhenTouchOutside));
			break;
		case 5:
			textColorButton.setImageResource(com.facebook.ads.R.drawable.abc_seekbar_track_material);
			noteEdit.setTextColor(getResources().getColor(com.facebook.ads.R.bool.abc_config_showMenuShortcutsWhenKeyboardPresent));
			break;
		case 6:
			textColorButton.setImageResource(com.facebook.ads.R.drawable.abc_spinner_mtrl_am_alpha);
			noteEdit.setTextColor(getResources().getColor(R.color.color_6));
			break;
		}

	}	

	/**
	 * The default colour and icon are those of code 1.
	 */
	private void applyPenColor() {

		int resId = com.facebook.ads.R.drawable.abc_scrubber_primary_mtrl_alpha;		
		int color = getResources().getColor(com.facebook.ads.R.bool.abc_action_bar_embed_tabs);
		
		// Codes outside 1 to 6 keep the code-1 colour and icon.
		switch(penColor) {
		case 1:
			color = getResources().getColor(com.facebook.ads.R.bool.abc_action_bar_embed_tabs);
			break;
		case 2:
			color = getResources().getColor(com.facebook.ads.R.bool.abc_allow_stacked_button_bar);
			resId = com.facebook.ads.R.drawable.abc_scrubber_track_mtrl_alpha;
			break;
		case 3:
			color = getResources().getColor(com.facebook.ads.R.bool.abc_config_actionMenuItemAllCaps);
			resId = com.facebook.ads.R.drawable.abc_seekbar_thumb_material;
			break;
		case 4:
			color = getResources().getColor(com.facebook.ads.R.bool.abc_config_closeDialogWhenTouchOutside);
			resId = R.drawable.color_4;
			break;
		case 5:
			color = getResources().getColor(com.facebook.ads.R.bool.abc_config_showMenuShortcutsWhenKeyboardPresent);
			resId = com.facebook.ads.R.drawable.abc_seekbar_track_material;
			break;
		case 6:
			color = getResources().getColor(R.color.color_6);
			resId = com.facebook.ads.R.drawable.abc_spinner_mtrl_am_alpha;
			break;
		}

		drawingView.setPenColor(color);
		penColorButton.setImageResource(resId);
		
	}
	
	/**
	 * Thickness 12 and 22 have their own icons; any other value, such as the default 4, keeps the
	 * small icon, but the real thickness is still passed to the drawing view.
	 */
	private void applyPenSize() {
		
		int resId = R.drawable.pen_size_s;
		
		switch (penThickness) {
		case 12:
			resId = inside.android.sdk.R.drawable.iic_notification;
			break;
		case 22:
			resId = R.drawable.pen_size_l;
			break;
		}
		
		penSizeButton.setImageResource(resId);
		drawingView.setPenThickness(penThickness);
		
	}

	/**
	 * Searches the store for the app's package name followed by ".theme".
	 */
	final void openThemeSearch() {
		Intent searchIntent = new Intent(Intent.ACTION_VIEW);
		searchIntent.setData(Uri.parse("market://search?q=" + getPackageName() + ".theme"));
		startActivity(searchIntent);
	}

	// Without the pen extension the pen tools show the panel that offers it.
	final void onPenChanged() {
		contentLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Angles 10 and -10 have their own icons and any other angle keeps the zero icon; the angle is
	 * applied as a rotation in degrees.
	 */
	private void applyNoteAngle() {

		int resId = com.facebook.ads.R.drawable.abc_btn_check_to_on_mtrl_000;
		
		switch(noteAngle) {
		case 10:
			resId = com.facebook.ads.R.drawable.abc_btn_check_to_on_mtrl_015;
			break;
		case -10:
			resId = com.facebook.ads.R.drawable.abc_btn_check_material;
			break;
		}
		
		angleButton.setImageResource(resId);
		noteLayout.setRotation(noteAngle);
		
	}	
	
	/**
	 * checkedBg names the drawable looked up in the current background pack; reloadPen is
	 * forwarded to the drawing view before the background changes.
	 */
	void applyBackground(boolean reloadPen) {

		drawingView.setBgChanged(reloadPen);
        Drawable bgDrawable = bgTheme.getDrawableByName(checkedBg);
        noteContainer.setBackground(bgDrawable);
        
	}
	
	/**
	 * tapListener serves the tool and angle buttons and toolListener the option buttons; both
	 * fields are set by their initializers during construction, so they are non-null here.
	 */
	private void bindListeners() {
		textToolButton.setOnClickListener(tapListener);
		drawingToolButton.setOnClickListener(tapListener);
		angleButton.setOnClickListener(tapListener);
		alignButton.setOnClickListener(toolListener);
		textColorButton.setOnClickListener(toolListener);
		fontSizeButton.setOnClickListener(toolListener);
		clearButton.setOnClickListener(toolListener);
		penSizeButton.setOnClickListener(toolListener);
		penColorButton.setOnClickListener(toolListener);
		penEraserButton.setOnClickListener(toolListener);
		penEraserButton.setOnLongClickListener(new PenLongClickListener(this));
		drawingToolButton.setOnLongClickListener(new EraserLongClickListener(this));
		clearButton.setOnLongClickListener(new PenClearLongClickListener(this));
		noteEdit.setOnClickListener(new PreviewClickListener(this));
		contentLayout.setOnClickListener(new HideOnClickListener(this));
		radioButton.setOnClickListener(new NoOpClickListener(this));
		textPanel.setOnTouchListener(new ConfigTouchConsumeListener(this));
		drawingPanel.setOnTouchListener(new ConfigTouchConsumeListener(this));
		shortcutButton.setOnClickListener(new PenOfferClickListener(this));
	}

	/**
	 * True when the editor text differs from the loaded text, the drawing view reports strokes, or
	 * any setting differs from its saved* snapshot; onBackPressed saves only then.
	 */
	private boolean hasUnsavedChanges() {
		return  !noteEdit.getText().toString().equals(noteText) ||
				drawingView.isDrawn() ||			                	
                savedTextColor != textColor ||
                savedTextSize != textSize ||
                savedTextAlign != textAlign ||
                savedPenColor != penColor ||
                savedPenThickness != penThickness ||
                savedNoteAngle != noteAngle ||
                !savedCheckedBg.equals(checkedBg) ||
                !savedCheckedHolder.equals(checkedHolder) ||
                !savedBgPack.equals(bgPack) ||
                !savedHolderPack.equals(holderPack) ||
                !savedBgPack.equals(bgPack) ||
                !savedHolderPack.equals(holderPack);
	}

	/**
	 * Makes the note container a square two thirds of the screen width in portrait or of its
	 * height in landscape. The division comes first, so a 1000 px width gives 333 * 2 = 666.
	 */
	private void resizeNote() {
		
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			layoutSize = screenSize.x / 3 * 2;
		} else {
			layoutSize = screenSize.y / 3 * 2;
		}
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutSize, layoutSize);
		noteContainer.setLayoutParams(params);
	}		
	
	/**
	 * Starts in text mode with no panel open or animating, and records the orientation and the
	 * display size in pixels.
	 */
	private void initScreenInfo() {
		
		menuOpen = false;
		animating = false;

		textMode = true;
		drawingMode = false;
		
		orientation = getResources().getConfiguration().orientation;
		
		Display display = getWindowManager().getDefaultDisplay();
		screenSize = new Point();
		display.getSize(screenSize);
		
	}
	
	/**
	 * Reads the widget and order ids and sets the cancelled result early, so a widget host sees a
	 * cancel if the user leaves without saving.
	 */
	private void readIntentExtras() {
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			orderId = extras.getInt("extra_order_id", -1);
		}
		
		resultIntent = new Intent();
		resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_CANCELED, resultIntent);		
		
	}

	/**
	 * Looks up every view used later. Only the scroll views for the current orientation are bound;
	 * the others stay null.
	 */
	private void bindViews() {   
		
		textToolTile = (RelativeLayout) findViewById(com.facebook.ads.R.id.action_bar_subtitle);
		textPanel = (LinearLayout) findViewById(com.facebook.ads.R.id.activity_chooser_view_content);
		textToolButton = (ImageButton) findViewById(com.facebook.ads.R.id.action_mode_close_button);
		alignButton = (ImageButton) findViewById(com.facebook.ads.R.id.image);
		fontSizeButton = (ImageButton) findViewById(com.facebook.ads.R.id.expand_activities_button);
		textColorButton = (ImageButton) findViewById(com.facebook.ads.R.id.default_activity_button);
		textToolIndicator = (ImageView) findViewById(com.facebook.ads.R.id.icon);
		drawingToolIndicator = (ImageView) findViewById(com.facebook.ads.R.id.scrollView);
		drawingToolTile = (RelativeLayout) findViewById(com.facebook.ads.R.id.title);
		drawingPanel = (LinearLayout) findViewById(com.facebook.ads.R.id.buttonPanel);
		drawingToolButton = (ImageButton) findViewById(com.facebook.ads.R.id.list_item);
		okButton = (ImageButton) findViewById(R.id.btnOk);
		clearButton = (ImageButton) findViewById(com.facebook.ads.R.id.contentPanel);
		penSizeButton = (ImageButton) findViewById(com.facebook.ads.R.id.parentPanel);
		penColorButton = (ImageButton) findViewById(com.facebook.ads.R.id.title_template);
		penEraserButton = (ImageButton) findViewById(com.facebook.ads.R.id.scrollIndicatorUp);
		angleButton = (ImageButton) findViewById(R.id.btnAngle);
		noteLayout = (RelativeLayout) findViewById(R.id.rlNote);
		noteEdit = (MyEditText) findViewById(com.facebook.ads.R.id.scrollIndicatorDown);		
		noteContainer = (RelativeLayout) findViewById(com.facebook.ads.R.id.action_bar_title);
		drawingView = (DrawingView) findViewById(com.facebook.ads.R.id.textSpacerNoButtons);
		bgScrollLayout = (LinearLayout) findViewById(R.id.llBgScroll);
		holderScrollLayout = (LinearLayout) findViewById(R.id.llHolderScroll);
		
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			bgHsv = (MyHSV) findViewById(R.id.svBgs);
			holderHsv = (MyHSV) findViewById(R.id.svHolders);
		} else {
			bgSvLandscape = (MySV) findViewById(R.id.svBgsLand);
			rootSvLandscape = (MySV) findViewById(com.facebook.ads.R.id.action_bar_root);
		}
		contentLayout = (RelativeLayout) findViewById(com.facebook.ads.R.id.customPanel);
		shortcutButton = (ImageButton) findViewById(com.facebook.ads.R.id.shortcut);
		radioButton = (ImageButton) findViewById(com.facebook.ads.R.id.radio);
		spacerImage = (ImageView) findViewById(com.facebook.ads.R.id.spacer);
		topPanelImage = (ImageView) findViewById(com.facebook.ads.R.id.topPanel);
		alertTitleImage = (ImageView) findViewById(com.facebook.ads.R.id.alertTitle);
		
	}

	/**
	 * Field initializers run during construction, before onCreate, so "this" is already usable
	 * here.
	 */
	private View.OnClickListener tapListener = new ToolbarClickListener(this);
	
	private View.OnClickListener toolListener = new ConfigOptionClickListener(this);

	/**
	 * Saves the note and closes the activity; the View argument is not read, which lets
	 * onBackPressed pass a throwaway one.
	 */
	public void onClickOk(View v) {

		// Starts from the loaded bytes so an untouched drawing keeps its stored image.
		byte[] penPathToSave = penPathBytes;

		// New strokes are rendered from the view's drawing cache to PNG (quality 100 is ignored
		// for PNG); the bitmap is recycled and the cache destroyed once the bytes are copied.
		if (drawingView.isDrawn()) {
			drawingView.buildDrawingCache();
			Bitmap bitmap = drawingView.getDrawingCache();
			if (bitmap != null) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				penPathToSave = stream.toByteArray();
				bitmap.recycle();
				drawingView.destroyDrawingCache();
			}
		}
		
		// The current text and pen settings become the defaults for the next new note; commit
		// writes synchronously before the database work.
		SharedPreferences.Editor ef = defaultPrefs.edit();
		ef.putInt("def_text_size", textSize);
		ef.putInt("def_text_color", textColor);
		ef.putInt("def_text_align", textAlign);
		ef.putInt("def_pen_color", penColor);
		ef.putInt("def_pen_size", penThickness);
		ef.commit();
		
        ContentValues values = new ContentValues();
        values.put("widgetid", widgetId);
        values.put("notetext", noteEdit.getText().toString());
        values.put("textlines", noteEdit.getLineCount());
        values.put("textsize", textSize);
        values.put("textcolor", textColor);
        values.put("textalign", textAlign);
        values.put("noteangle", noteAngle);
        // "penpath" is written only when there are new strokes, so an update leaves an existing
        // drawing in place.
        if (drawingView.isDrawn()) {
        	values.put("penpath", penPathToSave);
        }
        values.put("penthikness", penThickness);
        values.put("pencolor", penColor);
        values.put("lastusedtool", lastTool);
        values.put("themeholder", holderPack);
		values.put("themebg", bgPack);
		values.put("checkedholder", checkedHolder);
		values.put("checkedbg", checkedBg);
       
        // Same lookup as restoreState, so the row that was loaded is the one updated.
        Cursor itemCursor = null;
        if (widgetId != 0) {
        	itemCursor = database.query("prefs", null, "widgetid=" + widgetId, null, null, null, null);
        } else {
        	itemCursor = database.query("prefs", null, "_id=" + orderId, null, null, null, null);
        }
		
		
		// Stays -1 when an existing row is updated; otherwise it receives the _id of the reused or
		// inserted row.
		int selectedTileIndex = -1;
		
		if (itemCursor.moveToFirst()) {			
			if (widgetId != 0) {
				database.update("prefs", values, "widgetid=" + widgetId, null);								
			} else {
				database.update("prefs", values, "_id=" + orderId, null);				
			}
		} else {		
			
			// reuse the first placeholder row if there is one
			Cursor dummyCopies = database.query("prefs", new String[]{"_id", "is_dummy"}, "is_dummy=1", null, null, null, "_id ASC");
			
			// The lowest placeholder _id is reused and its is_dummy flag cleared.
			if (dummyCopies.moveToFirst()) {				
				selectedTileIndex = dummyCopies.getInt(dummyCopies.getColumnIndex("_id"));
				values.put("is_dummy", 0);
				database.update("prefs", values, "_id=" + selectedTileIndex, null);				
			} else {			
				// append the note and fill the rest of the grid row with placeholder rows
				Cursor dummyCursor = database.query("prefs", new String[]{"_id"}, null, null, null, null, "_id DESC");
				int numExtraCells = ActivityLauncher.getGridColumns() - 1;
				
				selectedTileIndex = 0;
				int emptyCellIndex = 1;
				if (dummyCursor.moveToFirst()) {
					int insertedCellOrder = dummyCursor.getInt(dummyCursor.getColumnIndex("_id")) + 1;
					values.put("_id", insertedCellOrder);
					values.put("is_dummy", 0);	
					
					selectedTileIndex = insertedCellOrder;
					emptyCellIndex = insertedCellOrder + 1;
				} else {
					values.put("_id", 0);
					values.put("is_dummy", 0);	
				}

				database.insert("prefs", null, values);
				ContentValues dummyValues = new ContentValues();
				for (int empty = 0; empty < numExtraCells; empty++) {
					dummyValues.put("is_dummy", 1);	
					dummyValues.put("_id", emptyCellIndex + empty);	
					database.insert("prefs", null, dummyValues);
				}					
				
				dummyCursor.close();
			} 
			
			dummyCopies.close();
			
			// The grid refresh broadcast goes out only for a widget note that got a new or reused
			// row.
			if (widgetId != 0) {
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_refresh_grid"));
			}
			
		}
		
		itemCursor.close();
		
		// Rebuilds the widget's views from a fresh query of its row and pushes them, then tells
		// the widget the collection behind the "lvLayout" id of the background pack has changed.
		if (widgetId != 0) {

	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);	
	        
	        RemoteViews views = MyWidgetProvider.createViews(getApplicationContext(), widgetId, 
	        		database.query("prefs", null, "widgetid=" + widgetId, null, null, null, null), layoutSuffix);	
	        
	        appWidgetManager.updateAppWidget(widgetId, views);	        
	       
	        int viewId = bgTheme.getResourceId("lvLayout", "id");
            appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, viewId);			
		
		}
		
		resultIntent.putExtra("extra_order_id", selectedTileIndex);
        setResult(RESULT_OK, resultIntent);		
		
		finish();
		
	}	
	
	/**
	 * Reopens the panel of the selected button when one was open; showPanel ignores a null button.
	 */
	@Override
	protected void onResume() {
		if (menuOpen) {
			showPanel(getSelectedButton());
		}
		super.onResume();
	}			
	
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {  
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }           
    }

	/**
	 * Starts the slide-out of the panel that belongs to the button; an id other than the two tool
	 * buttons falls back to the text panel. menuOpen is cleared at once, while the listener
	 * receives the panel, tile and button for the end of the animation.
	 */
	void animatePanelOut(ImageButton view) {

		if (view == null) return;
		
		menuOpen = false;
		
		RelativeLayout titleView = null;
		LinearLayout panelView = null;
		
		switch (view.getId()) {
		case com.facebook.ads.R.id.action_mode_close_button:
			titleView = textToolTile;
			panelView = textPanel;
			break;
		case com.facebook.ads.R.id.list_item:
			titleView = drawingToolTile;
			panelView = drawingPanel;
			break;
		default:
			titleView = textToolTile;
			panelView = textPanel;
			break;
		}
		
		animating = true;
		int slideId = com.facebook.ads.R.layout.abc_action_bar_view_list_nav_layout;

		Animation anim = AnimationUtils.loadAnimation(this, slideId);
		anim.setAnimationListener(new ToolbarAnimationListener(this, panelView, titleView, view));
		panelView.startAnimation(anim);
		
	}		
	
	/**
	 * Re-adds the view at child index 0 of its parent; a view with no parent is left alone.
	 */
	void bringViewToFront(View view) {
        ViewGroup parent = (ViewGroup)view.getParent();
        if (parent != null) {
           parent.removeView(view);
           parent.addView(view, 0);
        }		
	}	
	
	/**
	 * Switches between text and drawing mode for the two tool buttons; any other button changes
	 * nothing. Drawing mode turns the editor off, hides the keyboard and may show the first-launch
	 * hint.
	 */
	final void selectTool(ImageButton view) {
		
		if (view == null) return;
		
		if (view.getId() == com.facebook.ads.R.id.action_mode_close_button) {
			textToolIndicator.setVisibility(View.VISIBLE);
			drawingToolIndicator.setVisibility(View.GONE);
			textMode = true;
			drawingMode = false;
			noteEdit.setActive(true);
			lastTool = 0;
		} else if (view.getId() == com.facebook.ads.R.id.list_item) {
			textToolIndicator.setVisibility(View.GONE);
			drawingToolIndicator.setVisibility(View.VISIBLE);
			textMode = false;
			drawingMode = true;
			noteEdit.setActive(false);
			hideKeyboard();
			lastTool = 1;			
			showFirstLaunchHint();
		}
		
	}

	private void showFirstLaunchHint() {

		// The flag defaults to true, so the hint shows until something stores false under
		// "is_first_launch_pen_2".
		boolean isFirstLaunch = activityPrefs.getBoolean("is_first_launch_pen_2", true);

		if (isFirstLaunch) {

			final Dialog dialog = new Dialog(this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.dialog_info_config);
			Button pickButton = (Button) dialog.findViewById(com.facebook.ads.R.id.action_bar_container);

			pickButton.setOnClickListener(new FirstLaunchDialogListener(this, dialog));

			// The dialog cannot be cancelled by touch or Back, so it closes only through the
			// button's listener.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();

		}

	}

	/**
	 * Opens the panel for a tool button, with the same fallback to the text panel as
	 * animatePanelOut; the angle button has no panel and returns early. The tile, button and
	 * indicator are raised, a frame animation starts on the tile, and the panel is made visible
	 * before its slide-in starts.
	 */
	void showPanel(ImageButton view) {

		if (view == null || view.getId() == R.id.btnAngle) return;
		
		RelativeLayout titleView = null;
		LinearLayout panelView = null;
		int slideId = com.facebook.ads.R.layout.abc_action_bar_up_container;
		ImageView icon = null;

		switch (view.getId()) {
		case com.facebook.ads.R.id.action_mode_close_button:
			titleView = textToolTile;
			panelView = textPanel;
			icon = textToolIndicator;
			break;
		case com.facebook.ads.R.id.list_item:
			titleView = drawingToolTile;
			panelView = drawingPanel;
			icon = drawingToolIndicator;
			break;
		default:
			titleView = textToolTile;
			panelView = textPanel;
			icon = textToolIndicator;
			break;
		}				
		
		menuOpen = true;
		animating = true;

		titleView.bringToFront();
		view.bringToFront();
		icon.bringToFront();
		titleView.setBackground(getResources().getDrawable(R.drawable.bg_anim));
		AnimationDrawable frameAnimation = (AnimationDrawable) titleView.getBackground();
		frameAnimation.start();
		
		Animation anim = AnimationUtils.loadAnimation(this, slideId);									
		anim.setAnimationListener(new PanelInAnimationListener(this, view));
		panelView.setVisibility(View.VISIBLE);
		panelView.startAnimation(anim);
		
	}
	
	final void setSelectedButton(ImageButton sbutton) {
		selectedButton = sbutton;
	}
	
	final ImageButton getSelectedButton() { 
		return selectedButton; 
	}	
	
	/**
	 * The text button is enabled only in text mode and the drawing button only in drawing mode;
	 * any other button is enabled.
	 */
	final boolean isPanelEnabled(ImageButton btn) {
		boolean enabled = true;
		if (btn.getId() == com.facebook.ads.R.id.action_mode_close_button) {
			enabled = textMode;
		} else if (btn.getId() == com.facebook.ads.R.id.list_item) {
			enabled = drawingMode;
		}
		return enabled;
	}		
	
	/**
	 * Asks before clearing the drawing; when the view has no content nothing is shown.
	 */
	final void confirmDeleteDrawing() {
		
		if (drawingView.hasContent()) {
			
	        final Dialog dialog = new Dialog(this);
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.dialog_delete_drawing);
	        Button removeButton = (Button) dialog.findViewById(com.facebook.ads.R.id.action_mode_bar_stub);
	        Button cancelButton = (Button) dialog.findViewById(com.facebook.ads.R.id.action_mode_bar);                    
	        
	        removeButton.setOnClickListener(new ClearDialogListener(this, dialog));
	        cancelButton.setOnClickListener(new CancelDialogListener(this, dialog));
	        dialog.setCanceledOnTouchOutside(false);
	        dialog.show();			
		}
		 
	}	

	/**
	 * Scales the note and shows or hides the toolbar chrome together; onBackPressed treats a scale
	 * above 1 as the enlarged preview and restores 1f with VISIBLE.
	 */
	final void setChromeVisibility(float scale, int visInt) {
		
		noteLayout.setScaleX(scale);
		noteLayout.setScaleY(scale);
		textToolButton.setVisibility(visInt);
		drawingToolButton.setVisibility(visInt);
		drawingToolIndicator.setVisibility(visInt);
		angleButton.setVisibility(visInt);
		okButton.setVisibility(visInt);		
		textToolTile.setVisibility(visInt);
		drawingToolTile.setVisibility(visInt);			
		
	}
	
	/**
	 * Releases this activity's hold on the shared helper and closes the database only when the
	 * helper reports no other open users.
	 */
	@Override
	protected void onDestroy() {
		dbHelper.release();
		if (dbHelper.getOpenCount() == 0) { 
			database.close();
		}
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
	
	/**
	 * Back goes one stage at a time: first it hides contentLayout, then it leaves the enlarged
	 * preview, and only then does it save if anything changed or cancel and close.
	 */
	@Override
	public void onBackPressed(){
		if (contentLayout.getVisibility() != View.GONE) {			
			contentLayout.setVisibility(View.GONE);
		} else if (noteLayout.getScaleX() > 1) {		
			setChromeVisibility(1f, View.VISIBLE);
		} else {
			if (hasUnsavedChanges()) {
				onClickOk(new View(this));
			} else {
		    	setResult(RESULT_CANCELED);
		    	super.onBackPressed();
			}
		}
	}		

    /**
     * Set by its initializer during construction, so it exists when onCreate registers it.
     */
    private BroadcastReceiver refreshReceiver = new ConfigEventReceiver(this);			
	 
}
