// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine.connectivity;

import com.anylogic.engine.Agent;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import java.io.File;

/** An Excel workbook, read with Apache POI. */
public class ExcelFile {
	private final String fileName;
	private Workbook workbook;

	public ExcelFile(Agent owner, String resourceName, String fileName, boolean writable) {
		this.fileName = fileName;
	}

	public void readFile() {
		try (Workbook read = WorkbookFactory.create(new File(fileName), null, true)) {
			workbook = read;
		} catch (Exception e) {
			throw new RuntimeException("Cannot read Excel file " + fileName, e);
		}
	}

	/** Throws when the workbook has no sheet of that name. */
	public int getSheetIndex(String sheetName) {
		int index = workbook.getSheetIndex(sheetName);
		if (index < 0) {
			throw new RuntimeException("Sheet " + sheetName + " not found in " + fileName);
		}
		return index;
	}
}
