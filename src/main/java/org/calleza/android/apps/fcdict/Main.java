package org.calleza.android.apps.fcdict;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;

public class Main extends Activity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.main);

		Button searchButton = findViewById(R.id.search);
		searchButton.setOnClickListener(this.searchButtonListener);

		Button helpButton = findViewById(R.id.help);
		helpButton.setOnClickListener(this.helpButtonListener);
	}

	private View.OnClickListener searchButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			String code = ((TextView) findViewById(R.id.code)).getText()
					.toString();
			// Codes shorter than four characters are refused before the first two are parsed as a
			// table number.
			if (code.length() < 4) {
				((TextView) findViewById(R.id.result))
						.setText(R.string.minlength);
			} else {
				Resources r = v.getContext().getResources();

				String result = Find(r, code);

				if (result.length() < 1) {
					((TextView) findViewById(R.id.result))
							.setText(R.string.notfound);
				} else {
					((TextView) findViewById(R.id.result)).setText(result
							.substring(0, result.length() - 1));
				}
			}
		}
	};

	private View.OnClickListener helpButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			((TextView) findViewById(R.id.result)).setText(R.string.help);
		}
	};

	/**
	 * Nothing is found when the first two characters of code are no table number.
	 */
	private String Find(Resources r, String code) {
		String result = "";
		// the first two digits select the raw table d00..d99
		String codeTable;
		try {
			codeTable = read_UTF(r, Integer.parseInt(code.substring(0, 2)));
		} catch (NumberFormatException ex) {
			return result;
		}

		if (code.length() == 4) {
			// a four-digit code matches every fifth digit 0..9
			for (int i = 0; i < 10; i++) {
				// For example, "1234" searches "12340" through "12349".
				result += Code2Text(code + i, codeTable);
			}
		} else {
			result = Code2Text(code, codeTable);
		}
		return result;
	}

	// Collects every line of the table from each occurrence of code to the end of its line.
	String Code2Text(String code, String codeTable) {
		String result = "";
		int[] n = Next(code);

		int start = 0;
		while (true) {
			start = KMP_FindPat(codeTable, code, n, start);
			if (start == -1)
				break;
			int end = start;
			while (end < codeTable.length() && codeTable.charAt(end) != '\n') {
				result += codeTable.charAt(end);
				end++;
			}
			result += "\n";
			// Resuming at the newline starts the next search past this match.
			start = end;
		}

		return result;
	}

	public String read_UTF(Resources r, int i) {
		// Only the first 24 KB of a table are read. Unfilled bytes stay zero, and trim() removes
		// them below.
		byte[] word_utf = new byte[24 * 1024];
		String strReturn = "";
		// Relies on raw ids d00..d99 being consecutive. For i = 42 this gives 0x7f040000 + 42 =
		// 0x7f04002a, which is d42.
		int id = R.raw.d00 + i;

		try {
			InputStream is = r.openRawResource(id);
			// skip the 3-byte UTF-8 byte order mark
			is.skip(3);
			is.read(word_utf);
			is.close();
			strReturn = new String(word_utf, "UTF-8");
		} catch (Exception ex) {
			System.out.println(ex);
		}
		return strReturn.trim();
	}

	// KMP prefix table: N[i] is the length of the longest proper prefix of P[0..i] that is also its suffix.
	int[] Next(String P) {
		int m = P.length();
		int[] N = new int[m];
		N[0] = 0;
		for (int i = 1; i < m; i++) {
			int k = N[i - 1];
			while ((k > 0) && (P.charAt(i) != P.charAt(k))) {
				k = N[k - 1];
			}
			if (P.charAt(i) == P.charAt(k)) {
				N[i] = k + 1;
			} else {
				N[i] = 0;
			}
		}
		return N;
	}

	int KMP_FindPat(String S, String P, int[] N, int startindex) {
		int j = 0;
		int LastIndex;

		LastIndex = S.length() - P.length();
		// No match is possible once fewer than P.length() characters remain from startindex.
		if (LastIndex - startindex < 0) {
			return -1;
		}
		for (int i = startindex; i < S.length(); i++) {
			while ((P.charAt(j) != S.charAt(i)) && j > 0) { // mismatch after j
															// matches
				j = N[j - 1];
			}
			if (P.charAt(j) == S.charAt(i)) {
				j++;
			}
			if (j == P.length()) { // match
				return i - j + 1;
			}
		}
		return -1;
	}

}
