package brilevia;

import com.anylogic.engine.Agent;
import com.anylogic.engine.Engine;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

/** Runs elements as the host does: embedded in a root agent of a new engine, then started. */
final class TestModel {

	private TestModel() {
	}

	static Agent root() {
		return new Agent();
	}

	static <A extends Agent> A start(A element) {
		new Engine().start(element.getRootAgent());
		return element;
	}

	static <A extends Agent> A startIn(A element) {
		return start(root().embed(element, element.getClass().getSimpleName()));
	}

	/** What the action printed to standard output. */
	static String stdout(Callable<?> action) throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			action.call();
		} finally {
			System.setOut(original);
		}
		return out.toString();
	}

	/** Runs the action with java.class.path as a run of that kind has it, then restores it. */
	static <T> T withClassPath(String classPath, Callable<T> action) throws Exception {
		String original = System.getProperty("java.class.path");
		System.setProperty("java.class.path", classPath);
		try {
			return action.call();
		} finally {
			System.setProperty("java.class.path", original);
		}
	}
}
