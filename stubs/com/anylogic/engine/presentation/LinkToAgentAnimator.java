// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine.presentation;

import com.anylogic.engine.Agent;
import com.anylogic.engine.LinkToAgentCollection;

public interface LinkToAgentAnimator {
	void drawLink(Agent agent, LinkToAgentCollection<?, ?> links, boolean underAgents, boolean drawArrows);
}
