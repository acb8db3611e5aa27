/*
 * Shows the splash image and, on tap, either opens an options dialog (start reading or view info)
 * or goes straight to ChapterScreen, depending on a saved flag. On first launch it creates the
 * SQLite database with the BOOKMARK, NOTES, PREFERENCES and GOBACK tables and seeds one default
 * PREFERENCES row. The dialog's checkbox changes the in-memory flag and marks it as changed.
 * onPause writes the flag to the dialog_pref shared preferences only after such a change, and
 * onCreate reads it back on the next launch.
 */
package calsaZa.android.PEARLSOFGUIDANCEInviewofQuranVolume2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

public class SplashScreen extends Activity implements View.OnClickListener{

	static final int bookId = R.raw.book;
	static final int titleId = R.raw.titles;
	
	/**
	 * Screen names sent as extras. Only index 0, this screen, is used here, as the from_which
	 * value.
	 */
	static final String[] activityNames = { "SplashScreen",
											"ChapterScreen",
											"SubchapterScreen",
											"DescriptionScreen",
											"AboutScreen",
											"BookmarkList",
											"NoteList",
											"AddNote"};
	
	private ImageView imgCenter;
	/**
	 * Set each time the dialog is built in onClick. The start_reading and view_info branches
	 * dismiss it, so they rely on it having been shown first.
	 */
	private Dialog optionsDialog;
	
	private SharedPreferences pref;
	
	final int widthPercentageForButton1 = 10;
    final int heightPercentageForButton1 = 75;
    final int widthPercentageForButton2 = 80;
    final int heightPercentageForButton2 = 75;
    
    /**
     * Becomes true only after the checkbox is toggled, so onPause leaves the stored flag alone
     * when the user never touched it.
     */
    private boolean shouldSave = false;
    private boolean showDialog = true;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
		// The no-title feature must be requested before setContentView, which Android enforces by
		// throwing.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.splash_screen);
		
		imgCenter = (ImageView)findViewById(R.id.screen0CenterImage);
		
		imgCenter.setBackgroundDrawable(getResources().getDrawable(R.drawable.splash));
		
		imgCenter.setClickable(true);
		imgCenter.setOnClickListener(this);
		
		pref = getSharedPreferences("dialog_pref", MODE_PRIVATE);
		// The default is true, so the dialog shows when nothing has been stored yet.
		showDialog = pref.getBoolean("dialog_show", true);
		// Called on every launch, but it builds tables only when the database file is absent.
		createTables();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(shouldSave){
			SharedPreferences.Editor edit = pref.edit();
			edit.putBoolean("dialog_show", showDialog);
			edit.commit();
		}
	}
	
	/**
	 * Checked means the dialog should not show again. Checking sets showDialog to false,
	 * unchecking sets it back to true, and either way the value is marked for saving.
	 */
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			shouldSave = true;
			if(isChecked){
				showDialog = false;	
			}else{
				showDialog = true;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.screen0CenterImage){
			
			if(showDialog){
				// The layout is inflated on every tap, so each dialog gets new buttons and a new
				// checkbox wired back to this activity.
				View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_dialog, null);
				
				Button mButton = (Button) dialogView.findViewById(R.id.start_reading);
				mButton.setOnClickListener(this);
				
				Button mButtonViewInfo = (Button) dialogView.findViewById(R.id.view_info);
				mButtonViewInfo.setOnClickListener(this);
				
				CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.show_dialog);
				checkBox.setOnCheckedChangeListener(checkedChangeListener);
				
				
				optionsDialog = new AlertDialog.Builder(this)
				.setCancelable(true)
				.setTitle("Please Select:")
				.setView(dialogView)
				.create();
			
				optionsDialog.show();
			} else {
				Intent myIntent 			= new Intent(this, ChapterScreen.class);
		        myIntent.putExtra("anim_type", "slide_left");
				startActivity(myIntent);
			}
			
		} else if(v.getId()==R.id.start_reading){
			optionsDialog.dismiss();
			Intent myIntent 			= new Intent(this, ChapterScreen.class);
	        myIntent.putExtra("anim_type", "slide_left");
			startActivity(myIntent);
			
		} else if(v.getId()==R.id.view_info){
			optionsDialog.dismiss();
			Intent myIntent 			= new Intent(this, AboutScreen.class);
	        myIntent.putExtra("anim_type", "slide_left");
	        // Tells AboutScreen it was opened from this screen.
	        myIntent.putExtra("from_which", activityNames[0]);
			startActivity(myIntent);
		}
	}
	
	
	private void createTables(){
		// Looks for the database name among the app's databases, so the tables are created only
		// when the file does not yet exist.
		String[] nameOfDatabases 	= databaseList();
		String databaseName 		= getString(R.string.db_name);
		
		boolean databaseExist = false;
		
		for(int i=0;i<nameOfDatabases.length;i++){
			if(nameOfDatabases[i].equals(databaseName))
				databaseExist = true;
		}
		
		if(databaseExist==false){
			
			try {
				
				SQLiteDatabase db		= openOrCreateDatabase(databaseName,MODE_PRIVATE,null);
				String createTableQuery = null;
				createTableQuery 		= "create table BOOKMARK (_id integer primary key , chp_name string not null,sub_chp_name string not null,chp_pos int not null,sub_chp_pos int not null );";
				db.execSQL(createTableQuery);
				createTableQuery		= "create table NOTES (_id integer primary key , chp_name string not null,sub_chp_name string not null,note string);";
				db.execSQL(createTableQuery);
				createTableQuery		= "create table PREFERENCES (_id integer primary key , font_type string not null,font_size integer not null,theme_id integer not null);";
				db.execSQL(createTableQuery);
				// Seeds the only preferences row with Serif, size 3 and theme_1. As the first
				// insert into an empty table it gets _id 1, which is the row SubchapterScreen
				// reads and updates with _id=1.
				ContentValues values = new ContentValues();
				values.put("font_type", "Serif");
				values.put("font_size", 3);
				values.put("theme_id", R.id.theme_1);
				db.insert("PREFERENCES", null, values);
				createTableQuery		= "create table GOBACK (_id integer primary key , chp_name string not null,chp_pos int not null, sub_chp_pos int not null);";
				db.execSQL(createTableQuery);
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
}
