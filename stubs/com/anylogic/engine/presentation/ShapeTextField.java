// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine.presentation;

import com.anylogic.engine.Agent;

import java.awt.Color;
import java.awt.Font;

/** A text field: setText(text, true) is how a user types, since it runs the field's action. */
public class ShapeTextField extends Shape {
	protected String value = "";

	public ShapeTextField(Agent agent, boolean visible, double x, double y, double width, double height,
			Color textColor, Color backgroundColor, boolean enabled, Font font) {
		super(visible, x, y);
	}

	public String getText() {
		return value;
	}

	public void setText(String text) {
		setText(text, false);
	}

	public void setText(String text, boolean callAction) {
		value = text;
		if (callAction) {
			action();
		}
	}

	public void action() {
	}

	public void setValueToDefault() {
	}
}
