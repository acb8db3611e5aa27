/*
 * Shows the book's chapter headings, read from the bundled titles XML, as clickable table rows
 * styled by the theme, font type and font size stored in the PREFERENCES row of a private SQLite
 * database. On create and on each resume it empties the GOBACK table. A background thread counts
 * each chapter's subchapters into the static totalChapters map. Tapping a row shows a progress
 * dialog and starts a worker that opens either SubchapterScreen or DescriptionScreen; the handler
 * then dismisses the dialog. The options menu and font-size dialog change the styling and rebuild
 * the rows, and onPause writes the settings back to the database.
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
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class ChapterScreen extends Activity implements View.OnClickListener {
	
	private ViewFlipper flipper;
	private RelativeLayout rl;
	private ScrollView scrol;
	private TableLayout objTableLayout;
	/**
	 * Theme number 1 to 4, set by drawViews and read by addRow to pick the arrow image; being
	 * static, it is shared by every instance of this screen.
	 */
	public static int arrowIds = 1;
	/**
	 * Holds the id of each heading row by position; it is sized to headTitles in onCreate, filled
	 * by addRow and searched by onClick to turn a clicked view back into a list index.
	 */
	private int trIds[];
	/**
	 * Every rebuild resets this to 0 before drawViews, because addRow writes trIds[j] and that
	 * array has exactly one slot per title.
	 */
	int j = 0; // id generator for table rows
	private String chapterName;
	private String dbName, currentFontType = "Serif",currentFontColor = "#000000";
	/**
	 * One-based index into fontSizes, so the allowed range is 1 to 7; the default 3 selects
	 * point3.
	 */
	private int currentFontSize = 3;
	private Cursor c;
	/**
	 * Holds a menu item id (R.id.theme_1 to theme_4), not an index; drawViews and
	 * onPrepareOptionsMenu switch on it.
	 */
	private int currentThemeId;	
	/**
	 * Set in onPause so that onResume rebuilds the list only when returning to the screen, not on
	 * first start, where onCreate has already drawn it.
	 */
	private boolean fromPause=false;
	private ProgressDialog mProgressDialog;
	/**
	 * Filled from the titles XML in onCreate and read by drawViews, onClick and the counting
	 * thread.
	 */
	static String[] headTitles=null;
	private Handler mHandler;
	
	/**
	 * Maps a one-based chapter position to its subchapter count; the background thread fills it
	 * asynchronously, so until that thread ends it holds only the chapters processed so far.
	 */
	static HashMap<Integer,Integer> totalChapters;
	
	/**
	 * Entry k serves font size k+1, so the seven dimensions cover sizes 1 to 7.
	 */
	static int[] fontSizes =  {R.dimen.point1,
							     R.dimen.point2,
		                         R.dimen.point3,
		                         R.dimen.point4,
		                         R.dimen.point5,
		                         R.dimen.point6,
		                         R.dimen.point7};
	
	Typeface fontGeorgia;
	
	/**
	 * These strings are stored as font_type in PREFERENCES and compared against currentFontType in
	 * addRow and onPrepareOptionsMenu.
	 */
	final String fontName1= "Serif";
	final String fontName2= "Courier New";
	final String fontName3= "Georgia";
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        // full screen code start        
        //Do this two lines before loading the views. 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView; Android throws if a feature is
        // requested after content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // full screen code end
        setContentView(R.layout.chapter_screen);
        
        // Loaded once from assets; addRow uses it for any font type other than Serif or Courier
        // New.
        fontGeorgia = Typeface.createFromAsset(getAssets(),"georgia.ttf");
        
        this.dbName = this.getString(R.string.db_name);
        ChapterScreen.totalChapters =  new HashMap<Integer, Integer>();
        
        // load the saved theme, font size and font type
        getPreferences();
                
        // clear the GOBACK table
        try{
        	// Failures are ignored, so a database without a GOBACK table does not stop the screen
        	// from starting.
        	deleteGobackTable();
        } catch (Exception e) {}
        
        // The launching intent must carry an anim_type extra, or this line throws; "slide_left"
        // selects the left slide, and any other value selects the right slide.
        String animType = (String)this.getIntent().getExtras().get("anim_type");
        
		rl=(RelativeLayout)this.findViewById(R.id.container);
		flipper=(ViewFlipper)findViewById(R.id.flipper);
		
		if(animType.equals("slide_left"))
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_left));
		else flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_right));
		
		objTableLayout = (TableLayout)findViewById(R.id.tblScreen1);  //initializing the TableLayout
		objTableLayout.setOnClickListener(this);
        ImageView btnOptionsId = (ImageView)findViewById(R.id.btnOptions);
        btnOptionsId.setOnClickListener(this);
        
        ImageView about = (ImageView)findViewById(R.id.btnAbout);
        about.setOnClickListener(this);
		
	    //-------------Progress Bar configuration start--------------			    
	    mProgressDialog = new ProgressDialog(this);
	    mProgressDialog.setCancelable(false);
	    mProgressDialog.setIndeterminate(true);
	    mProgressDialog.setMessage("Loading...");	
	    
		try
		{
			//-------------Thread start-----------------------------	        
			    final XMLRead xmlReader = new XMLRead(R.raw.titles,getApplicationContext());       
		        // The parser is re-initialised before every query, here and in the loop below, so
		        // each lookup starts from a fresh parser.
		        xmlReader.setXpp(xmlReader.init());
		        // Titles are read on the UI thread because drawViews needs them right away; only
		        // the subchapter counting is moved off the UI thread.
		        headTitles = xmlReader.getHeadTitles();
		        new Thread() {
		        	public void run() {
		        		int temp = 0;
		        		for(int k=0;k<headTitles.length;k++){
		        			xmlReader.setXpp(xmlReader.init());
		        			
							try { temp = xmlReader.getTotalSubchapters(headTitles[k]);
							} catch (XmlPullParserException e) {e.printStackTrace();
							} catch (IOException e) {e.printStackTrace();}
		        			

		        			// when there is more than one entry, one is not counted
		        			if(temp > 1) temp--;
		        			
		        			// The key k+1 matches the chpPos that onClick computes (row id + 1),
		        			// so chapter 1 is the first heading.
		        			ChapterScreen.totalChapters.put(k+1, temp);//chapter pos - total chapters/sub chapters
		        		}
		        	}
		        }.start();
		    //--------Thread end------------------------------------				        

			trIds = new int[headTitles.length];
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		     		
        flipper.startFlipping();
		this.drawViews();
		flipper.stopFlipping();		
    }
    
    /**
     * method to delete all entries from the GOBACK table.
     */
    private void deleteGobackTable(){
    	String tableName = "GOBACK";
		// The finally block closes the database even when the delete throws.
		SQLiteDatabase db = openOrCreateDatabase(this.dbName, MODE_PRIVATE, null);
		try{
			// A null where clause deletes every row in the table.
			db.delete(tableName,null,null);
		}finally{
			db.close();
		}
    }

	/**
	 * method to get and set the themes, font size, and font type.  
	 */
    private void getPreferences(){
    	String tableName = "PREFERENCES";
    	
		SQLiteDatabase db = openOrCreateDatabase(this.dbName, MODE_PRIVATE, null);
    	try{     		
    		// Only the row with _id=1 is read, and its columns are taken by position: 1 is the
    		// font type, 2 the size and 3 the theme id.
    		c = db.query(tableName, null, "_id=1", null, null, null, null);    		
    		c.moveToFirst();
    		// set appropriate font sizes, font type and themes
    		currentFontType = c.getString(1);
    		currentFontSize = c.getInt(2);
    		currentThemeId = c.getInt(3);
    		c.close();
    	}catch(Exception e){
    		e.printStackTrace();
    		if(c != null)
    			c.close();
    		currentFontType = "Serif"; 
    		currentFontSize = 3;   		
    		currentThemeId = R.id.theme_1;
    	}    	
    	db.close();
    }
    
    /**
     * This method is use for render all the view. It renders chapter headings using TableRows and call
     * addRow() method and set on the Flipper.
     */
    private void drawViews(){
		 //---------------- set background and text color-----------------
        switch (this.currentThemeId) {
        case R.id.theme_1:
        	rl.setBackgroundResource(R.drawable.lbh);
    		flipper.setBackgroundResource(R.drawable.lbh);
    		currentFontColor = "#000000";
    		ChapterScreen.arrowIds = 1;
            break;

        case R.id.theme_2:
        	rl.setBackgroundResource(R.drawable.lbh2);
    		flipper.setBackgroundResource(R.drawable.lbh2);
    		currentFontColor = "#603314";
    		ChapterScreen.arrowIds = 2;
            break;

        case R.id.theme_3:
        	rl.setBackgroundResource(R.drawable.lbh3);
    		flipper.setBackgroundResource(R.drawable.lbh3);
    		currentFontColor = "#2a7395";
    		ChapterScreen.arrowIds = 3;
            break;

        case R.id.theme_4:
        	rl.setBackgroundResource(R.drawable.lbh4);
    		flipper.setBackgroundResource(R.drawable.lbh4);
    		currentFontColor = "#625d28";
    		ChapterScreen.arrowIds = 4;
            break;
        }	
		 //-----------------end set background and text color------------
				
		// go through array and add each element
        for(int i=0;i!=headTitles.length;i++)
        {
			// add the row consisting of position and string
        	objTableLayout.addView(addRow(headTitles[i]), new TableLayout.LayoutParams(
        			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        } 

        
    }
    
	/**
	 * method to add a clickable row with the given heading and an arrow image to the list table.
	 */
	private TableRow addRow(String headings) 
	{
		TableRow tr  = new TableRow(this);
		tr.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// The row id is its zero-based position, because onClick derives both the title index and
		// the chapter position from it.
		tr.setId(j);
		TextView tv1 = new TextView(this);
		tv1.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// The colour is a hex string set by drawViews, for example "#603314" for theme 2.
		tv1.setTextColor(Color.parseColor(currentFontColor));
		// "Serif" maps to the system serif face and "Courier New" to monospace; any other value,
		// including "Georgia", uses the asset font.
		if(currentFontType.equals(fontName1)){
    		tv1.setTypeface(Typeface.SERIF);
    	}else if(currentFontType.equals(fontName2)){
    		tv1.setTypeface(Typeface.MONOSPACE);
    	}else{
    		tv1.setTypeface(fontGeorgia);
    	}
		// currentFontSize must lie between 1 and 7; for example, size 3 reads fontSizes[2], which
		// is point3.
		tv1.setTextSize(getResources().getDimension(fontSizes[currentFontSize-1]));		
		tv1.setPadding(4,18, 4, 18);
		tv1.setText(headings);
		ImageView iv = new ImageView(this);
		// Theme numbers 2, 3 and 4 get matching arrows; 1 and any other value use the default
		// arrow.
		if(ChapterScreen.arrowIds ==2)
			iv.setImageResource(R.drawable.arrow2);
		else if(ChapterScreen.arrowIds ==3)
			iv.setImageResource(R.drawable.arrow3);
			else if(ChapterScreen.arrowIds ==4)
				iv.setImageResource(R.drawable.arrow4);
				else
					iv.setImageResource(R.drawable.arrow);
		iv.setPadding(0, 18, 10, 18);
		tr.addView(tv1);
		tr.addView(iv);
		
		tv1.setGravity(Gravity.CENTER_VERTICAL);
		
		// The params are fetched after addView, because adding the image to the TableRow gives it
		// TableRow.LayoutParams, which the cast relies on.
		LayoutParams lp = (LayoutParams)iv.getLayoutParams();
		lp.gravity = Gravity.CENTER_VERTICAL;				
		
		tr.setClickable(true);
		tr.setOnClickListener(this);
		
			// Because the id was set to j, this stores trIds[j] == j.
			trIds[j] = tr.getId();
		j++;
		return tr;
	}
    
    
    @Override
	protected void onResume() {		
		super.onResume();
		// Rebuilds the rows using settings read back from PREFERENCES, which onPause wrote just
		// before.
		if(fromPause)
		{
			j=0;
			objTableLayout.removeAllViews();
			getPreferences();
			this.drawViews();
		}
		
        // clear the GOBACK table
        try{
        	deleteGobackTable();
        } catch (Exception e) {}
	}
    
    @Override
	protected void onPause() {
		fromPause=true;
		super.onPause();
		try{
			ContentValues values;
	    	String preferencesTableName = "PREFERENCES";
	    	
			values = new ContentValues();
			// Writes the three current settings into row _id=1; any failure is only logged, so the
			// settings are then not saved.
			values.put("font_size",currentFontSize);
			values.put("theme_id",currentThemeId);
			values.put("font_type",currentFontType);
			
			SQLiteDatabase db = openOrCreateDatabase(this.dbName, MODE_PRIVATE, null);
			db.update(preferencesTableName, values, "_id=1", null);
			db.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		// The options button closes this screen and returns to the previous activity.
		if(v.getId() == R.id.btnOptions)
			this.finish();
		else if(v.getId() == R.id.btnAbout){
			Intent myIntent = new Intent(this, AboutScreen.class);
	        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //delete all below activities on top of the history stack
	        startActivity(myIntent);
		}
		else if(v.getId() != R.id.btnOptions && v.getId() != R.id.btnAbout && v.getId() != R.id.tblScreen1){
			int chpPos=0, i=0;
			// A linear search by id; for example, tapping the third row (id 2) stops at i=2, which
			// gives chpPos 3 and headTitles[2].
			while(v.getId() != trIds[i])
			{
				i++;
			}
			//to get the position of the clicked table row
			chpPos = trIds[i] + 1; 
			chapterName = headTitles[i];
			
			// The dialog is shown on the UI thread here; NextAction always ends by messaging
			// mHandler, which dismisses it.
			mProgressDialog.show();
			// NextAction is passed as a Runnable to a new Thread, so only its run method is used.
			Thread t = new Thread(new NextAction(chpPos, chapterName));
			t.start();
		}		
	}
	
	/**
	 * Worker that looks up the tapped chapter's subchapter names in the titles XML and opens the
	 * matching screen from a background thread.
	 */
	class NextAction extends Thread{
		int chpPos;	
		String chpName;
		public NextAction(int chpPos, String chpName)
		{
			this.chpPos = chpPos;
			this.chpName = chpName;
		}
		@Override
		public void run() {
			try {					
				String[] subChpNames;
				//------------check for sub chapters start---------------------------------
				final XMLRead xr = new XMLRead(R.raw.titles,getApplicationContext());
				xr.setXpp(xr.init());
				subChpNames = xr.getSubchapterNames(chpName);
				
				// More than one name opens the subchapter list; zero or one name opens the
				// chapter's description directly.
				if(subChpNames.length > 1)
				{//call the sub chapter screen
					callSubchapterScreen(chpPos, subChpNames);
				}
				else
				{//call the description screen
					callDescScreen(chpPos);
				}
				//------------check for sub chapters end---------------------------------
			} catch (Exception e) {
					e.printStackTrace();
			} finally{
				// Sent from finally so the progress dialog is dismissed whether navigation
				// succeeded or threw; the handler ignores the message value.
				mHandler.sendEmptyMessage(-1);
			}
		}
		private void callSubchapterScreen(int chpPos, String subChpNames[]) {
			Intent myIntent = new Intent(ChapterScreen.this, SubchapterScreen.class);
	        // Uses the outer chapterName field set in onClick, which holds the same title as
	        // chpName.
	        myIntent.putExtra("chp_name", chapterName);
			myIntent.putExtra("chp_pos", chpPos);
	        myIntent.putExtra("sub_chp_names", subChpNames);
	        myIntent.putExtra("anim_type","slide_left");
	        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //delete all below activities on top of the history stack
	        startActivity(myIntent);
		}
		
		private void callDescScreen(int chpPos) {
			String desc[] = null;
			try{
				final XMLRead xr = new XMLRead(R.raw.book,getApplicationContext());
				xr.setXpp(xr.init());
				// Requests the book data for this chapter position with subchapter 1; if reading
				// fails, desc stays null and no screen is started.
				desc = xr.getData(chpPos, 1);
			}catch(Exception e){
				e.printStackTrace();
			}
			if(desc != null)
			{			
				// the chapter has no sub chapters, so its name is used as the sub chapter name
				String subChapterNames[] = {chapterName, chapterName};
				
				Intent myIntent = new Intent(ChapterScreen.this, DescriptionScreen.class);
		        myIntent.putExtra("anim_type","slide_left");	//action is to next
		        myIntent.putExtra("sub_chp_names",subChapterNames);
		        myIntent.putExtra("chp_name", chapterName);
		        myIntent.putExtra("chp_pos",chpPos);
		        // Together with the two-entry name array, this presents the chapter as a single
		        // first subchapter.
		        myIntent.putExtra("sub_chp_pos",1); //first sub chapter
		        myIntent.putExtra("desc",desc);
		        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //delete all below activities on top of the history stack
		        startActivity(myIntent);
			}
		}
	}
		
	/**
	 * Inflates the shared options menu; onPrepareOptionsMenu then disables the add-bookmark and
	 * add-note items.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.options_menu, menu);	
    	return true;
    }	
	
	public boolean onOptionsItemSelected(MenuItem item) {		
		int itemId = item.getItemId();
		// Font size is handled by a dialog that redraws the list itself when OK is pressed.
		if (itemId == R.id.font_size) {		 
			new FontSizeDialog(this).show();
			return false;
		}		
		
		// Every other item is routed by its group id to themes, font types, notes or bookmarks.
		switch (item.getGroupId()) {
		case R.id.menu_group_themes:

            switch (itemId) {
            case R.id.theme_1:
            	this.currentThemeId = R.id.theme_1;
                break;

            case R.id.theme_2:
            	this.currentThemeId = R.id.theme_2;
                break;

            case R.id.theme_3:
            	this.currentThemeId = R.id.theme_3;
                break;

            case R.id.theme_4:
            	this.currentThemeId = R.id.theme_4;
                break;
            }	
            // Counter reset and table cleared before redrawing, so the new rows again get ids 0 to
            // n-1 and trIds is refilled from index 0.
            j=0;
            this.objTableLayout.removeAllViews();
            this.drawViews();
            return true;
            
            
		case R.id.menu_group_font_type:

            switch (itemId) {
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
            // Same rebuild as for themes, so the new font type takes effect on every row.
            j=0;
            this.objTableLayout.removeAllViews();
            this.drawViews();
            return true;
            
		case R.id.menu_group_notes:
			switch (itemId) {
	        case R.id.view_notes:
	        	startNoteList();
	        	return true;        
			}
			break;
			
		case R.id.menu_group_bookmark:
			switch (itemId) {
	        case R.id.view_bookmark:
	        	startBookmarkList();
	            break;
		}
			// Item ids not matched by any group fall through to the final return true.
			break;
		}	
        return true;
	}	
	
    /**
     * Disables the add-bookmark and add-note items and checks the entries for the current theme
     * and font type each time the menu opens.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem mi = menu.findItem(R.id.add_bookmark);
        mi.setEnabled(false);
        
        mi = menu.findItem(R.id.add_note);
        mi.setEnabled(false);    	
 
        //-----------Set themes-----------------
        mi = menu.findItem(R.id.themes);
        SubMenu sm;
        if (mi.hasSubMenu()) {            	
        	sm = mi.getSubMenu();
        	switch(currentThemeId){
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
        //------------------------
        // -------------Set font type-----------------
        mi = menu.findItem(R.id.font_type);	        
        if (mi.hasSubMenu()) {            	
        	sm = mi.getSubMenu();
    		// A font type that matches none of the three names leaves no entry checked.
    		if(currentFontType.equals(fontName1))
    			sm.findItem(R.id.font_type_1).setChecked(true);
    		else if(currentFontType.equals(fontName2))
    			sm.findItem(R.id.font_type_2).setChecked(true);
    		else if(currentFontType.equals(fontName3))
    			sm.findItem(R.id.font_type_3).setChecked(true);
        }
      //-----------------------------------------------------
        return super.onPrepareOptionsMenu(menu);
    }
	
    
    /**
     * Method to start the BookmarkList activity
     */
    private void startBookmarkList(){
    	Intent myIntent = new Intent(this, BookmarkList.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
    }
    
    
    /**
     * Method to start the NoteList activity
     */
    private void startNoteList(){
    	Intent myIntent = new Intent(this, NoteList.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
    }
    
    /**
     * Activities are constructed on the main thread, so this handler is bound to the main looper
     * and can dismiss the dialog for the worker thread.
     */
    public ChapterScreen() {
		
		//-------------------Handler start--------------------
	    mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	        	mProgressDialog.dismiss();        	
	        }
	    };
		//-------------------Handler end--------------------
	}
	
	
	/**
	 Font size Dialog class
	 */
	class FontSizeDialog extends Dialog implements View.OnClickListener{
		
		private Button mButtonCancel, mButtonOK;		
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
			
    		// set the appropriate font selection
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
			mButtonCancel= (Button) findViewById(R.id.cancel);
			mButtonCancel.setOnClickListener(this);	
		}
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.cancel)
				super.dismiss();
			else if(v.getId()==R.id.ok)
			{
				// If no button is checked, the id is -1, so the size stays unchanged while the
				// list is still redrawn.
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
				// The rebuild uses the same reset order as the menu handlers so that the trIds
				// indices start again at 0.
				j=0;
				objTableLayout.removeAllViews();
				drawViews();
				super.dismiss();
			}			
		}
		
	}
	
    
}
