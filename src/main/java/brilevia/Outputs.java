package brilevia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Output values are kept in insertion order. Putting an existing key again replaces its value but
 * keeps its place.
 */
public class Outputs<S extends Enum> {

    /**
     * Output values dictionary
     */

    private Map<S, Object> outputMap = new LinkedHashMap<>();

    /**
     * Outputs constructor
     */

    public Outputs() {}

    /**
     * Gets value for an entry in the outputs dictionary
     * @param outputType key to the outputs dictionary
     * @return value for the entry in the outputs dictionary
     */

    public Object getOutput(S outputType){
        return outputMap.get(outputType);
    }

    /**
     * Adds value to an entry in the outputs dictionary
     * @param outputType the key to the outputs dictionary
     * @param value value which should be added to the outputs dictionary
     */

    public void addOutput(S outputType, Object value){
        outputMap.put(outputType, value);
    }

    /**
     * Gets outputs dictionary instance
     * @return outputs dictionary
     */

    public Map<S, Object> getAllOutputs(){
        // Returns the live map, so changes made through it change this instance.
        return outputMap;
    }

    /**
     * Outputs copy constructor
     * @param results Outputs instance which should be copied
     */

    public Outputs(Outputs results){
        // Keys are shared with the source; values are passed through makeCopy.
        outputMap = new LinkedHashMap<>();
        for(Map.Entry<S, Object> entry : ((Map<S, Object>)results.outputMap).entrySet()){
            outputMap.put(entry.getKey(), makeCopy(entry.getValue()));
        }
    }

    /**
     * TimeSeries and TimeSeriesCollection are copied through their copy constructors. Maps and
     * lists are rebuilt as LinkedHashMap and ArrayList with copied values, in the same iteration
     * order. Any other value is shared by reference.
     */
    private Object makeCopy(Object object){
        if(object instanceof TimeSeries){
            return new TimeSeries((TimeSeries)object);
        }
        else if(object instanceof TimeSeriesCollection){
            return new TimeSeriesCollection((TimeSeriesCollection) object);
        }
        else if(object instanceof Map){
            Map<Object, Object> newMap = new LinkedHashMap<>();
            Map<Object, Object> oldMap = (Map<Object, Object>)object;
            for(Map.Entry<Object,Object> entry : oldMap.entrySet()){
                newMap.put(entry.getKey(), makeCopy(entry.getValue()));
            }
            return newMap;
        }
        else if(object instanceof List){
            List<Object> newList = new ArrayList<>();
            List<Object> oldList = (List<Object>)object;
            for(Object entry: oldList){
                newList.add(makeCopy(entry));
            }
            return newList;
        }
        else{
            return object;
        }
    }

    /**
     * Replaces any value already stored under this key with a new TimeSeries.
     */
    public void addTimeSeries(S outputType){
        outputMap.put(outputType, new TimeSeries());
    }

    /**
     * Returns null for an absent key and throws ClassCastException if the key holds another type.
     */
    public TimeSeries getTimeSeries(S outputType){
        return (TimeSeries)outputMap.get(outputType);
    }

    public void addTimeSeriesCollection(S outputType, String... ids){
        outputMap.put(outputType, new TimeSeriesCollection(ids));
    }

    public TimeSeriesCollection getTimeSeriesCollection(S outputType){
        return (TimeSeriesCollection)outputMap.get(outputType);
    }

    @Override
    public String toString() {
        return "Outputs [outputMap=" + outputMap + "]";
    }

}
