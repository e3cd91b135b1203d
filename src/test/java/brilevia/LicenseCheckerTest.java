/*
 * Tests LicenseChecker by embedding it together with a ModelSettings in a new test root. Anonymous
 * subclasses record each state callback by its enum name, and the closing of popups, in actions.
 * stateAtStart clears actions, starts the checker and requires exactly one recorded callback equal
 * to getLicenseState, so each start reports one state. Trials are dated by a local TimeServer that
 * some tests start; it is closed after each test, and closing it earlier stands for a lost
 * connection. TestModel.withClassPath sets the jar path the checker sees, for exported and cloud
 * runs. Popup buttons are pressed through their shapes, and the experiment host's lastMessage and
 * lastUrl record the response.
 */
package brilevia;

import static org.junit.jupiter.api.Assertions.*;

import com.anylogic.engine.Agent;
import com.anylogic.engine.Engine;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import timeserver.TimeServer;

class LicenseCheckerTest {

	/**
	 * trialsAreDatedByTheTimeServer expects AHEAD to give an active trial and PASSED an expired
	 * one.
	 */
	private static final Date AHEAD = new GregorianCalendar(2100, Calendar.JANUARY, 1).getTime();
	private static final Date PASSED = new GregorianCalendar(2026, Calendar.DECEMBER, 1).getTime();

	@TempDir
	Path dir;

	private TimeServer timeServer;
	/**
	 * Holds the callback names in the order they fire. The test using the ModelSettings subclass
	 * also finds "popups closed" here.
	 */
	private final List<String> actions = new ArrayList<>();
	private ModelSettings settings;
	private Engine engine;

	@AfterEach
	void stopTimeServer() {
		// timeServer stays null in tests that never start it, and a test may already have closed
		// it itself.
		if (timeServer != null) {
			timeServer.close();
		}
	}

	private void startTimeServer() throws Exception {
		timeServer = new TimeServer();
	}

	private Path licenseFile() {
		return dir.resolve("license");
	}

	/**
	 * Uses the license file in the temporary directory, which no test creates unless it writes one
	 * first.
	 */
	private LicenseChecker checker(OL_TypeProduct product, boolean trial, Date trialEnd, String... premiumElements) {
		return checker(product, licenseFile().toString(), "https://buy.test/", trial, trialEnd, premiumElements);
	}

	/** Embeds a ModelSettings and a LicenseChecker linked to it in a new root; nothing is started. */
	private LicenseChecker checker(OL_TypeProduct product, String fileName, String buyUrl, boolean trial, Date trialEnd, String... premiumElements) {
		Agent root = TestModel.root();
		settings = root.embed(new ModelSettings(product, "Model", "prefix") {
			@Override
			public void p_ActionOnClosingPopups() {
				actions.add("popups closed");
			}
		}, "settings");
		// Each override records its state's enum name, so actions can be compared with
		// getLicenseState().toString().
		LicenseChecker checker = root.embed(new LicenseChecker(settings, fileName, buyUrl, "https://windows.test/", "https://mac.test/", trial, trialEnd) {
			@Override
			public void p_Action_LicenseNotNeeded() {
				actions.add("NOT_NEEDED");
			}

			@Override
			public void p_Action_LicenseTrialActive() {
				actions.add("TRIAL_ACTIVE");
			}

			@Override
			public void p_Action_LicenseTrialExpired() {
				actions.add("TRIAL_EXPIRED");
			}

			@Override
			public void p_Action_LicenseNoFileFound() {
				actions.add("NO_FILE_FOUND");
			}

			@Override
			public void p_Action_LicenseWrongFile() {
				actions.add("WRONG_FILE_FOUND");
			}

			@Override
			public void p_Action_LicenseFileCorrupted() {
				actions.add("CORRUPTED_FILE_FOUND");
			}

			@Override
			public void p_Action_LicenseCloud() {
				actions.add("CLOUD");
			}

			@Override
			public void p_Action_NoInternet() {
				actions.add("NO_INTERNET");
			}
		}, "licenseChecker");
		// Registers premium element names. With none registered, a library ends in NOT_NEEDED even
		// when its license file is bad.
		for (String element : premiumElements) {
			checker.addPremiumLibraryBlocks(element);
		}
		return checker;
	}

	private LicenseChecker start(LicenseChecker checker) {
		TestModel.start(checker);
		// The engine is kept so tests can run it further and check whether it ended.
		engine = checker.getEngine();
		return checker;
	}

	private OL_TypeLicense stateAtStart(LicenseChecker checker) {
		actions.clear();
		OL_TypeLicense state = start(checker).getLicenseState();
		assertEquals(List.of(state.toString()), actions);
		return state;
	}

	@Test
	void libraryWithoutLicenseFileShowsTheActivationWizardAtItsEvent() {
		// A library with a premium element and no file gives NO_FILE_FOUND. The activation wizard
		// stays hidden until the engine reaches time 1. At that point it is shown, its view area
		// is selected and the engine is ended.
		LicenseChecker checker = start(checker(OL_TypeProduct.LIBRARY, false, null, "PremiumBlock"));
		assertEquals(OL_TypeLicense.NO_FILE_FOUND, checker.getLicenseState());
		assertEquals(List.of("NO_FILE_FOUND"), actions);
		assertFalse(checker.gr_Help_Activation.isVisible());
		engine.runUntil(1);
		assertTrue(checker.gr_Help_Activation.isVisible());
		assertEquals("License missing", checker.text_Activation_Title.getText());
		assertSame(checker.va_ActivationWizards, engine.getCurrentViewArea());
		assertTrue(engine.isEnded());
		assertFalse(checker.canRunPremiumContent());
	}

	@Test
	void libraryLicenseFilesAreCheckedForPrefixAndKey() throws Exception {
		// The settings prefix is "prefix". A file that does not start with it gives
		// WRONG_FILE_FOUND. One that starts with it but holds no valid key gives
		// CORRUPTED_FILE_FOUND.
		Files.writeString(licenseFile(), "otherprefixKEY");
		assertEquals(OL_TypeLicense.WRONG_FILE_FOUND, stateAtStart(checker(OL_TypeProduct.LIBRARY, false, null, "PremiumBlock")));
		Files.writeString(licenseFile(), "prefixNOTAKEY");
		assertEquals(OL_TypeLicense.CORRUPTED_FILE_FOUND, stateAtStart(checker(OL_TypeProduct.LIBRARY, false, null, "PremiumBlock")));
		// A file shorter than the prefix makes start throw, and the state stays null because no
		// check finished.
		Files.writeString(licenseFile(), "pre");
		LicenseChecker shortFile = checker(OL_TypeProduct.LIBRARY, false, null, "PremiumBlock");
		RuntimeException error = assertThrows(RuntimeException.class, () -> start(shortFile));
		assertTrue(error.getMessage().startsWith("It appears your license file has been corrupted."), error.getMessage());
		assertNull(shortFile.getLicenseState());
		assertEquals(OL_TypeLicense.NOT_NEEDED, stateAtStart(checker(OL_TypeProduct.LIBRARY, false, null)));
	}

	@Test
	void trialsAreDatedByTheTimeServer() throws Exception {
		// The server has to run before the checker starts, so the trial end date is compared with
		// the time it reports.
		startTimeServer();
		LicenseChecker active = checker(OL_TypeProduct.LIBRARY, true, AHEAD, "PremiumBlock");
		assertEquals(OL_TypeLicense.TRIAL_ACTIVE, stateAtStart(active));
		assertTrue(active.canRunPremiumContent());
		// Unlike the missing-license case, an active trial lets the engine run past time 1 without
		// ending.
		engine.runUntil(1);
		assertFalse(engine.isEnded());
		assertEquals(OL_TypeLicense.TRIAL_EXPIRED, stateAtStart(checker(OL_TypeProduct.LIBRARY, true, PASSED, "PremiumBlock")));
		// With the server closed, even a trial ending at AHEAD gives NO_INTERNET.
		timeServer.close();
		assertEquals(OL_TypeLicense.NO_INTERNET, stateAtStart(checker(OL_TypeProduct.LIBRARY, true, AHEAD, "PremiumBlock")));
	}

	@Test
	void exportedModelWithoutInternetShowsTheNoInternetPopup() throws Exception {
		// An absolute jar path outside a cloud folder is treated as an exported model.
		TestModel.withClassPath("/app/model.jar", () -> {
			LicenseChecker checker = checker(OL_TypeProduct.MODEL, true, AHEAD);
			assertEquals(OL_TypeLicense.NO_INTERNET, stateAtStart(checker));
			// The popup is added to the root's presentation as a single shape. The view area then
			// moves to x = -5000.
			assertEquals(1, checker.getRootAgent().getPresentationShape().size());
			assertTrue(checker.gr_Help_NoInternet.isVisible());
			assertTrue(checker.gr_Help_NoInternet_ButtonContinue.isVisible());
			assertEquals(-5000, engine.getCurrentViewArea().getX());
			assertTrue(settings.isShowingAnyPopup());
			// roundRectangle159 closes the popup and fires the settings' popup-closing action, and
			// the run continues. roundRectangle160 then ends the engine.
			checker.roundRectangle159.onClick(0, 0);
			assertFalse(checker.gr_Help_NoInternet.isVisible());
			assertFalse(settings.isShowingAnyPopup());
			assertEquals(List.of("NO_INTERNET", "popups closed"), actions);
			assertFalse(engine.isEnded());
			checker.roundRectangle160.onClick(0, 0);
			assertTrue(engine.isEnded());
			return null;
		});
	}

	@Test
	void exportedModelChecksTheLicenseFileAtStart() throws Exception {
		// A relative jar path with no trial is checked for a license file at start. Without one,
		// activatePremiumContent returns false, shows the wizard and ends the engine.
		TestModel.withClassPath("model.jar", () -> {
			LicenseChecker checker = checker(OL_TypeProduct.MODEL, false, null);
			assertEquals(OL_TypeLicense.NO_FILE_FOUND, stateAtStart(checker));
			assertFalse(checker.activatePremiumContent());
			assertTrue(checker.gr_Help_Activation.isVisible());
			assertTrue(engine.isEnded());
			return null;
		});
	}

	@Test
	void cloudRunsShowTheCloudPopupOrDateTheTrialLocally() throws Exception {
		// A jar under a cloud folder without a trial gives CLOUD. No time server runs in this
		// test, yet the trial checker below still reaches TRIAL_ACTIVE.
		TestModel.withClassPath("/cloud/jars/model.jar", () -> {
			LicenseChecker checker = checker(OL_TypeProduct.MODEL, false, null);
			assertEquals(OL_TypeLicense.CLOUD, stateAtStart(checker));
			assertTrue(checker.gr_Help_Cloud.isVisible());
			assertTrue(checker.gr_Help_Cloud_ContinueButton.isVisible());
			assertEquals(1, checker.getRootAgent().getPresentationShape().size());
			// roundRectangle162 closes the cloud popup and records the popup-closing action.
			checker.roundRectangle162.onClick(0, 0);
			assertFalse(checker.gr_Help_Cloud.isVisible());
			assertEquals(List.of("CLOUD", "popups closed"), actions);

			LicenseChecker trial = checker(OL_TypeProduct.MODEL, true, AHEAD);
			assertEquals(OL_TypeLicense.TRIAL_ACTIVE, stateAtStart(trial));
			assertTrue(trial.activatePremiumContent());
			assertFalse(engine.isEnded());
			return null;
		});
	}

	@Test
	void sanityCheckStopsTheModel() {
		String fileName = licenseFile().toString();
		// Each start fails with its own message: the extension .lic, another extension such as
		// .txt, an empty file name, a trial without an end date, an empty buy URL, and a checker
		// with no ModelSettings.
		assertStartError("Unexpected file name extension", checker(OL_TypeProduct.LIBRARY, fileName + ".lic", "https://buy.test/", false, null));
		assertStartError("Unexpected file name format", checker(OL_TypeProduct.LIBRARY, fileName + ".txt", "https://buy.test/", false, null));
		assertStartError("Unexpected file name in", checker(OL_TypeProduct.LIBRARY, "", "https://buy.test/", false, null));
		assertStartError("You must specify a trial-end-date", checker(OL_TypeProduct.LIBRARY, fileName, "https://buy.test/", true, null));
		assertStartError("Unexpected URL", checker(OL_TypeProduct.LIBRARY, fileName, "", false, null));
		assertStartError("No Model-settings entry found for LicenseChecker",
				TestModel.root().embed(new LicenseChecker(null, fileName, "https://buy.test/", "", "", false, null), "licenseChecker"));
	}

	private void assertStartError(String expected, LicenseChecker checker) {
		RuntimeException error = assertThrows(RuntimeException.class, () -> start(checker));
		assertTrue(error.getMessage().startsWith(expected), error.getMessage());
	}

	@Test
	void activationWizardAnswersWhatTheUserTypesAndClicks() throws Exception {
		startTimeServer();
		LicenseChecker checker = start(checker(OL_TypeProduct.LIBRARY, false, null, "PremiumBlock"));
		// The wizard's request-code field shows the same code that getRequestKey returns.
		String requestCode = checker.eb_KeyRequestCode.getText();
		assertEquals(checker.getRequestKey(), requestCode);

		// Typing into the key field, with the true flag, answers at once. The request code, the
		// default text and a too-short key each get their own message.
		assertTrue(typed(checker, requestCode).startsWith("You cannot enter your key-request code from step 1."));
		assertTrue(typed(checker, checker.v_DefaultText_LicenseKey).startsWith("Please enter the license key you obtained"));
		assertTrue(typed(checker, "short").startsWith("Your license key should be much longer."));

		// Activating with an empty field, the request code or the default text is refused with a
		// message, and no license file is written.
		assertTrue(activated(checker, "").startsWith("Please enter a valid license key first"));
		assertTrue(activated(checker, requestCode).startsWith("Please make sure to enter a valid license key, you cannot use your unique key-request code."));
		assertTrue(activated(checker, checker.v_DefaultText_LicenseKey).startsWith("You did not enter a valid license key."));
		assertFalse(Files.exists(licenseFile()));
		assertTrue(engine.isEnded());

		// With the time server running, a key of the right shape that still fails the check is
		// reported with its state, CORRUPTED_FILE_FOUND, and is not stored.
		assertEquals("This license key seems invalid (License state found as CORRUPTED_FILE_FOUND). Please try again.",
				activated(checker, "prefix" + "A".repeat(40)));
		assertFalse(Files.exists(licenseFile()));

		// The three buttons open the buy link and the two other links passed to the constructor,
		// and the host records each one in lastUrl.
		checker.roundRectangle151.onClick(0, 0);
		assertEquals("https://buy.test/", checker.getExperimentHost().lastUrl);
		checker.roundRectangle155.onClick(0, 0);
		assertEquals("https://windows.test/", checker.getExperimentHost().lastUrl);
		checker.roundRectangle156.onClick(0, 0);
		assertEquals("https://mac.test/", checker.getExperimentHost().lastUrl);
	}

	@Test
	void activationWithoutADateKeepsTheKeyAndShowsTheNoInternetPopup() throws Exception {
		// No time server is started here. The key is still written to the license file, and the
		// no-internet popup appears without its Continue button, unlike in the exported-model
		// case.
		LicenseChecker checker = start(checker(OL_TypeProduct.LIBRARY, false, null, "PremiumBlock"));
		String key = "prefix" + "A".repeat(40);
		activated(checker, key);
		assertEquals(key, Files.readString(licenseFile()));
		assertTrue(checker.gr_Help_NoInternet.isVisible());
		assertFalse(checker.gr_Help_NoInternet_ButtonContinue.isVisible());
		assertEquals("No internet connection", checker.text_NoInternet_Title.getText());
		assertTrue(engine.isEnded());
	}

	/**
	 * Returns whatever message the host holds after the typing check. A stale message from an
	 * earlier call could remain if this text raises none.
	 */
	private String typed(LicenseChecker checker, String text) {
		checker.eb_LicenseKey_LicenseExpired.setText(text, true);
		return checker.getExperimentHost().lastMessage;
	}

	/**
	 * lastMessage is reset first so that only a message raised by this click is returned. The text
	 * is set without the typing flag before Activate is clicked.
	 */
	private String activated(LicenseChecker checker, String key) {
		checker.getExperimentHost().lastMessage = null;
		checker.eb_LicenseKey_LicenseExpired.setText(key);
		checker.rec_ButtonActivate.onClick(0, 0);
		return checker.getExperimentHost().lastMessage;
	}
}
