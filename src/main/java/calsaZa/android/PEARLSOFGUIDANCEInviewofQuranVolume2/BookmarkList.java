/*
 * Shows the bookmarked chapter and subchapter pairs from a local SQLite database as table rows. A
 * row can be opened in DescriptionScreen, or, in edit mode, deleted after the user confirms.
 * getPreferences loads the theme, font type and font size from the PREFERENCES row, and drawViews
 * then builds one row per bookmark through addRow. Any change of theme, font or size clears the
 * table, resets the row counter j and calls drawViews again, and onPause writes the settings back.
 * The back button and back key either finish, or, when started with a fromDescription extra,
 * reopen the last GOBACK position using titles and text read from raw XML resources.
 */
package calsaZa.android.PEARLSOFGUIDANCEInviewofQuranVolume2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.KeyEvent;
import android.view.Menu;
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
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BookmarkList extends Activity implements View.OnClickListener {

	private TableLayout objTableLayout;
	/**
	 * Index of the next row addRow builds; addRow stores that row's arrow and id at this slot and
	 * then increments it, so every redraw sets it back to 0 first.
	 */
	private int j =0;
	/**
	 * Cursor shared by getPreferences, drawViews, onClick and onKeyDown; each reassigns it, and
	 * onDestroy closes whichever one it holds last.
	 */
	private Cursor c;
	private int noOfRows;
	/**
	 * Number of bookmark rows drawn, 0 when the table shows the placeholder; it gates delete mode,
	 * bounds the click loops and is the base of the arrow ids.
	 */
	private int nor;
	/**
	 * Row view ids, indexed like chapterNames and subChapterNames.
	 */
	private int trIds[];
	private ImageView ivArr[];
	/**
	 * True between pressing delete and pressing done; decides whether a click opens a bookmark or
	 * asks to delete it.
	 */
	private boolean clickedOnEdit = false;
	private TextView tvHeading;
	private ViewFlipper flipper;
	private String chapterNames[];
	private String subChapterNames[];
	private ImageView ivDelete;
	private ImageView ivBack;
	private ImageView ivDone;
	private String dbName;
	private int currentThemeId;
	private String currentFontType = "Serif";
	private int currentFontSize = 3;
	private String currentFontColor = "#FF0000";
	private TableRow tr;
	/**
	 * Bookmarks still present: starts at nor and drops by one per confirmed delete, so done
	 * finishes the activity once it reaches 0.
	 */
	private int cnt;
	private RelativeLayout rl;
	/**
	 * Non-null only when the launching intent carries this extra; back navigation then reopens the
	 * GOBACK position instead of just finishing.
	 */
	private String fromDescription = null;
	
	final String fontName1 = "Serif";
	final String fontName2 = "Courier New";
	final String fontName3 = "Sans";
	
	/**
	 * Values gathered for the bookmark being opened, then copied into the DescriptionScreen
	 * intent.
	 */
	private String bmChapterName;
	private String bmSubchapterNames[];
	private int bmSubchapterPos;
	private String bmDesc[];
	private int bmChapterPos;
	
	/**
	 * Set in onPause so onResume rebuilds the list only after a real pause, not on the first
	 * resume that follows onCreate.
	 */
	boolean fromPause = false;
	
	private ProgressDialog mProgressDialog;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);    	
		// Window flags and requestFeature come before setContentView, because a window feature
		// cannot be requested after content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.listing_screen);
		
		try{
			// getExtras() returns null when the intent has no extras; the resulting exception is
			// caught and leaves fromDescription null.
			fromDescription = (String) getIntent().getExtras().get("fromDescription");
		}
		catch (Exception e) {
			fromDescription = null;
		}
		
//   dbName
		rl = (RelativeLayout) findViewById(R.id.container);		
		
		dbName = getString(R.string.db_name);	
		
//   flipper
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left));	
			    
	    // Flipping runs only while drawViews builds the rows and is stopped right after.
	    flipper.startFlipping();
	    
//	   Heading
	   tvHeading  = (TextView) findViewById(R.id.heading);
	   tvHeading.setText("Bookmarks");
	   
//      Back Button
	   ivBack = (ImageView) findViewById(R.id.btnBack);
	   ivBack.setClickable(true);
	   ivBack.setOnClickListener(this);
	   
//      Edit Button
	   ivDelete = (ImageView) findViewById(R.id.btnDelete);
	   ivDelete.setClickable(true);
	   ivDelete.setOnClickListener(this);
	   
//      Done Button
	   ivDone = (ImageView) findViewById(R.id.btnDone);
	   ivDone.setClickable(true);
	   ivDone.setOnClickListener(this);
	   // Done stays hidden until delete mode is entered.
	   ivDone.setVisibility(View.INVISIBLE);
	   
//      TL
	   objTableLayout = (TableLayout) findViewById(R.id.tblScreen1);
	   
	   mProgressDialog = new ProgressDialog(this);
	   mProgressDialog.setMessage("Loading...");
	   
	   // Must run before drawViews, which reads the theme id, font type and font size these calls
	   // set.
	   getPreferences();
	   drawViews();
	   flipper.stopFlipping();
	   
	   
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// After a pause the bookmarks or settings may have changed elsewhere, so the table is
		// cleared, j reset, settings reloaded and rows redrawn.
		if(fromPause)
		{
			j =0;
			objTableLayout.removeAllViews();			
			getPreferences();
			drawViews();
		}
		
	}
	
	@Override
	protected void onPause() {
		fromPause = true;
		super.onPause();
		
		try 
		{
			final ContentValues values = new ContentValues();
			
			values.put("font_size", currentFontSize);
			values.put("theme_id", currentThemeId);
			values.put("font_type", currentFontType);
			
			final SQLiteDatabase db = openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
			
			// Only row _id=1 is updated; if that row is missing nothing is written, and any
			// exception is printed and ignored.
			db.update("PREFERENCES", values, "_id=1", null);
			db.close();
		
		} catch (Exception e) 
		{
			e.printStackTrace();
		}

	}
	
	private void getPreferences()
	{
		final String tableName = "PREFERENCES";

		final SQLiteDatabase db = openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);

		try
		{				
			// Columns are read by position: 1 font type, 2 font size, 3 theme id.
			c = db.query(tableName, null, "_id=1", null, null, null, null);

			c.moveToFirst();
			currentFontType = c.getString(1);				
			currentFontSize = c.getInt(2);					
			currentThemeId = c.getInt(3);
			
			c.close();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			if(c != null)
				c.close();
			
			// Fallback when the query or a read throws, for example when row 1 is absent and
			// moveToFirst leaves the cursor with no row.
			currentFontType = "Serif";				
			currentFontSize = 3;					
			currentThemeId = R.id.theme_1;
			
		}    	

		db.close();
	}
	
	private void drawViews()
	{
		
		// The theme picks the background of the container and flipper and the text color addRow
		// uses; an unmatched id keeps the previous color and backgrounds.
		switch (currentThemeId) 
		{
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
		
		
		
		final String tableName = "BOOKMARK";
		
		final SQLiteDatabase db = openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);

		// Reads every BOOKMARK row; column 1 is the chapter name and column 2 the subchapter name.
		c = db.query(tableName, null, null, null, null, null, null);
		c.moveToFirst();
		
		db.close();		

		if(c.getCount()==0)
		{
			// Empty table: nor = 0 makes delete show a toast, and a single centered row in fixed
			// black serif text is shown.
			nor = 0;
			tr = new TableRow(this);
			tr.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					
					TextView tv = new TextView(this);
					tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					tv.setText("No Chapter has been bookmarked!");
					tv.setGravity(Gravity.CENTER);
					tv.setPadding(0, 18, 0, 18);
					tv.setTextColor(Color.BLACK);
					tv.setTypeface(Typeface.SERIF);
					tv.setTextSize(15);
		
			tr.addView(tv);
			
			objTableLayout.addView(tr);
			
			
		}
		else
		{			
			// Removes the placeholder row kept in tr if it is still in the table.
			objTableLayout.removeView(tr);
				
			noOfRows = c.getCount();
			
			nor = noOfRows;
			cnt = nor;
				
			trIds = new int[noOfRows];
			ivArr = new ImageView[noOfRows];
				
			subChapterNames = new String[noOfRows];				
			chapterNames = new String[noOfRows];
			
			// noOfRows counts down while i counts up; for 3 bookmarks, i runs 0, 1, 2 as noOfRows
			// goes 3, 2, 1. addRow indexes with the field j, which matches i only because every
			// redraw resets j to 0.
			for(int i = 0;noOfRows!=0;i++)
			{
	
				objTableLayout.addView(  addRow( c.getString(1), c.getString(2) ) );
				chapterNames[i] = c.getString(1);					
				subChapterNames[i] = c.getString(2);
				
				c.moveToNext();
				
				noOfRows--;
			}
			
		}
		
		c.close();			
		
	}

	public void onClick(View v) 
	{		
		
		// Dispatches on view id: back, delete, done, then row or arrow clicks.
		if(v.getId() == R.id.btnBack)
		{			
			
			if(fromDescription == null)
			{
			
				finish();
				
			}
			else
			{
				
				final SQLiteDatabase db = openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
				try
				{
					
					// GOBACK's last row holds the place to return to: column 1 chapter name, 2
					// chapter position, 3 subchapter position. An empty table just finishes.
					c = db.query("GOBACK", null, null, null, null, null, null);
					
					if(c.getCount()==0)
					{
						c.close();
						db.close();
						finish();
						return;
					}
					
					c.moveToLast();
					
					final String chapterName = c.getString(1);
					final int chapterPos = c.getInt(2);
					final int subchapterPos = c.getInt(3);
					
					try
					{							
							mProgressDialog.show();
				
							final XMLRead xr = new XMLRead(R.raw.titles, getApplicationContext());		// Resource (XML) ID
							XmlPullParser xpp = xr.init();
							xr.setXpp(xpp);
							
							String[] subchapterNames = xr.getSubchapterNames(chapterName);
							// A single subchapter name is doubled, so {"A"} becomes {"A", "A"}
							// before being sent as sub_chp_names.
							if(subchapterNames.length == 1)
							{
								final String temp[] = new String[2];
								temp[0]= subchapterNames[0];
								temp[1]= subchapterNames[0];
								subchapterNames = temp;
							}
							
							final XMLRead xr1 = new XMLRead(R.raw.book, getApplicationContext());		// Resource (XML) ID
							xpp = xr1.init();
							xr1.setXpp(xpp);
							// Text for the saved chapter and subchapter positions comes from the
							// book XML resource.
							final String[] desc = xr1.getData(chapterPos,subchapterPos);
							
							Intent myIntent =  new Intent(BookmarkList.this, DescriptionScreen.class);
							myIntent.putExtra("chp_name", chapterName);
							myIntent.putExtra("chp_pos", chapterPos);
							myIntent.putExtra("sub_chp_names", subchapterNames);
							myIntent.putExtra("sub_chp_pos", subchapterPos);	
							myIntent.putExtra("desc", desc);
							myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							
							mProgressDialog.dismiss();
							startActivity(myIntent);
							
					}
					catch (Exception e) 
					{	
						
					}
					// Runs even when the inner block threw, so the activity finishes whether or
					// not DescriptionScreen was started.
					c.close();
					db.close();
					finish();
				
				}
				catch(Exception e)
				{
					finish();
				}
				
			}			
			
		}		
		else if(v.getId() == R.id.btnDelete)
		{
			// With no bookmarks, edit mode is refused with a toast.
			if(nor==0)
			{
				Toast t = Toast.makeText(this, "No Bookmarks to delete", Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
				
			}
			else
			{	
			// Edit mode: every arrow shows the remove icon, done replaces back and delete.
			clickedOnEdit = true;
			
				 for(int i = 0;i!=ivArr.length;i++)
				 {	 
					 ivArr[i].setImageResource(R.drawable.remove);
					 ivArr[i].setPadding(0, 0, 0, 0);
					 
				 }
				 
				 ivDone.setVisibility(View.VISIBLE);
				 ivBack.setVisibility(View.INVISIBLE);
				 ivDelete.setVisibility(View.INVISIBLE);
			}
		}
		else if(v.getId() == R.id.btnDone)
		{
			
			// When nothing was drawn or every bookmark has been deleted, done closes the activity
			// instead of leaving edit mode.
			if(nor==0 || cnt==0)
			{
				ivDelete.setClickable(false);
				finish();
			}
			else
			{
			clickedOnEdit = false;
			
			ivDone.setVisibility(View.INVISIBLE);
			ivDelete.setVisibility(View.VISIBLE);
			ivBack.setVisibility(View.VISIBLE);
				
				// Leaving edit mode restores the arrow icon and its padding on each stored arrow.
				for(int i = 0;i!=ivArr.length;i++)
				 {
					ivArr[i].setImageResource(R.drawable.arrow);
					ivArr[i].setPadding(10, 11, 10, 0);
				 }
			}
		}
		else
		{
			
			if(!clickedOnEdit)
			{
				// Matches the clicked view against the row ids recorded by addRow.
				for(int i = 0;i<nor;i++)
				{
					if(v.getId()== (trIds[i]) )
					{	
						
						final SQLiteDatabase db = openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
						
						// Looks the bookmark up again by both names to read columns 3 and 4, the
						// chapter and subchapter positions.
						c = db.query("BOOKMARK", null, "sub_chp_name=? and chp_name=?", new String[] { subChapterNames[i], chapterNames[i] }, null, null, null);
						
						c.moveToFirst();
						
						String data[] = null;
						
						try 
						{													
							final XMLRead xr = new XMLRead(R.raw.book, getApplicationContext());		// Resource (XML) ID			
							final XmlPullParser xpp = xr.init();
							
							xr.setXpp(xpp);							
							// If one of the caught exceptions occurs, data stays null and is still
							// sent as desc.
							data = xr.getData(c.getInt(3), c.getInt(4));							
							
						} 
						catch (NumberFormatException e1) 
						{	
							e1.printStackTrace();
						}
						catch (XmlPullParserException e1)
						{
							e1.printStackTrace();
						}
						catch (IOException e1) 
						{
							e1.printStackTrace();
						}
						
						bmChapterName = c.getString(1);
						
						try 
						{
						
							final XMLRead xr = new XMLRead(R.raw.titles, this);		// Resource (XML) ID
							final XmlPullParser xpp = xr.init();
							xr.setXpp(xpp);							
							bmSubchapterNames = xr.getSubchapterNames(bmChapterName);
							// Here a single subchapter is replaced by the chapter name twice,
							// unlike the back path, which copies the subchapter name.
							if(bmSubchapterNames.length == 1)
							{	
								bmSubchapterNames = new String[2];
								bmSubchapterNames[0] = bmChapterName;
								bmSubchapterNames[1] = bmChapterName;
							}
						} catch (XmlPullParserException e1) 
						{
							e1.printStackTrace();
						} catch (IOException e1) 
						{
							e1.printStackTrace();
						}
						bmSubchapterPos = c.getInt(4);
	
						bmChapterPos = c.getInt(3);
						
						bmDesc = data;
						
						Intent myIntent =  new Intent(this, DescriptionScreen.class);
						myIntent.putExtra("anim_type", "slide_left");	
						myIntent.putExtra("from_which",SplashScreen.activityNames[5]);
						myIntent.putExtra("chp_name", bmChapterName);
						myIntent.putExtra("chp_pos", bmChapterPos);
						myIntent.putExtra("sub_chp_names", bmSubchapterNames);
						myIntent.putExtra("sub_chp_pos", bmSubchapterPos);	
						myIntent.putExtra("desc", bmDesc);
						myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						c.close();
						db.close();
		
						try 
						{
							startActivity(myIntent);
						} catch (Exception e) 
						{
							e.printStackTrace();
						}
						
						// Only the first matching row is opened.
						return;
						
					}
					
				}
				
			}
			else
			{
				
				// In edit mode the clicked view is matched against the arrow views instead.
				for(int i = 0;i<nor;i++)
				{	
					if(v.getId()==ivArr[i].getId())
					{		
						
						// Local copy of the index, which shadows the field j, so the dialog
						// listeners capture this row's index.
						final int j=i;
						
						final SQLiteDatabase db = openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
						
				    	// This connection stays open while the dialog is up. Each button, or
				    	// cancelling the dialog, closes it.
				    	new AlertDialog.Builder(this)
			    	    .setIcon(R.drawable.alert_dialog_icon)
			    	    .setTitle("Are you sure you want to delete this bookmark?")
			    	    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
			    	    {
			    	        public void onClick(DialogInterface dialog, int whichButton)
			    	        {
			    	        	
			    	        	// Counted before the delete; done uses cnt to decide whether any
			    	        	// bookmarks remain.
			    	        	cnt--;
			    	        	
			    				// Deletes every BOOKMARK row with this name pair, so duplicates go
			    				// together. The arrays and ivArr keep their entry for the removed
			    				// row.
			    				db.delete("BOOKMARK", "sub_chp_name=? and chp_name=?", new String[] { subChapterNames[j], chapterNames[j] });
			    	        	db.close();
			    	        	
			    	        	try
			    	        	{
			    	        	
			    	        		// The row is found by the tag addRow set, built by the same
			    	        		// rule: equal names give the chapter name alone, otherwise
			    	        		// "chapter / subchapter".
			    	        		if(chapterNames[j].equals(subChapterNames[j]))
			    	        		{
			    	        			 objTableLayout.removeView(objTableLayout.findViewWithTag(chapterNames[j]));
			    	        		}
			    	        		else
			    	        		{
			    	        			objTableLayout.removeView(objTableLayout.findViewWithTag(chapterNames[j]+" / "+subChapterNames[j]));
			    	        		}
			    	        	}
			    	        	catch (Exception e) 
			    	        	{
									e.printStackTrace();
								}
			    	        	
			    	        }
			    	    })
			    	    .setNegativeButton("No", new DialogInterface.OnClickListener()
			    	    {
			    	        public void onClick(DialogInterface dialog, int whichButton)
			    	        {
			    	            /* User clicked Cancel */
			    	        	db.close();
			    	        }
			    	    })
			    	    .setOnCancelListener(new DialogInterface.OnCancelListener()
			    	    {
			    	        public void onCancel(DialogInterface dialog)
			    	        {
			    	        	db.close();
			    	        }
			    	    })
			    	    .create()
			    	    .show();
					}
					
				}
				
			}
		}
	}

	/**
	 * Builds one bookmark row with a styled label and an arrow image, registers the activity as
	 * click listener on both, and records the row id and arrow at index j before incrementing j.
	 * With equal names such as "A" and "A" the label is "A"; with "A" and "B" it is "A / B", and
	 * the label also becomes the row's tag.
	 */
	private TableRow addRow(String chpName, String subchapterName)			//TR to add Bookmarked Data
	{
		final TableRow tr;
	
		tr = new TableRow(this);
		tr.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
				final TextView tv1 = new TextView(this);
				tv1.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
				final String display;
				
				if(chpName.equals(subchapterName))
				{
					display = chpName;
				}
				else
				{
					display = chpName+" / "+subchapterName;
				}				
				
				tv1.setTextColor(Color.parseColor(currentFontColor));
				
				
				// "Serif" maps to SERIF and "Courier New" to MONOSPACE; any other name, including
				// "Sans", gets DEFAULT.
				if(currentFontType.equals(fontName1))
				{
					 tv1.setTypeface(Typeface.SERIF);
				}
				else if(currentFontType.equals(fontName2))
				{
					 tv1.setTypeface(Typeface.MONOSPACE);
				}
				else
				{
					 tv1.setTypeface(Typeface.DEFAULT);
				}
				
				// Sizes 2 to 7 from the dialog select entries 1 to 6 of ChapterScreen.fontSizes,
				// e.g. size 3 reads fontSizes[2].
				tv1.setTextSize(this.getResources().getDimension(ChapterScreen.fontSizes[currentFontSize-1]));
				tv1.setPadding(4, 18, 4, 18);
				tv1.setText(display);
				
				tr.setTag(display);
		
	
	ImageView ivArrow;
	ivArrow = new ImageView(this);
	ivArrow.setImageResource(R.drawable.arrow);
	// Arrow ids start at nor: with 3 rows, arrows get 3, 4, 5 while the rows get 0, 1, 2.
	ivArrow.setId(nor+j);
	
	ivArrow.setPadding(0, 18, 10, 18);
	ivArrow.setClickable(true);
	ivArrow.setOnClickListener(this);
	ivArr[j] = ivArrow;
	
	tr.setId(j);
		tr.addView(tv1);
		tr.addView(ivArrow);
	
	// center the text 
		tv1.setGravity(Gravity.CENTER_VERTICAL);
		((LayoutParams)ivArrow.getLayoutParams()).gravity =  Gravity.CENTER_VERTICAL;
 		
		tr.setClickable(true);
		tr.setOnClickListener(this);
		trIds[j]=tr.getId();

		 j++;
		
		return tr;
	}
	
	@Override
	protected void onDestroy() 
	{		
		super.onDestroy();
		// Closes the cursor most recently held in c.
		c.close();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		
		getMenuInflater().inflate(R.menu.options_menu, menu);
		
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		
		// The font size item opens the dialog, which applies the choice itself when OK is pressed.
		if(item.getItemId() == R.id.font_size)
		{
			new FontSizeDialog(this).show();
			return false;
		}
		else
		{
			switch (item.getGroupId()) {
			
			case R.id.menu_group_notes:
			{
				switch (item.getItemId())
				{
				case R.id.view_notes:
					startNoteList();	
					return true;
				}
				break;
			}
			
			case R.id.menu_group_themes:
			{
				
				switch(item.getItemId())
				{
				
				case R.id.theme_1:
					currentThemeId  = R.id.theme_1;
					break;
						
				case R.id.theme_2:
					currentThemeId  = R.id.theme_2;						
					break;
						
				case R.id.theme_3:
					currentThemeId  = R.id.theme_3;
					break;
							
				case R.id.theme_4:
					currentThemeId  = R.id.theme_4;
					break;					
				}
				
				// The new theme is applied by a full redraw; it reaches the database only in
				// onPause.
				j =0;
				objTableLayout.removeAllViews();
				drawViews();
						
				break;
			}

			case R.id.menu_group_font_type:
			{
				switch (item.getItemId())
				{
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
					// Font type changes redraw the same way, with j reset before drawViews.
					j =0;
					objTableLayout.removeAllViews();
					
					drawViews();
					
				break;
			}
			
			}
		}
		return true;
	}
	
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		
		 MenuItem mi = null;
		 
		 // Adding and viewing bookmarks and adding notes are disabled here; the current theme and
		 // font type are shown checked.
		 mi = menu.findItem(R.id.add_bookmark);
		 mi.setEnabled(false);	
		 
		 menu.findItem(R.id.view_bookmark).setEnabled(false);	
		 menu.findItem(R.id.add_note).setEnabled(false);	
		 
		 mi = menu.findItem(R.id.themes);
			
		if(mi.hasSubMenu())
		{
			SubMenu sm = mi.getSubMenu();	
			
			switch (currentThemeId) 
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
		
		mi = menu.findItem(R.id.font_type);
		if(mi.hasSubMenu())
		{
			SubMenu sm = mi.getSubMenu();	
			
			if(currentFontType.equals(fontName1))
			{	
				sm.findItem(R.id.font_type_1).setChecked(true);
			}
			else if(currentFontType.equals(fontName2))
			{	
				sm.findItem(R.id.font_type_2).setChecked(true);
			}
			else if(currentFontType.equals(fontName3))
			{	
				sm.findItem(R.id.font_type_3).setChecked(true);
			}
			
		}
				
		
		return super.onPrepareOptionsMenu(menu);
	}

	private void startNoteList()
	{
		final Intent myIntent =  new Intent(this, NoteList.class);
		// CLEAR_TOP is set on the NoteList intent.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
		
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// Same as the back button, except no progress dialog is shown; the back key is always
		// consumed, and other keys return false.
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{
			
			if(fromDescription == null)
			{
			
				finish();
				
			}
			else
			{
				
				final SQLiteDatabase db = openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
				try
				{
				
				c = db.query("GOBACK", null, null, null, null, null, null);
				if(c.getCount()==0)
				{
					c.close();
					db.close();
					finish();
					return true;
				}
				
				c.moveToLast();
				
				final String chapterName = c.getString(1);
				final int chapterPos = c.getInt(2);
				final int subchapterPos = c.getInt(3);
				
				try
				{							
				
						final XMLRead xr = new XMLRead(R.raw.titles, this);		// Resource (XML) ID
						XmlPullParser xpp = xr.init();
						xr.setXpp(xpp);
						
						String[] subchapterNames = xr.getSubchapterNames(chapterName);
						if(subchapterNames.length == 1)
						{
							final String temp[] = new String[2];
							temp[0]= subchapterNames[0];
							temp[1]= subchapterNames[0];
							subchapterNames = temp;
						}
						
						final XMLRead xr1 = new XMLRead(R.raw.book, this);		// Resource (XML) ID
						xpp = xr1.init();
						xr1.setXpp(xpp);
						final String[] desc = xr1.getData(chapterPos,subchapterPos);
						
						Intent myIntent =  new Intent(BookmarkList.this, DescriptionScreen.class);
						myIntent.putExtra("chp_name", chapterName);
						myIntent.putExtra("chp_pos", chapterPos);
						myIntent.putExtra("sub_chp_names", subchapterNames);
						myIntent.putExtra("sub_chp_pos", subchapterPos);	
						myIntent.putExtra("desc", desc);
						myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						startActivity(myIntent);
						
				}
				catch (Exception e) 
				{	
					e.printStackTrace();
				}
				
				
				
				c.close();
				db.close();
				finish();
				
				}
				catch(Exception e)
				{
					finish();
				}
				
				
			}			
			
			
			return true;
		}
		
		return false;
	}

		/**
		 * Inner dialog that shows the current font size as a checked radio button; on OK it writes
		 * currentFontSize in the enclosing activity, resets j and redraws the list, while cancel
		 * just dismisses. Size 1 or a value outside 2 to 7 leaves no button checked, and pressing
		 * OK with nothing checked keeps the size but still redraws.
		 */
		class FontSizeDialog extends Dialog  implements View.OnClickListener 
		{
						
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
				
				switch(currentFontSize)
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
							
			}//EO onCreate() 
			
			@Override
			public void onClick(View v) {
				
				if(v.getId() == R.id.cancel)
				{
					super.dismiss();
					return;
				}
				
				if(v.getId() == R.id.ok)
				{
					
					switch( mRadioGroup.getCheckedRadioButtonId() )
					{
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
					
						j =0;
						objTableLayout.removeAllViews();
						
						drawViews();
					
					super.dismiss();
				}
				
			}
			
		}
		
}
