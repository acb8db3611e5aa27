package calsaZa.android.PEARLSOFGUIDANCEInviewofQuranVolume2;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLRead {

	public static final String TAG_CHP = "chapter", TAG_PARA = "paragraphs",
			TAG_HEADTITLE = "headtitle", TAG_TEXT = "text",
			TAG_POS = "position", TAG_TITLE = "title",
			TAG_ABOUT = "description", TAG_COPYRIGHT = "copyright";

	private InputStream is = null;
	private int fileId = -1;
	private Context mContext = null;
	private XmlPullParser xpp;
	private XmlPullParserFactory factory;

	public XMLRead(int file_id, Context c) {
		fileId = file_id;
		mContext = c;
	}

	/**
	 * Each call closes the stream opened by the call before, opens the raw resource again and
	 * builds a new parser. The field parser is not replaced here.
	 */
	public XmlPullParser init() {
		try {
			if (is != null)
				is.close();
			is = readFileFromRaw(fileId, mContext);
			factory = XmlPullParserFactory.newInstance(
					System.getProperty(XmlPullParserFactory.PROPERTY_NAME),
					null);
			// Namespace processing makes getName() return the local name, so the tag constants
			// match with or without a prefix.
			factory.setNamespaceAware(true);
			factory.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,
					true);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// A new parser is returned; the caller decides whether to use it via setXpp
		XmlPullParser xpp = null;
		try {
			xpp = factory.newPullParser();
			xpp.setInput(is, "UTF-8");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return xpp;

	}

	public void setXpp(XmlPullParser nXpp) {
		xpp = nXpp;

	}

	/**
	 * If the resource cannot be opened, the exception is printed and null is returned.
	 */
	public static InputStream readFileFromRaw(int id, Context c) {
		InputStream istream = null;
		try {
			istream = c.getResources().openRawResource(id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return istream;
	}

	public String[] getHeadTitles() throws XmlPullParserException,
			IOException {

		int eventType = xpp.getEventType();
		String taggedText = null;

		boolean getFlag = false;
		Vector<String> data = new Vector<String>();

		while (true) {
			eventType = xpp.next();

			if (eventType == XmlPullParser.START_TAG) {

				// Only the first text event after each headtitle start is kept. A title start
				// before any text cancels it.
				if (xpp.getName().equals(TAG_HEADTITLE)) {
					getFlag = true;

				} else {
					if (xpp.getName().equals(TAG_TITLE)) {
						getFlag = false;
					}
				}

			} else if (eventType == XmlPullParser.END_DOCUMENT) {
				break;
			} else if (eventType == XmlPullParser.TEXT && (getFlag == true)) {
				taggedText = xpp.getText().trim();
				data.add(taggedText);
				getFlag = false;
			}
		}
		String[] extracted = new String[data.size()];
		data.copyInto(extracted);
		System.gc();

		return extracted;
	}

	/**
	 * Function For getting SubchapterNames of specified chapter anme.
	 * 
	 * @param chapterName
	 *            The name of the chapter for which subchapternames need to be
	 *            fetched
	 * @return String[] The names of all subchapters
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public String[] getSubchapterNames(String chapterName)
			throws XmlPullParserException, IOException {

		int eventType = xpp.getEventType();
		String taggedText = null;
		boolean getFlag = false;
		boolean nodeFlag = false;
		Vector<String> data = new Vector<String>();

		while (true) {
			eventType = xpp.next();

			if (eventType == XmlPullParser.START_TAG) {

				// Only text inside headtitle elements is read. Collecting starts at the text equal
				// to chapterName, so the chapter name itself is the first entry.
				if (xpp.getName().equals(TAG_HEADTITLE)) {
					nodeFlag = true;
				}
			} else if (eventType == XmlPullParser.END_TAG) {

				// Reaching the end of the matching headtitle stops the scan. A headtitle without a
				// match resets both flags, and if nothing ever matches, an empty array is
				// returned.
				if (xpp.getName().equals(TAG_HEADTITLE)) {
					if (data.size() > 0) {
						break;
					} else {
						getFlag = false;
						nodeFlag = false;
					}
				}
			} else if (eventType == XmlPullParser.END_DOCUMENT) {

				break;
			} else if (eventType == XmlPullParser.TEXT && (nodeFlag == true)) {

				taggedText = xpp.getText();
				if (taggedText != null) {
					if (chapterName.equals(taggedText.trim())) {

						getFlag = true;
					}
					if (getFlag == true) {
						if (!taggedText.trim().equals("")) {
							data.add(xpp.getText().trim());
						}
					}
				}

			}
		}

		String[] extracted = new String[data.size()];
		data.copyInto(extracted);

		System.gc();

		return extracted;

	}

	/**
	 * This follows the same rules as getSubchapterNames, so the count includes the chapter name
	 * and equals that array's length. It also moves the shared parser forward.
	 */
	public int getTotalSubchapters(String chapterName)
			throws XmlPullParserException, IOException {

		int eventType = xpp.getEventType();
		String taggedText = null;
		boolean getFlag = false;
		boolean nodeFlag = false;
		int size = 0;

		while (true) {
			eventType = xpp.next();

			if (eventType == XmlPullParser.START_TAG) {

				if (xpp.getName().equals(TAG_HEADTITLE)) {

					nodeFlag = true;
				}
			} else if (eventType == XmlPullParser.END_TAG) {

				if (xpp.getName().equals(TAG_HEADTITLE)) {
					if (size > 0) {
						break;
					} else {
						getFlag = false;
						nodeFlag = false;
					}
				}
			} else if (eventType == XmlPullParser.END_DOCUMENT) {

				break;
			} else if (eventType == XmlPullParser.TEXT && (nodeFlag == true)) {
				taggedText = xpp.getText();

				if (taggedText != null) {
					if (chapterName.equals(taggedText.trim())) {
						getFlag = true;
					}

					if (getFlag == true) {

						if (!taggedText.trim().equals("")) {
							size = size + 1;
						}
					}

				}
			}
		}

		return size;
	}

	/**
	 * Function for getting data from documet depending on the stored
	 * previous and current chapter position.
	 * 
	 * @param chapPos
	 *            the chapter's position number
	 * @param subchapPos
	 *            the subchapter's position number
	 * @return String[] The data for the surrounding subchapters
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public String[] getData(int chapPos, int subchapPos)
			throws XmlPullParserException, IOException {

		// The result holds the previous, current and next descriptions in reading order, using
		// ChapterScreen.totalChapters.get(chapPos) as the last subchapter position of a chapter.
		// For example, with chapter 1 ending at subchapter 4, (2, 1) gives (1, 4), (2, 1), then
		// (2, 2), or (3, 1) if chapter 2 has only one subchapter. The first and very last
		// positions yield only two entries. The first lookup uses whatever parser was set last, so
		// it must not have moved past the wanted chapter.
		Vector<String> data = new Vector<String>();
		// If first chapter's first subchapter loaded
		if (chapPos == 1 && subchapPos == 1) {
			// Load the first subchapter's data
			data.add(getDesc(chapPos, subchapPos));
			// Reset the XmlPullParser
			setXpp(init());

			// If subchapter pos is at highest
			if (subchapPos == ChapterScreen.totalChapters.get(chapPos)) {
				// Load next chapter description
				data.add(getDesc(chapPos + 1, 1));

			} else {
				// Get subsequent subchapter information
				data.add(getDesc(chapPos, subchapPos + 1));
			}

		} else if (chapPos == ChapterScreen.totalChapters.size()
				&& subchapPos == ChapterScreen.totalChapters.get(chapPos)) {
			// Highest chapter and subchapter number i.e.from back side at first
			// load
			// If subchapter's first subchapter is loaded
			if (subchapPos == 1) {
				// Load the description of previous chapter
				data.add(getDesc(chapPos - 1,
						ChapterScreen.totalChapters.get(chapPos - 1)));
			} else {
				// Otherwise load previous subchapter
				data.add(getDesc(chapPos, subchapPos - 1));
			}

			// Reset XMLPullParser
			setXpp(init());
			// Load the given position's description
			data.add(getDesc(chapPos, subchapPos));

		} else {
			// If subchapter is loaded first
			if (subchapPos == 1) {
				// Get Previous Chapter's last subchapter's description
				data.add(getDesc(chapPos - 1,
						ChapterScreen.totalChapters.get(chapPos - 1)));
				// getDesc only moves the parser forward, so a fresh parser is needed before every
				// later lookup. Without it, a target that lies earlier in the file reaches
				// END_DOCUMENT and comes back as null.
				setXpp(init());
				// Load current position description
				data.add(getDesc(chapPos, subchapPos));
				setXpp(init());
				// If total chapters in current chapter subchapter less than
				// above
				if (subchapPos + 1 > ChapterScreen.totalChapters.get(chapPos)) {
					// Load next chapter description
					data.add(getDesc(chapPos + 1, 1));

				} else {
					// Otherwise load subsequent subchapter
					data.add(getDesc(chapPos, subchapPos + 1));
				}
			} else if (subchapPos == ChapterScreen.totalChapters.get(chapPos)) {
				// If user is at the last subchapter
				// Load previous subchapter description
				data.add(getDesc(chapPos, subchapPos - 1));
				setXpp(init());
				// Load current subchapter description
				data.add(getDesc(chapPos, subchapPos));
				setXpp(init());
				// No subsequent data, load first subchapter of the next chapter
				data.add(getDesc(chapPos + 1, 1));

			} else {
				// If user is at middle of these two
				// Get Previous subchapter description
				data.add(getDesc(chapPos, subchapPos - 1));
				setXpp(init());
				// Get current subchapter description
				data.add(getDesc(chapPos, subchapPos));
				setXpp(init());
				// Get next subchapter description
				data.add(getDesc(chapPos, subchapPos + 1));

			}
		}

		String[] extracted = new String[data.size()];
		data.copyInto(extracted);
		System.gc();
		return extracted;
	}

	public String getDesc(int chapPos, int subchapPos)
			throws XmlPullParserException, IOException {

		// The current event is checked before next() is called, so a chapter start tag the parser
		// is already on still counts.
		int eventType = xpp.getEventType();

		boolean getFlag = false;
		boolean nodeFlag = false;

		String text = null;
		while (true) {

			if (eventType == XmlPullParser.START_TAG) {
				if (xpp.getName().equals(TAG_CHP)) {

					getFlag = true;
				} else if (xpp.getName().equals(TAG_PARA)) {
					if (nodeFlag == true) {
						nodeFlag = false;

					}
					// A paragraphs tag ends the chapter header, so later position tags hold
					// subchapter numbers and are not compared with chapPos.
					getFlag = false;
				} else if (xpp.getName().equals(TAG_POS) && (getFlag)) {
					nodeFlag = true;
				}
			} else if (eventType == XmlPullParser.END_DOCUMENT) {
				text = null;
				break;
			} else if (eventType == XmlPullParser.TEXT) {

				if (nodeFlag == true) {

					// This comparison is exact and untrimmed, while subchapter positions are
					// trimmed, so chapter numbers must have no surrounding whitespace.
					if (xpp.getText().equals(Integer.toString(chapPos))) {
						text = processSubnodesForDesc(chapPos, subchapPos);
						break;
					}

				}

			}
			eventType = xpp.next();
		}
		return text;

	}

	public String processSubnodesForDesc(int position, int subposition)
			throws XmlPullParserException, IOException {

		// This starts with next(), so the matched chapter position text is not read again as a
		// subchapter position.
		int eventType = xpp.next();
		boolean getFlag = false;
		boolean nodeFlag = false;
		boolean processFlag = false;
		String text = null;
		while (true) {

			if (eventType == XmlPullParser.START_TAG) {

				if (xpp.getName().equals(TAG_TEXT) && processFlag) {
					getFlag = true;
				} else if (xpp.getName().equals(TAG_POS)) {
					nodeFlag = true;
				}
			} else if (eventType == XmlPullParser.END_DOCUMENT) {
				break;
			} else if (eventType == XmlPullParser.TEXT) {

				if (nodeFlag == true || getFlag == true) {

					if (nodeFlag
							&& xpp.getText().trim()
									.equals(String.valueOf(subposition))) {
						// Once the subchapter matches, the first non-blank text inside the next
						// text element becomes the result.
						processFlag = true;
					} else {

						if ((xpp.getText() != null)
								&& (!xpp.getText().trim().equals(""))) {
							if (getFlag) {
								text = xpp.getText().trim();
								break;
							}

						}

					}

				}

			} else if (eventType == XmlPullParser.END_TAG) {

				if (xpp.getName().equals(TAG_POS)) {
					nodeFlag = false;

				}
			}
			eventType = xpp.next();
		}

		return text;
	}

	/**
	 * Function for fetching Details from the document's about section
	 * 
	 * @return String The description for about section
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public String getAboutDetails() throws XmlPullParserException, IOException {

		// Like getStringCopyright, this begins with next() and keeps only the first non-blank text
		// inside the element. It returns null if the element holds only whitespace.
		int eventType = xpp.next();
		boolean getFlag = false;

		String text = null;
		while (true) {

			if (eventType == XmlPullParser.START_TAG) {

				// This node's text section should contain the text for about
				if (xpp.getName().equals(TAG_ABOUT)) {
					getFlag = true;
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (xpp.getName().equals(TAG_ABOUT)) {
					break;
				}
			} else if (eventType == XmlPullParser.TEXT) {

				// Check if any text has been assigned to node
				if (getFlag == true) {

					if ((xpp.getText() != null)
							&& (!xpp.getText().trim().equals(""))) {
						text = xpp.getText().trim();
						getFlag = false;
					}

				}
			}
			eventType = xpp.next();
		}

		return text;
	}

	/**
	 * Function for fetching Copyright details from the document
	 * 
	 * @return String The description for copyright section
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public String getStringCopyright() throws XmlPullParserException,
			IOException {

		int eventType = xpp.next();
		boolean getFlag = false;

		String text = null;
		while (true) {

			if (eventType == XmlPullParser.START_TAG) {

				if (xpp.getName().equals(TAG_COPYRIGHT)) {

					getFlag = true;
				}
			} else if (eventType == XmlPullParser.END_TAG) {

				if (xpp.getName().equals(TAG_COPYRIGHT)) {
					break;
				}
			} else if (eventType == XmlPullParser.TEXT) {
				if (getFlag == true) {
					if ((xpp.getText() != null)
							&& (!xpp.getText().trim().equals(""))) {
						text = xpp.getText().trim();
						getFlag = false;

					}

				}
			}
			eventType = xpp.next();
		}

		return text;
	}

}
