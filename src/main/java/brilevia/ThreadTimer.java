/*
 * Runnable that sleeps for delay milliseconds on whatever thread runs it, then calls
 * eventListener.eventPerformed(); an interrupt during the sleep is traced and the callback is
 * skipped.
 */
package brilevia;

import com.anylogic.engine.Utilities;
import com.anylogic.engine.presentation.ColorConstants;

import java.io.Serializable;

@Deprecated
public class ThreadTimer implements Serializable, Runnable{

	public final IEventListener eventListener ;
	public final int delay;
	private static final long serialVersionUID = 1L;

	
	public ThreadTimer(IEventListener eventListener, int delay) {
		this.eventListener = eventListener;
		this.delay = delay;
	}
	
	public void run(){
		try{
 			Thread.sleep(delay);
 			eventListener.eventPerformed();

		} catch (InterruptedException e) {
 			Utilities.traceln(e);
 			Utilities.traceln(ColorConstants.RED, "Thread sleep interupted");
		}	
	}
	

	@Override
	public String toString() {
		return super.toString();
	}
}
