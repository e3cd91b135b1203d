/*
 * Tests EpsilonComparator, which treats doubles closer than its epsilon as equal. It also tests
 * the static Compare helpers, which go through one shared comparator. The second test changes that
 * shared epsilon and resets it to 0.0000001 in finally, because the change is visible to every
 * other caller of Compare.
 */
package brilevia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CompareTest {

	@Test
	void comparisonsHoldWithinEpsilon() {
		EpsilonComparator comparator = new EpsilonComparator();
		// With the default epsilon, a gap of 0.00000005 counts as equal, so strict comparisons
		// fail and non-strict ones pass. A gap of 0.001 is a real difference.
		assertTrue(comparator.equalTo(1.0, 1.00000005));
		assertFalse(comparator.lessThan(1.0, 1.00000005));
		assertFalse(comparator.moreThan(1.00000005, 1.0));
		assertTrue(comparator.lessEqualThan(1.00000005, 1.0));
		assertTrue(comparator.moreEqualThan(1.0, 1.00000005));
		assertTrue(comparator.lessThan(1.0, 1.001));
		assertTrue(comparator.moreThan(1.001, 1.0));
		assertFalse(comparator.equalTo(1.0, 1.001));

		// 1.0 and 1.00000001 compare as equal, and List.sort is stable, so they keep their input
		// order of 1.0 first.
		List<Double> values = new ArrayList<>(Arrays.asList(3.0, 1.0, 2.0, 1.00000001));
		values.sort(comparator);
		assertEquals(List.of(1.0, 1.00000001, 2.0, 3.0), values);
		assertEquals(0, comparator.compare(2.0, 2.00000001));

		// With epsilon 0.5, the gap between 1.0 and 1.5 is exactly epsilon and still compares as
		// unequal, in both directions.
		EpsilonComparator half = new EpsilonComparator(0.5);
		assertEquals(-1, half.compare(1.0, 1.5));
		assertEquals(1, half.compare(1.5, 1.0));
		List<Double> pair = new ArrayList<>(Arrays.asList(1.5, 1.0));
		pair.sort(half);
		assertEquals(List.of(1.0, 1.5), pair);
	}

	@Test
	void setEpsilonChangesTheSharedComparator() {
		// getComparator returns the shared instance itself, so the setEpsilon below is visible
		// through this reference as well.
		EpsilonComparator shared = Compare.getComparator();
		try {
			assertFalse(Compare.equalTo(1.0, 1.4));
			Compare.setEpsilon(0.5);
			assertTrue(Compare.equalTo(1.0, 1.4));
			assertFalse(Compare.lessThan(1.0, 1.4));
			assertTrue(Compare.lessEqualThan(1.4, 1.0));
			assertTrue(Compare.moreEqualThan(1.0, 1.4));
			assertFalse(Compare.moreThan(1.4, 1.0));
			assertEquals(0.5, shared.getEpsilon());
			assertEquals(new EpsilonComparator(0.5), shared);
		} finally {
			Compare.setEpsilon(0.0000001);
		}
	}
}
