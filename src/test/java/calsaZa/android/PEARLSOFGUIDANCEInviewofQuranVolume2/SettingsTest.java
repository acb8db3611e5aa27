/*
 * Checks what the options menu does on each screen. A chosen theme, font type and font size redraw
 * the current screen, are written to the PREFERENCES row when the screen pauses, and are read by
 * screens built afterwards. Each screen enables only the menu items that apply to it. Choices go
 * through Screens.select, which creates, prepares and selects the menu as the hardware menu would.
 * Sizes go through the radio dialog that the font_size item opens.
 */
package calsaZa.android.PEARLSOFGUIDANCEInviewofQuranVolume2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Themes, font types and font sizes from the options menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static TextView firstRowText(Activity screen) {
		return (TextView) ((TableRow) ((TableLayout) screen.findViewById(R.id.tblScreen1)).getChildAt(0)).getChildAt(0);
	}

	static int drawable(android.graphics.drawable.Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	/**
	 * Either button must close the dialog. Only OK applies the checked size, as the test below
	 * shows with pt7 and Cancel.
	 */
	static void chooseSize(Activity screen, int radio, int button) {
		Screens.select(screen, R.id.font_size);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioGroup) dialog.findViewById(R.id.menu)).check(radio);
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void choicesRedrawAreSavedOnPauseAndReadByTheNextScreen() {
		ChapterScreen chapters = Screens.chapters();
		assertTrue(Screens.select(chapters, R.id.theme_2));
		assertTrue(Screens.select(chapters, R.id.font_type_2));
		chooseSize(chapters, R.id.pt5, R.id.ok);
		// Cancel discards the pt7 choice, so the size stays at point 5.
		chooseSize(chapters, R.id.pt7, R.id.cancel);

		TextView row = firstRowText(chapters);
		assertEquals(Color.parseColor("#603314"), row.getCurrentTextColor());
		assertEquals(Typeface.MONOSPACE, row.getTypeface());
		// getTextSize is in pixels; dividing by scaledDensity gives the sp value, which must equal
		// the point5 dimension passed to the row.
		assertEquals(chapters.getResources().getDimension(R.dimen.point5), row.getTextSize() / chapters.getResources().getDisplayMetrics().scaledDensity, 0.01);
		assertEquals(R.drawable.lbh2, drawable(chapters.findViewById(R.id.container).getBackground()));
		assertEquals(R.drawable.arrow2, drawable(((ImageView) ((TableRow) row.getParent()).getChildAt(1)).getDrawable()));
		// A freshly created and prepared menu shows which theme and font type are checked.
		Menu menu = Screens.menu(chapters);
		assertTrue(menu.findItem(R.id.theme_2).isChecked());
		assertTrue(menu.findItem(R.id.font_type_2).isChecked());

		chapters.findViewById(0).performClick();
		SubchapterScreen sub = Screens.start(SubchapterScreen.class, Screens.next(chapters, SubchapterScreen.class));
		// The choices reach PREFERENCES only on pause, so the query comes after pausing the
		// chapter list even though the subchapter screen was already built.
		Screens.pause(chapters);
		Cursor c = Screens.db(chapters).rawQuery("select font_type, font_size, theme_id from PREFERENCES where _id=1", null);
		c.moveToFirst();
		assertEquals("Courier New", c.getString(0));
		// The pt5 choice is stored as the number 5.
		assertEquals(5, c.getInt(1));
		assertEquals(R.id.theme_2, c.getInt(2));
		c.close();
		// The subchapter screen is built again from its Intent so it reads the saved row.
		sub = Screens.start(SubchapterScreen.class, sub.getIntent());
		assertEquals(Typeface.MONOSPACE, firstRowText(sub).getTypeface());
		assertEquals(Color.parseColor("#603314"), firstRowText(sub).getCurrentTextColor());
	}

	@Test
	public void textScreenRedrawsItsPageWithTheChoices() {
		DescriptionScreen text = Screens.text(0, 0);
		Screens.select(text, R.id.theme_4);
		Screens.select(text, R.id.font_type_3);
		chooseSize(text, R.id.pt6, R.id.ok);
		String page = ReadingTest.page(text);
		// The text screen rebuilds its HTML with theme 4's background image and the new face, size
		// and colour, and also changes its container's background.
		assertTrue(page.contains("background=\"file:///android_asset/lbh4.jpg\""));
		assertTrue(page.contains("face=\"Georgia\" size=\"6\" color=#625d28"));
		assertTrue(page.contains("Waiting well"));
		assertEquals(R.drawable.lbh4, drawable(text.findViewById(R.id.container).getBackground()));
	}

	/**
	 * Each of the five items must be enabled unless it is listed in ids; the message names the
	 * screen and the item. Theme 1 and font type 1 must be checked, the values of a new database.
	 */
	static void assertDisabled(Activity screen, int... ids) {
		Menu menu = Screens.menu(screen);
		int[] all = { R.id.add_bookmark, R.id.view_bookmark, R.id.add_note, R.id.view_notes, R.id.font_size };
		for (int id : all) {
			boolean disabled = false;
			for (int d : ids)
				disabled |= d == id;
			assertEquals(screen.getClass().getSimpleName() + " " + screen.getResources().getResourceEntryName(id),
					!disabled, menu.findItem(id).isEnabled());
		}
		assertTrue(menu.findItem(R.id.theme_1).isChecked());
		assertTrue(menu.findItem(R.id.font_type_1).isChecked());
	}

	/**
	 * Each kind of screen is opened from the chapter list in turn; the text screen must have every
	 * item enabled.
	 */
	@Test
	public void eachScreenDisablesWhatDoesNotApply() {
		ChapterScreen chapters = Screens.chapters();
		assertDisabled(chapters, R.id.add_bookmark, R.id.add_note);
		chapters.findViewById(0).performClick();
		assertDisabled(Screens.start(SubchapterScreen.class, Screens.next(chapters, SubchapterScreen.class)), R.id.add_bookmark, R.id.add_note);
		chapters.findViewById(R.id.btnAbout).performClick();
		// The about page also disables font size.
		assertDisabled(Screens.start(AboutScreen.class, Screens.next(chapters, AboutScreen.class)), R.id.font_size, R.id.add_bookmark, R.id.add_note);
		Screens.select(chapters, R.id.view_bookmark);
		assertDisabled(Screens.start(BookmarkList.class, Screens.next(chapters, BookmarkList.class)), R.id.add_bookmark, R.id.view_bookmark, R.id.add_note);
		Screens.select(chapters, R.id.view_notes);
		assertDisabled(Screens.start(NoteList.class, Screens.next(chapters, NoteList.class)), R.id.add_bookmark, R.id.view_notes, R.id.add_note);
		assertDisabled(Screens.text(0, 0));
	}
}
