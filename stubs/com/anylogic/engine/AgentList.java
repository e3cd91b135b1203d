// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine;

/** A population of agents; brilevia only names the type. */
public class AgentList<A extends Agent> {
}
