package brilevia;

import com.anylogic.engine.Pair;
import com.anylogic.engine.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Keeps a running total per element, with elements in first-insertion order in list and the grand
 * total in sum. The list always holds exactly the map's keys, and sum equals the total of all
 * values, give or take rounding.
 */
public class Accumulator<T> {
	
	private HashMap<T, Double> map;
	private List<T> list;
	
	private double sum;
	
	public Accumulator() {
		map = new HashMap<T, Double>();
		list = new ArrayList<T>();
	}
	
	public void add(T element, double value) {
		sum = sum + value;
		
		Double currentValue = map.get(element);
		
		if (currentValue == null) {
			list.add(element);
			currentValue = 0.0;
		}
		
		map.put(element, currentValue + value);
	}

	public void add(Accumulator<T> otherAccumulator) {
		for (T element : otherAccumulator.getElements()) {
			add(element, otherAccumulator.get(element));
		}
	}
	
	public Accumulator<T> getSum(Accumulator<T> otherAccumulator) {
		Accumulator<T> result = getCopy();
		result.add(otherAccumulator);
		return result;
	}
	
	/**
	 * Goes over the union of both key sets. Keys found only here get minus zero, so they don't
	 * change. Keys found only in the other become new negative entries: {a=5} minus {b=2} gives
	 * {a=5, b=-2}, sum 3.
	 */
	public void remove(Accumulator<T> otherAccumulator) {
		Set<T> elements = new HashSet<T>();
		elements.addAll(otherAccumulator.getElements());
		elements.addAll(getElements());
		for (T element : elements) {
			add(element, -otherAccumulator.get(element));
		}
	}
	
	public Accumulator<T> getDifference(Accumulator<T> otherAccumulator) {
		Accumulator<T> result = getCopy();
		result.remove(otherAccumulator);
		return result;
	}

	/**
	 * Multiply this accumulator by the factor
	 * @param factor
	 */
	public void multiply(double factor) {
		
		for (T element : list) {
			map.put(element, factor*map.get(element));
		}
		
		sum = sum*factor;
	}
	
	/**
	 * Get a new accumulator, being a copy of this, but multiplied by the factor
	 * @param factor
	 * @return
	 */
	public Accumulator<T> getMultiplied(double factor) {
		Accumulator<T> result = getCopy();
		result.multiply(factor);
		return result;
	}
	
	/**
	 * The old value comes off sum before the new one goes on, so overwriting keeps sum consistent.
	 */
	public void set(T element, double value) {
		if (!map.containsKey(element))
			list.add(element);
		else
			sum = sum - map.get(element);
		
		sum = sum + value;
			
		map.put(element, value);
	}
	
	public double get(T element) {
		Double result = map.get(element);
		
		if (result == null) result = 0.0;
		
		return result;
	}
	
	public boolean contains(T element) {
		return map.containsKey(element);
	}
	
	/**
	 * Returns the internal list itself, so changing it breaks the list/map invariant.
	 */
	public List<T> getElements() {
		return list;
	}
	
	public List<Pair<T,Double>> getPairs() {
		
		List<Pair<T, Double>> result = new ArrayList<Pair<T, Double>>();
		
		for (T element : list) {
			result.add(new Pair<T, Double>(element, get(element)));
		}
		
		return result;
	}
	
	public void clear() {
		map.clear();
		list.clear();
		sum = 0.0;
	}
	
	/**
	 * The map and list are copied. The element objects themselves are shared with this
	 * accumulator.
	 */
	public Accumulator<T> getCopy() {
		Accumulator<T> copy = new Accumulator<T>();
		copy.map.putAll(map);
		copy.list.addAll(list);
		copy.sum = sum;
		
		return copy;
	}
	
	public double getSum() {
		return sum;
	}
	
	/**
	 * Compares values with exact ==, and a missing element counts as 0. So an element stored as 0
	 * equals an absent one.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof Accumulator<?>) {
			Accumulator otherAccumulator = (Accumulator) obj;
			
			Set<T> elements = new HashSet<T>();
			elements.addAll(getElements());
			elements.addAll(otherAccumulator.getElements());
			
			Iterator<T> iter = elements.iterator();
			
			while(iter.hasNext()) {
				T element = iter.next();
				if (get(element) == otherAccumulator.get(element));
				else return false;
			}
			
			return true;
		}
		
		return super.equals(obj);
	}

	/**
	 * Consistent with equals: elements whose value is 0 leave the hash unchanged.
	 */
	public int hashCode() {
		int hash = 0;
		for (T element : list) {
			double value = get(element);
			if (value != 0) hash += Objects.hashCode(element) ^ Double.hashCode(value);
		}
		return hash;
	}

	public String toString() {
		return "Sum = " + Utilities.format(getSum()) + ", " + list.size() + " elements";
	}
	
	public String toDetailedString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append('[');
		T element;
		
		for (int elementIndex = 0; elementIndex < list.size(); elementIndex++) {
			element = list.get(elementIndex);
			stringBuilder.append(String.valueOf(element));
			stringBuilder.append('=');
			stringBuilder.append(get(element));
			
			if (elementIndex < list.size() - 1) {
				stringBuilder.append(", ");
			}
		}
		
		stringBuilder.append(']');
		return stringBuilder.toString();
	}
}
