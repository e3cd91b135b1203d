/*
 * Exercises MultiStats, which sums values keyed by a String dimension and an Integer dimension.
 * Queries take an exact key, null or a Class for any key, or a Pair as an inclusive range, and the
 * tests also cover max, count, average, rows, clear and print.
 */
package brilevia;

import static org.junit.jupiter.api.Assertions.*;

import com.anylogic.engine.Pair;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class MultiStatsTest {

	private static MultiStats stats() {
		// Four values give three rows: (a,1) twice, summing 2+4=6, then (a,5)=3 and (b,3)=7, so
		// getValue("a", null) is 6+3=9 and the total is 16.
		MultiStats stats = TestModel.startIn(new MultiStats(new Class[] {String.class, Integer.class}));
		stats.addValue(2, "a", 1);
		stats.addValue(4, "a", 1);
		stats.addValue(3, "a", 5);
		stats.addValue(7, "b", 3);
		return stats;
	}

	@Test
	void valuesAreSummedByKeysAnyKeyAndRanges() {
		MultiStats stats = stats();
		assertEquals(6, stats.getValue("a", 1));
		assertEquals(9, stats.getValue("a", null));
		// Both range ends count: keys 3 and 5 give 7+3=10, and the range 1 to 3 gives 6+7=13.
		assertEquals(10, stats.getValue(null, new Pair<>(3, 5)));
		assertEquals(16, stats.getValue(String.class, Integer.class));
		assertEquals(13, stats.getValue(null, new Pair<>(1, 3)));
		assertEquals(4, stats.getMaxValue("a", null));
		assertEquals(3, stats.getValuesCount("a", null));
		assertEquals(3, stats.getAvgValue("a", null));
		assertEquals(16, stats.getTotalValue());
		assertEquals(0, stats.getValue("c", null));
		// With no matching value the max is negative infinity, while the sum and the average are
		// 0.
		assertEquals(Double.NEGATIVE_INFINITY, stats.getMaxValue("c", 1));
		assertEquals(0, stats.getAvgValue("c", null));
		assertEquals(Set.of("a", "b"), new HashSet<>(stats.getDimensionElements(0)));
		assertEquals(Set.of(1, 3, 5), new HashSet<>(stats.getDimensionElements(1)));
	}

	@Test
	void rowsFollowTheOrderOfTheirFirstValue() {
		MultiStats stats = stats();
		assertEquals(3, stats.getRowsCount());
		assertEquals(List.of("a", 1), stats.getRow(0));
		assertEquals(List.of("a", 5), stats.getRow(1));
		assertEquals(List.of("b", 3), stats.getRow(2));
		// A row index past the end gives an empty list rather than an exception.
		assertEquals(List.of(), stats.getRow(3));
		stats.clear();
		assertEquals(0, stats.getRowsCount());
		assertEquals(0, stats.getTotalValue());
		assertEquals(0, stats.getValue("a", 1));
		// After clear, a null key is still refused when adding, because null stands for any key
		// only in queries.
		assertThrows(RuntimeException.class, () -> stats.addValue(1, "a", null));
	}

	@Test
	void printShowsTheTreeWithItsSums() throws Exception {
		MultiStats stats = TestModel.startIn(new MultiStats(new Class[] {String.class, Integer.class}));
		stats.addValue(2, "a", 1);
		stats.addValue(4, "a", 1);
		String printed = TestModel.stdout(() -> {
			stats.print();
			return null;
		});
		// Printing indents one tab per dimension and puts the sum, 2+4=6.0, under the last key.
		assertEquals(String.join(System.lineSeparator(), "a", "\t1", "\t\t6.0", ""), printed);
	}
}
