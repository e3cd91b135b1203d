// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine;

import java.util.Random;

public class Experiment<ROOT extends Agent> {
	private final Random random = new Random();

	public <E extends Enum<E>> E randomFrom(Class<E> enumClass) {
		return Utilities.randomFrom(enumClass, random);
	}
}
