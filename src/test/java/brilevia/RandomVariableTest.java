/*
 * Checks RandomVariable's three types, constant, uniform and triangular, which are chosen by the
 * number of parameters. The tests cover their bounds and means, refusal of zero or four
 * parameters, a copy that shares the generator, and draws of three enums from a Random, an agent
 * and an experiment.
 */
package brilevia;

import static org.junit.jupiter.api.Assertions.*;

import com.anylogic.engine.Agent;
import com.anylogic.engine.Experiment;
import com.anylogic.engine.Utilities;

import java.util.EnumSet;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class RandomVariableTest {

	@Test
	void samplesStayWithinTheirBounds() {
		// A seeded generator is shared by both variables, so the run repeats.
		Random random = new Random(3);
		RandomVariable constant = new RandomVariable(5);
		RandomVariable uniform = new RandomVariable(random, 2, 6);
		RandomVariable triangular = new RandomVariable(random, 0, 2, 10);
		double triangularSum = 0;
		for (int i = 0; i < 10000; i++) {
			assertEquals(5, constant.getValue());
			double u = uniform.getValue();
			assertTrue(u >= 2 && u <= 6, "uniform " + u);
			double t = triangular.getValue();
			assertTrue(t >= 0 && t <= 10, "triangular " + t);
			triangularSum += t;
		}
		// min 0, mode 2, max 10 has the mean 4; with the mode and max swapped it would be 14/3
		assertEquals(4, triangularSum / 10000, 0.1);
	}

	@Test
	void boundsAndMeansFollowTheType() {
		// The type is given explicitly with a null generator, and the constant is only asked for
		// its bounds and mean.
		RandomVariable constant = new RandomVariable(null, RandomVariable.Type.CONSTANT, 5);
		RandomVariable uniform = new RandomVariable(new Random(), 2, 6);
		RandomVariable triangular = new RandomVariable(new Random(), 0, 2, 10);
		assertArrayEquals(new double[] {5, 5, 5}, new double[] {constant.getMinValue(), constant.getMaxValue(), constant.getMeanValue()});
		assertArrayEquals(new double[] {2, 6, 4}, new double[] {uniform.getMinValue(), uniform.getMaxValue(), uniform.getMeanValue()});
		// The triangular mean is (0+2+10)/3 = 4, the same as the uniform's (2+6)/2.
		assertArrayEquals(new double[] {0, 10, 4}, new double[] {triangular.getMinValue(), triangular.getMaxValue(), triangular.getMeanValue()});
		assertEquals("UNIFORM(2.0, 6.0, )", uniform.toString());
		assertEquals("TRIANGULAR(0.0, 2.0, 10.0, )", triangular.toString());
	}

	@Test
	void zeroOrMoreThanThreeParametersThrow() {
		assertThrows(RuntimeException.class, () -> new RandomVariable(new Random()));
		assertThrows(RuntimeException.class, () -> new RandomVariable(new Random(), 1, 2, 3, 4));
	}

	@Test
	void copySharesTheGenerator() {
		RandomVariable original = new RandomVariable(new Random(7), 2, 6);
		// Original and copy must take consecutive draws of one seed-7 sequence, the first going to
		// the original and the second to the copy, which holds only if they share the generator.
		RandomVariable copy = original.getCopy();
		Random reference = new Random(7);
		assertEquals(Utilities.uniform(2, 6, reference), original.getValue());
		assertEquals(Utilities.uniform(2, 6, reference), copy.getValue());
	}

	@Test
	void enumsDrawEachConstant() {
		Agent agent = new Agent();
		Experiment<Agent> experiment = new Experiment<>();
		Random random = new Random(11);
		assertDrawsAll(OL_TypeLicense.class, () -> OL_TypeLicense.random(random));
		assertDrawsAll(OL_TypeLicense.class, () -> OL_TypeLicense.random(agent));
		assertDrawsAll(OL_TypeLicense.class, () -> OL_TypeLicense.random(experiment));
		assertDrawsAll(OL_TypeProduct.class, () -> OL_TypeProduct.random(random));
		assertDrawsAll(OL_TypeProduct.class, () -> OL_TypeProduct.random(agent));
		assertDrawsAll(OL_TypeProduct.class, () -> OL_TypeProduct.random(experiment));
		assertDrawsAll(OL_PlaceOfExecution.class, () -> OL_PlaceOfExecution.random(random));
		assertDrawsAll(OL_PlaceOfExecution.class, () -> OL_PlaceOfExecution.random(agent));
		assertDrawsAll(OL_PlaceOfExecution.class, () -> OL_PlaceOfExecution.random(experiment));
	}

	/**
	 * Draws 1000 times and expects every constant of the enum to turn up at least once.
	 */
	private static <E extends Enum<E>> void assertDrawsAll(Class<E> enumClass, Supplier<E> draw) {
		Set<E> drawn = EnumSet.noneOf(enumClass);
		for (int i = 0; i < 1000; i++) {
			drawn.add(draw.get());
		}
		assertEquals(EnumSet.allOf(enumClass), drawn);
	}
}
