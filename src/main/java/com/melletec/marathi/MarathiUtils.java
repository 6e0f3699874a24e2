/*
 * Counts and lists the code points of a string by UTF-16 index. getlength counts only the code
 * points isSwar rejects, and skips one that directly follows code point 2381; isSwar accepts a
 * fixed set of code points plus the space.
 */
package com.melletec.marathi;

import java.util.LinkedList;

public class MarathiUtils {
	public static int getlength(String input) {
		
		int len = input.length(), count = 0;
		
		for (int i = 0; i < len; ++i) {
			
			int codepoint = input.codePointAt(i);
			// For example, non-swar char, 2381, non-swar char gives a count of 1. When the first
			// char is swar, the else test stops at isSwar, so codePointAt(i - 1) never reads index
			// -1.
			if (!isSwar(codepoint) && i == 0) {
				count++;
			} else if (!isSwar(codepoint)
					&& (input.codePointAt(i - 1) != 2381)) // if previous
															// is halant
															// then don't
															// count
				count++;
		}
		
		return count;
	}

	public static LinkedList<String> getchars(String input) {
		LinkedList<String> chars = new LinkedList<String>();
		LinkedList<String> swar = new LinkedList<String>();
		int len = input.length();
		StringBuffer bufer = new StringBuffer();
			
		for (int i = 0; i < len; i++) {
			// Each entry is the decimal code point number as a string, one per char index.
			chars.add("" + input.codePointAt(i));
		}
			
		return chars;
	}

	public static boolean isSwar(int codePoint) {
		// Devnagari unicode slots range from 2304 to 2431.
		switch (codePoint) {
		case 2305:
		case 2306:
		case 2307:
		case 2366:
		case 2367:
		case 2368:
		case 2369:
		case 2370:
		case 2371:
		case 2375:
		case 2376:
		case 2377:
		case 2379:
		case 2380:
		case 2381:
		case 2373:
		case ' ':
			return true;
		default:
			return false;
		}
	}
}
