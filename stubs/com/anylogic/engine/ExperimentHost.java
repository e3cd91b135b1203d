// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine;

/** The host's window: it prints what it would show and keeps the last url and message. */
public class ExperimentHost {
	public String lastUrl;
	public String lastMessage;

	public void openWebSite(String url) {
		lastUrl = url;
		System.out.println("[open web site] " + url);
	}

	public void showMessageDialog(String message) {
		lastMessage = message;
		System.out.println("[message] " + message);
	}
}
