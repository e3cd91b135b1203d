/*
 * Accumulates numeric values into a tree keyed by a sequence of dimension objects, with one tree
 * level per key position, so that sums, counts, maxima and averages can be read for exact keys,
 * wildcard positions or inclusive ranges. addValue walks the path from the root element, creating
 * nodes as needed, and updates the running sum, maximum and count of the node at the key's end.
 * The first value reaching a node registers it in terminalDataElements, which backs getRow and
 * getRowsCount. Queries recurse from the root with the same key array, combining subtrees where a
 * position is a wildcard or a Pair. clear resets the root, the row list and the total together.
 */
package brilevia;

import com.anylogic.engine.Pair;
import com.anylogic.engine.Utilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiStatsDataSet implements Serializable {
    /**
     * Stored as given and only returned by getDimensions; addValue and the queries never check
     * keys against it.
     */
    private Class[] dimensions;
    private MultiStatsDataElement dataElement;
    /**
     * Running total of every value passed to addValue, kept apart from the tree and reset only by
     * clear.
     */
    private double totalValue;

    /**
     * Nodes that hold at least one value, in the order of their first value, so row i is the i-th
     * distinct key path added.
     */
    private List<MultiStatsDataElement> terminalDataElements;

    private static final long serialVersionUID = 1L;

    public MultiStatsDataSet(Class[] dimensions) {
        this.dimensions = dimensions;
        // The root has no parent and no key object; getDimensionObjects stops at it, so it adds
        // nothing to a row.
        dataElement = new MultiStatsDataElement(null, null);
        terminalDataElements = new ArrayList<MultiStatsDataElement>();
    }

    public Class[] getDimensions() {
        return dimensions;
    }

    /**
     * A value is stored only at the node whose depth equals the key length, so inner nodes keep a
     * sum of 0. For example, after addValue(5, "A", "X"), getSumValue("A") returns 0 while
     * getSumValue("A", null) returns 5.
     */
    public void addValue(double value, Object... dimensions) {
        totalValue += value;

        dataElement.addValue(dimensions, 0, value);
    }

    /**
     * In a query key, null or a Class matches every child, a Pair matches an inclusive range, and
     * any other object matches one child by equals; an unknown key gives 0.
     */
    public double getSumValue(Object... dimensions) {
        return dataElement.getSumValue(dimensions, 0);
    }

    public double getMaxValue(Object... dimensions) {
        return dataElement.getMaxValue(dimensions, 0);
    }

    public double getValuesCount(Object... dimensions) {
        return dataElement.getValuesCount(dimensions, 0);
    }

    /**
     * zidz gives 0 when the count is 0. For example, values 4 and 6 under ("A", "X") give sum 10,
     * count 2 and average 5.
     */
    public double getAvgValue(Object... dimensions) {
        return Utilities.zidz(dataElement.getSumValue(dimensions, 0), dataElement.getValuesCount(dimensions, 0));
    }

    public double getTotalValue() {
        return totalValue;
    }

    /**
     * Collects the distinct keys found at depth dimensionIndex across all branches; the order
     * follows HashSet iteration, not insertion.
     */
    public List<Object> getDimensionElements(int dimensionIndex) {
        List<Object> result = new ArrayList<Object>();
        result.addAll(dataElement.getDimensionElements(dimensionIndex));
        return result;
    }

    /**
     * An index past the end returns an empty list; otherwise the list is the node's key path from
     * the root.
     */
    public List<Object> getRow(int index) {
        List<Object> result = new ArrayList<Object>();
        if (index < terminalDataElements.size()) {
            result = terminalDataElements.get(index).getDimensionObjects();
        }
        return result;
    }

    public int getRowsCount() {
        return terminalDataElements.size();
    }

    public void print() {
        dataElement.print(0);
    }

    public void clear() {
        dataElement = new MultiStatsDataElement(null, null);
        terminalDataElements.clear();
        totalValue = 0;
    }

    /**
     * A non-static inner class, so addValue can register nodes in the enclosing set's
     * terminalDataElements.
     */
    class MultiStatsDataElement implements Serializable {
        Map<Object, MultiStatsDataElement> subElements = new HashMap<Object, MultiStatsDataElement>();
        MultiStatsDataElement parent;
        double sumValue = 0;
        /**
         * Starts at negative infinity so the first Math.max takes the added value; it is also the
         * result when no value matches.
         */
        double maxValue = Double.NEGATIVE_INFINITY;
        int valuesCount = 0;
        Object dimensionObject;

        private static final long serialVersionUID = 1L;

        MultiStatsDataElement(MultiStatsDataElement parent, Object dimensionObject) {
            this.parent = parent;
            this.dimensionObject = dimensionObject;
        }

        /**
         * Consumes one key position per level and reads sumValue once every position has been
         * used.
         */
        double getSumValue(Object[] dimensions, int dimensionIndex) {
            if (dimensionIndex == dimensions.length) {
                return sumValue;
            }
            else if (dimensions[dimensionIndex] == null || dimensions[dimensionIndex] instanceof Class) {
                double result = 0;
                for (MultiStatsDataElement subElement : subElements.values()) {
                    result += subElement.getSumValue(dimensions, dimensionIndex + 1);
                }
                return result;
            }
            else if (dimensions[dimensionIndex] instanceof Pair) {
                // Both bounds are inclusive, and child keys that are not Comparable are skipped.
                // For example, Pair(2, 5) over keys 1, 2, 5 and 7 matches 2 and 5; each key must
                // be comparable with both bounds.
                Pair pair = (Pair) dimensions[dimensionIndex];
                Comparable lowerBound = (Comparable) pair.getFirst();
                Comparable upperBound = (Comparable) pair.getSecond();

                double result = 0;
                for (Object object : subElements.keySet()) {
                    if (object instanceof Comparable) {
                        Comparable comparableValue = (Comparable) object;
                        if (comparableValue.compareTo(lowerBound) >= 0 && comparableValue.compareTo(upperBound) <= 0) {
                            result += subElements.get(object).getSumValue(dimensions, dimensionIndex + 1);
                        }
                    }
                }
                return result;
            }
            else {
                MultiStatsDataElement subElement = subElements.get(dimensions[dimensionIndex]);
                if (subElement != null) {
                    return subElement.getSumValue(dimensions, dimensionIndex + 1);
                }
                else {
                    return 0;
                }
            }
        }

        /**
         * Mirrors getSumValue, but sums the valuesCount of the matching nodes.
         */
        int getValuesCount(Object[] dimensions, int dimensionIndex) {
            if (dimensionIndex == dimensions.length) {
                return valuesCount;
            }
            else if (dimensions[dimensionIndex] == null || dimensions[dimensionIndex] instanceof Class) {
                int result = 0;
                for (MultiStatsDataElement subElement : subElements.values()) {
                    result += subElement.getValuesCount(dimensions, dimensionIndex + 1);
                }
                return result;
            }
            else if (dimensions[dimensionIndex] instanceof Pair) {
                Pair pair = (Pair) dimensions[dimensionIndex];
                Comparable lowerBound = (Comparable) pair.getFirst();
                Comparable upperBound = (Comparable) pair.getSecond();

                int result = 0;
                for (Object object : subElements.keySet()) {
                    if (object instanceof Comparable) {
                        Comparable comparableValue = (Comparable) object;
                        if (comparableValue.compareTo(lowerBound) >= 0 && comparableValue.compareTo(upperBound) <= 0) {
                            result += subElements.get(object).getValuesCount(dimensions, dimensionIndex + 1);
                        }
                    }
                }
                return result;
            }
            else {
                MultiStatsDataElement subElement = subElements.get(dimensions[dimensionIndex]);
                if (subElement != null) {
                    return subElement.getValuesCount(dimensions, dimensionIndex + 1);
                }
                else {
                    return 0;
                }
            }

        }

        /**
         * Mirrors getSumValue but combines with Math.max, so a query that matches nothing returns
         * negative infinity rather than 0.
         */
        double getMaxValue(Object[] dimensions, int dimensionIndex) {
            if (dimensionIndex == dimensions.length) {
                return maxValue;
            }
            else if (dimensions[dimensionIndex] == null || dimensions[dimensionIndex] instanceof Class) {
                double result = Double.NEGATIVE_INFINITY;
                for (MultiStatsDataElement subElement : subElements.values()) {
                    result = Math.max(result, subElement.getMaxValue(dimensions, dimensionIndex + 1));
                }
                return result;
            }
            else if (dimensions[dimensionIndex] instanceof Pair) {
                Pair pair = (Pair) dimensions[dimensionIndex];
                Comparable lowerBound = (Comparable) pair.getFirst();
                Comparable upperBound = (Comparable) pair.getSecond();

                double result = Double.NEGATIVE_INFINITY;
                for (Object object : subElements.keySet()) {
                    if (object instanceof Comparable) {
                        Comparable comparableValue = (Comparable) object;
                        if (comparableValue.compareTo(lowerBound) >= 0 && comparableValue.compareTo(upperBound) <= 0) {
                            result = Math.max(result, subElements.get(object).getMaxValue(dimensions, dimensionIndex + 1));
                        }
                    }
                }
                return result;
            }
            else {
                MultiStatsDataElement subElement = subElements.get(dimensions[dimensionIndex]);
                if (subElement != null) {
                    return subElement.getMaxValue(dimensions, dimensionIndex + 1);
                }
                else {
                    return Double.NEGATIVE_INFINITY;
                }
            }
        }

        /**
         * A node with a positive sum prints that sum, indented by its depth, and goes no deeper.
         * Otherwise it prints each child key and recurses, so nodes whose sum is 0 or below print
         * no value.
         */
        void print(int dimensionIndex) {
            if (sumValue > 0) {
                for (int i = 0; i < dimensionIndex; i++) {
                    Utilities.trace("\t");
                }
                Utilities.traceln(sumValue);
            }
            else {
                for (Map.Entry<Object, MultiStatsDataElement> entry : subElements.entrySet()) {
                    for (int i = 0; i < dimensionIndex; i++) {
                        Utilities.trace("\t");
                    }
                    Utilities.traceln(entry.getKey());
                    entry.getValue().print(dimensionIndex + 1);
                }
            }
        }

        void addValue(Object[] dimensions, int dimensionIndex, double addedValue) {
            if (dimensionIndex == dimensions.length) {
                sumValue += addedValue;
                maxValue = Math.max(maxValue, addedValue);
                // A node is added to the row list only on its first value, so repeated keys do not
                // add duplicate rows.
                if (valuesCount == 0) {
                    terminalDataElements.add(this);
                }
                valuesCount++;
            }
            else {
                // Null is refused because queries treat a null position as a wildcard.
                if (dimensions[dimensionIndex] == null) {
                    throw new RuntimeException("Cannot add value if one of the dimensions is null");
                }
                else {
                    MultiStatsDataElement subElement = subElements.get(dimensions[dimensionIndex]);
                    if (subElement == null) {
                        subElement = new MultiStatsDataElement(this, dimensions[dimensionIndex]);
                        subElements.put(dimensions[dimensionIndex], subElement);
                    }
                    subElement.addValue(dimensions, dimensionIndex + 1, addedValue);

                }
            }
        }

        /**
         * Counts dimensionIndex down by one per level and returns the child keys once it reaches
         * 0, merging the sets from all branches.
         */
        Set<Object> getDimensionElements(int dimensionIndex) {
            if (dimensionIndex == 0) {
                Set<Object> result = new HashSet<Object>();
                result.addAll(subElements.keySet());
                return result;
            }
            else {
                Set<Object> result = new HashSet<Object>();
                for (MultiStatsDataElement subElement : subElements.values()) {
                    result.addAll(subElement.getDimensionElements(dimensionIndex - 1));
                }
                return result;
            }

        }

        /**
         * Follows parent links up to the root, collecting keys from node to root, then reverses
         * them into root-to-node order.
         */
        List<Object> getDimensionObjects() {
            List<Object> result = new ArrayList<Object>();
            MultiStatsDataElement multiStatsDataElement = this;
            while (multiStatsDataElement.parent != null) {
                result.add(multiStatsDataElement.dimensionObject);
                multiStatsDataElement = multiStatsDataElement.parent;
            }
            Collections.reverse(result);
            return result;
        }
    }

    /**
     * Uses Object's default text; the stored values are not shown.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
