package calsaZa.android.PEARLSOFGUIDANCEInviewofQuranVolume2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher activity starts, shows the splash and creates the database once. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsSplashAndCreatesDatabaseOnce() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull(launch);
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertTrue(splash instanceof SplashScreen);
		ImageView center = (ImageView) splash.findViewById(R.id.screen0CenterImage);
		assertNotNull(center.getBackground());
		SQLiteDatabase db = splash.openOrCreateDatabase(splash.getString(R.string.db_name), 0, null);
		Cursor c = db.query("PREFERENCES", null, null, null, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		assertEquals("Serif", c.getString(1));
		assertEquals(3, c.getInt(2));
		assertEquals(R.id.theme_1, c.getInt(3));
		c.close();
		for (String table : new String[] { "BOOKMARK", "NOTES", "GOBACK" })
			db.query(table, null, null, null, null, null, null).close();
		db.execSQL("update PREFERENCES set font_size=6");
		db.execSQL("insert into NOTES (chp_name, sub_chp_name, note) values ('a','b','c')");
		db.close();

		Robolectric.buildActivity(SplashScreen.class, launch).setup();
		db = splash.openOrCreateDatabase(splash.getString(R.string.db_name), 0, null);
		c = db.rawQuery("select font_size, (select count(*) from NOTES) from PREFERENCES", null);
		c.moveToFirst();
		assertEquals(6, c.getInt(0));
		assertEquals(1, c.getInt(1));
		assertEquals(1, c.getCount());
		c.close();
		db.close();
	}
}
