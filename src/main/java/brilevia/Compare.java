package brilevia;

/**
 * Static front for one shared comparator. setEpsilon changes the tolerance for every caller,
 * including holders of getComparator().
 */
public class Compare {

	private static EpsilonComparator epsilonComparator = new EpsilonComparator();
	
	public static double getEpsilon() {
		return epsilonComparator.getEpsilon();
	}
	
	public static EpsilonComparator getComparator() {
		return epsilonComparator;
	}

	public static void setEpsilon(double epsilon) {
		epsilonComparator.setEpsilon(epsilon);
	}
	
	public static boolean equalTo(double a, double b) {
		return epsilonComparator.equalTo(a, b);
	}
	
	public static boolean lessEqualThan(double a, double b) {
		return epsilonComparator.lessEqualThan(a, b);
	}
	
	public static boolean moreEqualThan(double a, double b) {
		return epsilonComparator.moreEqualThan(a, b);
	}
	
	public static boolean lessThan(double a, double b) {
		return epsilonComparator.lessThan(a, b);
	}
	
	public static boolean moreThan(double a, double b) {
		return epsilonComparator.moreThan(a, b);
	}
}
