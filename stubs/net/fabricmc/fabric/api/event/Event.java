package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Fabric API's Event: keeps its listeners in order for the host to call.
 */
public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /**
     * Host: the listeners, in the order they registered.
     */
    public List<T> listeners() {
        return listeners;
    }
}
