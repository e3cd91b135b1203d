/*
 * Stores (time, value) pairs in insertion order and sums, averages or bounds those inside a window
 * ending at the queried time. Each query scans every stored pair, and only compress or clear
 * removes pairs, so calling compress bounds memory and scan cost.
 */
package brilevia;

import com.anylogic.engine.Pair;
import com.anylogic.engine.Utilities;

import java.util.ArrayList;

public class WindowAccumulator {

	private double timeWindowSize;
	private ArrayList<Pair<Double, Double>> values = new ArrayList<Pair<Double,Double>>();
	
	public WindowAccumulator(double timeWindowSize) {
		this.timeWindowSize = timeWindowSize;
	}
	
	public void add(double time, double value) {
		values.add(new Pair<Double,Double>(time, value));
	}
	
	public double get(double time) {
		double result = 0;
		for ( Pair<Double,Double> pair : values ) {
			// The window is open at its lower end and has no upper bound: with size 10, a query at
			// 25 counts a pair at 15.5 but not one at 15, and also counts pairs later than 25.
			if ( pair.getFirst() > time - timeWindowSize ) {
				result += pair.getSecond();
			}
		}
		return result;
	}
	
	public double getAvg(double time) {
		double result = 0;
		int counter = 0;
		for ( Pair<Double,Double> pair : values ) {
			if ( pair.getFirst() > time - timeWindowSize ) {
				result += pair.getSecond();
				counter++;
			}
		}
		// zidz returns 0 for an empty window instead of dividing by zero.
		return Utilities.zidz(result, counter); 
	}
	
	public double getMax(double time) {
		// An empty window returns negative infinity here, just as getMin returns positive
		// infinity.
		double result = Double.NEGATIVE_INFINITY;
		for ( Pair<Double,Double> pair : values ) {
			if ( pair.getFirst() > time - timeWindowSize ) {
				result = Math.max(result, pair.getSecond());
			}
		}
		return result;
	}
	
	public double getMin(double time) {
		double result = Double.POSITIVE_INFINITY;
		for ( Pair<Double,Double> pair : values ) {
			if ( pair.getFirst() > time - timeWindowSize ) {
				result = Math.min(result, pair.getSecond());
			}
		}
		return result;
	}

	public void compress(double time) {
		ArrayList<Pair<Double, Double>> newValues = new ArrayList<Pair<Double,Double>>();
		for ( Pair<Double,Double> pair : values ) {
			// Keeps exactly the pairs a query at this time would count, so later queries at
			// earlier times no longer see the dropped pairs.
			if ( pair.getFirst() > time - timeWindowSize ) {
				newValues.add(pair);
			}
		}
		values = newValues;
	}
	
	public void clear() {
		values.clear();
	}
}
