package calsaZa.android.PEARLSOFGUIDANCEInviewofQuranVolume2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

public class AddNote extends Activity implements View.OnClickListener{

	private String chapterName;
	private String subChapterName;
	private ImageView ivBack,ivSave,ivEdit;
	private EditText etNotes;
	private String dbName;
	private Cursor cursor;
	private boolean updateFlag;
	private String fromWhich;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Remove title bar
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    //Remove notification bar
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.addnotes_screen);

		dbName=getString(R.string.db_name);
		// Requires a "from_which" extra. Without extras, getExtras returns null and this throws.
		fromWhich=(String)getIntent().getExtras().get("from_which");
		//Get the chapter name and subchapter name from the previous activity
		if(fromWhich.equals(SplashScreen.activityNames[3])){
			chapterName=DescriptionScreen.chapterName;
			subChapterName=DescriptionScreen.subChapterNames[DescriptionScreen.subChapterPos];
		}else if(fromWhich.equals(SplashScreen.activityNames[6])){
			chapterName=NoteList.nlChapterName;
			subChapterName=NoteList.nlSubchapterName;
		}
		
		ivEdit=(ImageView)findViewById(R.id.btnEdit);
		ivEdit.setClickable(true);
		ivEdit.setOnClickListener(this);
		ivEdit.setVisibility(View.INVISIBLE);
		
		ivBack=(ImageView)findViewById(R.id.btnBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		
		
		 ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flipper);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.fade));
		flipper.startFlipping();
		
		ivSave=(ImageView)findViewById(R.id.btnSave);
		ivSave.setClickable(true);
		ivSave.setOnClickListener(this);
		
		etNotes=(EditText)findViewById(R.id.etNotes);
		
		//Check in the database whether the selected template contains data.
		String tableName="NOTES";
		SQLiteDatabase db=openOrCreateDatabase(dbName, MODE_PRIVATE, null);
		// A note is identified by the pair of subchapter and chapter name.
		cursor=db.query(tableName, null, "sub_chp_name=? and chp_name=?", noteArgs(), null, null, null);
		cursor.moveToFirst();
		//fill in the data into the EditText if it is present		
		if(cursor.getCount()!=0){
			// Column index 3 is taken as the note text.
			etNotes.setText(cursor.getString(3));
			cursor.close();
			etNotes.setEnabled(false);
			ivEdit.setVisibility(1);
			Editable etext = etNotes.getText();
			int position = etext.length();
			etNotes.setSelection(position);
			// Makes Save update the existing row instead of inserting a second one.
			updateFlag=true;
		}else{
			cursor.close();
			etNotes.setEnabled(true);
			//move the focus to the edit text
			etNotes.requestFocus();
		}
		db.close();	
		flipper.stopFlipping();
	
	}

	//selection arguments identifying the note of the current subchapter
	private String[] noteArgs(){
		return new String[]{String.valueOf(subChapterName), String.valueOf(chapterName)};
	}
	
	public void onClick(View v) {
		//handle the back button click
		if(v.getId()==R.id.btnBack){
			String dataIn=etNotes.getText().toString();
			String tableName="NOTES";
			SQLiteDatabase db=openOrCreateDatabase(dbName, MODE_PRIVATE, null);
			cursor=db.query(tableName, null, "sub_chp_name=? and chp_name=?", noteArgs(), null, null, null);
			cursor.moveToFirst();//check for the saving of the data
			if(cursor.getCount()==0){//no such data exists
				if(!(dataIn.equals(""))){
					// The dialog does not block, so the cursor and database below are closed
					// before the user answers. saveNotes opens its own.
					displayAlert();
				}else{
					finish();
				}
			}else if(cursor.getCount()!=0){
				if(!(dataIn.equals(cursor.getString(3)))){
					displayAlert();
				}
				else
					finish();
			}
			//close the cursor			
			cursor.close();
			db.close();
			System.gc();
		}
		//handle the save button click
		else if(v.getId()==R.id.btnSave){
			boolean dataEntered=false;
			String tableName="NOTES";
			SQLiteDatabase db=openOrCreateDatabase(dbName, MODE_PRIVATE, null);
			ContentValues values=new ContentValues();
			// Empty text is never saved, but whitespace alone counts as data.
			if(!(etNotes.getText().toString().equals(""))){
				//update the row if data already exits
				if(updateFlag){
					values.put("note",etNotes.getText().toString());
					db.update(tableName, values, "sub_chp_name=? and chp_name=?", noteArgs());
				}else{
					//insert the note for the subchapter
					values.put("chp_name", chapterName);
					values.put("sub_chp_name", subChapterName);
					values.put("note",etNotes.getText().toString());
					db.insert(tableName, null, values);
				}
				dataEntered=true;
				Toast t=Toast.makeText(this, "The Note has been Saved", Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}else{
				Toast t=Toast.makeText(this, "Please enter some data", Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
				db.close();
			}
			if(dataEntered){
				finish();
				System.gc();
				db.close();
			}
		}else if(v.getId()==R.id.btnEdit){
			etNotes.setEnabled(true);
			ivEdit.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Closes the last cursor opened. onCreate always assigns one, so it is not null here.
	 */
	protected void onDestroy() {
		super.onDestroy();
		cursor.close();
		
	}
	
	
	//show confirmation alert
	private void displayAlert(){
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.alert_dialog_icon)
		.setTitle("This note is not saved. Do you want to save the changes?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		
			public void onClick(DialogInterface dialog, int whichButton) {
				//User chose to save, so store the note and leave
				saveNotes();
				
				finish();
			
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
		
			public void onClick(DialogInterface dialog, int whichButton) {
				//User chose not to save, so just leave
				finish();
			}
		})
		.create().show();
	}
	
	/**
	 * Queries again instead of trusting updateFlag, so this works whether or not the row exists
	 * yet.
	 */
	private void saveNotes(){
		
		//store the new note
		SQLiteDatabase db=openOrCreateDatabase(dbName, MODE_PRIVATE, null);


		String tableName="NOTES";
		ContentValues values=new ContentValues();
		values.put("note",etNotes.getText().toString());
		cursor=db.query(tableName, null, "sub_chp_name=? and chp_name=?", noteArgs(), null, null, null);
		cursor.moveToFirst();
		//if no value exits for the selected template then insert the new value
		if(cursor.getCount()!=0){
			//update the existing note
			db.update(tableName, values, "sub_chp_name=? and chp_name=?", noteArgs());
		}else{
			//insert the note for the subchapter
			values.put("chp_name", chapterName);
			values.put("sub_chp_name", subChapterName);
			db.insert(tableName, null, values);
		}
		cursor.close();
		db.close();
		System.gc();
	}
	
	
}
