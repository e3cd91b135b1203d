// The example model: it plays the host's part for one run of the brilevia elements on the
// stand-in engine in stubs/. It is not part of the library.
package example;

import brilevia.LicenseChecker;
import brilevia.Logger;
import brilevia.ModelSettings;
import brilevia.MultiStats;
import brilevia.OL_TypeProduct;
import brilevia.OutputWriter;
import brilevia.Parameters;
import brilevia.StateStatistics;
import brilevia.VersionChecker;

import com.anylogic.engine.Agent;
import com.anylogic.engine.Engine;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Main is the root agent, and every element below is embedded in it before engine.start. The loop
 * then moves simulated time forward and feeds each element.
 */
public class Main extends Agent {

	public static void main(String[] args) {
		Engine engine = new Engine();
		Main main = new Main();
		// modelSettings is embedded first because LicenseChecker and VersionChecker both take it
		// as their first constructor argument.
		ModelSettings modelSettings = main.embed(new ModelSettings(OL_TypeProduct.MODEL, "Example model", "EXAMPLE"), "modelSettings");
		main.embed(new Logger(Logger.LogLevel.LOG_INFO), "logger");
		Parameters parameters = main.embed(new Parameters(42), "parameters");
		// The key classes String and Integer match the server name and step number that addValue
		// receives in the loop.
		MultiStats multiStats = main.embed(new MultiStats(new Class[] {String.class, Integer.class}), "multiStats");
		// The header row contains "Services", the name the loop passes as the first argument of
		// outputWriter.log. Its later columns line up with the date, server and service time
		// logged with it.
		OutputWriter outputWriter = main.embed(new OutputWriter(new String[][] {{"File", "Services", "Time", "Server", "Duration"}},
				"Logs" + File.separator, true, "\t", ".txt"), "outputWriter");
		StateStatistics stateStatistics = main.embed(new StateStatistics(), "stateStatistics");
		LicenseChecker licenseChecker = main.embed(new LicenseChecker(modelSettings, "license_example", "https://www.company.example/",
				"https://www.company.example/", "https://www.company.example/", true, new GregorianCalendar(2026, Calendar.DECEMBER, 1).getTime()), "licenseChecker");
		main.embed(new VersionChecker(modelSettings, 1, 0, 0, "https://www.updates.example/", "https://www.updates.example/",
				"https://www.updates.example/"), "versionChecker");

		engine.start(main);
		parameters.addParameter("serviceTime", 1.0, 2.0, 4.0);
		// Each of the ten steps covers one time unit. At t = 1 with a service time of 2.0, the
		// busy state runs until 1 - 1 + 2.0 / 4 = 0.5, and the engine then idles until 1.
		for (int t = 1; t <= 10; t++) {
			// Even steps go to server A and odd steps to B, so each server receives five services.
			String server = t % 2 == 0 ? "A" : "B";
			double serviceTime = parameters.getValue("serviceTime");
			// Entering the state before runUntil and leaving it afterwards makes StateStatistics
			// count the advanced time as busy.
			stateStatistics.enteredState("busy");
			engine.runUntil(t - 1 + serviceTime / 4);
			stateStatistics.exitedState("busy");
			multiStats.addValue(serviceTime, server, t);
			outputWriter.log("Services", engine.date(), server, serviceTime);
			engine.runUntil(t);
		}
		Logger.logInfo(main, "Busy " + stateStatistics.getStateDuration("busy") + " s of " + stateStatistics.getTotalDuration() + " s");
		Logger.logInfo(main, "Service time on A: " + multiStats.getValue("A", null) + ", on B: " + multiStats.getValue("B", null));
		Logger.logInfo(main, "License state: " + licenseChecker.getLicenseState());
		// The engine is finished only after the summary lines, because they read statistics and
		// the license state gathered during the run.
		engine.finish();
	}
}
