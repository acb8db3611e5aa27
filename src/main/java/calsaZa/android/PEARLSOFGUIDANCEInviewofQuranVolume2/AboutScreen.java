package calsaZa.android.PEARLSOFGUIDANCEInviewofQuranVolume2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class AboutScreen extends Activity implements View.OnClickListener {
	
	/**
	 * These stay null if the XML parse below throws, and are concatenated into the HTML as they
	 * are.
	 */
	private String aboutDetails=null,copyrightText=null;
	private ViewFlipper  flipper;
	private WebView wv;
	
	private String currentFontType="Serif";
	/**
	 * Goes straight into the font tag's size attribute. It is not read from or written to the
	 * database, and is only reset in getPreferences' fallback.
	 */
	private int currentFontSize=3;
	/**
	 * Holds the R.id of a theme menu item, which the switches in applyTheme and
	 * onPrepareOptionsMenu match on.
	 */
	private int currentThemeId;
	private String currentFontColor="#000000";
	private String bgPortrait="lbh.png";
	private String bgLandscape="lbv.png";
	final String fontName1 = "Serif";
	final String fontName2 = "Courier New";
	final String fontName3 = "Sans";
	final String fakeURL = "fake://why/o/why/is/this/needed";
	
	// the database name
	private String dbName;
	// create cursor object
	private Cursor cursor=null;
	/**
	 * onCreate already loads preferences and renders, so the first onResume skips that work and
	 * only a resume after onPause repeats it.
	 */
	private boolean fromPause=false;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		//remove the status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.about_screen);
		dbName=getString(R.string.db_name);
		
		// Any database failure here is ignored so the screen still opens.
		try{
			deleteGobackTable();
		}catch(Exception e){}
		
		ImageView prev=(ImageView)findViewById(R.id.btnPrev);
		prev.setBackgroundResource(R.drawable.back);
		prev.setOnClickListener(this);
		prev.setClickable(true);
	
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right));
		flipper.startFlipping();
		
		wv=(WebView)findViewById(R.id.wvDesc);
		wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		//get copyright and about text information from the book file
		try{
			XMLRead xr=new XMLRead(R.raw.book, getApplicationContext());
			// init must run before the getters so the reader has a parser positioned on the book
			// file.
			xr.setXpp(xr.init());
			copyrightText=xr.getStringCopyright();
			aboutDetails=xr.getAboutDetails();
		}catch (XmlPullParserException e) {
			 e.printStackTrace();
		}catch(IOException e) {
	            e.printStackTrace();
	    }

		//check the db for the user preferences like font type and theme
		getPreferences();
				
		//post the display of the details to the UI thread
		new Handler().post(new Runnable() {
			public void run() {


				//call the method to apply a theme
				applyTheme(currentThemeId);


			}});
		flipper.stopFlipping();
		
	}

	/**
	 * Passing a null where clause deletes every row in the table.
	 */
	private void deleteGobackTable(){
		String tableName="GOBACK";
		SQLiteDatabase db=openOrCreateDatabase(dbName, MODE_PRIVATE, null);
		try{
			db.delete(tableName, null, null);
		}finally{
			db.close();
		}
	}
	
	private void loadAboutDetails(){
		// Orientation is chosen by comparing sizes: for example, 480 wide and 800 high gives
		// height>width and so the portrait background.
		int height=getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int width=getWindow().getWindowManager().getDefaultDisplay().getWidth();
		if(height>width){
			wv.loadDataWithBaseURL(fakeURL, "<html><body background=\"file:///android_asset/uploaded_images/"+bgPortrait+"\">" +"<div style=\"text-align: center;\"><img src=\"file:///android_asset/uploaded_images/Aboutus.jpg\"></img></div><font face=\""+currentFontType+"\" size=\""+currentFontSize+"\" color="+
					currentFontColor+"><div id =\"desc\">"+aboutDetails+
					copyrightText+"</div></font></body></html>", "text/html", "utf-8",null);
		}else{
			wv.loadDataWithBaseURL(fakeURL, "<html><body background=\"file:///android_asset/"+bgLandscape+"\">" +"<div style=\"text-align: center;\"><img src=\"file:///android_asset/uploaded_images/Aboutus.jpg\"></img></div><font face=\""+currentFontType+"\" size=\""+currentFontSize+"\" color="+
					currentFontColor+"><div id =\"desc\">"+aboutDetails+
					copyrightText+"</div></font></body></html>", "text/html", "utf-8",null);
		}
		
	}
	
	public void onClick(View v) {
		//handle the previous button
		if(v.getId()==(R.id.btnPrev)){
			finish();
		}
		
	}
	
	protected void onPause() {
		// This is set before saving, so the next onResume reloads even if the save below fails.
		fromPause=true;
		super.onPause();
		try{
			//save the user Prefernces
		
			//store the preferences in the database 
			ContentValues values=new ContentValues();
			values.put("theme_id", currentThemeId);
			values.put("font_type", currentFontType);
		
			SQLiteDatabase db=openOrCreateDatabase(dbName, MODE_PRIVATE, null);
			// This only updates an existing row with _id=1. If that row is absent, update changes
			// zero rows and nothing is stored.
			db.update("PREFERENCES", values, "_id=1", null);
			
			db.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		if(fromPause){
			getPreferences();
			applyTheme(currentThemeId);	
		}
		try{
			deleteGobackTable();
		}catch(Exception e){}
	}
	
	
	// get the user's preference from the database, falling back to defaults	
	private void getPreferences(){
		//start the db and get the table values
		String tableName="PREFERENCES";
		SQLiteDatabase db=openOrCreateDatabase(dbName, MODE_PRIVATE, null);
		try{
			// The column indexes assume font type sits in column 1 and theme id in column 3 of the
			// PREFERENCES row.
			cursor=db.query(tableName, null, "_id=1", null, null, null, null);
			cursor.moveToFirst();
			currentFontType=cursor.getString(1);
			currentThemeId=cursor.getInt(3);
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
			if(cursor!=null)
				cursor.close();
		 	currentFontType="Serif";
			currentFontSize=3;
			currentThemeId=R.id.theme_1;
		}
		db.close();
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.menu.options_menu, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Items are dispatched by group and then by item id. Any unmatched item returns false, so
		// the framework can handle it.
		switch(item.getGroupId()){
		case R.id.menu_group_font_type: 
			switch (item.getItemId()) {
			case R.id.font_type_1: 
				setFont(R.id.font_type_1);
										return true;
			case R.id.font_type_2: 
				setFont(R.id.font_type_2);
				return true;
			case R.id.font_type_3:	
				setFont(R.id.font_type_3);
				return true;
			default: return false;
			}
		case R.id.menu_group_themes: 
			
			switch (item.getItemId()) {
			case R.id.theme_1: applyTheme(R.id.theme_1);
								return true;
			case R.id.theme_2: applyTheme(R.id.theme_2); 
								return true;
			case R.id.theme_3: applyTheme(R.id.theme_3);
								return true;
			case R.id.theme_4: applyTheme(R.id.theme_4);
								return true;
			default: return false;
			}
		case R.id.menu_group_notes:
			switch (item.getItemId()) {
			case R.id.view_notes:startNoteList();
								return true;
			default: return false;
			}
		case R.id.menu_group_bookmark: 
	
			switch (item.getItemId()) {
			case R.id.view_bookmark: startBookmarkList();
										return true;
			default: return false;
			}
		
		}
		
		return false;
	}
	
	public boolean onPrepareOptionsMenu(Menu menu) {
		// disable the font size submenu
		MenuItem menuItem = menu.findItem(R.id.font_size);
		menuItem.setEnabled(false);
		
		// disable the bookmark menu option
		menu.findItem(R.id.add_bookmark).setEnabled(false);
		
		// disable the Add Note submenu option
		menu.findItem(R.id.add_note).setEnabled(false);
		
		menuItem=menu.findItem(R.id.themes);
		SubMenu sm;
		if(menuItem.hasSubMenu()){
			sm=menuItem.getSubMenu();
			// Only the item for the saved theme gets checked. An id that matches no case leaves
			// the whole group unchecked.
			switch (currentThemeId) {
			case R.id.theme_1: sm.findItem(R.id.theme_1).setChecked(true);
								break;
			case R.id.theme_2: sm.findItem(R.id.theme_2).setChecked(true);
								break;
			case R.id.theme_3: sm.findItem(R.id.theme_3).setChecked(true);
								break;
			case R.id.theme_4: sm.findItem(R.id.theme_4).setChecked(true);
								break;
			default: break;
			}
		}
		menuItem=menu.findItem(R.id.font_type);
		if(menuItem.hasSubMenu()){
			sm=menuItem.getSubMenu();
			// The font is matched by its stored name. A value that equals none of the three names
			// leaves nothing checked.
			if(currentFontType.equals(fontName1)){
				sm.findItem(R.id.font_type_1).setChecked(true);
			}
			else if(currentFontType.equals(fontName2)){
				sm.findItem(R.id.font_type_2).setChecked(true);
			}
			else if(currentFontType.equals(fontName3)){
				sm.findItem(R.id.font_type_3).setChecked(true);
			}
	
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	private void startBookmarkList(){
		
		Intent myIntent = new Intent(this, BookmarkList.class);
		// With CLEAR_TOP, an existing BookmarkList in the task is brought forward and the
		// activities above it are finished, rather than a new copy being stacked.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
	}
	
	private void startNoteList(){
		//start the NoteList activity
		Intent myIntent = new Intent(this, NoteList.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
	}

	/**
	 * An unknown id keeps the current colours and backgrounds but still re-renders the page. The
	 * chosen theme is persisted only in onPause.
	 */
	private void applyTheme(int themeId){
		switch (themeId) {
		case R.id.theme_1:
			currentThemeId=R.id.theme_1;
			bgPortrait="lbh.jpg";
			bgLandscape="lbv.jpg";
			currentFontColor="#000000";
			break;
	
		case R.id.theme_2: 
			currentThemeId=R.id.theme_2;
			bgPortrait="lbh2.jpg";
			bgLandscape="lbv2.jpg";
			currentFontColor="#052d69";
			break;
		case R.id.theme_3:
			currentThemeId=R.id.theme_3;
			bgPortrait="lbh3.jpg";
			bgLandscape="lbv3.jpg";
			currentFontColor="#471601";
			break;
		case R.id.theme_4: 
			currentThemeId=R.id.theme_4;
			bgPortrait="lbh4.jpg";
			bgLandscape="lbv4.jpg";
			currentFontColor="#090569";
			break;
		
		default: break;
		}
		loadAboutDetails();	
	}
	
	/**
	 * Only the face changes here. The choice is kept in memory until onPause writes it to
	 * PREFERENCES.
	 */
	private void setFont(int fontId){
		switch (fontId) {
		case R.id.font_type_1: 
			
			currentFontType=fontName1;
			break;
	
		case R.id.font_type_2: 
			
			currentFontType=fontName2;
			break;	
		case R.id.font_type_3:
	
			currentFontType=fontName3;
			break;
	
		default: break;
		}
		loadAboutDetails();
	}
	
	
}
