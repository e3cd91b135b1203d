// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine.presentation;

import com.anylogic.engine.Agent;

public class ShapeImage extends Shape {
	public ShapeImage(Agent agent, int drawMode, boolean visible, double x, double y, double z, double rotation,
			double width, double height, String folder, String... imageFiles) {
		super(visible, x, y);
	}
}
