// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine;

public interface ExtAgentWithSpatialMetrics extends AgentExtension {
	void setSpeed(double speed, double speedUnit);
}
