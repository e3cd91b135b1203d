// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine.markup;

import com.anylogic.engine.Agent;

/** A level of the presentation; the stand-in draws nothing, so it keeps nothing. */
public class Level {
	public Level(Agent agent, String name, int drawMode, double z, boolean visible, boolean zVisible) {
	}

	public void addAll(LevelElement... elements) {
	}

	public void initialize() {
	}
}
