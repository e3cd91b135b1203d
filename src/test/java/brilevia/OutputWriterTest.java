/*
 * Checks OutputWriter, which creates the files and folders of a structure table at start, writes
 * each log call as one delimited line, and closes the files when the engine finishes, running
 * beforeClosingLogs first. The second test switches logging off.
 */
package brilevia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutputWriterTest {

	@TempDir
	Path dir;

	/**
	 * Each row holds a kind, a name and, for files, optional header columns: Log1 gets the header
	 * A;B;C;D, Log2 none, and Dir1 is a folder.
	 */
	private final String[][] logStructure = {{"File", "Log1", "A", "B", "C", "D"}, {"File", "Log2"}, {"Folder", "Dir1"}};

	@Test
	void logsAreWrittenAsDelimitedLinesAndClosedAtTheEnd() throws Exception {
		String path = dir + File.separator;
		OutputWriter writer = TestModel.startIn(new OutputWriter(logStructure, path, true, ";", ".csv") {
			@Override
			public void beforeClosingLogs() {
				log("Log2", "summary");
			}
		});
		assertTrue(new File(path + "Dir1").isDirectory());
		Date date = new GregorianCalendar(2024, 0, 2, 3, 4, 5).getTime();
		// The expected line has a comma as the decimal mark, the date as dd.MM.yyyy HH:mm:ss, and
		// null written as the text null.
		writer.log("Log1", 1234567.5, date, null, "x");
		// Logging to a folder name is refused with an AssertionError.
		AssertionError error = assertThrows(AssertionError.class, () -> writer.log("Dir1", 1));
		assertEquals("Log specified Dir1 does not exist", error.getMessage());

		writer.getEngine().finish();
		assertEquals(List.of("A;B;C;D", "1234567,5;02.01.2024 03:04:05;null;x"), Files.readAllLines(dir.resolve("Log1.csv")));
		// Log2 has no header columns, so its header line is empty and the line written in
		// beforeClosingLogs follows it.
		assertEquals(List.of("", "summary"), Files.readAllLines(dir.resolve("Log2.csv")));

		String zip = dir.resolve("logs.zip").toString();
		writer.zipOutputFiles(zip);
		assertEquals(List.of("Log1.csv", "Log2.csv"), ZipHandler.getFileNames(zip));
	}

	@Test
	void loggingOffMakesNoFileAndLogsNothing() {
		OutputWriter writer = TestModel.startIn(new OutputWriter(logStructure, dir + File.separator, false, ";", ".csv"));
		writer.log("unknown", 1);
		writer.getEngine().finish();
		assertEquals(0, dir.toFile().list().length);
	}
}
