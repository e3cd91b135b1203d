/*
 * Checks Outputs, a keyed store of time series, series collections and plain values. The tests
 * cover key order, which values the copy constructor copies and which it shares, and how
 * TimeSeriesCollection treats an unknown id.
 */
package brilevia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class OutputsTest {

	enum Key { SERIES, COLLECTION, MAP, LIST, OTHER }

	@Test
	void outputsKeepTheirKeysInInsertionOrder() {
		Outputs<Key> outputs = new Outputs<>();
		outputs.addOutput(Key.OTHER, 1);
		outputs.addTimeSeries(Key.SERIES);
		outputs.addTimeSeriesCollection(Key.COLLECTION, "a");
		// Adding under an existing key replaces the value but keeps the key at its first position.
		outputs.addOutput(Key.OTHER, 2);
		assertEquals(List.of(Key.OTHER, Key.SERIES, Key.COLLECTION), new ArrayList<>(outputs.getAllOutputs().keySet()));
		assertEquals(2, outputs.getOutput(Key.OTHER));
		outputs.getTimeSeries(Key.SERIES).add(1, 2.5);
		outputs.getTimeSeries(Key.SERIES).add(2, 3);
		assertEquals("TimeSeries [(1.0, 2.5), (2.0, 3.0)]", outputs.getTimeSeries(Key.SERIES).toString());
		// A key with no output gives null from getTimeSeries.
		assertNull(outputs.getTimeSeries(Key.MAP));
	}

	@Test
	void copyCopiesSeriesCollectionsMapsAndListsAndSharesOtherValues() {
		Outputs<Key> outputs = new Outputs<>();
		outputs.addTimeSeries(Key.SERIES);
		outputs.getTimeSeries(Key.SERIES).add(0, 1);
		outputs.addTimeSeriesCollection(Key.COLLECTION, "a");
		outputs.getTimeSeriesCollection(Key.COLLECTION).add("a", 0, 1);
		Map<String, Object> map = new HashMap<>();
		map.put("series", new TimeSeries());
		outputs.addOutput(Key.MAP, map);
		List<Object> list = new ArrayList<>(List.of("x"));
		outputs.addOutput(Key.LIST, list);
		StringBuilder other = new StringBuilder();
		outputs.addOutput(Key.OTHER, other);

		// The copy is taken before the original changes; comparing its toString before and after
		// shows whether any change reached the copy.
		Outputs<Key> copy = new Outputs<>(outputs);
		String before = copy.toString();
		outputs.getTimeSeries(Key.SERIES).add(1, 2);
		outputs.getTimeSeriesCollection(Key.COLLECTION).add("a", 1, 2);
		((TimeSeries) map.get("series")).add(1, 2);
		map.put("new", 1);
		list.add("y");
		assertEquals(before, copy.toString());
		// A series held inside a map is copied along with the map, not shared.
		assertNotSame(map.get("series"), ((Map<?, ?>) copy.getOutput(Key.MAP)).get("series"));
		assertEquals(List.of("x"), copy.getOutput(Key.LIST));
		// Values of other types, here a StringBuilder, are shared by reference.
		assertSame(other, copy.getOutput(Key.OTHER));
	}

	@Test
	void unknownSeriesIdAddsAnEmptySeries() {
		TimeSeriesCollection collection = new TimeSeriesCollection("a");
		collection.add("b", 1, 2);
		// Asking for an unknown id creates and stores an empty series, which then appears in
		// toString after the ids added earlier.
		assertEquals("TimeSeries []", collection.getTimeSeries("c").toString());
		assertEquals("TimeSeriesCollection [data={a=TimeSeries [], b=TimeSeries [(1.0, 2.0)], c=TimeSeries []}]", collection.toString());
	}
}
