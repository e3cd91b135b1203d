// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine.presentation;

import com.anylogic.engine.Agent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShapeGroup extends Shape {
	private final Agent presentable;
	protected final List<Object> shapes;

	public ShapeGroup(Agent presentable, int drawMode, boolean visible, double x, double y, double z, double rotation,
			Object[] shapes) {
		super(visible, x, y);
		this.presentable = presentable;
		this.shapes = new ArrayList<>(Arrays.asList(shapes));
	}

	public Agent getPresentable() {
		return presentable;
	}
}
