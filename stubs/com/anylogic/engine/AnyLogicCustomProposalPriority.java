// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine;

public @interface AnyLogicCustomProposalPriority {
	enum Type { STATIC_ELEMENT }

	Type type();
}
