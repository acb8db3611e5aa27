/*
 * Tests reading the book under Robolectric: the chapter list and its subchapter counts, opening a
 * subchapter list or text, and link handling in the WebView. It also covers paging by buttons and
 * flings, the double-tap button bar, the in-page search, XMLRead's window of neighbouring texts,
 * and the about page's theme. Small static helpers read what a screen shows: its heading, the last
 * HTML or URL loaded into the WebView, the latest toast, and an ImageView's source resource. The
 * other test classes reuse these helpers. Paging shows a dialog while the next page loads, so
 * waitForPage idles until that dialog closes before anything is asserted.
 */
package calsaZa.android.PEARLSOFGUIDANCEInviewofQuranVolume2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

	static String page(android.app.Activity screen) {
		// The page is the data of the last loadDataWithBaseURL call, so it reflects the latest
		// redraw, not URLs loaded later with loadUrl.
		return shadowOf((WebView) screen.findViewById(R.id.wvDesc)).getLastLoadDataWithBaseURL().data;
	}

	static String heading(android.app.Activity screen) {
		return ((TextView) screen.findViewById(R.id.tvHeading)).getText().toString();
	}

	/** Every heading of raw/titles is a row; the worker counts each chapter's subchapters. */
	@Test
	public void chapterListShowsHeadingsAndCountsSubchapters() {
		ChapterScreen chapters = Screens.chapters();
		assertEquals("Patience;Gratitude;Kindness;", Screens.rows(chapters));
		// totalChapters is keyed by chapter position from 1, not by the row indices 0 to 2.
		// Screens.chapters has already waited until it holds every chapter.
		assertEquals(Integer.valueOf(2), ChapterScreen.totalChapters.get(1));
		assertEquals(Integer.valueOf(1), ChapterScreen.totalChapters.get(2));
		assertEquals(Integer.valueOf(3), ChapterScreen.totalChapters.get(3));

		// A click on the table itself rather than on a row must start nothing.
		chapters.findViewById(R.id.tblScreen1).performClick(); // the table's own area, between rows
		assertNull(shadowOf(chapters).getNextStartedActivity());
		chapters.findViewById(R.id.btnAbout).performClick();
		Screens.next(chapters, AboutScreen.class);
		chapters.findViewById(R.id.btnOptions).performClick();
		assertTrue(chapters.isFinishing());
	}

	/** A chapter with subchapters lists them; one without opens its text at once. */
	@Test
	public void chapterOpensSubchaptersOrText() {
		ChapterScreen chapters = Screens.chapters();
		// Row ids match row indices, so id 0 is Patience.
		chapters.findViewById(0).performClick();
		Intent intent = Screens.next(chapters, SubchapterScreen.class);
		// The array passed on starts with the chapter's own name, then its subchapters. The screen
		// uses the first entry as its heading and lists the rest.
		assertArrayEquals(new String[] { "Patience", "Waiting Well", "Small Steps" }, intent.getStringArrayExtra("sub_chp_names"));
		SubchapterScreen sub = Screens.start(SubchapterScreen.class, intent);
		assertEquals("Patience", heading(sub));
		assertEquals("Waiting Well;Small Steps;", Screens.rows(sub));
		// dotDot keeps the first n characters and appends "..": "abcdef" cut at 3 gives "abc..".
		assertEquals("abc..", SubchapterScreen.dotDot("abcdef", 3));

		chapters.findViewById(1).performClick();
		intent = Screens.next(chapters, DescriptionScreen.class);
		// Chapter positions start at 1, so row 1 becomes chp_pos 2.
		assertEquals(2, intent.getIntExtra("chp_pos", 0));
		DescriptionScreen text = Screens.start(DescriptionScreen.class, intent);
		assertEquals("Gratitude", heading(text));
		assertTrue(page(text).contains("Count what you have"));
	}

	/** A subchapter's text shows under its name; back button and back key close it. */
	@Test
	public void subchapterTextShowsAndCloses() {
		DescriptionScreen text = Screens.text(0, 1);
		assertEquals("Small Steps", heading(text));
		assertTrue(page(text).contains("made of <i>small steps</i>"));
		// Only the chosen subchapter's text is loaded, not that of the chapter's first subchapter.
		assertFalse(page(text).contains("Waiting well"));
		WebView wv = (WebView) text.findViewById(R.id.wvDesc);
		// Returning true keeps the WebView from loading a web link itself; the screen hands the
		// link to an ACTION_VIEW intent instead, which is checked next.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://example.org/"));
		assertNotEquals("https://example.org/", shadowOf(wv).getLastLoadedUrl());
		Intent link = shadowOf(text).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://example.org/", link.getDataString());
		// A file URL for a bundled asset is loaded inside the WebView instead.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "file:///android_asset/uploaded_images/Aboutus.jpg");
		assertEquals("file:///android_asset/uploaded_images/Aboutus.jpg", shadowOf(wv).getLastLoadedUrl());
		text.findViewById(R.id.btnBack).performClick();
		assertTrue(text.isFinishing());

		text = Screens.text(2, 0);
		// onKeyDown returns true, so the screen handles the back key itself, and it finishes.
		assertTrue(text.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(text.isFinishing());
	}

	static void waitForPage(DescriptionScreen text) {
		// The latest dialog is the one shown while a page loads; the looper is idled until it is
		// no longer showing.
		Screens.until(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	/** The chapter buttons and flings page through the book across chapter ends. */
	@Test
	public void pagingCrossesChaptersAndStopsAtTheEnds() {
		DescriptionScreen text = Screens.text(0, 1);
		// Small Steps is the last text of chapter 1, so Next crosses into chapter 2 and chapterPos
		// becomes 2.
		text.findViewById(R.id.btnNextChapters).performClick();
		waitForPage(text);
		assertEquals("Gratitude", heading(text));
		assertTrue(page(text).contains("Count what you have"));
		assertEquals(2, text.chapterPos);

		// Previous steps back through chapter 1's subchapters in reverse order.
		text.findViewById(R.id.btnPrevChapters).performClick();
		waitForPage(text);
		assertEquals("Small Steps", heading(text));
		text.findViewById(R.id.btnPrevChapters).performClick();
		waitForPage(text);
		assertEquals("Waiting Well", heading(text));
		// At the first text of the book, Previous only toasts, so there is no page load to wait
		// for.
		text.findViewById(R.id.btnPrevChapters).performClick();
		assertEquals("Reached to first Chapter", toast());

		// Chapter row 2, subchapter row 2 is the last text of the book, so Next only toasts.
		text = Screens.text(2, 2);
		text.findViewById(R.id.btnNextChapters).performClick();
		assertEquals("Reached to last Chapter", toast());

		WebView wv = (WebView) text.findViewById(R.id.wvDesc);
		// A rightward fling pages back one text and a leftward one pages forward, so the second
		// fling returns to the text the screen started on.
		Gestures.fling(wv, 40, 300);
		waitForPage(text);
		assertEquals("To Strangers", heading(text));
		Gestures.fling(wv, 300, 40);
		waitForPage(text);
		assertEquals("To Oneself", heading(text));

		View buttons = text.findViewById(R.id.relChangeChapters);
		// The chapter buttons stay hidden until a double tap shows them. They hide again after
		// about four seconds, so idling 4100 ms passes that delay.
		assertEquals(View.GONE, buttons.getVisibility());
		Gestures.doubleTap(wv);
		assertEquals(View.VISIBLE, buttons.getVisibility());
		org.robolectric.shadows.ShadowLooper.idleMainLooper(4100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, buttons.getVisibility());
	}

	/**
	 * Types the phrase and presses Done. The screen answers by loading a javascript: URL that
	 * calls window.search.search(), which Robolectric does not run, so the registered "search"
	 * interface is called directly.
	 */
	static void search(DescriptionScreen text, String phrase) {
		((android.widget.EditText) text.findViewById(R.id.etSearch)).setText(phrase);
		text.findViewById(R.id.btnDone).performClick();
		WebView wv = (WebView) text.findViewById(R.id.wvDesc);
		assertEquals("javascript:window.search.search();", shadowOf(wv).getLastLoadedUrl());
		((DescriptionScreen.JavaScriptInterface) shadowOf(wv).getJavascriptInterface("search")).search();
	}

	static String found(DescriptionScreen text) {
		// After a search, the highlighted HTML reaches the WebView as the last loaded URL, so that
		// is what the reader sees.
		return shadowOf((WebView) text.findViewById(R.id.wvDesc)).getLastLoadedUrl();
	}

	static String toast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	static int image(DescriptionScreen text, int id) {
		// Gives the drawable resource an ImageView was built from, used to tell the search and
		// hide icons apart.
		return shadowOf(((android.widget.ImageView) text.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The search bar opens, highlights each match in turn, reports the end, and closes. */
	@Test
	public void searchHighlightsSuccessiveMatches() {
		DescriptionScreen text = Screens.text(0, 1);
		assertEquals(View.INVISIBLE, text.findViewById(R.id.etSearch).getVisibility());
		// Opening search shows the field, the Done button and a bar image, and switches the
		// button's own icon to the hide drawable.
		text.findViewById(R.id.btnSearch).performClick();
		for (int id : new int[] { R.id.etSearch, R.id.btnDone, R.id.upperImg1 })
			assertEquals(View.VISIBLE, text.findViewById(id).getVisibility());
		assertEquals(R.drawable.hide, image(text, R.id.btnSearch));

		search(text, "");
		assertEquals("Please Enter Text to Search", toast());
		// Matching ignores case: "STEP" finds "step" and the highlight keeps the page's own
		// casing. Each repeat of the same phrase moves to the next match, the first one being
		// inside "small steps".
		search(text, "STEP");
		String mark = "<font id=\"found\" style=\"background-color:#FF9200;\">step</font>";
		assertTrue(found(text).contains("<i>small " + mark + "s</i>. Take one step"));
		search(text, "STEP");
		assertTrue(found(text).contains("Take one " + mark + ", then"));
		search(text, "STEP");
		assertTrue(found(text).contains("walked one " + mark + " at"));
		// After the third and last match, one more search toasts instead of wrapping to the start.
		search(text, "STEP");
		assertEquals("Finished searching the Chapter", toast());
		search(text, "zebra");
		assertEquals("Phrase not found", toast());

		// A second click closes the bar, restores the search icon and loads script that removes
		// the highlight style from the found element.
		text.findViewById(R.id.btnSearch).performClick();
		assertEquals(View.INVISIBLE, text.findViewById(R.id.etSearch).getVisibility());
		assertEquals(View.INVISIBLE, text.findViewById(R.id.btnDone).getVisibility());
		assertEquals(R.drawable.search1, image(text, R.id.btnSearch));
		assertTrue(found(text).contains("getElementById('found').removeAttribute('style')"));
	}

	/** After paging to a text with an image and changing the font, search keeps the image and finds the right words. */
	@Test
	public void searchAfterPagingAndFontChange() {
		// Next moves from Waiting Well to Small Steps, whose page holds an image.
		DescriptionScreen text = Screens.text(0, 0);
		text.findViewById(R.id.btnNextChapters).performClick();
		waitForPage(text);
		// Two font changes redraw the page before searching, so the search must work on the
		// redrawn HTML.
		Screens.select(text, R.id.font_type_2);
		Screens.select(text, R.id.font_type_3);
		String image = "<img src=\"file:///android_asset/uploaded_images/Aboutus.jpg\">";
		assertTrue(page(text).contains(image));
		text.findViewById(R.id.btnSearch).performClick();
		search(text, "step");
		assertTrue(found(text).contains(image));
		assertTrue(found(text).contains("<i>small <font id=\"found\" style=\"background-color:#FF9200;\">step</font>s</i>"));
	}

	/** A match inside a tag's attribute is skipped for the next one in the text. */
	@Test
	public void searchSkipsMatchesInsideTags() {
		DescriptionScreen text = Screens.text(2, 0);
		text.findViewById(R.id.btnSearch).performClick();
		search(text, "neighbour");
		// In Kindness's first text the word is also a span's class name; the highlight lands on
		// the text inside the span instead.
		assertTrue(found(text).contains("<span class=\"neighbour\"><font id=\"found\" style=\"background-color:#FF9200;\">neighbour</font></span>"));
	}

	/** getData gives the previous, current and next texts around a position, across chapters. */
	@Test
	public void dataWindowAroundPositions() throws Exception {
		Screens.chapters();
		// Each case lists chapter, position, then a fragment of each text expected in the window,
		// so its length minus 2 is the window size. The first text (1,1) and the last (3,3) have
		// no previous or next text and give two entries. (1,2) and (2,1) give three entries across
		// a chapter end.
		String[][] cases = {
				{ "1", "1", "Waiting well", "Great tasks" },
				{ "3", "2", "Greet your", "Help the traveller", "Be gentle" },
				{ "1", "2", "Waiting well", "Great tasks", "Count what" },
				{ "2", "1", "Great tasks", "Count what", "Greet your" },
				{ "3", "3", "Help the traveller", "Be gentle" } };
		for (String[] c : cases) {
			XMLRead xr = new XMLRead(R.raw.book, org.robolectric.RuntimeEnvironment.getApplication());
			// getData needs the parser from init to be set first, and each case gets a new reader
			// and parser.
			xr.setXpp(xr.init());
			String[] window = xr.getData(Integer.parseInt(c[0]), Integer.parseInt(c[1]));
			// The case itself is the message, so a failure names its inputs.
			assertEquals(Arrays.toString(c), c.length - 2, window.length);
			for (int i = 0; i < window.length; i++)
				assertTrue(Arrays.toString(c) + " " + window[i], window[i].contains(c[i + 2]));
		}
	}

	/** The about page shows description and copyright in the saved theme and font. */
	@Test
	public void aboutShowsBookTextInSavedTheme() {
		SplashScreen splash = Screens.splash();
		// The choices are written straight into PREFERENCES before the about page opens, so the
		// page can only get them from the database.
		Screens.db(splash).execSQL("update PREFERENCES set theme_id=" + R.id.theme_3 + ", font_type='Courier New'");
		splash.findViewById(R.id.screen0CenterImage).performClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.view_info).performClick();
		AboutScreen about = Screens.start(AboutScreen.class, Screens.next(splash, AboutScreen.class));
		String page = page(about);
		assertTrue(page.contains("lbh3.jpg"));
		assertTrue(page.contains("face=\"Courier New\""));
		assertTrue(page.contains("color=#471601"));
		assertTrue(page.indexOf("A short book of plain thoughts") < page.indexOf("may be shared freely"));
		assertTrue(page.indexOf("A short book of plain thoughts") > 0);
		about.findViewById(R.id.btnPrev).performClick();
		assertTrue(about.isFinishing());
	}
}
