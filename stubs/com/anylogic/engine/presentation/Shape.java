// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine.presentation;

import com.anylogic.engine.markup.LevelElement;

/**
 * What every shape keeps: visibility and position. Nothing is drawn; a click is a call of
 * onClick, and updateDynamicProperties runs a shape's dynamic code when a caller asks.
 */
public class Shape implements LevelElement {
	private boolean visible;
	private double x;
	private double y;

	public Shape(boolean visible, double x, double y) {
		this.visible = visible;
		this.x = x;
		this.y = y;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setPos(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public boolean onClick(double clickX, double clickY) {
		return false;
	}

	public void updateDynamicProperties() {
	}
}
