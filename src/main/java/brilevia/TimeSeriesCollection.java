/*
 * Holds named TimeSeries in a LinkedHashMap, keeping ids in first-insertion order; add and
 * getTimeSeries create an empty series for an unknown id, so lookups never return null.
 */
package brilevia;

import java.util.LinkedHashMap;
import java.util.Map;

public class TimeSeriesCollection {

	Map<String, TimeSeries> data = new LinkedHashMap<String, TimeSeries>();
	
	public TimeSeriesCollection(String...ids) {
		if ( ids != null ) {
			for ( String id : ids ) {
				data.put(id, new TimeSeries());
			}
		}	
	}
	
	public TimeSeriesCollection(TimeSeriesCollection timeSeriesCollection) {
		this.data = new LinkedHashMap<String, TimeSeries>();
		// Builds a new map, passing each source series to the TimeSeries copy constructor while
		// keeping the id order.
		timeSeriesCollection.data.forEach((k,v) -> { this.data.put(k, new TimeSeries(v)); } );
	}
	
	public void add(String id, double t, double v) {
		if ( !data.containsKey(id) ) {
			data.put(id, new TimeSeries());
		}
		data.get(id).add(t, v);
	}
	
	public TimeSeries getTimeSeries(String id) {
		if ( !data.containsKey(id) ) {
			data.put(id, new TimeSeries());
		}
		return data.get(id);
	}

	@Override
	public String toString() {
		return "TimeSeriesCollection [data=" + data + "]";
	}


	
}
