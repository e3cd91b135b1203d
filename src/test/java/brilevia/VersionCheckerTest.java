/*
 * Runs VersionChecker against a local HTTPS server whose /version answer each test sets through
 * served. The static setup makes the default HTTPS socket factory trust the server's self-signed
 * certificate, and the teardown restores the original factory. Each checker is embedded with a
 * ModelSettings under a new root and overrides the p_ hooks to record the actions taken. started
 * runs a version 1.2.3 checker under an exported-app class path, so the check compares 1.2.3 with
 * the served line and records latest, outdated, no check or skip.
 */
package brilevia;

import static org.junit.jupiter.api.Assertions.*;

import com.anylogic.engine.Agent;
import com.anylogic.engine.Engine;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VersionCheckerTest {

	private static HttpsServer server;
	private static SSLSocketFactory originalSocketFactory;
	private static String url;
	/**
	 * volatile because the server's thread reads it while the test thread sets it.
	 */
	private static volatile String served;

	private final List<String> actions = new ArrayList<>();
	private ModelSettings settings;

	/** An HTTPS server on this machine with a self-signed certificate that only this test trusts. */
	@BeforeAll
	static void startServer() throws Exception {
		// One key store serves both as the server's key and as the trust store, so only this
		// certificate is trusted.
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = VersionCheckerTest.class.getResourceAsStream("/localhost.p12")) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(keyStore);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		// Port 0 on the loopback address lets the system pick a free port, which is read back to
		// build url.
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/version", exchange -> {
			byte[] body = served.getBytes(StandardCharsets.UTF_8);
			// An empty body is sent with length -1, which HttpServer takes as no response body; 0
			// would mean a chunked body.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		url = "https://127.0.0.1:" + server.getAddress().getPort() + "/version";
		originalSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		// Replacing the JVM-wide default factory makes every HttpsURLConnection, the checker's
		// included, trust this server until stopServer puts the original back.
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
	}

	@AfterAll
	static void stopServer() {
		HttpsURLConnection.setDefaultSSLSocketFactory(originalSocketFactory);
		server.stop(0);
	}

	/**
	 * check is what p_Check returns and major is the first number of the checker's version;
	 * settings is kept in a field so tests can read its popup state.
	 */
	private VersionChecker checker(OL_TypeProduct product, boolean check, int major, String urlToCheck) {
		Agent root = TestModel.root();
		settings = root.embed(new ModelSettings(product, "Model", "prefix"), "settings");
		// The last two URLs are the download pages the update popup opens; tests compare them with
		// the host's last opened URL.
		return root.embed(new VersionChecker(settings, major, 2, 3, urlToCheck, "https://windows.test/", "https://mac.test/") {
			@Override
			public boolean p_Check() {
				return check;
			}

			@Override
			public void p_ActionIfNoCheck() {
				actions.add("no check");
			}

			@Override
			public void p_ActionIfLatestVersion() {
				actions.add("latest");
			}

			@Override
			public void p_ActionIfOutdatedVersion() {
				actions.add("outdated");
			}

			@Override
			public void p_ActionClickSkip() {
				actions.add("skip");
			}
		}, "versionChecker");
	}

	/** Starts a checker of version 1.2.3 as an exported model, against the given server version. */
	private VersionChecker started(String serverVersion) throws Exception {
		served = serverVersion;
		actions.clear();
		// The exported-app class path is set only while the model starts, which is when the check
		// runs.
		return TestModel.withClassPath("/app/model.jar", () -> TestModel.start(checker(OL_TypeProduct.MODEL, true, 1, url)));
	}

	@Test
	void equalOrOlderServerVersionsAreLatest() throws Exception {
		// Versions equal or older are latest, compared number by number: 1.1.9 is older than 1.2.3
		// despite its larger last digit.
		for (String older : new String[] {"1.2.3", "0.9.9", "1.1.9", "1.2.2"}) {
			VersionChecker checker = started(older);
			assertEquals(List.of("latest"), actions, older);
			assertEquals(older, checker.getServerVersion());
			assertFalse(checker.getUpdateWizardShape().isVisible());
			assertFalse(settings.isShowingAnyPopup());
		}
		// getVersion joins the three constructor numbers with dots.
		assertEquals("1.2.3", started("1.2.3").getVersion());
	}

	@Test
	void aNewerServerVersionShowsTheUpdatePopup() throws Exception {
		for (String newer : new String[] {"2.0.0", "1.3.0", "1.2.4"}) {
			started(newer);
			assertEquals(List.of("outdated"), actions, newer);
		}
		VersionChecker checker = started("1.3.0");
		Engine engine = checker.getEngine();
		assertTrue(checker.gr_Help_UpdateModel.isVisible());
		assertEquals(1, checker.getRootAgent().getPresentationShape().size());
		// Showing the popup is expected to move the engine's current view area to x -5000.
		assertEquals(-5000, engine.getCurrentViewArea().getX());
		assertTrue(settings.isShowingAnyPopup());
		// The dynamic texts only take their values once updateDynamicProperties is called.
		checker.text_VersionThisModel.updateDynamicProperties();
		checker.text_VersionAvailable.updateDynamicProperties();
		checker.text_ModelName.updateDynamicProperties();
		assertEquals("1.2.3", checker.text_VersionThisModel.getText());
		assertEquals("1.3.0", checker.text_VersionAvailable.getText());
		assertEquals("Model", checker.text_ModelName.getText());

		// Clicking 154 opens the Windows page, 156 the Mac page, and 155 hides the popup,
		// unregisters it and runs p_ActionClickSkip.
		checker.roundRectangle154.onClick(0, 0);
		assertEquals("https://windows.test/", checker.getExperimentHost().lastUrl);
		checker.roundRectangle156.onClick(0, 0);
		assertEquals("https://mac.test/", checker.getExperimentHost().lastUrl);
		checker.roundRectangle155.onClick(0, 0);
		assertFalse(checker.gr_Help_UpdateModel.isVisible());
		assertFalse(settings.isShowingAnyPopup());
		assertEquals(List.of("outdated", "skip"), actions);
	}

	@Test
	void badVersionLinesAreNotLatestAndNoAnswerIsLatest() throws Exception {
		// A two-part line such as 1.2 is reported as unexpected and counts as outdated, not
		// latest.
		String printed = TestModel.stdout(() -> started("1.2"));
		assertTrue(printed.contains("URL returns a version string with unexpected format: 1.2"), printed);
		assertEquals(List.of("outdated"), actions);

		// An empty body leaves no server version and counts as latest.
		VersionChecker checker = started("");
		assertNull(checker.getServerVersion());
		assertEquals(List.of("latest"), actions);

		served = "9.9.9";
		actions.clear();
		// Nothing listens on port 1 of the loopback address, so the connection fails; the failure
		// is printed as a note and counts as latest.
		printed = TestModel.stdout(() -> TestModel.withClassPath("/app/model.jar",
				() -> TestModel.start(checker(OL_TypeProduct.MODEL, true, 1, "https://127.0.0.1:1/version"))));
		assertTrue(printed.contains("NOTE: Could not check model version for Model."), printed);
		assertEquals(List.of("latest"), actions);
	}

	@Test
	void noCheckWhenSwitchedOffInTheCloudOrForALibrary() throws Exception {
		// No check is made when p_Check is false, under the cloud class path, or for a LIBRARY
		// product.
		TestModel.withClassPath("/app/model.jar", () -> TestModel.start(checker(OL_TypeProduct.MODEL, false, 1, url)));
		TestModel.withClassPath("/app/jars/model.jar", () -> TestModel.start(checker(OL_TypeProduct.MODEL, true, 1, url)));
		TestModel.start(checker(OL_TypeProduct.LIBRARY, true, 1, url));
		assertEquals(List.of("no check", "no check", "no check"), actions);
		// Outside the exported-app class path, a MODEL product is refused while starting.
		RuntimeException error = assertThrows(RuntimeException.class, () -> TestModel.start(checker(OL_TypeProduct.MODEL, true, 1, url)));
		assertTrue(error.getMessage().contains("non-approved model product"), error.getMessage());
	}

	@Test
	void sanityCheckStopsTheModel() {
		// A negative major number, an empty URL and a second VersionChecker under the same root
		// each stop the model during start.
		RuntimeException error = assertThrows(RuntimeException.class, () -> TestModel.start(checker(OL_TypeProduct.LIBRARY, false, -1, url)));
		assertTrue(error.getMessage().startsWith("Unexpected major version number -1"), error.getMessage());
		error = assertThrows(RuntimeException.class, () -> TestModel.start(checker(OL_TypeProduct.LIBRARY, true, 1, "")));
		assertTrue(error.getMessage().startsWith("Unexpected URL path"), error.getMessage());
		VersionChecker first = checker(OL_TypeProduct.LIBRARY, false, 1, url);
		// The second checker reuses the first one's settings and sits under the same root, so the
		// duplicate check sees two instances.
		first.getRootAgent().embed(new VersionChecker(settings, 1, 2, 3, url, "", ""), "second");
		error = assertThrows(RuntimeException.class, () -> TestModel.start(first));
		assertTrue(error.getMessage().startsWith("You added more than one instance of VersionChecker"), error.getMessage());
	}
}
