// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UtilitiesDatabase {
	/**
	 * Copies every row of the source table into the target table, each column into the target
	 * column of the same name (letter case aside); a source column the target lacks throws.
	 */
	public static void copyDatabaseTable(Connection source, Connection target, String sourceTable, String targetTable) throws SQLException {
		List<String> targetColumns = new ArrayList<>();
		try (ResultSet empty = target.createStatement().executeQuery("SELECT * FROM " + targetTable + " WHERE 1 = 0")) {
			ResultSetMetaData targetMetaData = empty.getMetaData();
			for (int c = 1; c <= targetMetaData.getColumnCount(); c++) {
				targetColumns.add(targetMetaData.getColumnName(c));
			}
		}
		try (ResultSet rows = source.createStatement().executeQuery("SELECT * FROM " + sourceTable)) {
			ResultSetMetaData metaData = rows.getMetaData();
			List<String> columns = new ArrayList<>();
			for (int c = 1; c <= metaData.getColumnCount(); c++) {
				String name = metaData.getColumnName(c);
				columns.add("\"" + targetColumns.stream().filter(name::equalsIgnoreCase).findFirst()
						.orElseThrow(() -> new SQLException("Column " + name + " of " + sourceTable + " not found in " + targetTable)) + "\"");
			}
			String insertSql = "INSERT INTO " + targetTable + " (" + String.join(", ", columns) + ") VALUES (" + "?, ".repeat(columns.size() - 1) + "?)";
			try (PreparedStatement insert = target.prepareStatement(insertSql)) {
				while (rows.next()) {
					for (int c = 1; c <= columns.size(); c++) {
						insert.setObject(c, rows.getObject(c));
					}
					insert.executeUpdate();
				}
			}
		}
	}
}
