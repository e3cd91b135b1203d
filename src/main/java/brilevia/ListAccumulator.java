package brilevia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups values under each key, with keys kept in first-insertion order in list.
 */
public class ListAccumulator<T, E> {
	
	private HashMap<T, List<E>> map;
	private List<T> list;
	
	public ListAccumulator() {
		map = new HashMap<T, List<E>>();
		list = new ArrayList<T>();
	}
	
	public void add(T element, E value) {
		
		List<E> currentList = map.get(element);
		
		if (currentList == null) {
			list.add(element);
			currentList = new ArrayList<E>();
			map.put(element, currentList);
		}
		
		currentList.add(value);
	}

	/**
	 * Removes the first equal value only. The key stays, even if its list ends up empty.
	 */
	public boolean remove(T element, E value) {
		
		List<E> currentList = map.get(element);
		
		if (currentList != null) {
			return currentList.remove(value);
		}
		else {
			return false;
		}
	}
	
	/**
	 * The result tells whether the key was listed.
	 */
	public boolean removeList(T element) {
		map.remove(element);
		return list.remove(element);
	}
	
	public void removeAllLists(List<T> listToRemove) {
		for (T element : listToRemove)
			removeList(element);
	}
	
	/**
	 * For an absent key this returns a new unstored list, so adding to it changes nothing here.
	 * For a present key it returns the live list.
	 */
	public List<E> get(T element) {
		List<E> result = map.get(element);
		
		if (result == null) result = new ArrayList<E>();
		
		return result;
	}
	
	public boolean contains(T element) {
		return map.containsKey(element);
	}
	
	public List<T> getElements() {
		return list;
	}
	
	public void clear() {
		map.clear();
		list.clear();
	}
	
	/**
	 * Each value list is copied. The values themselves are shared.
	 */
	public ListAccumulator<T, E> getCopy() {
		ListAccumulator<T, E> copy = new ListAccumulator<T, E>();
		
		for (Map.Entry<T, List<E>> entry : map.entrySet()) {
			List<E> elementList = new ArrayList<E>();
			elementList.addAll(entry.getValue());
			copy.map.put(entry.getKey(), elementList);
		}
		
		copy.list.addAll(list);
		
		return copy;
	}
	
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append('[');
		T element;
		
		for (int elementIndex = 0; elementIndex < list.size(); elementIndex++) {
			element = list.get(elementIndex);
			// A null key throws here.
			stringBuilder.append(element.toString());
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
