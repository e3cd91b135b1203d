// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine.presentation;

import com.anylogic.engine.Agent;

public class ViewArea {
	private final Agent agent;
	private final double x;
	private final double y;

	public ViewArea(Agent agent, String name, double x, double y, double width, double height) {
		this.agent = agent;
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	/** Makes this area the engine's current view. */
	public void navigateTo() {
		agent.getEngine().setCurrentViewArea(this);
	}
}
