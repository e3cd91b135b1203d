// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine;

/** An event of its owner: it fires once at its first occurrence time after start(). */
public class EventTimeout {
	public enum Mode { ONCE }

	private final Agent owner;
	private Object scheduled;

	public EventTimeout(Agent owner) {
		this.owner = owner;
	}

	public void start() {
		scheduled = owner.getEngine().schedule(owner.time() + owner.getFirstOccurrenceTime(this), () -> owner.executeActionOf(this));
	}

	public void onDestroy() {
		if (scheduled != null) {
			owner.getEngine().cancel(scheduled);
		}
	}
}
