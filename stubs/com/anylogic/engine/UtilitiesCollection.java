// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine;

import java.util.Collection;
import java.util.Collections;

public class UtilitiesCollection {
	@SafeVarargs
	public static <T> void addAll(Collection<T> collection, T... elements) {
		Collections.addAll(collection, elements);
	}
}
