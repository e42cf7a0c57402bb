/*
 * Keeps an in-memory, newest-first log of timestamped messages, echoes each one to the console,
 * and draws them in a full-screen overlay. log adds entries while logging is enabled. While the
 * overlay is hidden, handleKey watches for a seven-key unlock sequence; once enable has made the
 * overlay visible, handleKey drives a list view and a detail view for one message. paint draws the
 * active view and feeds scrollStep and atDetailEnd back to handleKey. initialize must run first,
 * because it sets the midlet and message list that log uses.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import zallaria.mobeng.frame.FrameMIDlet;

public final class DebugLog {
	static public final int ERROR = 0;
	static public final int WARNING = 1;
	static public final int INFO = 2;

	private DebugLog () { }

	// Single log message
	static private final class Entry {
		private final int type;
		private final String text;
		/**
		 * Milliseconds since MIDlet startup, as reported by the midlet when the entry was logged.
		 */
		private final int time;

		Entry (int type, String text, int time) {
			this.type = type;
			this.text = text;
			this.time = time;
		}
	}

	/**
	 * Once this is false, log, handleKey, enable and closeOverlay do nothing; only initialize sets
	 * it back to true.
	 */
	static private boolean enabled = true;

	static public void initialize (FrameMIDlet parent) {
		midlet = parent;
		messages = new Vector ();

		enabled = true;
		overlayVisible = false;
		pendingHide = false;
	}

	/**
	 * Turns logging off and drops all messages. If the overlay is showing, this is postponed until
	 * closeOverlay runs.
	 */
	static public synchronized void hide () {
		if (overlayVisible) {
			pendingHide = true;
			return;
		}
		shutdown ();
	}

	static private void shutdown () {
		enabled = false;
		messages = null;
	}

	static public synchronized void log (int type, String text) {
		if (!enabled)
			return;

		int time = midlet.getCurrentTimeSinceMidletStartupMs ();

		Entry record = new Entry (type, text, time);
		// Inserting at index 0 keeps the newest message first, so selected 0 is always the most
		// recent entry.
		messages.insertElementAt (record, 0);

		// Echo to console
		System.out.println (formatEntry (record));

		// Pop-up log view
		if (type == ERROR)
			midlet.activateLogger ();
	}

	// Key sequence 1,1,2,2,3,3,5 opens the log overlay
	static private final int[] unlockSequence = { 49, 49, 50, 50, 51, 51, 53 };
	/**
	 * Ring buffer of the last ten keys, three slots longer than the sequence.
	 */
	static private int[] keyHistory = new int[unlockSequence.length + 3];
	static private int historyIndex = 0;

	static private boolean overlayVisible = false;
	static private boolean pendingHide = false;

	static private FrameMIDlet midlet = null;
	/**
	 * Page size for keys 3 and 9. paint sets it to the number of rows that fit below the two
	 * header lines.
	 */
	static private int scrollStep = 1;
	static private Vector messages;
	static private boolean detailView = false;
	static private int detailScroll = 0;
	/**
	 * Set by paint when the detail text has been shown to its end; it stops key 8 from scrolling
	 * further.
	 */
	static private boolean atDetailEnd = false;
	static private int selected = 0;

	static public synchronized boolean handleKey (int key) {
		if (!enabled)
			return false;
		if (!overlayVisible) {
			boolean match = true;
			int sequenceLength = unlockSequence.length;
			int historyLength = keyHistory.length;

			// The index advances before the store, so the seven slots ending at historyIndex are
			// compared oldest first. For example, with historyIndex 2 the first slot is 2 - 6 =
			// -4, which wraps to 6, so slots 6, 7, 8, 9, 0, 1 and 2 are checked.
			historyIndex = (historyIndex + 1) % historyLength;
			keyHistory[historyIndex] = key;
			for (int i = 0; i < sequenceLength; i++) {
				int index = (historyIndex - (sequenceLength - 1)) + i;
				if (index < 0) {
					index += historyLength;
				}
				if (unlockSequence[i] != keyHistory[index]) {
					match = false;
					break;
				}
			}
			if (match) {
				midlet.activateLogger();
				return true;
			}
			else
				return false;
		}

		// Map game actions to numeric keys
		int real = midlet.getFrameCanvas().getGameAction (key);
		switch (real) {
		case Canvas.UP:
			key = Canvas.KEY_NUM2;
			break;
		case Canvas.DOWN:
			key = Canvas.KEY_NUM8;
			break;
		case Canvas.FIRE:
			key = Canvas.KEY_NUM5;
			break;
		}
		if (detailView) {
			switch (key) {
			case Canvas.KEY_NUM2:
				detailScroll--;
				if (detailScroll < 0)
					detailScroll = 0;
				break;
			case Canvas.KEY_NUM8:
				if (!atDetailEnd)
					detailScroll++;
				break;
			case Canvas.KEY_NUM5:
				detailView = false;
				break;
			}
		}
		else {
			switch (key) {
			case Canvas.KEY_NUM2:
				selected--;
				break;
			case Canvas.KEY_NUM3:
				selected -= scrollStep;
				break;
			case Canvas.KEY_NUM8:
				selected++;
				break;
			case Canvas.KEY_NUM9:
				selected += scrollStep;
				break;
			case Canvas.KEY_NUM5:
				// atDetailEnd starts as true, so key 8 does nothing until paint has measured the
				// text.
				detailScroll = 0;
				atDetailEnd = true;
				detailView = true;
				break;
			}
			// With no messages the upper clamp gives -1, and the lower clamp then sets it to 0.
			if (selected >= messages.size ())
				selected = messages.size () - 1;
			if (selected < 0)
				selected = 0;
		}
		return true;
	}

	static public synchronized boolean closeOnKey (int key) {
		if (!enabled)
			return false;
		if (!overlayVisible)
			return false;

		// Key code 48 is '0'. Every key returns true while the overlay is visible, so all keys are
		// consumed there.
		if (key == 48) {
			midlet.deactivateLogger ();
			overlayVisible = false;
		}
		return true;
	}

	static public synchronized void closeOverlay () {
		if (!enabled)
			return;
		overlayVisible = false;
		if (pendingHide) {
			pendingHide = false;
			shutdown ();
		}
	}

	static public synchronized boolean enable () {
		if (!enabled)
			return false;
		selected = 0;
		detailScroll = 0;
		detailView = false;
		overlayVisible = true;
		return true;
	}

	static private synchronized String formatEntry (Entry record) {
		StringBuffer buffer = new StringBuffer ();
		buffer.append ("(");
		switch (record.type) {
		case ERROR:
			buffer.append ("E");
			break;
		case WARNING:
			buffer.append ("W");
			break;
		case INFO:
			buffer.append ("I");
			break;
		default:
			buffer.append ("?");
			break;
		}
		buffer.append (")[");
		buffer.append (record.time);
		buffer.append ("]<");
		buffer.append (record.text);
		buffer.append (">");
		return buffer.toString ();
	}

	static private int entryColor (Entry record) {
		int color;
		switch (record.type) {
		case ERROR:
			color = 0xff6060;
			break;
		case WARNING:
			color = 0xffff00;
			break;
		case INFO:
			color = 0x40ff40;
			break;
		default:
			color = 0x6060ff;
			break;
		}
		return color;
	}

	/**
	 * Lays out the text in pages of lines that fit in height h, each page continuing where the
	 * previous one stopped. Text is drawn only on page number wrap. Returns the number of
	 * characters laid out up to and including that page.
	 */
	static private int drawWrapped (Graphics g, String text, int x, int y, int w, int h, int wrap) {
		int summ = 0;

		Font font = g.getFont ();
		int pos = 0;
		for (int i = 0; i <= wrap; i++) {
			int cy = y;
			for (; pos < text.length (); pos++) {
				int chars = 0;
				// Grows the line until its prefix is at least w - 5 pixels wide or the text runs
				// out.
				while (font.stringWidth (text.substring (pos, pos + chars)) < w - 5) {
					if (pos + chars >= text.length ())
						break;
					chars++;
				}
				if (chars == 0)
					break;

				if (i == wrap)
					g.drawSubstring (text, pos, chars, x, cy, Graphics.TOP | Graphics.LEFT);

				cy += font.getHeight () - 1;
				// Together with the for loop's pos++, this moves pos past the line's chars. When
				// the height check breaks out, the outer pos += 1 does that step instead.
				pos += chars - 1;
				summ += chars;

				if (cy > y + h - font.getHeight () - 1)
					break;
			}
			pos += 1;
		}
		return summ;
	}

	static public synchronized boolean paint (Graphics g) {
		if (overlayVisible) {
			Font font = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			int charHeight = font.getHeight ();
			int clipX = g.getClipX ();
			int clipY = g.getClipY ();
			int width = g.getClipWidth ();
			int height = g.getClipHeight ();

			g.setFont (font);
			g.setColor (0x000000);
			g.fillRect (clipX, clipY, width, height);

			// The frame still counts as painted, so the black overlay covers the game even with an
			// empty log.
			if (messages.size () == 0)
				return true; // disable rendering of frames below

			if (!detailView) {
				// Messages log
				g.setColor (0x969696);
				g.drawString ("2,8,3,9-(pg)up/down, 5-detls, 147-fltrs, 0-exit", clipX, clipY, Graphics.TOP | Graphics.LEFT);

				// Numbering is size - selected, so the newest message shows the highest number.
				g.drawString ("Msg #" + (messages.size () - selected) + " / " + messages.size (), clipX, clipY + charHeight, Graphics.TOP | Graphics.LEFT);

				g.setColor (0x506478);
				g.fillRect (clipX, clipY + charHeight * 2, width, charHeight);

				int cursor = clipY + charHeight * 2 + 1;

				scrollStep = (height / charHeight) - 2;
				int messagesCount = messages.size ();
				for (int i = selected; i < selected + scrollStep; i++) {
					if (i == messagesCount)
						break;
					Entry record = (Entry) messages.elementAt (i);
					g.setColor (entryColor (record));
					g.drawString (formatEntry (record), clipX, cursor, Graphics.TOP | Graphics.LEFT);
					cursor += charHeight;
				}
			}
			else {
				// Message details view
				g.setColor (0x969696);
				g.drawString ("2,8-up/down, 5-return, 0-exit", clipX, clipY, Graphics.TOP | Graphics.LEFT);

				Entry record = (Entry) messages.elementAt (selected);

				String entry = formatEntry (record);
				g.setColor (entryColor (record));
				// Take into account first string
				int wrapLimit = drawWrapped (g, entry, clipX, clipY + charHeight, width, height - charHeight, detailScroll);
				// Reaching the full length means the last page of the message is visible; a small
				// corner marker shows this.
				if (wrapLimit == entry.length ()) {
					g.fillRect (clipX + width - 3, clipY + height - 3, 3, 3);
					atDetailEnd = true;
				}
				else
					atDetailEnd = false;
			}
			return true;
		}
		else
			return false;
	}
}
