/*
 * Tests LoadExcelData, which copies sheets of an Apache POI workbook into tables of an in-memory
 * HSQLDB database. Before each test a three-sheet workbook is written and four tables are created,
 * three of them seeded with an 'old' row so that replacement shows. The loader helper maps
 * sheet-to-table pairs, an optional set, and success and error callbacks that record into
 * callbacks, and it shares one progress bar. Results are read back through rows, the callback list
 * and the progress text, and TestModel.stdout captures what the loader prints.
 */
package brilevia;

import static org.junit.jupiter.api.Assertions.*;

import com.anylogic.engine.Pair;
import com.anylogic.engine.presentation.ShapeProgressBar;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadExcelDataTest {

	/**
	 * Incremented for each test so every test opens a separate named in-memory database, which
	 * SHUTDOWN discards afterwards.
	 */
	private static int databases;

	@TempDir
	Path dir;

	private String workbook;
	private Connection database;
	private final List<String> callbacks = new ArrayList<>();
	private final ShapeProgressBar progressBar = new ShapeProgressBar();

	@BeforeEach
	void workbookAndDatabase() throws Exception {
		workbook = dir.resolve("input.xlsx").toString();
		try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(workbook)) {
			sheet(book, "Items", new Object[] {"id", "name"}, new Object[] {1, "bolt"}, new Object[] {2, "nut"});
			sheet(book, "Item prices", new Object[] {"item", "price"}, new Object[] {"bolt", 0.25});
			sheet(book, "Deliveries", new Object[] {"item", "day"}, new Object[] {"bolt", LocalDate.of(2026, 3, 14)},
					new Object[] {"nut", LocalDate.of(2026, 9, 30)});
			book.write(out);
		}
		database = DriverManager.getConnection("jdbc:hsqldb:mem:model" + (++databases), "SA", "");
		database.createStatement().execute("CREATE TABLE items (id INTEGER, name VARCHAR(20))");
		database.createStatement().execute("CREATE TABLE prices (item VARCHAR(20), price DOUBLE)");
		database.createStatement().execute("CREATE TABLE discounts (item VARCHAR(20), discount DOUBLE)");
		database.createStatement().execute("CREATE TABLE deliveries (item VARCHAR(20), day DATE)");
		// items, prices and discounts start with one 'old' row each, while deliveries starts
		// empty.
		for (String table : new String[] {"items VALUES (9, 'old')", "prices VALUES ('old', 9)", "discounts VALUES ('old', 9)"}) {
			database.createStatement().execute("INSERT INTO " + table);
		}
	}

	@AfterEach
	void closeDatabase() throws Exception {
		database.createStatement().execute("SHUTDOWN");
	}

	/**
	 * The first row passed becomes the header. Numbers are stored as doubles, and LocalDate cells
	 * get the yyyy-mm-dd style so they are date cells. Any other value is cast to String, so other
	 * types throw ClassCastException.
	 */
	private static void sheet(XSSFWorkbook book, String name, Object[]... rows) {
		Sheet sheet = book.createSheet(name);
		CellStyle dateStyle = book.createCellStyle();
		dateStyle.setDataFormat(book.createDataFormat().getFormat("yyyy-mm-dd"));
		for (int r = 0; r < rows.length; r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++) {
				if (rows[r][c] instanceof Number number) {
					row.createCell(c).setCellValue(number.doubleValue());
				} else if (rows[r][c] instanceof LocalDate date) {
					row.createCell(c).setCellValue(date);
					row.getCell(c).setCellStyle(dateStyle);
				} else {
					row.createCell(c).setCellValue((String) rows[r][c]);
				}
			}
		}
	}

	private List<String> rows(String table) throws Exception {
		List<String> rows = new ArrayList<>();
		// Only the first two columns are joined, for example "1|bolt", which covers each
		// two-column table here.
		try (ResultSet result = database.createStatement().executeQuery("SELECT * FROM " + table)) {
			while (result.next()) {
				rows.add(result.getObject(1) + "|" + result.getObject(2));
			}
		}
		return rows;
	}

	private LoadExcelData loader(Set<Pair<String, String>> optional, String[]... pairs) {
		List<Pair<String, String>> sourceTargets = new ArrayList<>();
		for (String[] pair : pairs) {
			sourceTargets.add(new Pair<>(pair[0], pair[1]));
		}
		// A null optional set is passed on as null rather than as an empty set.
		return new LoadExcelData(workbook, database, sourceTargets, optional == null ? null : new HashSet<>(optional),
				() -> callbacks.add("success"), () -> callbacks.add("error"), progressBar);
	}

	@Test
	void sheetsReplaceTheRowsOfTheirTables() throws Exception {
		// The upper-case target "PRICES" still fills the table created as prices, and the 'old'
		// rows of both filled tables are replaced.
		LoadExcelData loader = loader(null, new String[] {"Items", "items"}, new String[] {"Item prices", "PRICES"},
				new String[] {"Deliveries", "deliveries"});
		loader.updateDatabaseTables();
		assertEquals(List.of("1|bolt", "2|nut"), rows("items"));
		assertEquals(List.of("bolt|0.25"), rows("prices"));
		// Date cells come back from the DATE column as yyyy-mm-dd.
		assertEquals(List.of("bolt|2026-03-14", "nut|2026-09-30"), rows("deliveries"));
		assertEquals(List.of("success"), callbacks);
		// The progress bar ends at 100 with a finishing text that is matched exactly, including
		// its double space.
		assertEquals(100, progressBar.getValue());
		assertEquals("Finished  to load input file " + workbook + ".", progressBar.getProgressString());
		assertTrue(loader.getSourceTargetsNotUpdated().isEmpty());
	}

	@Test
	void runLoadsOnAThread() throws Exception {
		// LoadExcelData is a Runnable. join makes the test wait for the load before reading the
		// table.
		Thread thread = new Thread(loader(null, new String[] {"Items", "items"}));
		thread.start();
		thread.join();
		assertEquals(List.of("1|bolt", "2|nut"), rows("items"));
		assertEquals(List.of("success"), callbacks);
	}

	@Test
	void aMissingOptionalSheetEmptiesItsTableWithAWarning() throws Exception {
		Pair<String, String> optional = new Pair<>("Discounts", "discounts");
		// The optional Discounts sheet is missing. The loader prints a warning and empties the
		// discounts table, dropping its 'old' row. It lists the pair in getSourceTargetsNotUpdated
		// and still runs the success callback.
		LoadExcelData loader = loader(Set.of(optional), new String[] {"Items", "items"}, new String[] {"Discounts", "discounts"});
		String printed = TestModel.stdout(() -> {
			loader.updateDatabaseTables();
			return null;
		});
		assertTrue(printed.contains("WARNING: Optional sheet Discounts was not found in the specified file."), printed);
		assertEquals(List.of(), rows("discounts"));
		assertEquals(List.of("1|bolt", "2|nut"), rows("items"));
		assertEquals(Set.of(optional), loader.getSourceTargetsNotUpdated());
		assertEquals(List.of("success"), callbacks);
	}

	@Test
	void aMissingRequiredSheetOrMismatchedColumnsRunTheErrorCallback() throws Exception {
		String printed = TestModel.stdout(() -> {
			// A required sheet that is missing prints two error lines, runs the error callback and
			// puts an error text on the progress bar.
			loader(null, new String[] {"Discounts", "discounts"}).updateDatabaseTables();
			return null;
		});
		assertTrue(printed.contains("ERROR: Could not find the sheet Discounts, and it is not optional"), printed);
		assertTrue(printed.contains("Updating data files failed."), printed);
		assertEquals(List.of("error"), callbacks);
		assertEquals("Error during upload of input file " + workbook, progressBar.getProgressString());

		printed = TestModel.stdout(() -> {
			// Loading Items into prices fails because the columns differ. prices is left empty, so
			// its 'old' row is gone even though the load failed.
			loader(null, new String[] {"Items", "prices"}).updateDatabaseTables();
			return null;
		});
		assertTrue(printed.contains("There was an error uploading sheet Items, please check that the sheet exists"), printed);
		assertEquals(List.of("error", "error"), callbacks);
		assertEquals(List.of(), rows("prices"));

		// A workbook path that does not exist also ends in the error callback.
		workbook = dir.resolve("missing.xlsx").toString();
		TestModel.stdout(() -> {
			loader(null, new String[] {"Items", "items"}).updateDatabaseTables();
			return null;
		});
		assertEquals(List.of("error", "error", "error"), callbacks);
	}

	@Test
	@SuppressWarnings("deprecation")
	void deprecatedConstructorTakesStringPairsAndListeners() throws Exception {
		// The deprecated form takes sheet-table pairs as String arrays, has no optional set and
		// accepts a null progress bar.
		new LoadExcelData(workbook, database, List.of(new String[] {"Items", "items"}, new String[] {"Item prices", "prices"}),
				() -> callbacks.add("success"), () -> callbacks.add("error"), null).updateDatabaseTables();
		assertEquals(List.of("1|bolt", "2|nut"), rows("items"));
		assertEquals(List.of("success"), callbacks);
		List<String[]> wrongLength = List.<String[]>of(new String[] {"Items"});
		// A pair array without exactly two entries makes the constructor throw an Error.
		assertThrows(Error.class, () -> new LoadExcelData(workbook, database, wrongLength, null, null, null));
	}
}
