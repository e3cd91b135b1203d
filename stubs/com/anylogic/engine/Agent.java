// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine;

import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.presentation.LinkToAgentAnimator;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * An agent in the host's life cycle: embedded in an owner, created (parameters, doCreate, then the
 * embedded agents), started (doStart, the embedded agents, then onStartup) and destroyed at the
 * end of the run (the embedded agents, then onDestroy).
 */
public class Agent extends Utilities {
	private final List<Agent> embeddedObjects = new ArrayList<>();
	/**
	 * Each agent in this stub draws from its own unseeded Random, so draws cannot be repeated by
	 * seed, unlike AnyLogic, where an agent's random functions use the model's random generator.
	 */
	private final Random random = new Random();
	private Engine engine;
	private Agent owner;
	private String name = getClass().getSimpleName();
	private boolean parametersSet;
	private ShapeTopLevelPresentationGroup emptyPresentation;

	public Agent() {
	}

	public Agent(Engine engine, Agent owner, AgentList<? extends Agent> ownerPopulation) {
		this.engine = engine;
		this.owner = owner;
		if (owner != null) {
			owner.embeddedObjects.add(this);
		}
	}

	/**
	 * Embeds an agent made with its no-argument or parameter constructor under the given name, as
	 * the host does when such an agent is added to this one.
	 */
	public <A extends Agent> A embed(A agent, String name) {
		Agent embedded = agent;
		embedded.engine = engine;
		embedded.owner = this;
		embedded.name = name;
		embeddedObjects.add(embedded);
		embedded.instantiateBaseStructure_xjal();
		embedded.onOwnerChanged_xjal();
		return agent;
	}

	void setEngine(Engine engine) {
		this.engine = engine;
		for (Agent agent : embeddedObjects) {
			agent.setEngine(engine);
		}
	}

	public void create() {
		if (!parametersSet) {
			setParametersToDefaultValues();
		}
		doCreate();
		for (Agent agent : new ArrayList<>(embeddedObjects)) {
			agent.create();
		}
	}

	public void start() {
		doStart();
		for (Agent agent : new ArrayList<>(embeddedObjects)) {
			agent.start();
		}
		onStartup();
	}

	void destroy() {
		for (Agent agent : embeddedObjects) {
			agent.destroy();
		}
		onDestroy();
	}

	public void markParametersAreSet() {
		parametersSet = true;
	}

	public void setParametersToDefaultValues() {
		parametersSet = true;
	}

	public boolean setParameter(String name, Object value, boolean callOnChange) {
		return false;
	}

	public <T> T getParameter(String name) {
		return null;
	}

	public String[] getParameterNames() {
		return new String[0];
	}

	public void onChange() {
	}

	public void instantiateBaseStructure_xjal() {
	}

	public void onOwnerChanged_xjal() {
	}

	public void doCreate() {
	}

	public void doStart() {
	}

	public void onStartup() {
	}

	public void onDestroy() {
	}

	public void setupInitialConditions_xjal(Class<?> agentClass) {
	}

	public static Map<String, IElementDescriptor> createElementDescriptors(Class<?> agentClass) {
		return new HashMap<>();
	}

	public Object getElementProperty(String element, String property) {
		return null;
	}

	public void error(String text) {
		throw new RuntimeException(text);
	}

	public String getName() {
		return name;
	}

	public Agent getOwner() {
		return owner;
	}

	public List<Agent> getEmbeddedObjects() {
		return Collections.unmodifiableList(embeddedObjects);
	}

	public Agent getRootAgent() {
		return owner == null ? this : owner.getRootAgent();
	}

	public Engine getEngine() {
		return engine;
	}

	public ExperimentHost getExperimentHost() {
		return engine.getExperimentHost();
	}

	public double time() {
		return engine.time();
	}

	public double toModelTime(double value, double timeUnit) {
		return value * timeUnit;
	}

	public <E extends Enum<E>> E randomFrom(Class<E> enumClass) {
		return Utilities.randomFrom(enumClass, random);
	}

	public <T extends AgentExtension> T tryExt(Class<T> extensionClass) {
		return null;
	}

	/** An agent that defines no presentation (the model's root) gets an empty top-level group. */
	public ShapeTopLevelPresentationGroup getPresentationShape() {
		if (emptyPresentation == null) {
			emptyPresentation = new ShapeTopLevelPresentationGroup(this, true, 0, 0, 0, 0, new Object[0]);
		}
		return emptyPresentation;
	}

	public int getViewAreas(Map<String, ViewArea> output) {
		return 0;
	}

	public boolean isEmbeddedAgentPresentationVisible(Agent agent) {
		return true;
	}

	public void drawLinksToAgents(boolean underAgents, LinkToAgentAnimator animator) {
	}

	public boolean onShapeClick(int shape, int index, double x, double y) {
		return false;
	}

	public void executeShapeControlAction(int shape, int index, String value) {
	}

	public String getShapeControlDefaultValueString(int shape, int index) {
		return null;
	}

	public String getNameOf(EventTimeout event) {
		return null;
	}

	public EventTimeout.Mode getModeOf(EventTimeout event) {
		return null;
	}

	public double getFirstOccurrenceTime(EventTimeout event) {
		return 0;
	}

	public double evaluateTimeoutOf(EventTimeout event) {
		return 0;
	}

	public void executeActionOf(EventTimeout event) {
	}

	@SuppressWarnings("rawtypes")
	public AgentList getPopulation() {
		return null;
	}

	@SuppressWarnings("rawtypes")
	public List agentsInRange(double distance) {
		// Always an empty list that ignores the distance in this stub, unlike AnyLogic, which
		// returns the agents within that distance in the environment.
		return new ArrayList<>();
	}
}
