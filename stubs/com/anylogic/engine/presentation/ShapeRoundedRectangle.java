// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine.presentation;

import java.awt.Color;

/**
 * Keeps only the fill colour and size; lineColor, rotation, radius, lineWidth and lineStyle are
 * ignored, unlike AnyLogic, whose shape keeps them.
 */
public class ShapeRoundedRectangle extends Shape {
	private Color fillColor;
	private double width;
	private double height;

	public ShapeRoundedRectangle(boolean visible, double x, double y, double rotation, Color lineColor, Color fillColor,
			double width, double height, double radius, double lineWidth, int lineStyle) {
		super(visible, x, y);
		this.fillColor = fillColor;
		this.width = width;
		this.height = height;
	}

	public Color getFillColor() {
		return fillColor;
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}
}
