// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine.database;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens connections to file databases. A workbook is loaded into an in-memory HSQLDB database, one
 * table per sheet under the sheet's name, its columns named by the first row; closing the registry
 * closes them.
 */
public class DatabaseDescriptorRegistry implements AutoCloseable {
	private static int databaseCount;
	private final Map<DatabaseDescriptorFactory.FileDescriptor, Connection> connections = new HashMap<>();

	public Connection getConnection(DatabaseDescriptorFactory.FileDescriptor descriptor) throws Exception {
		Connection connection = connections.get(descriptor);
		if (connection == null) {
			connection = DriverManager.getConnection("jdbc:hsqldb:mem:workbook" + (++databaseCount) + ";shutdown=true", "SA", "");
			connections.put(descriptor, connection);
			try (Workbook workbook = WorkbookFactory.create(descriptor.file(), null, true)) {
				for (Sheet sheet : workbook) {
					loadSheet(connection, sheet);
				}
			}
		}
		return connection;
	}

	private static void loadSheet(Connection connection, Sheet sheet) throws SQLException {
		Row header = sheet.getRow(sheet.getFirstRowNum());
		if (header == null) {
			return;
		}
		DataFormatter formatter = new DataFormatter();
		int columns = header.getLastCellNum();
		List<String> definitions = new ArrayList<>();
		String[] types = new String[columns];
		for (int c = 0; c < columns; c++) {
			types[c] = columnType(sheet, c);
			definitions.add(quote(formatter.formatCellValue(header.getCell(c))) + types[c]);
		}
		String table = quote(sheet.getSheetName());
		connection.createStatement().execute("CREATE TABLE " + table + " (" + String.join(", ", definitions) + ")");
		try (PreparedStatement insert = connection.prepareStatement("INSERT INTO " + table + " VALUES (" + "?, ".repeat(columns - 1) + "?)")) {
			for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				if (row == null) {
					continue;
				}
				for (int c = 0; c < columns; c++) {
					Cell cell = row.getCell(c);
					if (cell == null || cell.getCellType() == CellType.BLANK) {
						insert.setObject(c + 1, null);
					} else if (types[c].equals(" TIMESTAMP")) {
						insert.setTimestamp(c + 1, Timestamp.valueOf(cell.getLocalDateTimeCellValue()));
					} else if (cell.getCellType() == CellType.NUMERIC) {
						insert.setDouble(c + 1, cell.getNumericCellValue());
					} else {
						insert.setString(c + 1, formatter.formatCellValue(cell));
					}
				}
				insert.executeUpdate();
			}
		}
	}

	/**
	 * A column holds dates when each of its filled cells below the header is a date-formatted
	 * number, numbers when each is a number, text otherwise.
	 */
	private static String columnType(Sheet sheet, int column) {
		boolean dates = false;
		boolean numbers = false;
		for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			Cell cell = row == null ? null : row.getCell(column);
			if (cell != null && cell.getCellType() != CellType.BLANK) {
				if (cell.getCellType() != CellType.NUMERIC) {
					return " VARCHAR(32000)";
				} else if (DateUtil.isCellDateFormatted(cell)) {
					dates = true;
				} else {
					numbers = true;
				}
			}
		}
		return dates && !numbers ? " TIMESTAMP" : " DOUBLE";
	}

	private static String quote(String identifier) {
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}

	@Override
	public void close() throws SQLException {
		for (Connection connection : connections.values()) {
			connection.close();
		}
		connections.clear();
	}
}
