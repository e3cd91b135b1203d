// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine;

public class LinkToAgentStandardImpl<OWNER extends Agent, TARGET extends Agent> implements LinkToAgentCollection<OWNER, TARGET> {
	public LinkToAgentStandardImpl(Agent owner, LinkToAgentAnimationSettings settings) {
	}
}
