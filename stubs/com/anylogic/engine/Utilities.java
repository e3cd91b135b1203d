// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine;

import com.anylogic.engine.presentation.ColorConstants;

import java.awt.Color;
import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

/** Static helpers and constants; Agent extends it, so agents use them unqualified. */
public class Utilities implements ColorConstants {
	public static final int SHAPE_DRAW_2D = 1;
	public static final int SHAPE_DRAW_2D3D = 3;
	public static final int LINE_STYLE_SOLID = 0;
	public static final int ARROW_NONE = 0;
	public static final int ALIGNMENT_LEFT = 0;
	public static final int ALIGNMENT_CENTER = 1;
	public static final int ALIGNMENT_RIGHT = 2;
	/** Units as factors: length in meters, speed in meters per second, time in seconds (the model time unit). */
	public static final double METER = 1;
	public static final double MPS = 1;
	public static final double MILLISECOND = 0.001;
	public static final EventTimeout.Mode EVENT_TIMEOUT_MODE_ONCE = EventTimeout.Mode.ONCE;

	public static void traceln(Object object) {
		System.out.println(object);
	}

	public static void traceln(String format, Object... args) {
		System.out.println(String.format(format, args));
	}

	/** The colour is ignored: the stand-in prints plain text. */
	public static void traceln(Color color, Object object) {
		System.out.println(object);
	}

	public static void trace(Object object) {
		System.out.print(object);
	}

	public static double uniform(double min, double max, Random random) {
		return min + (max - min) * random.nextDouble();
	}

	/** Samples by the inverse of the triangular distribution function. */
	public static double triangular(double min, double max, double mode, Random random) {
		double u = random.nextDouble();
		double split = (mode - min) / (max - min);
		if (u < split) {
			return min + Math.sqrt(u * (max - min) * (mode - min));
		}
		return max - Math.sqrt((1 - u) * (max - min) * (max - mode));
	}

	public static double zidz(double a, double b) {
		return b == 0 ? 0 : a / b;
	}

	public static String format(double value) {
		return new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
	}

	public static <E extends Enum<E>> E randomFrom(Class<E> enumClass, Random random) {
		E[] constants = enumClass.getEnumConstants();
		return constants[random.nextInt(constants.length)];
	}

	/** The file of that name, or null when there is none. */
	public static File findExistingFile(String name) {
		File file = new File(name);
		return file.exists() ? file : null;
	}
}
