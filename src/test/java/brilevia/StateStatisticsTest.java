/*
 * Checks StateStatistics, which times named states as they are entered and exited while engine
 * time advances. The tests cover accumulated and ongoing durations, resetStats, the list of
 * current states and the end callbacks. The anonymous subclass records each callback in ended, so
 * tests can check which states ended, in what order and with which begin time.
 */
package brilevia;

import static org.junit.jupiter.api.Assertions.*;

import com.anylogic.engine.Engine;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class StateStatisticsTest {

	private final List<String> ended = new ArrayList<>();

	private StateStatistics states() {
		return TestModel.startIn(new StateStatistics() {
			@Override
			public void anyStateEnded(String state, double stateBeginTime) {
				ended.add("any " + state + " " + stateBeginTime);
			}

			@Override
			public void nonZeroStateEnded(String state, double stateBeginTime) {
				ended.add("nonZero " + state + " " + stateBeginTime);
			}
		});
	}

	@Test
	void durationsAddUpStaysIncludingTheOngoingOne() {
		StateStatistics states = states();
		Engine engine = states.getEngine();
		states.enteredState("idle");
		engine.runUntil(10);
		states.enteredState("busy");
		states.exitedState("idle");
		engine.runUntil(15);
		states.exitedState("busy");
		states.enteredState("busy");
		states.exitedState("busy");
		engine.runUntil(20);
		states.enteredState("busy");
		states.enteredState("idle");
		engine.runUntil(23);
		// busy runs 10 to 15 for 5, 15 to 15 for 0 and 20 to 23 for 3, totalling 8; idle runs 0 to
		// 10 for 10 plus the ongoing 20 to 23 for 3, totalling 13.
		assertEquals(8, states.getStateDuration("busy"));
		assertEquals(13, states.getStateDuration("idle"));
		assertEquals(3, states.getStateCurrentDuration("idle"));
		assertEquals(0, states.getStateDuration("unknown"));
		assertEquals(23, states.getTotalDuration());
		// The zero-length busy stay at 15 fires only anyStateEnded; stays that take time fire
		// nonZeroStateEnded first, then anyStateEnded.
		assertEquals(List.of("nonZero idle 0.0", "any idle 0.0", "nonZero busy 10.0", "any busy 10.0", "any busy 15.0"), ended);
		assertEquals("idle", states.getLastEnteredState());
	}

	@Test
	void resetDropsFinishedTimeAndRestartsRunningStates() {
		StateStatistics states = states();
		Engine engine = states.getEngine();
		states.enteredState("a");
		states.enteredState("b");
		engine.runUntil(4);
		states.exitedState("a");
		engine.runUntil(5);
		// Reset at 5: a has already ended, so its 4 drops out; b restarts at 5 and reaches 2 by 7;
		// the total also counts from 5, and b's later end reports 5.0 as its begin time.
		states.resetStats();
		engine.runUntil(7);
		assertEquals(0, states.getStateDuration("a"));
		assertEquals(2, states.getStateDuration("b"));
		assertEquals(2, states.getTotalDuration());
		states.exitedState("b");
		assertEquals(List.of("nonZero a 0.0", "any a 0.0", "nonZero b 5.0", "any b 5.0"), ended);
	}

	@Test
	void currentStatesAreListedMostRecentFirst() {
		StateStatistics states = states();
		Engine engine = states.getEngine();
		assertNull(states.getMostRecentCurrentState());
		states.enteredState("a");
		engine.runUntil(1);
		states.enteredState("b");
		engine.runUntil(2);
		states.enteredState("c");
		// c is entered and exited at the same time 2, so it leaves the current states but stays
		// the last entered state and fires only anyStateEnded.
		states.exitedState("c");
		// b, entered at 1, comes before a, entered at 0.
		assertEquals(List.of("b", "a"), states.getCurrentStates());
		assertEquals("b", states.getMostRecentCurrentState());
		assertEquals("c", states.getLastEnteredState());
		assertEquals(List.of("any c 2.0"), ended);
	}

	@Test
	void enteringTwiceOrExitingAStateNotEnteredThrows() {
		StateStatistics states = states();
		states.enteredState("a");
		// Entering a state that is already current throws, as does exiting one that is not
		// current, including exiting a a second time.
		assertThrows(RuntimeException.class, () -> states.enteredState("a"));
		assertThrows(RuntimeException.class, () -> states.exitedState("b"));
		states.exitedState("a");
		assertThrows(RuntimeException.class, () -> states.exitedState("a"));
	}
}
