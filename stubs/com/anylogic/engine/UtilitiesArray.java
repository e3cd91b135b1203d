// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine;

import java.util.Arrays;

public class UtilitiesArray {
	/** A null first array counts as empty. */
	public static <T> T[] concatenateArrays(T[] first, T[] second) {
		if (first == null) {
			return second;
		}
		T[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}
}
