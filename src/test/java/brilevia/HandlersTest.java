/*
 * Tests three small helpers against files in a fresh JUnit temporary directory: a JSON round trip
 * of a map, building, listing and extracting a zip archive, and a ThreadTimer that runs a listener
 * after a delay. The write helper creates each input file and returns its path string.
 */
package brilevia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HandlersTest {

	@TempDir
	Path dir;

	@Test
	void jsonExportThenImportGivesTheObjectBack() {
		Map<String, Object> settings = new LinkedHashMap<>();
		settings.put("name", "model");
		settings.put("runs", 3);
		settings.put("values", List.of(1.5, 2.5));
		String file = dir.resolve("settings.json").toString();
		JSONHandler.exportToJSON(settings, file);
		// An imported map equals the exported one. A path that does not exist gives null instead
		// of an exception.
		assertEquals(settings, JSONHandler.importFromJSON(file, LinkedHashMap.class));
		assertNull(JSONHandler.importFromJSON(dir.resolve("missing.json").toString(), LinkedHashMap.class));
	}

	@Test
	void zipHandlerAddsListsAndExtractsFiles() throws Exception {
		String a = write("a.txt", "A");
		String b = write("b.txt", "B");
		String c = write("c.txt", "C");
		String zip = dir.resolve("files.zip").toString();
		// The third argument decides whether the source file is deleted after it is added: a.txt
		// stays and b.txt is removed.
		ZipHandler.addToZip(zip, a, false);
		ZipHandler.addToZip(zip, b, true);
		assertEquals(List.of("a.txt", "b.txt"), ZipHandler.getFileNames(zip));
		assertTrue(new File(a).exists());
		assertFalse(new File(b).exists());

		// After this call with both flags set, the archive holds only a.txt and c.txt, so b.txt
		// from the earlier calls is gone, and a.txt is deleted from disk.
		ZipHandler.addToZip(zip, List.of(a, c), true, true);
		assertEquals(List.of("a.txt", "c.txt"), ZipHandler.getFileNames(zip));
		assertFalse(new File(a).exists());
		ZipHandler.extractAll(zip, dir.resolve("out").toString());
		assertEquals("C", Files.readString(dir.resolve("out/c.txt")));

		// getFileNames returns null for a file that is not a zip archive.
		assertNull(ZipHandler.getFileNames(write("not.zip", "no archive")));
	}

	@Test
	void threadTimerCallsTheListenerAfterItsDelay() throws Exception {
		CountDownLatch called = new CountDownLatch(1);
		long start = System.nanoTime();
		// ThreadTimer runs as a Runnable. The latch waits up to five seconds, and the elapsed time
		// must be at least the 100 ms delay.
		new Thread(new ThreadTimer(called::countDown, 100)).start();
		assertTrue(called.await(5, TimeUnit.SECONDS));
		assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(100));
	}

	private String write(String name, String text) throws Exception {
		return Files.writeString(dir.resolve(name), text).toString();
	}
}
