/*
 * Shows one subsection of the book as HTML in a WebView and lets the reader page through
 * subsections with buttons or horizontal swipes, search the shown text with highlighting, change
 * theme, font and font size, and open bookmarks and notes. The desc array holds the current
 * subsection's text together with its neighbours, so a page turn can show a neighbour at once
 * while a worker thread advances chapterPos and subChapterPos, reloads names and texts from the
 * XML resources and posts the heading and the dialog dismissal back through handlers. Search keeps
 * its cursor in searchIndex, lcBodyText and fromWhichString, which JavaScriptInterface.search and
 * searchReplaceFun share. Font, size and theme are read from the PREFERENCES table at creation and
 * on each resume after a pause, and written back on pause.
 */
package calsaZa.android.PEARLSOFGUIDANCEInviewofQuranVolume2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class DescriptionScreen extends Activity implements View.OnClickListener{

	/**
	 * Read by position with subChapterPos, so the heading for subsection 1 is entry 1; a chapter
	 * whose list has one name is padded to two equal entries so that entry 1 exists.
	 */
	static String[] subChapterNames;
	private TextView tv; //heading text
	static String chapterName; //chapterName of current text
	/**
	 * Paging keeps it between 1 and the value ChapterScreen.totalChapters gives for chapterPos.
	 */
	static int subChapterPos; //subchapter position of current text
	/**
	 * Current text after the latest search match; searchReplaceFun highlights only while it is
	 * non-empty, and it is emptied once no further match remains.
	 */
	private String fromWhichString;
	/**
	 * At the first subsection of chapter 1, entry 0 is the current text and entry 1 the next;
	 * elsewhere entries 0, 1 and 2 are the previous, current and next texts. getCurrentDescIndex
	 * and both paging methods rely on this layout.
	 */
	String desc[]; 
	private EditText etSearch;//edittext for search
	private ImageView ivNext;//next image button for search
	private Button buttonNextChap,buttonPrevChap;
	private ImageView ivSearch;// search button on top of the screen
	private int dayNightMode = 0; //day,night mode
	/**
	 * Position in lcBodyText of the last match; each search starts at searchIndex + 1, so -1
	 * starts it at position 0.
	 */
	private int searchIndex = -1; 
	private boolean searchClicked = true;//to check user has clicked on the search or not

	/**
	 * Lower-cased copy of the current text used for case-insensitive matching; positions found in
	 * it are used as positions in the current text when the highlight is inserted.
	 */
	private String lcBodyText;
	private ImageView ivBack; //back button image
	private RelativeLayout rl;	
	private WebView wv;
	private String currentFontType = "Serif";
	/**
	 * Used as the HTML font size attribute of the page; the size dialog offers 2 to 7.
	 */
	private int currentFontSize = 3;
	private String currentFontColor = "#000000";
	private String bgPortrait = "lbh.jpg"; //default image of day mode
	private String bgLandscape = "lbv.jpg";
	/**
	 * Holds one of the theme menu item ids and is stored unchanged in the theme_id column.
	 */
	private int currentThemeId;
	/**
	 * Name under which JavaScriptInterface is exposed to page script; the search button runs
	 * window.search.search() through it.
	 */
	final String JS_Interface_Name = "search";
	/**
	 * Base URL of every book page load; onPageFinished compares against it so that only those
	 * loads close the progress dialog.
	 */
	final String fakeURL =  "fake://why/is/this/needed";
	/**
	 * The book's relative image paths, which are pointed at the assets before a text is shown. A
	 * path already pointed there does not match, so a text that is shown again keeps one prefix.
	 */
	final String imagePath = "(?<!file:///android_asset/)uploaded_images/";
	/**
	 * Shown before a page or theme load and closed through mHandler.
	 */
	private ProgressDialog mProgressDialog;
	final String fontName1 = "Serif";
	final String fontName2 = "Courier New";
	final String fontName3 = "Georgia";
	private RelativeLayout relChangeChap;
	private int width,height;
	/**
	 * Cursor shared by getPreferences and addBookmark; dbName is the database name taken from the
	 * string resources.
	 */
	private Cursor c= null;private String dbName;
	/**
	 * Set on the first pause so that onResume reloads preferences only on resumes after a pause,
	 * not on the one that follows onCreate.
	 */
	private boolean fromPause = false;
	/**
	 * fromBookmarkList holds the from_which value and is null when none was given; replaced holds
	 * the last highlighted HTML or "no replace"; searched is the previous term, used to tell a new
	 * term from a repeat; searchText is the term now being searched.
	 */
	private String fromBookmarkList,replaced,searched,searchText;
	private ImageView ivSearchBar;
	/**
	 * Counts chapters from 1: ChapterScreen.headTitles is read at chapterPos - 1.
	 */
	int chapterPos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// The title feature must be requested before setupViews calls setContentView, which is why
		// both window calls come first.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);		  
		dbName = getString(R.string.db_name);
		// Order matters here: the preferences must be known before setupViews applies the theme,
		// and retrieveData must fill desc and subChapterNames before that first page load reads
		// them.
		getPreferences();//get Preferences from table for coloring,sizing etc
		retrieveData(savedInstanceState);
		setupViews();
		// Computed after setupViews because the first page load rewrites the image paths in the
		// shown text, so search indexes the same string that is on screen.
		if(subChapterPos == 1&&chapterPos == 1)
			lcBodyText = desc[0].toLowerCase();
		else
			lcBodyText = desc[1].toLowerCase();
	}

	//go to the next chapter
	protected void nextChapter() {
		// Forward paging stops at the last subsection of the last chapter, where chapterPos equals
		// the number of entries in totalChapters and subChapterPos equals that chapter's value.
		if(chapterPos == ChapterScreen.totalChapters.size() && subChapterPos == ChapterScreen.totalChapters.get(chapterPos))
			Toast.makeText(this, "Reached to last Chapter", Toast.LENGTH_SHORT).show();
		else
		{
			// Flings are ignored until the worker thread finishes, so a swipe cannot start a
			// second load over this one.
			mProgressDialog.show();
			gestureEnabled = false;
			new  Thread()
			{
				public void run()
				{
					// Carries only the heading width in arg1; headingTextHandler reads the names
					// and position from the fields.
					Message msg = Message.obtain();
					//load text to webview according to data
					if(height > width)//orientation is portrait
					{ 
						if(chapterPos == 1&&subChapterPos == 1)
						{
							if(desc[1].toLowerCase().contains("uploaded_images/"))
								desc[1] = desc[1].replaceAll(imagePath, "file:///android_asset/uploaded_images/");
							loadDataOnUiThread(fakeURL,  "<html><body background=\"file:///android_asset/" + bgPortrait + "\"><font face=\"" + currentFontType  + "\" size=\""+currentFontSize+ "\" color=" + currentFontColor + "><div id =\"desc\" style = \"line-height:1.4\">" + desc[1]	+ "</div></font></body></html>",	"text/html", "utf-8" , null);	
						}
						else
						{
							if(desc[2].toLowerCase().contains("uploaded_images/"))
								desc[2] = desc[2].replaceAll(imagePath, "file:///android_asset/uploaded_images/");
							loadDataOnUiThread(fakeURL,  "<html><body background=\"file:///android_asset/" + bgPortrait + "\"><font face=\"" + currentFontType  + "\" size=\""+currentFontSize+ "\" color=" + currentFontColor + "><div id =\"desc\" style = \"line-height:1.4\">" + desc[2]	+ "</div></font></body></html>",	"text/html", "utf-8" , null);	

						}
					}
					else
					{
						if(chapterPos == 1&&subChapterPos == 1)
						{
							if(desc[1].toLowerCase().contains("uploaded_images/"))
								desc[1] = desc[1].replaceAll(imagePath, "file:///android_asset/uploaded_images/");
							loadDataOnUiThread(fakeURL,  "<html><body background=\"file:///android_asset/" + bgLandscape + "\"><font face=\"" + currentFontType  + "\" size=\""+currentFontSize+ "\" color=" + currentFontColor + "><div id =\"desc\" style = \"line-height:1.4\">" + desc[1]	+ "</div></font></body></html>",	"text/html", "utf-8" , null);				
						}
						else
						{
							if(desc[2].toLowerCase().contains("uploaded_images/"))
								desc[2] = desc[2].replaceAll(imagePath, "file:///android_asset/uploaded_images/");
							loadDataOnUiThread(fakeURL,  "<html><body background=\"file:///android_asset/" + bgLandscape + "\"><font face=\"" + currentFontType  + "\" size=\""+currentFontSize+ "\" color=" + currentFontColor + "><div id =\"desc\" style = \"line-height:1.4\">" + desc[2]	+ "</div></font></body></html>",	"text/html", "utf-8" , null);				
						}
					}

					// Advancing past the chapter's last subsection rolls over: in a chapter with 3
					// subsections, position 3 becomes 4, which is above 3, so chapterPos goes up
					// by one and subChapterPos restarts at 1.
					subChapterPos = subChapterPos + 1;//increment subchapterpos
					if(subChapterPos > ChapterScreen.totalChapters.get(chapterPos))
					{
						chapterPos = chapterPos + 1;
						subChapterPos = 1;
						try{                    
							// The new chapter's name and subsection names come from the titles
							// resource; a parse failure is only printed and leaves subChapterNames
							// as it was.
							XMLRead xr = new XMLRead(R.raw.titles,DescriptionScreen.this);
							xr.setXpp(xr.init());
							chapterName = ChapterScreen.headTitles[chapterPos-1];				
							// get subchapter name list according to chapter name
							subChapterNames = xr.getSubchapterNames(chapterName);					
							if(subChapterNames.length == 1)
							{
								String[] temp = new String[2];
								temp[0] = subChapterNames[0];
								temp[1] = subChapterNames[0];
								subChapterNames = temp;
							}
						}
						catch(XmlPullParserException e)
						{
							e.printStackTrace();
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
					}
					//display heading text
					if(height>width)//orientation is portrait
						msg.arg1 = 30;//no of characters in one line for text display
					else
						msg.arg1 = 50;				
					// Sent after the positions change, so the handler shows the new subsection's
					// name, passing 30 in portrait or 50 in landscape as the length for
					// SubchapterScreen.dotDot.
					headingTextHandler.sendMessage(msg);//display heading text
					try{                    
						XMLRead xr = new XMLRead(R.raw.book,DescriptionScreen.this);
						xr.setXpp(xr.init());				
						// Replaces desc with the texts around the new position, so the next page
						// turn again finds its neighbour in the array; on a parse failure desc
						// keeps the old texts.
						desc = xr.getData(chapterPos,subChapterPos);//get data according to next subchapter position for orientation and loading text in webview		
					}
					catch(XmlPullParserException e)
					{
						e.printStackTrace();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
					// The current text is kept with the image paths it is shown with, so that search
					// indexes and highlights the same string.
					desc[getCurrentDescIndex()] = desc[getCurrentDescIndex()].replaceAll(imagePath, "file:///android_asset/uploaded_images/");
					lcBodyText = desc[getCurrentDescIndex()].toLowerCase();	
					// Any message to mHandler closes the dialog; the value -1 is not read.
					mHandler.sendEmptyMessage(-1);//dismiss progress dialog
					gestureEnabled = true;
				}
			}.start();	
		}
	}

	//Go to the previous chapter
	protected void prevChapter() {
		// Backward paging stops at the first subsection of chapter 1, which has no previous text
		// in desc.
		if(subChapterPos == 1 && chapterPos == 1)
			Toast.makeText(this, "Reached to first Chapter", Toast.LENGTH_SHORT).show();
		else
		{
			mProgressDialog.show();
			gestureEnabled = false;
			new Thread()
			{
				public void run()
				{
					Message msg = Message.obtain();
					
					if(height>width)//portrait mode
					{
						// The guard above rules out the first subsection, so entry 0 is the
						// previous text in both orientations.
						if(desc[0].toLowerCase().contains("uploaded_images/"))
							desc[0] = desc[0].replaceAll(imagePath, "file:///android_asset/uploaded_images/");
						loadDataOnUiThread(fakeURL,  "<html><body background=\"file:///android_asset/" + bgPortrait + "\"><font face=\"" + currentFontType  + "\" size=\""+currentFontSize+ "\" color=" + currentFontColor + "><div id =\"desc\" style = \"line-height:1.4\">" + desc[0]	+ "</div></font></body></html>",	"text/html", "utf-8" , null);
					}
					else
					{
						if(desc[0].toLowerCase().contains("uploaded_images/"))
							desc[0] = desc[0].replaceAll(imagePath, "file:///android_asset/uploaded_images/");
						loadDataOnUiThread(fakeURL,  "<html><body background=\"file:///android_asset/" + bgLandscape + "\"><font face=\"" + currentFontType  + "\" size=\""+currentFontSize+ "\" color=" + currentFontColor + "><div id =\"desc\" style = \"line-height:1.4\">" + desc[0]	+ "</div></font></body></html>",	"text/html", "utf-8" , null);				
					}
					subChapterPos = subChapterPos - 1;//decrement the subchapter position
					// Going back from subsection 1 moves to the previous chapter's last
					// subsection: from chapter 3, subsection 1, chapterPos becomes 2 and
					// subChapterPos takes the value totalChapters gives for 2.
					if(subChapterPos < 1)
					{
						chapterPos = chapterPos - 1;                    
						try{                    
							XMLRead xr = new XMLRead(R.raw.titles,DescriptionScreen.this);
							xr.setXpp(xr.init());
							chapterName = ChapterScreen.headTitles[chapterPos-1];				
							// get subchapter name list according to chapter name
							subChapterNames = xr.getSubchapterNames(chapterName);
							if(subChapterNames.length == 1)
							{
								String[] temp = new String[2];
								temp[0] = subChapterNames[0];
								temp[1] = subChapterNames[0];
								subChapterNames = temp;
							}
						}
						catch(XmlPullParserException e)
						{
							e.printStackTrace();
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
						subChapterPos = ChapterScreen.totalChapters.get(chapterPos);
					}
					//display heading text				
					if(height>width)//orientation is portrait
						msg.arg1 = 30;//no of characters in one line for text display
					else
						msg.arg1 = 50;
					headingTextHandler.sendMessage(msg);
					try{                    
						XMLRead xr = new XMLRead(R.raw.book,DescriptionScreen.this);
						xr.setXpp(xr.init());				
						// Same reload as in nextChapter: desc now holds the texts around the new,
						// earlier position.
						desc = xr.getData(chapterPos,subChapterPos);//get data according to previous subchapter position for orientation and loading text in webview		
					}
					catch(XmlPullParserException e)
					{
						e.printStackTrace();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
					desc[getCurrentDescIndex()] = desc[getCurrentDescIndex()].replaceAll(imagePath, "file:///android_asset/uploaded_images/");
					lcBodyText = desc[getCurrentDescIndex()].toLowerCase();
					gestureEnabled = true;
					mHandler.sendEmptyMessage(-1);//dismiss progress dialog
				}
			}.start();
		}
	}


	/**
	 * Fills position, names, from_which and texts from the launching intent's extras on a fresh
	 * start, or from the bundle written by onSaveInstanceState on recreation.
	 */
	private void retrieveData(Bundle savedState)
	{
		// Check from the saved Instance
		if (savedState == null)
		{
			try
			{
				// Each value is read in turn; an exception, such as a missing position unboxed
				// from null, skips the remaining reads and is only printed.
				chapterPos =  (Integer) getIntent().getExtras().get("chp_pos");// get chapter position of list
				chapterName =  (String) getIntent().getExtras().get("chp_name");// get chapter name
				subChapterNames =   (String[]) getIntent().getExtras().get("sub_chp_names");//sub chapter name
				// get sub chapter position
				subChapterPos = (Integer) getIntent().getExtras().get("sub_chp_pos");
				fromBookmarkList =  (String) getIntent().getExtras().get("from_which");//coming from bookmark list activity? or not
				// get description
				desc = (String[]) getIntent().getExtras().get("desc");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}			
		}
		else   // Recreate from the Saved Instance State
		{ 
			try
			{
				chapterPos = savedState.getInt("chp_pos");
				subChapterPos = savedState.getInt("sub_chp_pos");
				chapterName = savedState.getString("chp_name");
				subChapterNames = savedState.getStringArray("sub_chp_names");
				fromBookmarkList = savedState.getString("from_which");
				desc = savedState.getStringArray("desc");
			}

			catch(Exception e)
			{
				e.printStackTrace();
			}

		}
		// Every newline and tab is removed from each text before it is shown or searched; texts
		// loaded later by the paging threads do not pass through here.
		for(int j = 0;j < desc.length;j++){
			desc[j] = desc[j].replace("\n", "");
			desc[j] = desc[j].replace("\t", "");
		}
	}

	//Menu Item
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.options_menu, menu);	
		return true;	
	}

	/**
	 * Adds a GOBACK row with the current chapter name and positions; it runs before the bookmark
	 * list or the add-note screen opens, and any database error is swallowed.
	 */
	private void goBackEntry() {
		ContentValues values = new ContentValues();
		try{
			values.put("chp_name", chapterName);
			values.put("chp_pos", chapterPos);
			values.put("sub_chp_pos", subChapterPos);
			SQLiteDatabase db = openOrCreateDatabase(dbName, ContextWrapper.MODE_PRIVATE, null);
			db.insert("GOBACK", null, values);
			db.close();
			

		}catch(Exception e){
			

		}
	}

	/**
	 * The font size item is handled before the group switch, whatever its group; other items are
	 * matched by group and then by id, and an item no case matches returns false so the framework
	 * may handle it.
	 */
	public boolean onOptionsItemSelected(MenuItem item)  {
		boolean handled = false;

		if (item.getItemId() == R.id.font_size) {
			FontSizeDialog dig = new FontSizeDialog(this);
			dig.show();
			handled = true;
			return handled;
		}

		switch (item.getGroupId()) {
		//add bookmark
		case R.id.menu_group_bookmark:
		{
			switch (item.getItemId()) 
			{
			case R.id.add_bookmark:				
				addBookmark();
				handled = true;
				break;
			case R.id.view_bookmark:
				goBackEntry();
				startBookmarkList();
				handled = true;
				break;

			}
		}

		break;

		case R.id.menu_group_notes: 
		{
			switch(item.getItemId())
			{

			case R.id.view_notes:
				startNoteList();
				handled = true;
				break;
			case R.id.add_note:

				goBackEntry();
				startAddNote();
				handled = true;
				break;

			}
		}
		break;

		case R.id.menu_group_themes: 
		{
			switch(item.getItemId())
			{

			case R.id.theme_1:
				applyTheme(R.id.theme_1);
				handled = true;
				break;

			case R.id.theme_2:
				applyTheme(R.id.theme_2);
				handled = true;
				break;

			case R.id.theme_3:
				applyTheme(R.id.theme_3);
				handled = true;
				break;

			case R.id.theme_4:
				applyTheme(R.id.theme_4);
				handled = true;
				break;
			}
		}
		break;

		case R.id.menu_group_font_type: 
		{
			switch(item.getItemId())
			{

			case R.id.font_type_1:
				setFont(R.id.font_type_1);
				handled = true;
				break;

			case R.id.font_type_2:
				setFont(R.id.font_type_2);
				handled = true;
				break;

			case R.id.font_type_3:
				setFont(R.id.font_type_3);
				handled = true;
				break;
			}

		}
		break;

		default:
			break;
		}

		return handled;

	}

	/**
	 * Checks the submenu items that match the current theme and font, so the marks follow values
	 * loaded from PREFERENCES; a font name other than the three listed leaves no font checked.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem mi;
		SubMenu sm;
		// check themes to be selected
		mi = menu.findItem(R.id.themes);
		if (mi.hasSubMenu()) {
			sm = mi.getSubMenu();
			switch(currentThemeId)
			{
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
		//select font type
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


	@Override
	protected void onPause() {
		fromPause = true;
		super.onPause();
		if(mProgressDialog!=null)
			mProgressDialog.dismiss();
		// Writes font size, theme and font back to row 1 of PREFERENCES, the row getPreferences
		// reads; an update changes nothing if that row is missing.
		try{
			//save theme
			ContentValues values = new ContentValues();			
			values.put("font_size",currentFontSize);
			values.put("theme_id",currentThemeId);
			values.put("font_type",currentFontType);
			SQLiteDatabase db = openOrCreateDatabase(dbName, ContextWrapper.MODE_PRIVATE, null);		
			db.update("PREFERENCES",values ,"_id=1", null);
			db.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume(){

		super.onResume();
		// Reloads the stored preferences and reapplies the theme, which also reloads the page.
		if(fromPause){
			getPreferences();
			applyTheme(currentThemeId);
		}
	}

	//get Preferences from table, for theme ,font,color
	private void getPreferences()
	{
		// Reads font type, size and theme id from columns 1 to 3 of PREFERENCES row 1; if the row
		// is missing or unreadable, the exception path falls back to Serif, size 3 and the first
		// theme.
		String tableName = "PREFERENCES";	
		SQLiteDatabase db = openOrCreateDatabase(dbName, ContextWrapper.MODE_PRIVATE, null);				
		try{
			c = db.query(tableName, null,"_id=1", null, null, null, null);
			c.moveToFirst();
			currentFontType = c.getString(1);
			currentFontSize = c.getInt(2);
			currentThemeId = c.getInt(3);
			c.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(c != null)
				c.close();
			currentFontType = "Serif";
			currentFontSize = 3;
			currentThemeId = R.id.theme_1;
		}	
		db.close();

	}

	private void setupViews() 
	{
		setContentView(R.layout.description_screen);
		rl = (RelativeLayout) findViewById(R.id.container);
		// Read once here; every later portrait or landscape choice compares them, with height
		// greater than width meaning portrait.
		height = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();

		intializeViews();

		tv = (TextView) findViewById(R.id.tvHeading);
		tv.setTextColor(Color.WHITE);		
		// Shows the first page: applyTheme ends by calling loadWebView for the current text.
		applyTheme(currentThemeId);//apply theme	
	}

	//initialize views
	private void intializeViews()
	{
		// All controls are looked up and wired in one try block, so a failure stops the wiring at
		// that control and leaves the rest unset.
		try
		{
			etSearch = (EditText) findViewById(R.id.etSearch);
			ivNext = (ImageView) findViewById(R.id.btnDone);
			ivNext.setClickable(true);
			ivNext.setOnClickListener(this);
			ivSearchBar= (ImageView) findViewById(R.id.upperImg1);

			ivBack = (ImageView) findViewById(R.id.btnBack);
			ivBack.setClickable(true);
			ivBack.setOnClickListener(this);
			relChangeChap = (RelativeLayout) findViewById(R.id.relChangeChapters);
			relChangeChap.setOnClickListener(this);
			ivSearch = (ImageView) findViewById(R.id.btnSearch);			
			ivSearch.setOnClickListener(this);
			ivSearch.setClickable(true);			
			wv = (WebView) findViewById(R.id.wvDesc);
			wv.setPadding(10, 0, 10, 0);//for leaving spaces from right and left
			// Script is enabled because search runs javascript: URLs in the page and calls back
			// into JavaScriptInterface.
			wv.getSettings().setJavaScriptEnabled(true);			
			MyWvClient mwc = new MyWvClient();
			wv.setClickable(true);
			wv.setWebViewClient(mwc);
			wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			wv.requestFocus();
			// Touches on the page go through MyGestureListener, which turns swipes into page turns
			// and double taps into the chapter buttons panel.
			wv.setOnTouchListener(new MyGestureListener());
			wv.addJavascriptInterface(new JavaScriptInterface(), JS_Interface_Name);	
			buttonNextChap = (Button) findViewById(R.id.btnNextChapters);//button for clicking next chapters
			buttonNextChap.setOnClickListener(this);
			buttonPrevChap = (Button) findViewById(R.id.btnPrevChapters);//button for clicking previous chapters
			buttonPrevChap.setOnClickListener(this);
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Loading...");
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Written under the same keys retrieveData reads from the bundle, so a recreated screen
		// returns to the same position and texts.
		outState.putInt("chp_pos", chapterPos);
		outState.putString("chp_name",chapterName);
		outState.putStringArray("sub_chp_names",subChapterNames);
		outState.putInt("sub_chp_pos",subChapterPos);
		outState.putStringArray("desc", desc);
		outState.putString("from_which", fromBookmarkList);
		super.onSaveInstanceState(outState);

	}

	protected void onDestroy() 
	{
		super.onDestroy();
		System.gc();
	}

	//load data to Webview, from desc string array
	private void loadWebView(int i) {
		// Shows desc[i] with the current font, size and color on the theme's asset background for
		// the orientation, and sets the heading from subChapterNames at subChapterPos. The text
		// sits in a div with id desc, whose innerHTML the search script replaces.
		try	{
			if(desc[i].toLowerCase().contains("uploaded_images/"))
				desc[i] = desc[i].replaceAll(imagePath, "file:///android_asset/uploaded_images/");			
			if(height>width)//orientation is portrait
			{
				tv.setText(SubchapterScreen.dotDot(subChapterNames[subChapterPos],30));//set heading text
				wv.loadDataWithBaseURL(fakeURL, "<html><body background=\"file:///android_asset/" + bgPortrait + "\"><font face=\"" + currentFontType  + "\" size=\""+currentFontSize+ "\" color=" + currentFontColor + "><div id =\"desc\" style = \"line-height:1.4\">" + desc[i] + "</div></font></body></html>", "text/html", "utf-8" , null);

			}
			else
			{
				tv.setText(SubchapterScreen.dotDot(subChapterNames[subChapterPos],50));//set heading text
				wv.loadDataWithBaseURL(fakeURL, "<html><body background=\"file:///android_asset/" + bgLandscape + "\"><font face=\"" + currentFontType  + "\" size=\""+currentFontSize+ "\" color=" + currentFontColor + "><div id =\"desc\" style = \"line-height:1.4\">" + desc[i] + "</div></font></body></html>", "text/html", "utf-8" , null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// WebView may only be used on the UI thread. The paging threads and the page script's call to
	// search() run on other threads, so they hand their loads over through these two.
	private void loadDataOnUiThread(final String baseUrl, final String data, final String mimeType, final String encoding, final String historyUrl) {
		runOnUiThread(new Runnable() {
			public void run() {
				wv.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
			}
		});
	}

	private void loadUrlOnUiThread(final String url) {
		runOnUiThread(new Runnable() {
			public void run() {
				wv.loadUrl(url);
			}
		});
	}

	public void onClick(View v) {

		if(v.getId() == R.id.btnBack)
		{
			try{		
				
				// Without a from_which value the screen just closes; with one it returns to
				// BookmarkList, clearing the screens above it, and marks the return with
				// fromDescription.
				if(fromBookmarkList == null)
				{
					finish();
				}
				else
				{
					Intent myIntent = new Intent(this, BookmarkList.class);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					myIntent.putExtra("fromDescription","true");					
					startActivity(myIntent);	
					finish();
				}
									
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}

		else if(v.getId() == R.id.btnSearch)
		{
			try{
				
					// The search button toggles: the first press shows the bar, an emptied field
					// and the next button, the second hides them.
					if(searchClicked)//if search image button is clicked first time
					{
						ivSearchBar.setBackgroundResource(R.drawable.bg49px);
						ivSearchBar.setVisibility(View.VISIBLE);
						ivSearch.setImageResource(R.drawable.hide);
						etSearch.setVisibility(View.VISIBLE);//visible edittext for search
						etSearch.requestFocus();
						ivNext.setVisibility(View.VISIBLE);//visible next button for search
						etSearch.setEnabled(true);
						etSearch.setText("");//set EditText to null from searching Again
						searchClicked = false;
					}
					else//if search button is clicked second time
					{
						//set background image according to current mode i.e. day or night
						if(dayNightMode == 1)
						{
							ivSearchBar.setBackgroundResource(R.drawable.px1);
							ivSearchBar.setVisibility(View.VISIBLE);
						}
						else
						{
							ivSearchBar.setBackgroundResource(R.drawable.px1);
							ivSearchBar.setVisibility(View.VISIBLE);
						}
						ivSearch.setImageResource(R.drawable.search1);
						etSearch.setVisibility(View.INVISIBLE);//invisible edit and next buttons for search
						ivNext.setVisibility(View.INVISIBLE);
						searchClicked = true;
						// Hiding also resets the search so the next one starts at the top, and the
						// highlight's style and id are removed from the page.
						replaced = "no replace";
						searchIndex = -1;
						//remove color from searched words
						wv.loadUrl("javascript:(function() { " +
								"document.getElementById('found').removeAttribute('style');" 
								+ "document.getElementById('found').removeAttribute('id');" +  
								"})()");
					}
				

			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		else if(v.getId() == R.id.btnDone)//if next button is clicked on searched text
		{			
			try{
				wv.requestFocus();	
				// The search itself runs in JavaScriptInterface.search, reached from page script
				// through the name window.search.
				wv.loadUrl("javascript:window." + JS_Interface_Name + ".search();");//call the search interface through javascript
			}
			catch(Exception e){
				e.printStackTrace();
			}
		
		}
		else if(v.getId() == R.id.btnPrevChapters)
		{
			prevChapter();
		}
		else if(v.getId() == R.id.btnNextChapters)
		{
			nextChapter();
		}

	}

	/**
	 * Closes the progress dialog when a book page finishes loading and decides where followed
	 * links open.
	 */
	class MyWvClient extends WebViewClient 
	{
		@Override
		public void onPageFinished(WebView wv, String url)
		{
			if(url.equals(fakeURL))
				mHandler.sendEmptyMessage(-1);
		}	
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{   
			// Links to the app's own files load in this WebView. Any other link opens in another
			// app, away from this page's script interface.
			if(url.startsWith("file:///android_asset/"))
				view.loadUrl(url);
			else
			{
				try{
					// A link that no installed app can open throws inside startActivity; the error
					// is only printed.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
			// Returning true tells the WebView the link was handled here, in both branches.
			return true;
		}
	}

	//function to highlight the searched string in the current description
	public String searchReplaceFun(String search,int index,String curDesc)
	{

		// Returns the current text with the match at index wrapped in a font element with id found
		// and an orange background, or the marker "no replace" when nothing is to be highlighted.
		// It shows its own "Phrase not found" toast when the term does not occur at all, and any
		// exception also yields "no replace".
		try{
			int endIndex = 0;
			String sName="";//String to be replaced
			int len = 1;
			if(lcBodyText.contains(search.toLowerCase())||curDesc.contains(search))
			{
				if(fromWhichString.length() > 0)
				{						
					if (index < 0) 
					{
						sName = "no replace";			    		
					}				
					else
					{
						// The match is in text, not inside a tag, when the nearest > before it is
						// at or after the nearest <. In "<b>Hi</b> there", "there" starts at 10,
						// the last > is at 8 and the last < at 5, so it is wrapped; "b" at 1 has
						// no > before it and a < at 0, so it is skipped. Text with no tags gives
						// -1 for both and is wrapped.
						if((curDesc.lastIndexOf(">",index) >= curDesc.lastIndexOf("<",index)))
						{
							endIndex = search.length()+index; 	    	
							len = search.length();
							sName = sName+curDesc.substring(0, index);
							sName = sName+"<font id=\"found\" style=\"background-color:#FF9200;\">";//change color of search text 
							sName = sName+curDesc.substring(index,endIndex);
							sName = sName+"</font>";
							sName = sName+curDesc.substring(len+index);				    
						}
						else
						{
							//match is inside a tag, search next occurrence of text
							String lcSearchTerm = searchText.toLowerCase();
							// Moves searchIndex to the next occurrence and retries; when none
							// remains fromWhichString becomes empty and the retry returns "no
							// replace", so a term found only inside tags is never highlighted.
							searchIndex = lcBodyText.indexOf(lcSearchTerm, searchIndex+1);
							if(searchIndex != -1)
								fromWhichString = curDesc.substring(searchIndex+searchText.length());
							else
								fromWhichString ="";
							sName= searchReplaceFun(searchText, searchIndex, curDesc);
						}
					}
				}			
				else 
				{
					sName = "no replace";
				}
			}
			else
			{
				Toast t = Toast.makeText (this, "Phrase not found", Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
				t.show();
				sName = "no replace";
			}
			return sName;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "no replace";
		}
	}

	//to get description of current chapter
	private String getCurrentDesc()
	{
		// Follows the desc layout: entry 0 at the first subsection of chapter 1, entry 1
		// otherwise.
		return chapterPos == 1&&subChapterPos == 1?desc[0]:desc[1];
	}

	private int getCurrentDescIndex()
	{
		return chapterPos == 1&&subChapterPos == 1?0:1;
	}

	//to set the font of the text, according to menu
	private void setFont(int fontId) {

		// An id other than the three font items keeps the current font; either way the page is
		// reloaded so the change shows at once, and the font is stored on the next pause.
		switch (fontId) {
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
		loadWebView(getCurrentDescIndex());
	}

	// to add bookmark to current list
	private void addBookmark() {

		// Adds a BOOKMARK row for the current chapter and subsection unless one with the same two
		// positions exists, telling the user either way; database errors are only printed.
		try{
			String tableName = "BOOKMARK";			
			SQLiteDatabase db = openOrCreateDatabase(dbName, ContextWrapper.MODE_PRIVATE, null);		
			// query table, to check current subchapterpos already exists or not
			c = db.query(tableName, null,"sub_chp_pos='"+subChapterPos+"' and chp_pos='"+chapterPos+"'", null, null, null, null);
			c.moveToFirst();
			boolean bmExist;
			// Any matching row means a duplicate, and nothing is inserted.
			if(c.getCount() > 0)
				bmExist = true;
			else
				bmExist = false;
			
			c.close();
			//if not add bookmark			
			if(!bmExist)
			{
				ContentValues values = new ContentValues();
				values.put("chp_name",chapterName);
				values.put("sub_chp_name",subChapterNames[subChapterPos]);
				values.put("chp_pos",chapterPos);
				values.put("sub_chp_pos",subChapterPos);	
				db.insert(tableName, null,values);
				Toast t = Toast.makeText (this, "This Chapter has been bookmarked", Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
				t.show();

				
			}
			else
			{                         
				//If already bookmark exists, give message
				Toast t = Toast.makeText (this,"This Chapter has already been bookmarked!!", Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
				t.show();
			}
			db.close();
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	//function to start bookmark list activity
	private void startBookmarkList() {
		// Passes position, names and texts under the keys retrieveData reads; CLEAR_TOP closes the
		// screens above a BookmarkList already in the task.
		Intent myIntent = new Intent(this, BookmarkList.class);
		myIntent.putExtra("chp_name", chapterName);
		myIntent.putExtra("chp_pos",chapterPos);
		myIntent.putExtra("sub_chp_names", subChapterNames);
		myIntent.putExtra("sub_chp_pos", subChapterPos);
		myIntent.putExtra("desc", desc);	
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
	}
	//start add a new note
	private void startAddNote(){
		try{
			Intent addIntent =  new Intent(this, AddNote.class);
			addIntent.putExtra("from_which",SplashScreen.activityNames[3]);
			addIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(addIntent);

		}
		catch(Exception e){
			e.printStackTrace();
		}

	}
	//Start the list of added notes
	private void startNoteList(){
		Intent myIntent = new Intent(this, NoteList.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
	}

	//apply theme
	private void applyTheme(int themeId) {
		// Each theme sets the layout background, the page background images for portrait and
		// landscape, and the text color; an unknown id changes none of them. Either way the dialog
		// is shown and the page reloaded, and onPageFinished closes the dialog.
		switch (themeId) {
		case R.id.theme_1:
			rl.setBackgroundResource(R.drawable.lbh);
			currentThemeId = R.id.theme_1;
			bgPortrait = "lbh.jpg";
			bgLandscape = "lbv.jpg";
			currentFontColor = "#000000";
			break;

		case R.id.theme_2:
			rl.setBackgroundResource(R.drawable.lbh2);
			currentThemeId = R.id.theme_2;
			bgPortrait = "lbh2.jpg";
			bgLandscape = "lbv2.jpg";
			currentFontColor = "#603314";
			break;

		case R.id.theme_3:
			rl.setBackgroundResource(R.drawable.lbh3);
			currentThemeId = R.id.theme_3;
			bgPortrait = "lbh3.jpg";
			bgLandscape = "lbv3.jpg";
			currentFontColor = "#2a7395";
			break;

		case R.id.theme_4:
			rl.setBackgroundResource(R.drawable.lbh4);
			currentThemeId = R.id.theme_4;
			bgPortrait = "lbh4.jpg";
			bgLandscape = "lbv4.jpg";
			currentFontColor = "#625d28";
			break;

		}
		mProgressDialog.show();
		loadWebView(getCurrentDescIndex());
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		try{
			// Only the back key is taken, following the same route as the back button; every other
			// key returns false so the framework handles it.
			switch (keyCode) {			
			case KeyEvent.KEYCODE_BACK:
			
				if(fromBookmarkList == null)
				{
					finish();
				}
				else
				{
					Intent myIntent = new Intent(this, BookmarkList.class);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					myIntent.putExtra("fromDescription","true");					
					startActivity(myIntent);		
					finish();
				}
							
				break;
			default:
				return false;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return true;
	}

	//Font Size Dialog for description	
	class FontSizeDialog extends Dialog implements View.OnClickListener {
		private RadioGroup mRadioGroup;
		private Button mButtonOK;
		private Button mButtonCancel;

		public FontSizeDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {		
			super.onCreate(savedInstanceState);
			setTitle("Choose Your Font Size");
			setContentView(R.layout.font_radiolist);
			mRadioGroup = (RadioGroup) findViewById(R.id.menu);
			// Pre-checks the radio button for the current size; a size outside 2 to 7 leaves none
			// checked.
			switch (currentFontSize)
			{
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
			} 
			else if (v.getId() == R.id.ok)
			{
				// With no button checked the id matches no case and the size stays as it was; the
				// page is still reloaded.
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
				loadWebView(getCurrentDescIndex());//reload text after changing font size
				super.dismiss();
			}
		}
	}


	//class for search 
	final class JavaScriptInterface 
	{        
		/**
		 * Finds the next occurrence of the field's term in the current text and highlights it by
		 * rewriting the page's desc div. Repeating the same term steps forward from the last
		 * match, while a new term starts again from the top. It is called from page script, so
		 * page changes go through loadUrlOnUiThread.
		 */
		public void search() 
		{    
			String curDesc = getCurrentDesc(); 		
			searchText = etSearch.getText().toString().trim();//get text meant to be search
			if(!searchText.equals(""))
			{	
				if(!searchText.equals(searched))
				{
					searchIndex = -1;
				}
				//function for searching the string and change color
				String lcSearchTerm = searchText.toLowerCase();
				// With lcBodyText "a cat, a cat" and term "cat", the first search starts at 0 and
				// finds 2, the next starts at 3 and finds 9, and the one after finds nothing.
				searchIndex = lcBodyText.indexOf(lcSearchTerm, searchIndex+1);
				if(searchIndex != -1)
					fromWhichString = curDesc.substring(searchIndex+searchText.length());
				// No further match while the term occurs somewhere means the end was passed: the
				// user is told, the page scrolls to the last highlight and the highlight is
				// removed. The scroll is queued first because it finds the element by the id the
				// removal takes away, and searchIndex stays -1 so the next search starts from the
				// top.
				if(searchIndex == -1 && (curDesc.contains(lcSearchTerm)||
						lcBodyText.contains(lcSearchTerm) ))
				{
					fromWhichString = "";
					Toast t = Toast.makeText (DescriptionScreen.this, "Finished searching the Chapter", Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
					t.show();					
					loadUrlOnUiThread("javascript:(function() { " +
							"window.scrollTo(0,document.getElementById('found').offsetTop-10);" +
							"})()");
					loadUrlOnUiThread("javascript:(function() { " +
							"document.getElementById('found').removeAttribute('style');" 
							+ "document.getElementById('found').removeAttribute('id');" +  
							"})()");
				}
				else
				{
					replaced = searchReplaceFun(searchText, searchIndex, curDesc);
					if(!replaced.equals("no replace"))
					{
						replaced = replaced.replace("\n", "");
						// The highlighted HTML goes inside a single-quoted JavaScript string, so
						// apostrophes become a character reference and newlines are dropped before
						// it is injected; the page then scrolls to the element with id found.
						replaced = replaced.replace("'", "&#39");//to replace ' with the code of the character
						replaced =  replaced.trim();
						//replace the whole text meant to be search in html
						loadUrlOnUiThread("javascript:(function() { " +
								"document.getElementById('desc').innerHTML= '"+replaced+"';" +
								"window.scrollTo(0,document.getElementById('found').offsetTop);" +
								"})()");//to make the vertical position of webview to the searched text

					}
					else
					{
						// Reset so the next press starts from the top.
						searchIndex = -1;
						Toast t = Toast.makeText (DescriptionScreen.this, "Phrase not found", Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
						t.show();
					}
				}
				// Remembered so the next press can tell a repeat from a new term.
				searched = searchText;
			}	
			else
			{
				searchIndex = -1;
				Toast t = Toast.makeText (DescriptionScreen.this, "Please Enter Text to Search", Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
				t.show();
				replaced = "no replace";
			}
		}        
	}

	//handler for dismiss dialog
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Created on the main thread with the activity, so the dismissal runs there even when
			// a paging thread sends the message.
			mProgressDialog.dismiss();
		}
	};

	//gesture listener for changing chapters and showing chapter buttons
	class MyGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener, GestureDetector.OnDoubleTapListener {
		private GestureDetector gestureScanner = new GestureDetector(this);
		
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if(gestureEnabled)
			{
				// A fling turns the page when it moves more than 120 px horizontally: leftward
				// with velocityY above -200 goes forward, rightward with velocityY below 200 goes
				// back. A swipe from x 400 to x 250 moving left moves to the next subsection, and
				// returning false leaves the event to the WebView.
				if (velocityX < 0 && e1.getX() - e2.getX() > 120 && velocityY > -200) {
					nextChapter();	
					Log.e("Velocity of y from 1",String.valueOf(velocityY));
				}
				else if (velocityX > 0 && e2.getX() - e1.getX() > 120	&& velocityY < 200) {
					prevChapter();
					Log.e("Velocity of y from 2",String.valueOf(velocityY));
				}
			}
			return false;
		}
		
		public boolean onTouch(View v, MotionEvent event) {

			// When from_which equals SplashScreen.activityNames[5], touches skip the detector, so
			// swipes and double taps do nothing; returning false lets the WebView handle the
			// touch.
			if (fromBookmarkList!= null && fromBookmarkList.equals(SplashScreen.activityNames[5])) {

				return false;
			}

			else
			{
				return gestureScanner.onTouchEvent(event);	
			}
		}
		
		/**
		 * Toggles the chapter buttons panel through startShow after 200 ms; a pending run is
		 * removed first so quick taps do not queue several toggles.
		 */
		public boolean onDoubleTap(MotionEvent e) {
			
			mHandler2.removeCallbacks(startShow);
			mHandler2.postDelayed(startShow, 200);			
			return false;
		}
	}

	/**
	 * True while the chapter buttons panel is hidden, meaning the next run of startShow shows it.
	 */
	private boolean flagTuched = true;

	private Handler mHandler2 = new Handler();
	/**
	 * Showing the panel also schedules this runnable again 4000 ms later, which hides it; a double
	 * tap within those 4 seconds cancels that run and hides the panel 200 ms later instead.
	 */
	public Runnable startShow = new Runnable() {
		public void run() {

			if(flagTuched) {
				relChangeChap.setVisibility(View.VISIBLE);
				flagTuched=false;
				mHandler2.removeCallbacks(startShow);
				mHandler2.postDelayed(startShow, 4000);

			} else {
				flagTuched=true;
				relChangeChap.setVisibility(View.GONE);
			}
		}
	};
	//Message from thread for heading of description screen
	private Handler headingTextHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Runs on the UI thread because the handler was created there; it reads
			// subChapterNames and subChapterPos as the paging thread left them before sending.
			tv.setText(SubchapterScreen.dotDot(subChapterNames[subChapterPos],msg.arg1));
		}
	};
	/**
	 * Cleared by the paging threads while they load and checked in onFling.
	 */
	private boolean gestureEnabled = true;
}
