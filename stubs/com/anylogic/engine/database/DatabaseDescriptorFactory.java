// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine.database;

import java.io.File;

public class DatabaseDescriptorFactory {
	/** Describes a database kept in a file: here an Excel workbook, each sheet a table. */
	public record FileDescriptor(File file) {
	}

	public static FileDescriptor createFileDescriptor(File file, String user, String password) {
		return new FileDescriptor(file);
	}
}
