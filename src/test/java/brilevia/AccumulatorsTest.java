/*
 * Tests three accumulators: Accumulator, which keeps a double total per element plus a grand sum;
 * ListAccumulator, which keeps a list of values per key; and WindowAccumulator, which sums timed
 * samples inside a trailing window. Each test builds its accumulators through the local helper or
 * directly. Each test then checks totals, key order and the results of copying or combining them.
 * Element order in every listing follows first insertion.
 */
package brilevia;

import static org.junit.jupiter.api.Assertions.*;

import com.anylogic.engine.Pair;

import java.util.List;

import org.junit.jupiter.api.Test;

class AccumulatorsTest {

	/**
	 * Takes alternating element and value arguments, so an odd count fails on the last index.
	 * Values may be any Number, because each one goes through doubleValue.
	 */
	private static Accumulator<String> accumulator(Object... elementsAndValues) {
		Accumulator<String> accumulator = new Accumulator<>();
		for (int i = 0; i < elementsAndValues.length; i += 2) {
			accumulator.add((String) elementsAndValues[i], ((Number) elementsAndValues[i + 1]).doubleValue());
		}
		return accumulator;
	}

	@Test
	void accumulatorKeepsTotalsPerElementAndInAll() {
		// add accumulates per element: x gets 2 + 1 = 3, and the overall sum is 2 + 3 + 1 = 6.
		Accumulator<String> accumulator = accumulator("x", 2, "y", 3, "x", 1);
		assertEquals(3, accumulator.get("x"));
		assertEquals(6, accumulator.getSum());
		assertEquals(List.of("x", "y"), accumulator.getElements());
		// set replaces a total instead of adding to it. x goes from 3 to 10 and the new element z
		// gets 1, so the sum becomes 10 + 3 + 1 = 14.
		accumulator.set("x", 10);
		accumulator.set("z", 1);
		assertEquals(14, accumulator.getSum());
		assertEquals("[x=10.0, y=3.0, z=1.0]", accumulator.toDetailedString());
		assertEquals(List.of(new Pair<>("x", 10.0), new Pair<>("y", 3.0), new Pair<>("z", 1.0)), accumulator.getPairs());
	}

	@Test
	void accumulatorSumsDifferencesAndProducts() {
		Accumulator<String> a = accumulator("a", 5);
		Accumulator<String> b = accumulator("b", 2);
		// getDifference keeps b as a negative entry: {a=5} minus {b=2} gives {a=5, b=-2}, whose
		// sum is 3.
		Accumulator<String> difference = a.getDifference(b);
		assertEquals(accumulator("a", 5, "b", -2), difference);
		assertEquals(3, difference.getSum());
		assertEquals(accumulator("a", 5, "b", 2), a.getSum(b));
		assertEquals(5, a.getSum());
		// getMultiplied returns a new accumulator: b becomes -4 and the sum 6, while difference
		// still sums to 3.
		Accumulator<String> doubled = difference.getMultiplied(2);
		assertEquals(-4, doubled.get("b"));
		assertEquals(6, doubled.getSum());
		assertEquals(3, difference.getSum());
		// add and remove change a in place: {a=5} plus {b=2} minus {a=1} leaves {a=4, b=2}, whose
		// sum is 6.
		a.add(b);
		a.remove(accumulator("a", 1));
		assertEquals(accumulator("a", 4, "b", 2), a);
		assertEquals(6, a.getSum());
	}

	@Test
	void accumulatorEqualityCountsMissingElementsAsZero() {
		// Equality treats an absent element as zero, so an explicit zero entry matches. Any
		// non-zero extra entry does not match.
		assertEquals(accumulator("a", 5), accumulator("a", 5, "c", 0));
		assertNotEquals(accumulator("a", 5), accumulator("a", 4));
		assertNotEquals(accumulator("a", 5), accumulator("a", 5, "c", 1));
	}

	@Test
	void listAccumulatorGroupsValuesUnderKeys() {
		ListAccumulator<String, Integer> lists = new ListAccumulator<>();
		lists.add("k", 1);
		lists.add("k", 2);
		lists.add("k", 1);
		lists.add("j", 3);
		assertEquals(List.of("k", "j"), lists.getElements());
		// remove drops only the first matching value: k goes from [1, 2, 1] to [2, 1]. It returns
		// false for an unknown key.
		assertTrue(lists.remove("k", 1));
		assertEquals(List.of(2, 1), lists.get("k"));
		assertFalse(lists.remove("absent", 1));
		// Removing j's only value keeps j as a key with an empty list, which toString then prints
		// as j=[].
		lists.remove("j", 3);
		assertTrue(lists.contains("j"));
		assertEquals("[k=[2, 1], j=[]]", lists.toString());

		// get on an unknown key returns a list that is not stored, so adding to it creates no
		// entry.
		lists.get("absent").add(4);
		assertFalse(lists.contains("absent"));

		// The copy has separate lists per key: adding 9 to the copy's k leaves the original at [2,
		// 1].
		ListAccumulator<String, Integer> copy = lists.getCopy();
		copy.add("k", 9);
		assertEquals(List.of(2, 1), lists.get("k"));
		assertEquals(List.of(2, 1, 9), copy.get("k"));

		// removeList reports whether the key was present. Removing keys from the original does not
		// touch the copy.
		assertTrue(lists.removeList("j"));
		assertFalse(lists.removeList("j"));
		lists.removeAllLists(List.of("k"));
		assertTrue(lists.getElements().isEmpty());
		assertTrue(copy.contains("j"));
	}

	@Test
	void windowAccumulatorCountsSamplesAfterTheWindowStart() {
		// With width 10, the window at time 30 leaves out the sample at 20. It sums 2 + 4 + 8 = 14
		// over three samples, so the average is 14 / 3, the maximum 8 and the minimum 2.
		WindowAccumulator window = new WindowAccumulator(10);
		window.add(20, 1);
		window.add(20.5, 2);
		window.add(25, 4);
		window.add(30, 8);
		assertEquals(14, window.get(30));
		assertEquals(14 / 3.0, window.getAvg(30), 1e-12);
		assertEquals(8, window.getMax(30));
		assertEquals(2, window.getMin(30));

		// At time 100 no sample is in the window. The sum and average are 0, and max and min fall
		// back to negative and positive infinity.
		assertEquals(0, window.get(100));
		assertEquals(0, window.getAvg(100));
		assertEquals(Double.NEGATIVE_INFINITY, window.getMax(100));
		assertEquals(Double.POSITIVE_INFINITY, window.getMin(100));

		// At time 25 all four samples count, giving 15. compress(30) discards the sample at 20
		// that the window at 30 no longer covers, so the same query then gives 14.
		double beforeCompress = window.get(25);
		window.compress(30);
		assertEquals(beforeCompress - 1, window.get(25));
		window.clear();
		assertEquals(0, window.get(30));
	}
}
