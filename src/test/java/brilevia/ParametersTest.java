/*
 * Checks Parameters, a named table of random variables. The tests cover which distribution a given
 * min, mode and max select, the bounds and means reported, equal draws for equal seeds, and the
 * handling of missing values and unknown names.
 */
package brilevia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ParametersTest {

	@Test
	void addedParametersSampleWithinTheirBounds() {
		Parameters parameters = TestModel.startIn(new Parameters(5));
		// Only a mode gives a constant, only min and max give a uniform, and all three give a
		// triangular.
		parameters.addParameter("fixed", null, 3.0, null);
		parameters.addParameter("uniform", 1.0, null, 2.0);
		parameters.addParameter("triangular", 0.0, 1.0, 10.0);
		assertEquals("CONSTANT(3.0, )", parameters.getRV("fixed").toString());
		assertEquals("UNIFORM(1.0, 2.0, )", parameters.getRV("uniform").toString());
		assertEquals("TRIANGULAR(0.0, 1.0, 10.0, )", parameters.getRV("triangular").toString());
		for (int i = 0; i < 1000; i++) {
			assertEquals(3.0, parameters.getValue("fixed"));
			double u = parameters.getValue("uniform");
			assertTrue(u >= 1 && u <= 2);
			double t = parameters.getValue("triangular");
			assertTrue(t >= 0 && t <= 10);
		}
		assertEquals(0, parameters.getMin("triangular"));
		assertEquals(10, parameters.getMax("triangular"));
		// The triangular mean is (0+1+10)/3 = 11/3, and the uniform mean is (1+2)/2 = 1.5.
		assertEquals(11.0 / 3, parameters.getMeanValue("triangular"));
		assertEquals(1.5, parameters.getMeanValue("uniform"));
		// toString lists the names in the order they were added, one per line.
		assertEquals("fixed\nuniform\ntriangular\n", parameters.toString());
	}

	@Test
	void theSameSeedGivesTheSameSequence() {
		// Both tables use seed 9 and identical parameters, so their draws must match one by one.
		Parameters first = TestModel.startIn(new Parameters(9));
		Parameters second = TestModel.startIn(new Parameters(9));
		first.addParameter("p", 0.0, null, 100.0);
		second.addParameter("p", 0.0, null, 100.0);
		for (int i = 0; i < 10; i++) {
			assertEquals(first.getValue("p"), second.getValue("p"));
		}
	}

	@Test
	void noValuesLogAWarningAndUnknownNamesThrow() throws Exception {
		Parameters parameters = TestModel.startIn(new Parameters());
		String printed = TestModel.stdout(() -> {
			// With no min, mode or max, a warning is printed instead of an exception.
			parameters.addParameter("empty", null, null, null);
			return null;
		});
		assertTrue(printed.contains("W   There was no values for parameter empty"), printed);
		// Every lookup by a name that is not in the table throws.
		RuntimeException error = assertThrows(RuntimeException.class, () -> parameters.getValue("unknown"));
		assertEquals("Parameter requested but not yet in table - unknown", error.getMessage());
		assertThrows(RuntimeException.class, () -> parameters.getMin("unknown"));
		assertThrows(RuntimeException.class, () -> parameters.getMax("unknown"));
		assertThrows(RuntimeException.class, () -> parameters.getMeanValue("unknown"));
		assertThrows(RuntimeException.class, () -> parameters.getRV("unknown"));
	}
}
