package calsaZa.android.PEARLSOFGUIDANCEInviewofQuranVolume2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: start screens as the app does, wait for its worker threads, open its menu. */
final class Screens {

	/** The manifest's MAIN/LAUNCHER intent. */
	static Intent launch() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** Starts the launcher screen, which creates the database, and returns it. */
	static SplashScreen splash() {
		Intent launch = launch();
		try {
			Class<?> launcher = Class.forName(launch.getComponent().getClassName());
			return (SplashScreen) Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, giving worker threads time. */
	static void until(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
		fail("timed out");
	}

	/** The next screen that the app started, from any thread, checked to be of the given class. */
	static Intent next(Activity from, Class<? extends Activity> expected) {
		Intent[] started = new Intent[1];
		until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** The chapter list as the splash dialog's "Start reading" opens it, with its counts loaded. */
	static ChapterScreen chapters() {
		SplashScreen splash = splash();
		splash.findViewById(R.id.screen0CenterImage).performClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.start_reading).performClick();
		ChapterScreen chapters = start(ChapterScreen.class, next(splash, ChapterScreen.class));
		until(() -> ChapterScreen.totalChapters.size() == ChapterScreen.headTitles.length);
		return chapters;
	}

	/** The text screen of one subchapter, reached through the chapter and subchapter lists. */
	static DescriptionScreen text(int chapterRow, int subchapterRow) {
		ChapterScreen chapters = chapters();
		chapters.findViewById(chapterRow).performClick();
		Intent intent = next(chapters, SubchapterScreen.class);
		SubchapterScreen sub = start(SubchapterScreen.class, intent);
		sub.findViewById(subchapterRow).performClick();
		return start(DescriptionScreen.class, next(sub, DescriptionScreen.class));
	}

	/** Picks a menu item as the hardware menu would: create, prepare, select. */
	static Menu menu(Activity screen) {
		Menu menu = new PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
		screen.onCreateOptionsMenu(menu);
		screen.onPrepareOptionsMenu(menu);
		return menu;
	}

	static boolean select(Activity screen, int itemId) {
		return screen.onOptionsItemSelected(menu(screen).findItem(itemId));
	}

	/** The screen loses the foreground, as when the next one opens over it. */
	static void pause(Activity screen) {
		new android.app.Instrumentation().callActivityOnPause(screen);
	}

	/** The text of each row of a list screen's table, each followed by ';'. */
	static String rows(Activity list) {
		TableLayout table = (TableLayout) list.findViewById(R.id.tblScreen1);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < table.getChildCount(); i++)
			shown.append(((TextView) ((TableRow) table.getChildAt(i)).getChildAt(0)).getText()).append(';');
		return shown.toString();
	}

	static SQLiteDatabase db(Activity screen) {
		return screen.openOrCreateDatabase(screen.getString(R.string.db_name), Activity.MODE_PRIVATE, null);
	}
}
