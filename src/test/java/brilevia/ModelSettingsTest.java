/*
 * Checks ModelSettings as a started element: saved settings round-trip through a zip file, popups
 * are counted until the last one closes, an empty model name or a second instance is refused,
 * java.class.path maps to a place of execution, the request key has a fixed format, and MODEL
 * products are refused. Most tests build the element through TestModel.startIn, which embeds it
 * under a fresh root agent and starts a new engine, so errors raised while the model starts come
 * out of that call as exceptions.
 */
package brilevia;

import static org.junit.jupiter.api.Assertions.*;

import com.anylogic.engine.Agent;
import com.anylogic.engine.presentation.ShapeGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ModelSettingsTest {

	/**
	 * Builds a LIBRARY settings element with a fixed prefix, for tests that need no particular
	 * product type.
	 */
	private static ModelSettings library(String modelName) {
		return new ModelSettings(OL_TypeProduct.LIBRARY, modelName, "prefix");
	}

	@Test
	void exportedSettingsComeBackInTheOrderOfTheTypes() {
		ModelSettings settings = TestModel.startIn(library("Model"));
		Map<String, Object> map = new LinkedHashMap<>(Map.of("runs", 3));
		List<Object> list = new ArrayList<>(List.of("x", 2));
		String zip = "ModelSettingsTest.zip";
		try {
			settings.f_exportSettings(zip, List.of(map, list));
			// Import is given three target types for two exported objects; the test expects each
			// object back at the position of the type it matches (ArrayList first, LinkedHashMap
			// third) and null where nothing matches String.
			List<Object> imported = settings.f_importSettings(ModelSettings.SETTINGS_DIR + zip, List.of(ArrayList.class, String.class, LinkedHashMap.class));
			assertEquals(List.of(list, map), List.of(imported.get(0), imported.get(2)));
			assertNull(imported.get(1));
		} finally {
			// The zip is removed before its folder because File.delete only removes a directory
			// that is empty.
			new File(ModelSettings.SETTINGS_DIR + zip).delete();
			new File(ModelSettings.SETTINGS_DIR).delete();
		}
	}

	@Test
	void closingTheLastPopupRunsTheClosingAction() {
		int[] closingActions = {0};
		// The anonymous subclass counts calls of the closing action in a one-element array,
		// because the overriding method can only capture effectively final locals.
		ModelSettings settings = TestModel.startIn(new ModelSettings(OL_TypeProduct.LIBRARY, "Model", "prefix") {
			@Override
			public void p_ActionOnClosingPopups() {
				closingActions[0]++;
			}
		});
		ShapeGroup popup = new ShapeGroup(settings, 1, true, 0, 0, 0, 0, new Object[0]);
		assertFalse(settings.isShowingAnyPopup());
		// Two registrations need two closes: the first close hides the shape but leaves one popup
		// registered, so the closing action must not run yet.
		settings.f_RegisterPopup();
		settings.f_RegisterPopup();
		settings.f_ClosePopup(popup);
		assertFalse(popup.isVisible());
		assertTrue(settings.isShowingAnyPopup());
		assertEquals(0, closingActions[0]);
		settings.f_ClosePopup(popup);
		assertFalse(settings.isShowingAnyPopup());
		assertEquals(1, closingActions[0]);
	}

	@Test
	void anEmptyModelNameOrASecondModelSettingsStopsTheModel() {
		// The empty name fails while the model starts, so the exception comes out of startIn
		// itself.
		RuntimeException error = assertThrows(RuntimeException.class, () -> TestModel.startIn(library("")));
		assertEquals("Please provide a correct model name in ModelSettings ModelSettings", error.getMessage());
		// Both instances are embedded under one root before anything starts, so the duplicate
		// check runs during start; "(Agent)" in the expected message is the root's default name,
		// its simple class name.
		Agent root = TestModel.root();
		root.embed(library("Model"), "first");
		root.embed(library("Model"), "second");
		error = assertThrows(RuntimeException.class, () -> TestModel.start(root));
		assertTrue(error.getMessage().startsWith("You added more than one instance of ModelSettings into agent (Agent)"), error.getMessage());
	}

	@Test
	void placeOfExecutionFollowsTheClassPath() throws Exception {
		// Made with the no-argument constructor and never started, so getPlaceOfExecution is
		// expected to depend only on the class path property.
		GRL_Object element = new ModelSettings();
		// A target/classes entry is expected to read as the IDE, a relative model.jar as a
		// compiled app, a jar under /app/jars as the cloud, and a single jar under /app as an
		// executable.
		assertEquals(OL_PlaceOfExecution.ANYLOGIC_IDE, TestModel.withClassPath("target/classes:lib/a.jar", element::getPlaceOfExecution));
		assertEquals(OL_PlaceOfExecution.COMPILED_APP, TestModel.withClassPath("model.jar:lib/a.jar", element::getPlaceOfExecution));
		assertEquals(OL_PlaceOfExecution.ANYLOGIC_CLOUD, TestModel.withClassPath("/app/jars/model.jar:/app/lib/a.jar", element::getPlaceOfExecution));
		assertEquals(OL_PlaceOfExecution.EXECUTABLE, TestModel.withClassPath("/app/model.jar", element::getPlaceOfExecution));
		// Once withClassPath has restored the class path, the test run's own class path is
		// expected to read as the IDE.
		assertEquals(OL_PlaceOfExecution.ANYLOGIC_IDE, element.getPlaceOfExecution());
	}

	@Test
	void requestKeyIsSixteenHexCharacters() {
		GRL_Object element = TestModel.startIn(library("Model"));
		String key = element.getRequestKey();
		// The key is passed as the failure message so that a mismatch shows it.
		assertTrue(key.matches("[0-9A-F]{16}"), key);
	}

	@Test
	void modelProductsInTheIdeAreRefusedOnThisMachine() {
		// With an ordinary prefix the refusal names the product; with the second prefix it names
		// the machine instead.
		RuntimeException error = assertThrows(RuntimeException.class,
				() -> TestModel.startIn(new ModelSettings(OL_TypeProduct.MODEL, "Model", "prefix")));
		assertTrue(error.getMessage().contains("from the GRL library for a non-approved model product"), error.getMessage());
		error = assertThrows(RuntimeException.class,
				() -> TestModel.startIn(new ModelSettings(OL_TypeProduct.MODEL, "Model", "f7k3j1h3k2l4c4m6")));
		assertTrue(error.getMessage().contains("from the GRL library from a non-approved machine"), error.getMessage());
	}
}
