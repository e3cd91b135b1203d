/*
 * Records (time, value) samples in the order they are added, each as a two-element array, and
 * prints them as a bracketed list of pairs.
 */
package brilevia;

import java.util.ArrayList;
import java.util.List;

/**
 * Points of (time, value) in the order they were added.
 */
public class TimeSeries {

	private List<double[]> points = new ArrayList<double[]>();

	public TimeSeries() {
	}

	/**
	 * The copy gets its own list, but addAll puts the same double[] objects into it, so both
	 * series share those arrays.
	 */
	public TimeSeries(TimeSeries timeSeries) {
		points.addAll(timeSeries.points);
	}

	public void add(double t, double v) {
		points.add(new double[] {t, v});
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder("TimeSeries [");
		for (int i = 0; i < points.size(); i++) {
			stringBuilder.append(i > 0 ? ", " : "").append('(').append(points.get(i)[0]).append(", ").append(points.get(i)[1]).append(')');
		}
		return stringBuilder.append(']').toString();
	}
}
