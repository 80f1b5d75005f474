/*
 * Drives the Main activity under Robolectric as a user would: each test types a code into the code
 * field, clicks search or help, then reads the result view. It compares that text with fixed
 * dictionary lines or with the app's own string resources.
 */
package org.calleza.android.apps.fcdict;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private Main main;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so its views exist before
		// any test looks them up.
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	private String search(String code) {
		((TextView) main.findViewById(R.id.code)).setText(code);
		// performClick calls the click listener directly, so the result text is already set when
		// it is read next.
		main.findViewById(R.id.search).performClick();
		return result();
	}

	private String result() {
		return ((TextView) main.findViewById(R.id.result)).getText().toString();
	}

	@Test
	public void fourDigitsListEveryLineUnderThem() {
		// A four-digit prefix lists every five-digit entry beginning with it, one per line, with
		// no newline after the last.
		assertEquals("10100 二工\n10101 三正\n10103 玉\n10104 王\n10107 五", search("1010"));
	}

	@Test
	public void fiveDigitsShowTheirExactLine() {
		assertEquals("10100 二工", search("10100"));
		// the last line of a table ends at the end of the text, not at a newline
		assertEquals("10731 云", search("10731"));
	}

	@Test
	public void helpShowsHowToSearch() {
		main.findViewById(R.id.help).performClick();
		assertEquals(main.getString(R.string.help), result());
	}

	@Test
	public void fewerThanFourDigitsAreRefused() {
		assertEquals(main.getString(R.string.minlength), search("10"));
	}

	@Test
	public void codeInNoLineIsNotFound() {
		assertEquals(main.getString(R.string.notfound), search("1011"));
		// d99 holds no entry at all
		assertEquals(main.getString(R.string.notfound), search("9999"));
		// a code whose first two characters are no table number
		assertEquals(main.getString(R.string.notfound), search("1a23"));
	}

	/**
	 * Calls Code2Text directly on a one-line text; its output keeps the matched line's trailing
	 * newline.
	 */
	@Test
	public void matchOverlappingAPartialMatchIsFound() {
		// "1010" matches at 0, fails at 4; the prefix table resumes at "10" and finds 10103 at 2
		assertEquals("10103 x\n", main.Code2Text("10103", "1010103 x"));
	}
}
