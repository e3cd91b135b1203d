// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine.presentation;

import java.awt.Color;

public class ShapeLine extends Shape {
	public ShapeLine(int drawMode, boolean visible, double x, double y, double z, Color color, double dx, double dy,
			double dz, double lineWidth, double zHeight, int lineStyle) {
		super(visible, x, y);
	}
}
