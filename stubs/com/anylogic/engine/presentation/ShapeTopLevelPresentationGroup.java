// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine.presentation;

import com.anylogic.engine.Agent;
import com.anylogic.engine.Utilities;

import java.util.Arrays;

/** The top-level group of an agent's presentation. */
public class ShapeTopLevelPresentationGroup extends ShapeGroup {
	public ShapeTopLevelPresentationGroup(Agent presentable, boolean visible, double x, double y, double z,
			double rotation, Object[] shapes) {
		super(presentable, Utilities.SHAPE_DRAW_2D3D, visible, x, y, z, rotation, shapes);
	}

	public void initialize_xjal(boolean is3D, boolean isModelElement, Object[] shapes) {
		this.shapes.addAll(Arrays.asList(shapes));
	}

	public void insert(int index, Object shape) {
		shapes.add(index, shape);
	}

	public void remove(Object shape) {
		shapes.remove(shape);
	}

	public int size() {
		return shapes.size();
	}
}
