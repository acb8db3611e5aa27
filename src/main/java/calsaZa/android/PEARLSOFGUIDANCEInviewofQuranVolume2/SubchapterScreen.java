/*
 * Lists the subchapters of one chapter as tappable table rows, styled by the theme, font type and
 * font size stored in the PREFERENCES table. The chapter position, chapter name, slide direction
 * and subchapter names arrive as intent extras. Tapping a row loads that subchapter's text from
 * the raw book XML on a worker thread, shows a progress dialog meanwhile, then opens
 * DescriptionScreen with the text. Theme and font type change through the options menu and font
 * size through an inner dialog, and each change clears the table and redraws it. Settings are
 * written back to PREFERENCES on pause and reread on resume, and the GOBACK rows are deleted on
 * create and on every resume.
 */
package calsaZa.android.PEARLSOFGUIDANCEInviewofQuranVolume2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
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
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class SubchapterScreen extends Activity implements View.OnClickListener {
	//Layouts
	private TableLayout objTableLayout;
	private RelativeLayout containerLayout;
	private TextView tvHeading;
	private ProgressDialog mProgressDialog;

	private ViewFlipper flipper;

	//Database
	private Cursor cursor;
	private String dbName;

	//Common rows and IDs
	private int rowIndex = 0;
	/**
	 * Row ids by row position. addRow stores in slot rowIndex an id equal to that index, and
	 * onClick scans this array to find the tapped row.
	 */
	private int[] trIds = new int[120];

	//Normal Values
	private String[] subchapterNames;
	private int chapterPos;
	private String chapterName;
	private int pos;
	/**
	 * Subchapter text returned by XMLRead. The worker thread writes it and passes it on as the
	 * desc extra.
	 */
	String[] desc = null;
	/**
	 * Static, so the arrow style chosen by the last drawViews is shared by every instance of this
	 * class.
	 */
	public static int arrowId = 0;
	Typeface fontGeorgia;

	//Changeable Values
	private String currentFontType = "Serif";
	private int currentFontSize = 3;
	private String currentFontColor = "#FF0000";
	private int currentThemeId;

	final String fontName1 = "Serif";
	final String fontName2 = "Courier New";
	final String fontName3 = "Georgia";
	
	private Handler mHandler;
	
	/**
	 * Stays false until the first pause, so the first onResume skips the redraw that onCreate has
	 * already done.
	 */
	private boolean fromPause = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);	

		setContentView(R.layout.subchapter_screen);

		fontGeorgia = Typeface.createFromAsset(getAssets(), "georgia.ttf");

		dbName = getString(R.string.db_name);
		getPreferences();
		try {
			// Any error while clearing GOBACK is ignored.
			deleteGobackTable();
		} catch (Exception e) {}
		// These extras are required. A missing bundle or key throws here or at animType.equals.
		chapterPos = (Integer) getIntent().getExtras().get("chp_pos");
		chapterName = (String) getIntent().getExtras().get("chp_name");
		String animType = (String) getIntent().getExtras().get("anim_type");
		subchapterNames = (String[]) getIntent().getExtras().get("sub_chp_names");

		containerLayout = (RelativeLayout) findViewById(R.id.container);
		flipper = (ViewFlipper) findViewById(R.id.flipper);

		if(animType.equals("slide_left")){
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left));
		} else {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right));
		}
		flipper.startFlipping();

		objTableLayout = (TableLayout) findViewById(R.id.tblScreen1);
		tvHeading = (TextView) findViewById(R.id.tvHeading);

		Display display = getWindow().getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();
		
		// Portrait shows 30 characters of the chapter name and landscape shows 50, trimmed by
		// dotDot.
		if(height>width){
			tvHeading.setText(dotDot(chapterName, 30));
		}else{
			tvHeading.setText(dotDot(chapterName, 50));
		}

		ImageView ivAbout = (ImageView) findViewById(R.id.btnAbout);
		ivAbout.setOnClickListener(this);

		ImageView ivChapter = (ImageView) findViewById(R.id.btnChapter);
		ivChapter.setOnClickListener(this);
		
		mProgressDialog = new ProgressDialog(SubchapterScreen.this);
		mProgressDialog.setMessage("Loading...");
		
		// Created on the UI thread, so handleMessage runs there. The row-click worker thread sends
		// it a message to dismiss the progress dialog.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				mProgressDialog.dismiss();
			};
		};

		drawViews();
		flipper.stopFlipping();
	}

	private void deleteGobackTable() {
		String tableName = "GOBACK";
		SQLiteDatabase db = openOrCreateDatabase(dbName,MODE_PRIVATE,null);
		db.delete(tableName, null, null);
		db.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(fromPause){
			rowIndex = 0;
			// After a pause the table is rebuilt from scratch with freshly read preferences.
			objTableLayout.removeAllViews();
			getPreferences();
			drawViews();
		}
		try {
			deleteGobackTable();
		} catch (Exception e) {}
	}

	@Override
	protected void onPause() {
		// Saves theme, font type and font size to the single row _id=1, which getPreferences reads
		// here and on the next onResume.
		fromPause = true;
		super.onPause();
		ContentValues values = null;
		SQLiteDatabase db = null;
		try{
			values = new ContentValues();
			values.put("font_size",currentFontSize);
			values.put("theme_id",currentThemeId);
			values.put("font_type",currentFontType);

			db = openOrCreateDatabase(dbName,MODE_PRIVATE,null);
			db.update("PREFERENCES",values, "_id=1", null);
			db.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	private void getPreferences() {
		String tableName = "PREFERENCES";
		SQLiteDatabase db = openOrCreateDatabase(dbName,MODE_PRIVATE,null);
		try {
			// Reads columns by position: 1 is font_type, 2 is font_size and 3 is theme_id,
			// matching the PREFERENCES table that SplashScreen builds.
			cursor = db.query(tableName, null, "_id=1", null, null, null, null);
			cursor.moveToFirst();
			currentFontType = cursor.getString(1);
			currentFontSize = cursor.getInt(2);
			currentThemeId = cursor.getInt(3);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null)
				cursor.close();
			// If the read fails, the same defaults that SplashScreen seeds are used.
			currentFontType = "Serif";
			currentFontSize = 3;
			currentThemeId = R.id.theme_1;
		}
		db.close();
	}

	private void drawViews(){
		// An unknown theme id leaves the backgrounds, the text colour and arrowId as they were.
		switch (currentThemeId) {
		case R.id.theme_1:
			containerLayout.setBackgroundResource(R.drawable.lbh);
			flipper.setBackgroundResource(R.drawable.lbh);
			currentFontColor = "#000000";
			arrowId = 1;
			break;
		case R.id.theme_2:
			containerLayout.setBackgroundResource(R.drawable.lbh2);
			flipper.setBackgroundResource(R.drawable.lbh2);
			currentFontColor = "#603314";
			arrowId = 2;
			break;
		case R.id.theme_3:
			containerLayout.setBackgroundResource(R.drawable.lbh3);
			flipper.setBackgroundResource(R.drawable.lbh3);
			currentFontColor = "#2a7395";
			arrowId = 3;
			break;
		case R.id.theme_4:
			containerLayout.setBackgroundResource(R.drawable.lbh4);
			flipper.setBackgroundResource(R.drawable.lbh4);
			currentFontColor = "#625d28";
			arrowId = 4;
			break;
		default:
			break;
		}

		// The loop starts at 1, so subchapterNames[0] never becomes a row. A four-name array gives
		// three rows, with ids 0, 1 and 2.
		for(int i=1;i!=subchapterNames.length;i++){
			objTableLayout.addView(addRow(subchapterNames[i]),new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btnChapter) {
			finish();
		}  else if(v.getId()==R.id.btnAbout){
			Intent myIntent = new Intent(this, AboutScreen.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
		}  else {
			// find the index of the clicked row
			int i;
			// Row ids equal row positions, so pos ends up as the position plus one. For example,
			// the first row (id 0, showing subchapterNames[1]) gives pos 1, which matches the
			// names array index.
			for(i=0;v.getId()!=trIds[i];i++);
			pos = trIds[i];
			pos++;
			mProgressDialog.show();
			// Parsing the book runs off the UI thread. The handler message dismisses the dialog on
			// both success and failure.
			new Thread(){
				public void run() {
					try {
						final XMLRead xr 			= 	new XMLRead(R.raw.book,SubchapterScreen.this);
						xr.setXpp(xr.init());
						desc = xr.getData(chapterPos, pos);

						Intent myIntent 			 	= new Intent(SubchapterScreen.this, DescriptionScreen.class);
						myIntent.putExtra("chp_name", chapterName);
						myIntent.putExtra("chp_pos", chapterPos);
						myIntent.putExtra("sub_chp_names", subchapterNames);
						myIntent.putExtra("sub_chp_pos", pos);
						myIntent.putExtra("desc", desc);
						myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						// The dialog is dismissed before the next screen starts.
						mHandler.sendEmptyMessage(-1);
						startActivity(myIntent);

					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(-1);
					}
				};
			}.start();
		}
	}

	private TableRow addRow(String headings) {
		TableRow tr = new TableRow(this);
		tr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		// The id is the row's position, which onClick relies on to work out pos.
		tr.setId(rowIndex);
		
		TextView tvSubchapter = new TextView(this);
		tvSubchapter.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		tvSubchapter.setTextColor(Color.parseColor(currentFontColor));
		if(currentFontType.equals(fontName1)){
			tvSubchapter.setTypeface(Typeface.SERIF);
		}else if(currentFontType.equals(fontName2)){
			tvSubchapter.setTypeface(Typeface.MONOSPACE);
		}else{
			tvSubchapter.setTypeface(fontGeorgia);
		}
		// Font sizes 1 to 7 map to fontSizes indexes 0 to 6, so the default size 3 uses index 2.
		tvSubchapter.setTextSize(getResources().getDimension(ChapterScreen.fontSizes[currentFontSize-1]));
		tvSubchapter.setPadding(4, 18, 4, 18);
		tvSubchapter.setText(headings);

		ImageView ivArrow = new ImageView(this);
		// The arrow image follows the theme, and any value other than 2, 3 or 4 gets the default
		// arrow.
		if(arrowId==2){
			ivArrow.setImageResource(R.drawable.arrow2);
		}else if(arrowId==3){
			ivArrow.setImageResource(R.drawable.arrow3);
		}else if(arrowId==4){
			ivArrow.setImageResource(R.drawable.arrow4);
		}else{
			ivArrow.setImageResource(R.drawable.arrow);
		}
		ivArrow.setPadding(0, 18, 10, 18);

		tr.addView(tvSubchapter);
		tr.addView(ivArrow);
		tvSubchapter.setGravity(Gravity.CENTER_VERTICAL);
		((TableRow.LayoutParams) ivArrow.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
		tr.setClickable(true);
		tr.setOnClickListener(this);
		trIds[rowIndex] = tr.getId();
		rowIndex++;

		return tr;
	}

	/**
	 * Cuts a string longer than len to its first len characters plus two dots, so "Chapter" with
	 * len 4 becomes "Chap..". A string of len characters or fewer is returned unchanged.
	 */
	public static String dotDot(String toConvert,int len){
		if (toConvert.length() > len) {
			toConvert = toConvert.substring(0,len) + "..";
		}
		return toConvert;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays false only for the font size item. Every other item sets it to true, and
		// view_notes returns true directly.
		boolean handled = false;
				
		if(item.getItemId()==R.id.font_size) {
			
			FontSizeDialog fontSizeDialog = new FontSizeDialog(this);
			fontSizeDialog.show();
			
		} else {
			switch (item.getGroupId()) {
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
				default:
					break;
				}
				// drawViews appends rows and addRow numbers them from rowIndex, so both the index
				// and the table are reset first.
				rowIndex = 0;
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
				default:
					break;
				}
				rowIndex = 0;
				objTableLayout.removeAllViews();
				drawViews();
				break;
			case R.id.menu_group_bookmark:
				switch (item.getItemId()) {
				case R.id.view_bookmark:
					startBookmarkList();
					break;
				default:
					break;
				}
				break;
			case R.id.menu_group_notes:
				switch (item.getItemId()) {
				case R.id.view_notes:
					 startNoteList();
					return true;
				default:
					break;
				}
				break;
			default:
				break;
			}
			handled = true;
		}
		
		return handled;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		SubMenu subMenu;
		MenuItem menuItem = menu.findItem(R.id.add_bookmark);
		// Adding bookmarks and notes is disabled on this screen. The theme and font type submenus
		// get their current item checked.
		menuItem.setEnabled(false);
		menuItem = menu.findItem(R.id.add_note);
		menuItem.setEnabled(false);
		menuItem = menu.findItem(R.id.themes);
		if (menuItem.hasSubMenu()) {
			subMenu = menuItem.getSubMenu();
			switch (currentThemeId) {
			case R.id.theme_1:
				subMenu.findItem(R.id.theme_1).setChecked(true);
				break;
			case R.id.theme_2:
				subMenu.findItem(R.id.theme_2).setChecked(true);
				break;
			case R.id.theme_3:
				subMenu.findItem(R.id.theme_3).setChecked(true);
				break;
			case R.id.theme_4:
				subMenu.findItem(R.id.theme_4).setChecked(true);
				break;
			default:
				break;
			}
		}
		menuItem = menu.findItem(R.id.font_type);
		if (menuItem.hasSubMenu()) {
			subMenu = menuItem.getSubMenu();
			if (currentFontType.equals(fontName1)) {
				subMenu.findItem(R.id.font_type_1).setChecked(true);
			} else if (currentFontType.equals(fontName2)) {
				subMenu.findItem(R.id.font_type_2).setChecked(true);
			} else if (currentFontType.equals(fontName3)) {
				subMenu.findItem(R.id.font_type_3).setChecked(true);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	private void startBookmarkList(){
		Intent myIntent 			 	= new Intent(SubchapterScreen.this, BookmarkList.class);		
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
	}
	
	private void startNoteList(){
		Intent myIntent 			 	= new Intent(SubchapterScreen.this, NoteList.class);		
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
	}
	
	
	/**
	 * Edits the outer activity's currentFontSize and redraws its table on OK. The new size is
	 * stored in PREFERENCES on the next onPause.
	 */
	class FontSizeDialog extends Dialog implements View.OnClickListener{

		private RadioGroup mRadioGroup;
		private Button mButtonOK,mButtonCancel;
		public FontSizeDialog(Context context) {
			super(context);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setTitle("Choose Your Font Size");
			setContentView(R.layout.font_radiolist);
			mRadioGroup = (RadioGroup) findViewById(R.id.menu);
			// Sizes 2 to 7 preselect their radio button, and any other size leaves none checked.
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
			default:
				break;
			}
			mButtonOK = (Button) findViewById(R.id.ok);
			mButtonOK.setOnClickListener(this);
			mButtonCancel = (Button) findViewById(R.id.cancel);
			mButtonCancel.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.cancel) {
				super.dismiss();
			} else if(v.getId()==R.id.ok) {
				// With nothing checked the id matches no case, so the size stays unchanged, but
				// the table is still redrawn.
				int id = mRadioGroup.getCheckedRadioButtonId();
				switch (id) {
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
				default:
					break;
				}
				rowIndex = 0;
				objTableLayout.removeAllViews();
				drawViews();
				super.dismiss();
			}
		}
		
	}
}
