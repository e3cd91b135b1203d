// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine.presentation;

import com.anylogic.engine.Agent;
import com.anylogic.engine.Utilities;

/** The icon of a model element; a plain holder. */
public class ShapeModelElementsGroup extends ShapeGroup {
	public ShapeModelElementsGroup(Agent presentable, ModelElementDescriptorUtils[] descriptors, Object[] shapes) {
		super(presentable, Utilities.SHAPE_DRAW_2D, true, 0, 0, 0, 0, shapes);
	}

	public void initialize_xjal(Object descriptors, boolean is3D, boolean isModelElement, Object[] shapes) {
	}

	public void setIconOffsets(double dx, double dy) {
	}
}
