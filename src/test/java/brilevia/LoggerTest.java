/*
 * Tests Logger's shared level and its line layout. Every test redirects System.out into a buffer,
 * and afterwards restores it and resets the level to LOG_DEBUG, because the level is static and
 * would otherwise carry over. Lines are checked against the engine date, a 20-character name
 * column, a level letter and the message.
 */
package brilevia;

import static org.junit.jupiter.api.Assertions.*;

import com.anylogic.engine.Agent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoggerTest {

	private final PrintStream original = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void capture() {
		System.setOut(new PrintStream(out, true));
	}

	@AfterEach
	void release() {
		System.setOut(original);
		Logger.setLogLevel(Logger.LogLevel.LOG_DEBUG);
	}

	@Test
	void startupSetsTheSharedLevelAndLinesBelowItAreDropped() {
		// Starting a Logger element sets the shared level from its constructor, so debug and info
		// lines are dropped afterwards.
		Logger logger = TestModel.startIn(new Logger(Logger.LogLevel.LOG_WARNING));
		assertEquals("LOG_WARNING", Logger.getLogLevel());
		Logger.logDebug(logger, "debug");
		Logger.logInfo(logger, "info");
		Logger.logWarning(logger, "warning");
		Logger.logError(logger, "error");
		String printed = out.toString();
		assertFalse(printed.contains("debug") || printed.contains("info"), printed);
		// Each line starts with the engine date, then the agent's name right-aligned to 20
		// characters, then two spaces. Error lines get a trailing run of dash-and-tab fields.
		String expectedStart = logger.getEngine().date() + String.format("%20s", "Logger") + "  ";
		assertTrue(printed.contains(expectedStart + "W  warning" + System.lineSeparator()), printed);
		assertTrue(printed.contains(expectedStart + "E  error-\t-\t-"), printed);

		// LOG_NONE silences even errors, both through logError and through write.
		Logger.setLogLevel(Logger.LogLevel.LOG_NONE);
		assertEquals("LOG_NONE", Logger.getLogLevel());
		Logger.logError(logger, "silenced");
		Logger.write(Logger.LogLevel.LOG_ERROR, "silenced");
		assertFalse(out.toString().contains("silenced"));
	}

	@Test
	void linesWithoutAnAgentAreNamedAfterTheirCaller() {
		Logger.logInfo("from the test");
		Logger.logWarning("warned");
		Logger.logDebug("debugged");
		Logger.logError("failed");
		Logger.write(Logger.LogLevel.LOG_INFO, "written");
		// A null agent is named after the caller as well, since the direct line gets the same
		// column.
		Logger.write(Logger.LogLevel.LOG_INFO, null, "direct");
		String caller = "brilevia.LoggerTest.linesWithoutAnAgentAreNamedAfterTheirCaller";
		// Without an agent, the column is the last 20 characters of the caller's class and method
		// name, here "heirCaller"-ending text cut from the full name.
		String column = caller.substring(caller.length() - 20) + "  ";
		String[] lines = out.toString().split(System.lineSeparator());
		assertArrayEquals(new String[] {column + "I  from the test", column + "W  warned", column + "D  debugged",
				column + "E  failed-\t-\t-\t-\t-\t-\t-\t-\t-\t-\t-\t-\t-\t-\t-\t-\t-", column + "I  written", column + "I  direct"}, lines);
	}

	@Test
	void twoLoggersInOneOwnerStopTheModel() {
		Agent root = TestModel.root();
		root.embed(new Logger(), "first");
		root.embed(new Logger(), "second");
		// Two Loggers in one owner make start throw, naming the owner's class.
		RuntimeException error = assertThrows(RuntimeException.class, () -> TestModel.start(root));
		assertTrue(error.getMessage().startsWith("You added more than one instance of Logger into agent (Agent)"), error.getMessage());
	}
}
