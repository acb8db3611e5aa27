/*
 * Drives the bookmark and note screens end to end under Robolectric, checking both the rows each
 * list shows and the rows stored in the app's SQLite database. Each screen is built from the
 * Intent that the previous screen launched, so a step that starts nothing makes Screens.next time
 * out. Shared helpers do the following: read one column of a query, enter delete mode and remove
 * the first row, answer the latest alert dialog, and try both exits from a bookmark list. Two more
 * helpers open the note editor and leave it through the unsaved-changes prompt.
 */
package calsaZa.android.PEARLSOFGUIDANCEInviewofQuranVolume2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Bookmarks and notes. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkNoteTest {

	/**
	 * Appends the first column of each result row followed by ';', so rows 1 and 2 give "1;2;" and
	 * no rows give "". Only column 0 is read, so callers that need several values join them in the
	 * SQL.
	 */
	static String query(Activity screen, String sql) {
		Cursor c = Screens.db(screen).rawQuery(sql, null);
		StringBuilder result = new StringBuilder();
		while (c.moveToNext())
			result.append(c.getString(0)).append(';');
		c.close();
		return result.toString();
	}

	/** Delete mode, then the remove icon of the first row and the given answer. */
	static void deleteFirst(Activity list, String question, int answer) {
		// Clicking Delete switches the list into delete mode, which shows up as the Done button
		// turning visible.
		list.findViewById(R.id.btnDelete).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.btnDone).getVisibility());
		// Row 0 of the table is the first listed entry. Its second child must be the remove icon,
		// which is checked by the drawable resource it was built from.
		TableRow row = (TableRow) ((TableLayout) list.findViewById(R.id.tblScreen1)).getChildAt(0);
		ImageView remove = (ImageView) row.getChildAt(1);
		assertEquals(R.drawable.remove, shadowOf(remove.getDrawable()).getCreatedFromResId());
		remove.performClick();
		// The answer decides whether the row is really removed; callers check the screen and the
		// database afterwards.
		answer(question, answer);
	}

	/** Checks the question of the dialog just shown and presses the given button. */
	static void answer(String question, int button) {
		// Only the most recently shown dialog is examined, so this must run right after the click
		// that opened it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialog).getTitle());
		dialog.getButton(button).performClick();
		// Idling the main looper lets the button's handler and any work it posts, such as
		// redrawing the list, finish before the caller asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Both ways back from a bookmark list that a bookmark's text returned to: the back key, then Back. */
	static Intent returnsTo(Intent listIntent, int chapterPos) {
		// A fresh list is built for each exit because either exit finishes the activity it runs
		// on. Both must start the text screen for chapterPos, and the Intent from the Back button
		// is returned so the caller can open that text.
		BookmarkList back = Screens.start(BookmarkList.class, listIntent);
		assertTrue(back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// getIntExtra falls back to 0, so a missing chp_pos fails the comparison for any chapter
		// position from 1 up.
		assertEquals(chapterPos, Screens.next(back, DescriptionScreen.class).getIntExtra("chp_pos", 0));
		back = Screens.start(BookmarkList.class, listIntent);
		back.findViewById(R.id.btnBack).performClick();
		assertTrue(back.isFinishing());
		Intent intent = Screens.next(back, DescriptionScreen.class);
		assertEquals(chapterPos, intent.getIntExtra("chp_pos", 0));
		return intent;
	}

	/**
	 * Walks a bookmark's whole life: the empty list, adding from a text, refusing a duplicate,
	 * listing, opening, both returns and deleting.
	 */
	@Test
	public void bookmarksAreAddedListedOpenedAndDeleted() {
		ChapterScreen chapters = Screens.chapters();
		Screens.select(chapters, R.id.view_bookmark);
		BookmarkList empty = Screens.start(BookmarkList.class, Screens.next(chapters, BookmarkList.class));
		// An empty list shows a single placeholder row, so rows() yields its text rather than "".
		assertEquals("No Chapter has been bookmarked!;", Screens.rows(empty));
		empty.findViewById(R.id.btnDelete).performClick();
		assertEquals("No Bookmarks to delete", ShadowToast.getTextOfLatestToast());

		// Chapter row 0, subchapter row 1 is the "Small Steps" text of the first chapter, stored
		// with chp_pos 1.
		DescriptionScreen text = Screens.text(0, 1);

		assertTrue(Screens.select(text, R.id.add_bookmark));
		assertEquals("This Chapter has been bookmarked", ShadowToast.getTextOfLatestToast());
		Screens.select(text, R.id.add_bookmark);
		// A second add for the same chapter only toasts; the query below still holds a single row
		// for chp_pos 1.
		assertEquals("This Chapter has already been bookmarked!!", ShadowToast.getTextOfLatestToast());
		text.findViewById(R.id.btnNextChapters).performClick();
		ReadingTest.waitForPage(text);
		Screens.select(text, R.id.add_bookmark);
		// Paging forward moved into chapter 2, so the table now holds chp_pos 1 and 2.
		assertEquals("1;2;", query(text, "select chp_pos from BOOKMARK"));

		Screens.select(text, R.id.view_bookmark);
		// Opening the bookmark list from a text records the page being left in GOBACK, here the
		// chapter named Gratitude.
		assertEquals("Gratitude;", query(text, "select chp_name from GOBACK"));
		BookmarkList list = Screens.start(BookmarkList.class, Screens.next(text, BookmarkList.class));
		// A subchapter's bookmark is listed as "chapter / subchapter", and a chapter without
		// subchapters shows just its name.
		assertEquals("Patience / Small Steps;Gratitude;", Screens.rows(list));

		// Rows use their index as view id, so id 0 is the first bookmark.
		list.findViewById(0).performClick();
		Intent intent = Screens.next(list, DescriptionScreen.class);
		// turned sideways: the screen is made anew from its saved state
		DescriptionScreen marked = org.robolectric.Robolectric.buildActivity(DescriptionScreen.class, intent).setup().recreate().get();
		assertEquals("Small Steps", ReadingTest.heading(marked));
		assertTrue(ReadingTest.page(marked).contains("made of <i>small steps</i>"));
		marked.findViewById(R.id.btnBack).performClick();
		assertTrue(marked.isFinishing());
		intent = Screens.next(marked, BookmarkList.class);
		// The extra is the string "true", not a boolean. It marks that the list was opened from a
		// text, so its exits go back to the stored page.
		assertEquals("true", intent.getStringExtra("fromDescription"));

		// The return leads to chapter 2, the page stored in GOBACK, and the screen opened from it
		// shows Gratitude.
		assertEquals("Gratitude", ReadingTest.heading(Screens.start(DescriptionScreen.class, returnsTo(intent, 2))));

		// a second visit, from the next page: the newest stored page wins
		text.findViewById(R.id.btnNextChapters).performClick();
		ReadingTest.waitForPage(text);
		Screens.select(text, R.id.view_bookmark);
		BookmarkList again = Screens.start(BookmarkList.class, Screens.next(text, BookmarkList.class));
		again.findViewById(0).performClick();
		marked = Screens.start(DescriptionScreen.class, Screens.next(again, DescriptionScreen.class));
		marked.findViewById(R.id.btnBack).performClick();
		// After the text moved one chapter further, the newest stored page is chapter 3, so both
		// exits now lead there.
		returnsTo(Screens.next(marked, BookmarkList.class), 3);

		// Cancelling the confirmation leaves both bookmark rows in place.
		deleteFirst(list, "Are you sure you want to delete this bookmark?", DialogInterface.BUTTON_NEGATIVE);
		assertEquals("1;2;", query(text, "select chp_pos from BOOKMARK"));
		// Confirming removes the first row, the Small Steps bookmark with chp_pos 1, from both the
		// screen and the table.
		deleteFirst(list, "Are you sure you want to delete this bookmark?", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Gratitude;", Screens.rows(list));
		assertEquals("2;", query(text, "select chp_pos from BOOKMARK"));
		// Done leaves delete mode and brings back the Delete button without closing the list,
		// since one bookmark is still listed.
		list.findViewById(R.id.btnDone).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.btnDelete).getVisibility());
		assertFalse(list.isFinishing());
	}

	/**
	 * The Runnable is whatever click or menu pick opens the editor. The editor is then built from
	 * the Intent that this action started, so the action must start exactly an AddNote screen.
	 */
	static AddNote noteScreen(Activity from, Runnable open) {
		open.run();
		Intent intent = Screens.next(from, AddNote.class);
		return Screens.start(AddNote.class, intent);
	}

	/**
	 * An existing note opens read-only with Edit visible, so Edit is pressed first to reach the
	 * editable state a user would see. Back with changed text must raise the save prompt, and
	 * either answer must close the editor.
	 */
	static void answerBack(AddNote note, String typed, int answer) {
		if (note.findViewById(R.id.btnEdit).getVisibility() == View.VISIBLE)
			note.findViewById(R.id.btnEdit).performClick();
		((EditText) note.findViewById(R.id.etNotes)).setText(typed);
		note.findViewById(R.id.btnBack).performClick();
		answer("This note is not saved. Do you want to save the changes?", answer);
		assertTrue(note.isFinishing());
	}

	/**
	 * Covers adding a note, refusing empty text, saving or discarding on Back, editing from the
	 * list, and deleting.
	 */
	@Test
	public void notesAreWrittenListedEditedAndDeleted() {
		DescriptionScreen text = Screens.text(0, 1);
		AddNote note = noteScreen(text, () -> Screens.select(text, R.id.add_note));
		EditText field = (EditText) note.findViewById(R.id.etNotes);
		assertTrue(field.isEnabled());
		// A new note starts editable, so Edit has nothing to switch on and stays invisible.
		assertEquals(View.INVISIBLE, note.findViewById(R.id.btnEdit).getVisibility());
		note.findViewById(R.id.btnSave).performClick();
		// Saving empty text only toasts and keeps the editor open.
		assertEquals("Please enter some data", ShadowToast.getTextOfLatestToast());
		field.setText("Walk daily");
		note.findViewById(R.id.btnSave).performClick();
		assertEquals("The Note has been Saved", ShadowToast.getTextOfLatestToast());
		assertTrue(note.isFinishing());

		note = noteScreen(text, () -> Screens.select(text, R.id.add_note));
		// Opening add_note again for the same subchapter loads the saved note instead of a blank
		// field.
		assertEquals("Walk daily", ((EditText) note.findViewById(R.id.etNotes)).getText().toString());
		answerBack(note, "Walk slowly", DialogInterface.BUTTON_POSITIVE);
		note = noteScreen(text, () -> Screens.select(text, R.id.add_note));
		// The first visit answered yes and saved "Walk slowly". This visit answers no, so "Run" is
		// dropped and the table keeps one row with the earlier text.
		answerBack(note, "Run", DialogInterface.BUTTON_NEGATIVE);
		// The three columns are joined with '|' into one because query reads only column 0.
		assertEquals("Patience|Small Steps|Walk slowly;", query(text, "select chp_name||'|'||sub_chp_name||'|'||note from NOTES"));

		Screens.select(text, R.id.view_notes);
		NoteList list = Screens.start(NoteList.class, Screens.next(text, NoteList.class));
		assertEquals("Patience / Small Steps;", Screens.rows(list));
		note = noteScreen(list, () -> list.findViewById(0).performClick());
		field = (EditText) note.findViewById(R.id.etNotes);
		// Opened from the list, the note is shown disabled until Edit is pressed.
		assertFalse(field.isEnabled());
		note.findViewById(R.id.btnEdit).performClick();
		assertTrue(field.isEnabled());
		field.setText("Rest too");
		note.findViewById(R.id.btnSave).performClick();
		// The edited text replaces the stored note rather than adding a second row.
		assertEquals("Rest too;", query(text, "select note from NOTES"));

		deleteFirst(list, "Are you sure you want to delete this Note?", DialogInterface.BUTTON_POSITIVE);
		// Deleting the last note leaves the open list with no rows at all, while a freshly started
		// empty list shows a placeholder row.
		assertEquals("", Screens.rows(list));
		assertEquals("", query(text, "select note from NOTES"));
		list.findViewById(R.id.btnDone).performClick();
		// With no notes left, Done closes the list, unlike the bookmark list above, which stayed
		// open with one row left.
		assertTrue(list.isFinishing());

		// Restarting the list with its own Intent shows the empty state and its placeholder row.
		NoteList empty = Screens.start(NoteList.class, list.getIntent());
		assertEquals("No Note has been saved;", Screens.rows(empty));
		empty.findViewById(R.id.btnDelete).performClick();
		assertEquals("No Note to delete", ShadowToast.getTextOfLatestToast());
	}
}
