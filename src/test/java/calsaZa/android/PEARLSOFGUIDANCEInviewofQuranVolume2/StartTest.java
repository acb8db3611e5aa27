/*
 * Tests the app's start. The launcher screen creates the database with a single PREFERENCES row
 * and the BOOKMARK, NOTES and GOBACK tables, and the splash dialog leads to the chapter list or
 * the about page. The first test changes stored data and launches again to show that a second
 * start keeps existing rows. The second keeps its own ActivityController, so the splash can be
 * paused, stopped and destroyed after the dialog's box is ticked. A new splash then shows that a
 * click skips the dialog.
 */
package calsaZa.android.PEARLSOFGUIDANCEInviewofQuranVolume2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The launcher activity starts, shows the splash and creates the database once. */
	@Test
	public void launcherStartsSplashAndCreatesDatabaseOnce() {
		SplashScreen splash = Screens.splash();
		assertNotNull(((ImageView) splash.findViewById(R.id.screen0CenterImage)).getBackground());
		SQLiteDatabase db = Screens.db(splash);
		Cursor c = db.query("PREFERENCES", null, null, null, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// Columns are read by position: _id 1, font type Serif, font size 3 and theme 1.
		assertEquals(1, c.getInt(0));
		assertEquals("Serif", c.getString(1));
		assertEquals(3, c.getInt(2));
		assertEquals(R.id.theme_1, c.getInt(3));
		c.close();
		// A query on a missing table fails, so running an empty query on each is the check.
		for (String table : new String[] { "BOOKMARK", "NOTES", "GOBACK" })
			db.query(table, null, null, null, null, null, null).close();
		db.execSQL("update PREFERENCES set font_size=6");
		db.execSQL("insert into NOTES (chp_name, sub_chp_name, note) values ('a','b','c')");
		db.close();

		// The second launch must neither reset font_size to 3 nor drop the inserted note.
		Screens.splash();
		db = Screens.db(splash);
		c = db.rawQuery("select font_size, (select count(*) from NOTES) from PREFERENCES", null);
		c.moveToFirst();
		assertEquals(1, c.getCount());
		assertEquals(6, c.getInt(0));
		assertEquals(1, c.getInt(1));
		c.close();
		db.close();
	}

	/** The splash dialog opens the chapters or the about page; a ticked box skips it later. */
	@Test
	public void splashDialogOpensChaptersOrAboutAndCanBeSkipped() {
		Intent launch = Screens.launch();
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class, launch).setup();
		SplashScreen splash = controller.get();
		splash.findViewById(R.id.screen0CenterImage).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please Select:", shadowOf(dialog).getTitle());
		dialog.findViewById(R.id.start_reading).performClick();
		assertFalse(dialog.isShowing());
		// The Intent for the chapter list carries an anim_type extra naming its animation.
		assertEquals("slide_left", Screens.next(splash, ChapterScreen.class).getStringExtra("anim_type"));

		splash.findViewById(R.id.screen0CenterImage).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.view_info).performClick();
		assertEquals("SplashScreen", Screens.next(splash, AboutScreen.class).getStringExtra("from_which"));

		splash.findViewById(R.id.screen0CenterImage).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) dialog.findViewById(R.id.show_dialog)).setChecked(true);
		// Only pause, stop and destroy run after the box is ticked, so the choice must be stored
		// by then.
		controller.pause().stop().destroy();

		SplashScreen again = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		again.findViewById(R.id.screen0CenterImage).performClick();
		// The latest dialog is still the old one, so the new splash showed none and went straight
		// to the chapter list.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		Screens.next(again, ChapterScreen.class);
	}
}
