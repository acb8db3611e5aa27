/*
 * Shows the user's saved notes as a table of rows read from the NOTES table, styled with the
 * theme, font type and font size from the PREFERENCES row. onCreate and onResume load preferences,
 * then drawViews builds one row per note through addRow, which assigns ids and records each row in
 * parallel arrays. Tapping a row opens AddNote for that note; the Delete button switches to an
 * edit mode where tapping a row's icon asks for confirmation and deletes the note. Theme, font
 * type and font size changes redraw the table at once and are written back to PREFERENCES in
 * onPause.
 */
package calsaZa.android.PEARLSOFGUIDANCEInviewofQuranVolume2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

public class NoteList extends Activity implements View.OnClickListener {
	/**
	 * One cursor field is shared by getPreferences, drawViews and the row-click query; each opens
	 * it again before use.
	 */
	private Cursor c;
	private ImageView ivBack, ivDone, ivDelete;
	private ImageView[] ivDelArr;
	private RelativeLayout rl;
	private TableRow tr;
	private ViewFlipper flipper;
	private TableLayout objTableLayout;
	private TextView tvHeading;
	/**
	 * Parallel arrays indexed by row position, filled in drawViews in cursor order, so index i
	 * holds the names shown in row i and its icon ivDelArr[i].
	 */
	private String[] chapterNames, subChapterNames;
	private String dbName;
	/**
	 * View ids of the rows, which addRow sets to 0..nor-1, matched against the clicked view in
	 * onClick.
	 */
	private int[] trIds;
	/**
	 * j is the index addRow writes next and must be reset to 0 before every redraw; nor is the
	 * note count at the last draw, cnt counts notes left after deletes, and noOfRows is the
	 * countdown of rows still to add.
	 */
	private int j = 0, cnt, nor, noOfRows;
	private boolean clickedOnEdit = false;
	private String currentFontType = "Serif";
	private int currentFontSize = 3, currentThemeId;
	private String currentFontColor = "#FF0000";
	final String fontName1 = "Serif";
	final String fontName2 = "Courier New";
	final String fontName3 = "Sans";
	/**
	 * Set by onPause so that the first onResume, which follows onCreate, does not draw the table a
	 * second time.
	 */
	boolean fromPause = false;
	/**
	 * Static, so the chapter and sub-chapter of the tapped note are set here just before AddNote
	 * is started.
	 */
	static String nlChapterName, nlSubchapterName;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listing_screen);
		dbName = getString(R.string.db_name);
		rl = (RelativeLayout) findViewById(R.id.container);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_left));
		flipper.startFlipping();
		tvHeading = (TextView) findViewById(R.id.heading);
		tvHeading.setText("Notes");

		ivBack = (ImageView) findViewById(R.id.btnBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		ivDelete = (ImageView) findViewById(R.id.btnDelete);
		ivDelete.setClickable(true);
		ivDelete.setOnClickListener(this);
		ivDone = (ImageView) findViewById(R.id.btnDone);
		ivDone.setClickable(true);
		ivDone.setOnClickListener(this);
		// Done stays hidden until Delete puts the list into edit mode.
		ivDone.setVisibility(View.INVISIBLE);

		objTableLayout = (TableLayout) findViewById(R.id.tblScreen1);
		// Preferences must load first, since drawViews and addRow read the theme, font type and
		// font size.
		getPreferences();
		drawViews();
		flipper.stopFlipping();

	}

	protected void onResume() {
		super.onResume();
		if (fromPause) {
			// Clearing the table and resetting j keeps addRow's indexes within the freshly sized
			// arrays.
			j = 0;
			objTableLayout.removeAllViews();
			getPreferences();
			drawViews();
		}
	}

	protected void onPause() {
		fromPause = true;
		super.onPause();
		try {
			// Writes the current font size, theme and font type, so menu and dialog choices
			// persist beyond this screen.
			ContentValues values = new ContentValues();
			values.put("font_size", currentFontSize);
			values.put("theme_id", currentThemeId);
			values.put("font_type", currentFontType);
			SQLiteDatabase db = this.openOrCreateDatabase(dbName,
					MODE_PRIVATE, null);
			// Only updates the existing row with _id 1; no row is inserted if it is missing.
			db.update("PREFERENCES", values, "_id=1", null);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getPreferences() {
		final String tableName = "PREFERENCES";
		SQLiteDatabase db = this.openOrCreateDatabase(dbName,
				MODE_PRIVATE, null);
		try {
			// Reads columns by position: 1 is the font type, 2 the size and 3 the theme id.
			c = db.query(tableName, null, "_id=1", null, null, null, null);
			c.moveToFirst();
			currentFontType = c.getString(1);
			currentFontSize = c.getInt(2);
			currentThemeId = c.getInt(3);
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (c != null)
				c.close();
			// If the read fails for any reason, Serif, size 3 and the first theme are used.
			currentFontType = "Serif";
			currentFontSize = 3;
			currentThemeId = R.id.theme_1;
		}
		db.close();
	}

	private void drawViews() {
		// A theme id matching none of the four cases leaves the backgrounds and the previous font
		// colour unchanged.
		switch (currentThemeId) {
		case R.id.theme_1:
			rl.setBackgroundResource(R.drawable.lbh);
			flipper.setBackgroundResource(R.drawable.lbh);
			currentFontColor = "#000000";
			break;
		case R.id.theme_2:
			rl.setBackgroundResource(R.drawable.lbh2);
			flipper.setBackgroundResource(R.drawable.lbh2);
			currentFontColor = "#052d69";
			break;
		case R.id.theme_3:
			rl.setBackgroundResource(R.drawable.lbh3);
			flipper.setBackgroundResource(R.drawable.lbh3);
			currentFontColor = "#471601";
			break;
		case R.id.theme_4:
			rl.setBackgroundResource(R.drawable.lbh4);
			flipper.setBackgroundResource(R.drawable.lbh4);
			currentFontColor = "#090569";
			break;
		}
		final String tableName = "NOTES";
		SQLiteDatabase db = this.openOrCreateDatabase(dbName,
				MODE_PRIVATE, null);
		c = db.query(tableName, null, null, null, null, null, null);
		c.moveToFirst();
		// With no notes nor is 0, so Delete shows a toast instead of edit mode.
		if (c.getCount() == 0) {
			nor = 0;
			tr = new TableRow(this);
			tr.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			TextView tv = new TextView(this);
			tv.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			tv.setText("No Note has been saved");
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 18, 0, 18);
			tv.setTextColor(Color.BLACK);
			tv.setTypeface(Typeface.SERIF);
			tv.setTextSize(15.0f);
			tr.addView(tv);
			objTableLayout.addView(tr);
		} else {
			noOfRows = c.getCount();
			nor = noOfRows;
			cnt = nor;
			// All four arrays are sized to the note count, so addRow may index them with j from 0
			// to noOfRows-1.
			trIds = new int[noOfRows];
			ivDelArr = new ImageView[noOfRows];
			subChapterNames = new String[noOfRows];
			chapterNames = new String[noOfRows];
			int i = 0;
			while (noOfRows != 0) {
				// Column 1 is the chapter name and column 2 the sub-chapter name; the same pair
				// later keys lookups and deletes.
				objTableLayout.addView(addRow(c.getString(1), c.getString(2)));
				chapterNames[i] = c.getString(1);
				subChapterNames[i] = c.getString(2);
				c.moveToNext();
				noOfRows--;
				i++;
			}
		}
		c.close();
		db.close();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			NoteList.this.finish();
		}

		else if (v.getId() == R.id.btnDelete) {
			if (nor == 0) {
				Toast t = Toast.makeText(NoteList.this, "No Note to delete",
						Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			} else {
				// While clickedOnEdit is true, taps are matched against the icons instead of the
				// rows.
				clickedOnEdit = true;
				int i = 0;
				while (i != ivDelArr.length) {
					ivDelArr[i].setImageResource(R.drawable.remove);
					ivDelArr[i].setPadding(0, 0, 0, 0);
					i++;
				}
				ivDone.setVisibility(View.VISIBLE);
				ivBack.setVisibility(View.INVISIBLE);
				ivDelete.setVisibility(View.INVISIBLE);
			}
		}

		else if (v.getId() == R.id.btnDone) {
			// Leaving edit mode after every note has been deleted (cnt reaches 0) closes the
			// screen instead of restoring the arrows.
			if (nor == 0 || cnt == 0) {
				ivDelete.setClickable(false);
				NoteList.this.finish();
			} else {
				clickedOnEdit = false;
				ivDone.setVisibility(View.INVISIBLE);
				ivDelete.setVisibility(View.VISIBLE);
				ivBack.setVisibility(View.VISIBLE);
				int i = 0;
				while (i != ivDelArr.length) {
					ivDelArr[i].setImageResource(R.drawable.arrow);
					ivDelArr[i].setPadding(10, 11, 10, 0);
					i++;
				}
			}
		} else

		{
			// Rows have ids 0..nor-1 and icons nor..2*nor-1, so with 3 notes a tap on icon id 4
			// matches no entry of trIds and does nothing here.
			if (!clickedOnEdit) {
				for (int i = 0; i < nor; i++) {
					if (v.getId() == trIds[i]) {
						final SQLiteDatabase db = this.openOrCreateDatabase(
								dbName, MODE_PRIVATE, null);
						// Looks the note up again by both names and takes the first matching row.
						c = db.query(
								"NOTES",
								null,
								"sub_chp_name=? and chp_name=?",
								new String[] { subChapterNames[i],
										chapterNames[i] }, null, null, null);
						c.moveToFirst();
						nlChapterName = c.getString(1);
						nlSubchapterName = c.getString(2);
						final Intent myIntent = new Intent(this, AddNote.class);
						myIntent.putExtra("from_which",
								SplashScreen.activityNames[6]);
						// FLAG_ACTIVITY_CLEAR_TOP reuses an AddNote already in the back stack and
						// finishes the activities above it.
						myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						c.close();
						db.close();
						try {
							startActivity(myIntent);
						} catch (final Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			} else {
				// In edit mode only icon ids nor..2*nor-1 can match, so tapping the row itself
				// does nothing.
				for (int i = 0; i < nor; i++) {
					if (v.getId() == ivDelArr[i].getId()) {
						// The database opens here and is closed by whichever dialog button is
						// pressed, or when the dialog is cancelled.
						final SQLiteDatabase db = this.openOrCreateDatabase(
								dbName, MODE_PRIVATE, null);
						// This local j copies the loop index for the dialog listeners and hides
						// the field j inside them.
						final int j = i;
						final String tableName = "NOTES";
						new AlertDialog.Builder(this)
								.setIcon(R.drawable.alert_dialog_icon)
								.setTitle(
										"Are you sure you want to delete this Note?")
								.setPositiveButton(
										"Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// Deletes every NOTES row with this chapter and
												// sub-chapter pair, so duplicates go together.
												db.delete(tableName,
														"sub_chp_name=? and chp_name=?",
														new String[] {
																subChapterNames[j],
																chapterNames[j] });
												db.close();
												// cnt alone tracks deletions; nor and the arrays
												// keep their size until the next redraw.
												cnt--;
												try {
													// Rebuilds the same tag addRow gave the row, e.g.
													// "A" when both names are "A", or "A / B" otherwise.
													if (chapterNames[j]
															.equals(subChapterNames[j]))
														objTableLayout
																.removeView(objTableLayout
																		.findViewWithTag(chapterNames[j]));
													else
														objTableLayout
																.removeView(objTableLayout
																		.findViewWithTag(chapterNames[j]
																				+ " / "
																				+ subChapterNames[j]));
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										})
								.setNegativeButton(
										"No",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												db.close();
											}
										})
								.setOnCancelListener(
										new DialogInterface.OnCancelListener() {
											public void onCancel(
													DialogInterface dialog) {
												db.close();
											}
										}).create().show();
					}
				}
			}
		}
	}

	private TableRow addRow(String chpName, String subchapterName) {
		TableRow tr = new TableRow(this);
		tr.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		TextView tv1 = new TextView(this);
		tv1.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		String display;
		// A note whose sub-chapter equals its chapter shows one name, otherwise "chapter /
		// sub-chapter".
		if (chpName.equals(subchapterName))
			display = chpName;
		else
			display = chpName + " / " + subchapterName;
		tv1.setTextColor(Color.parseColor(currentFontColor));
		// Serif maps to SERIF and Courier New to MONOSPACE; Sans and any other value use DEFAULT.
		if (currentFontType.equals(fontName1)) {
			tv1.setTypeface(Typeface.SERIF);
		} else if (currentFontType.equals(fontName2)) {
			tv1.setTypeface(Typeface.MONOSPACE);
		} else {
			tv1.setTypeface(Typeface.DEFAULT);
		}
		// The stored size is 1-based, so size 3 reads entry 2 of ChapterScreen.fontSizes as a
		// dimension resource.
		tv1.setTextSize(getResources().getDimension(
				ChapterScreen.fontSizes[currentFontSize - 1]));
		tv1.setPadding(4, 18, 4, 18);
		tv1.setText(display);
		// The tag is the displayed text, which the delete handler uses to find and remove this
		// row.
		tr.setTag(display);
		ImageView ivArrow = new ImageView(this);
		ivArrow.setImageResource(R.drawable.arrow);
		// rows use ids 0..nor-1, their arrows the ids following those
		ivArrow.setId(nor + j);
		ivArrow.setPadding(0, 18, 10, 18);
		ivArrow.setClickable(true);
		ivArrow.setOnClickListener(this);
		ivDelArr[j] = ivArrow;
		// The row's id is its position j, which also indexes trIds and the name arrays.
		tr.setId(j);

		tr.addView(tv1);
		tr.addView(ivArrow);
		tv1.setGravity(Gravity.CENTER_VERTICAL);
		((TableRow.LayoutParams) ivArrow.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
		tr.setClickable(true);
		tr.setOnClickListener(this);
		trIds[j] = tr.getId();
		// Advancing j here is the only place the next row's index and ids move forward.
		j++;
		return tr;
	}

	protected void onDestroy() {
		super.onDestroy();
		c.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Choosing font size returns false after opening the dialog; every other item returns
		// true.
		boolean result = false;
		if (item.getItemId() == R.id.font_size) {
			new FontSizeDialog(this).show();
		} else {
			switch (item.getGroupId()) {
			case R.id.menu_group_bookmark:
				switch (item.getItemId()) {
				case R.id.view_bookmark:
					startBookmarkList();
					break;
				}
				break;
			case R.id.menu_group_themes:
				switch (item.getItemId()) {
				case R.id.theme_1:
					currentThemeId = R.id.theme_1;
					break;
				case R.id.theme_2:
					currentThemeId = R.id.theme_2;
					break;
				case R.id.theme_3:
					currentThemeId = R.id.theme_3;
					break;
				case R.id.theme_4:
					currentThemeId = R.id.theme_4;
					break;

				}
				// Theme and font type changes redraw the table immediately, so j is reset first.
				j = 0;
				objTableLayout.removeAllViews();
				drawViews();
				break;
			case R.id.menu_group_font_type:
				switch (item.getItemId()) {
				case R.id.font_type_1:
					currentFontType = fontName1;
					break;
				case R.id.font_type_2:
					currentFontType = fontName2;
					break;
				case R.id.font_type_3:
					currentFontType = fontName3;
					break;
				}
				j = 0;
				objTableLayout.removeAllViews();
				drawViews();
				break;
			default:
				break;
			}
			result = true;
		}
		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Add bookmark, view notes and add note are disabled on this screen.
		MenuItem mi = menu.findItem(R.id.add_bookmark);
		mi.setEnabled(false);
		mi = menu.findItem(R.id.view_notes);
		mi.setEnabled(false);
		mi = menu.findItem(R.id.add_note);
		mi.setEnabled(false);
		mi = menu.findItem(R.id.themes);
		SubMenu sm;
		if (mi.hasSubMenu()) {
			sm = mi.getSubMenu();
			// Marks the active theme and font type so the submenus show the current choice.
			switch (currentThemeId) {
			case R.id.theme_1:
				sm.findItem(R.id.theme_1).setChecked(true);
				break;
			case R.id.theme_2:
				sm.findItem(R.id.theme_2).setChecked(true);
				break;
			case R.id.theme_3:
				sm.findItem(R.id.theme_3).setChecked(true);
				break;
			case R.id.theme_4:
				sm.findItem(R.id.theme_4).setChecked(true);
				break;
			}
		}
		mi = menu.findItem(R.id.font_type);
		if (mi.hasSubMenu()) {
			sm = mi.getSubMenu();
			if (currentFontType.equals(fontName1)) {
				sm.findItem(R.id.font_type_1).setChecked(true);
			} else if (currentFontType.equals(fontName2)) {
				sm.findItem(R.id.font_type_2).setChecked(true);
			} else if (currentFontType.equals(fontName3)) {
				sm.findItem(R.id.font_type_3).setChecked(true);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	private void startBookmarkList() {
		final Intent myIntent = new Intent(this, BookmarkList.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
	}


	/**
	 * Inner class, so OK writes the activity's currentFontSize and redraws its table directly.
	 */
	class FontSizeDialog extends Dialog implements View.OnClickListener {
		private Button mButtonOK, mButtonCancel;
		private RadioGroup mRadioGroup;

		public FontSizeDialog(Context context) {
			super(context); 
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setTitle("Choose Your Font Size");
			setContentView(R.layout.font_radiolist);
			mRadioGroup = (RadioGroup) findViewById(R.id.menu);
			// Preselects the current size; a size outside 2..7 leaves no button checked.
			switch (currentFontSize) {
			case 2:
				mRadioGroup.check(R.id.pt2);
				break;
			case 3:
				mRadioGroup.check(R.id.pt3);
				break;
			case 4:
				mRadioGroup.check(R.id.pt4);
				break;
			case 5:
				mRadioGroup.check(R.id.pt5);
				break;
			case 6:
				mRadioGroup.check(R.id.pt6);
				break;
			case 7:
				mRadioGroup.check(R.id.pt7);
				break;
			}
			mButtonOK = (Button) findViewById(R.id.ok);
			mButtonOK.setOnClickListener(this);
			mButtonCancel = (Button) findViewById(R.id.cancel);
			mButtonCancel.setOnClickListener(this);
		}

		public void onClick(View v) {
			if (v.getId() == R.id.cancel) {
				super.dismiss();
			} else if (v.getId() == R.id.ok) {
				// If no button is checked, no case matches, the size stays as it was, and the
				// table is still redrawn.
				switch (mRadioGroup.getCheckedRadioButtonId()) {
				case R.id.pt2:
					currentFontSize = 2;
					break;
				case R.id.pt3:
					currentFontSize = 3;
					break;
				case R.id.pt4:
					currentFontSize = 4;
					break;
				case R.id.pt5:
					currentFontSize = 5;
					break;
				case R.id.pt6:
					currentFontSize = 6;
					break;
				case R.id.pt7:
					currentFontSize = 7;
					break;
				}
				// The new size takes effect on screen now and is stored only when the activity
				// pauses.
				j = 0;
				objTableLayout.removeAllViews();
				drawViews();
				super.dismiss();
			}

		}
	}
}
