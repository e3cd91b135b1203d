package brilevia;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

public abstract class JSONHandler {

	/**
	 * Uses Jackson's default ObjectMapper and overwrites the file. An I/O failure is printed, not
	 * thrown.
	 */
	public static void exportToJSON(Object obj, String filename) {
		ObjectMapper mapper = new ObjectMapper();

		try {
			mapper.writeValue(new File(filename), obj);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static <T> T importFromJSON(String filename, Class<T> c) {
		 ObjectMapper mapper = new ObjectMapper();
		 
		 T obj = null;
		 
			try {
				obj = mapper.readValue(new File(filename), c);
				return obj;
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Only reached after a read failure, when obj is still null, so the caller gets null.
			return c.cast(obj);
		}
	
}
