package brilevia;

import java.util.Comparator;

/**
 * Differences smaller than epsilon (default 1e-7) count as equal. With 1e-7, lessThan(1.0,
 * 1.00000005) is false and equalTo is true. A null Double throws on unboxing.
 */
public class EpsilonComparator implements Comparator<Double> {
	
	private double epsilon = 0.0000001;
	
	public EpsilonComparator(double epsilon) {
		this.epsilon = epsilon;
	}
	
	public EpsilonComparator() {
		;
	}

	public double getEpsilon() {
		return epsilon;
	}
	
	public void setEpsilon(double epsilon) {
		this.epsilon = epsilon;
	}

	public boolean equalTo(double a, double b) {
		if (Math.abs(a-b) < epsilon) return true;
		return false;
	}
	
	public boolean lessEqualThan(double a, double b) {
		if (a-b < epsilon) return true;
		return false;
	}
	
	public boolean moreEqualThan(double a, double b) {
		if (a-b > -epsilon) return true;
		return false;
	}
	
	public boolean lessThan(double a, double b) {
		if (a-b <= -epsilon) return true;
		return false;
	}
	
	public boolean moreThan(double a, double b) {
		if (a-b >= epsilon) return true;
		return false;
	}
	
	@Override
	public int compare(Double o1, Double o2) {
		// Checks lessThan before equalTo. Anything neither less nor equal is reported as greater.
		if (this.lessThan(o1, o2)) return -1;
		if (this.equalTo(o1, o2)) return 0;
		return 1;
	}
	
	public boolean equals(Object obj) {
		if ((obj instanceof EpsilonComparator) && (((EpsilonComparator)obj).getEpsilon() == getEpsilon()))
			return true;
		
		return false;
	}
}
