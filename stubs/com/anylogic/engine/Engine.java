// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine;

import com.anylogic.engine.presentation.ViewArea;

import java.util.Date;
import java.util.PriorityQueue;

/**
 * Runs one model: model time in seconds from 0, events in time order, and the end of the run, at
 * which every agent is destroyed once.
 */
public class Engine {
	private final Date startDate = new Date();
	private final PriorityQueue<Event> events = new PriorityQueue<>();
	private final ExperimentHost experimentHost = new ExperimentHost();
	private double time;
	private long eventCount;
	private Agent root;
	private boolean ended;
	private ViewArea currentViewArea;

	private static class Event implements Comparable<Event> {
		final double time;
		final long order;
		final Runnable action;

		Event(double time, long order, Runnable action) {
			this.time = time;
			this.order = order;
			this.action = action;
		}

		@Override
		public int compareTo(Event other) {
			return time != other.time ? Double.compare(time, other.time) : Long.compare(order, other.order);
		}
	}

	public double time() {
		return time;
	}

	public Date date() {
		return new Date(startDate.getTime() + Math.round(time * 1000));
	}

	/** Creates and starts the root agent. */
	public void start(Agent root) {
		this.root = root;
		root.setEngine(this);
		root.create();
		root.start();
	}

	/** Runs the events scheduled up to time t, then leaves model time at t. */
	public void runUntil(double t) {
		while (!ended && !events.isEmpty() && events.peek().time <= t) {
			Event event = events.poll();
			time = event.time;
			event.action.run();
		}
		if (!ended) {
			time = t;
		}
	}

	public void finish() {
		if (ended || root == null) {
			return;
		}
		ended = true;
		events.clear();
		root.destroy();
	}

	public void stop() {
		finish();
	}

	public boolean isEnded() {
		return ended;
	}

	Object schedule(double eventTime, Runnable action) {
		Event event = new Event(eventTime, eventCount++, action);
		events.add(event);
		return event;
	}

	void cancel(Object event) {
		events.remove(event);
	}

	public ExperimentHost getExperimentHost() {
		return experimentHost;
	}

	public ViewArea getCurrentViewArea() {
		return currentViewArea;
	}

	public void setCurrentViewArea(ViewArea viewArea) {
		currentViewArea = viewArea;
	}
}
