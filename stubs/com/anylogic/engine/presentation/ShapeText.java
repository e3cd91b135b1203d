// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine.presentation;

import java.awt.Color;
import java.awt.Font;

public class ShapeText extends Shape {
	private Color color;
	private String text;

	public ShapeText(int drawMode, boolean visible, double x, double y, double z, double rotation, Color color,
			String text, Font font, int alignment) {
		super(visible, x, y);
		this.color = color;
		this.text = text;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
