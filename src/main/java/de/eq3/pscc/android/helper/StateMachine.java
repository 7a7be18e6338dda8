/*
 * Generic event-driven state machine. Subclasses register (state, event) transitions and exits
 * through the shared TransitionBuilder, and setInitialState and start must run before fire. fire
 * looks up the pair of the current state and the event, optionally remapped by a Modifier. It then
 * reports an exit, or moves to the destination and notifies the Listener, or leaves the state
 * unchanged for an unknown pair.
 */
package de.eq3.pscc.android.helper;

import android.util.Pair;

import java.util.HashMap;
import java.util.HashSet;

public class StateMachine<State, Event extends Enum> {
    private State currentState;
    private State initialState;
    private Listener<State, Event> listener;
    private HashMap<Pair<State, Event>, State> transitions;
    private HashMap<Pair<State, Event>, Modifier<Event>> modifiers;
    private HashSet<Pair<State, Event>> exitStates;

    /**
     * A single builder instance is reused, and transitionFrom overwrites its source state, so
     * finish one chain before starting the next.
     */
    private StateMachine<State, Event>.TransitionBuilder builder = new TransitionBuilder();

    protected StateMachine(Listener<State, Event> listener) {
        this.listener = listener;
        this.transitions = new HashMap<>();
        this.modifiers = new HashMap<>();
        this.exitStates = new HashSet<>();
    }

    private void addExit(State state, Event event) {
        this.exitStates.add(key(state, event));
    }

    private void addTransition(State source, Event event, State destination) {
        this.transitions.put(key(source, event), destination);
    }

    private Pair<State, Event> key(State state, Event event) {
        return new Pair<>(state, event);
    }

    public void fire(Event event) {
        // Before start, currentState is null, so lookups use (null, event), which matches only
        // pairs registered for a null state.
        Pair<State, Event> next = key(currentState, event);
        if (this.modifiers.containsKey(next)) {
            Modifier<Event> modifier = this.modifiers.get(next);
            Event modified = modifier.modify(event);
            String tag = getClass().getSimpleName();
            String message = "modified " + event + " to " + modified;
            next = key(currentState, modified);
        }
        // Exit is checked before transitions, so a pair registered both ways exits; the listener
        // receives the original event even when a modifier changed the lookup.
        if (this.exitStates.contains(next)) {
            String tag = getClass().getSimpleName();
            String message = currentState + " ---[ " + event + " ]---> EXIT";
            this.listener.onExit();
        } else if (this.transitions.containsKey(next)) {
            String tag = getClass().getSimpleName();
            String message = currentState + " ---[ " + event + " ]---> " + transitions.get(next);
            currentState = transitions.get(next);
            this.listener.onTransition(currentState, event);
        } else {
            String tag = getClass().getSimpleName();
            String message = currentState + " ---[ " + event + " ]---> UNDEFINED";
        }
    }

    public State getCurrentState() {
        return currentState;
    }

    public void setInitialState(State state) {
        this.initialState = state;
    }

    public void start() {
        // Calling start again resets the machine to the initial state, and the listener is then
        // notified with a null event.
        this.currentState = this.initialState;
        this.listener.onTransition(this.currentState, null);
    }

    protected StateMachine<State, Event>.TransitionBuilder transitionFrom(State state) {
        this.builder.state = state;
        return this.builder;
    }

    interface Modifier<Event> {
        Event modify(Event event);
    }

    public interface Listener<State, Event> {
        void onTransition(State to, Event on);

        void onExit();
    }


    public class TransitionBuilder {
        Object state;

        protected TransitionBuilder() {
        }

        public StateMachine<State, Event>.TransitionBuilder exitOn(Event event) {
            StateMachine.this.addExit((State) this.state, event);
            return this;
        }

        public StateMachine<State, Event>.TransitionBuilder transitionOn(Enum on, Object to) {
            // The casts to the type parameters are unchecked, so wrong argument types are not
            // caught here.
            StateMachine.this.addTransition((State) this.state, (Event) on, (State) to);
            return this;
        }
    }
}
