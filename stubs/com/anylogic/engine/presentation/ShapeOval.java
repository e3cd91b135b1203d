// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine.presentation;

import java.awt.Color;

public class ShapeOval extends Shape {
	public ShapeOval(int drawMode, boolean visible, double x, double y, double z, double rotation, Color lineColor,
			Color fillColor, double radiusX, double radiusY, double zHeight, double lineWidth, int lineStyle) {
		super(visible, x, y);
	}
}
