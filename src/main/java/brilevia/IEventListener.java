package brilevia;

/**
 * Simple event listener interface.
 */
@Deprecated
public interface IEventListener {

	/**
	 * Takes no arguments. LoadExcelData's deprecated constructor wraps it in a Runnable.
	 */
	public void eventPerformed();
	
}
