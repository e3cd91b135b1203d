// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine;

public class Scale {
	private final double pixelsPerMeter;

	public Scale(double pixelsPerMeter) {
		this.pixelsPerMeter = pixelsPerMeter;
	}

	/** lengthUnit is the unit's length in meters, as Utilities.METER. */
	public double pixelsPerUnit(double lengthUnit) {
		return pixelsPerMeter * lengthUnit;
	}
}
