/*
 * Orders strings by the first differing character code, so "a1" comes before "b0" because 'a'
 * minus 'b' is -1; when one name is a prefix of the other they compare equal.
 */
package com.fentalix.screensaver.controler.tools;

import java.util.Comparator;

final class FileNameComparator implements Comparator{
	public final int compare(Object o1, Object o2) {
		int result = 0;
		String fileL = (String)o1;
		String fileR = (String)o2;
		char[] cl = fileL.toCharArray();
		char[] cr = fileR.toCharArray();
		for(int i = 0, s = cl.length > cr.length? cr.length : cl.length; i < s; i++) {
			if(cl[i] != cr[i]) {
				result = cl[i] - cr[i];
				break;
			}
		}
		return result;
	}
}
