package io.obrelia.axonserver.streams.cluster;

import java.util.function.Consumer;

/**
 * Interface to determine the current coordinator node.
 */
public interface CoordinatorProvider {

    /**
     * Checks if the node for this instance is the coordinator node for the specified context.
     *
     * @param context the context
     * @return true if the current node is the coordinator node for the context, false otherwise
     */
    boolean isCoordinator(String context);

    /**
     * Gets the coordinator node.
     * @param context the context
     * @return the coordinator node.
     */
    String getCoordinator(String context);

    /**
     * Retrieves the name of this node.
     *
     * @return the name of this node.
     */
    String getMe();

    /**
     * Registers a listener that gets called when a coordinator change is detected
     *
     * @param coordinatorChangeListener listener that is called when a new coordinator is detected for a context. The
     *                                  consumer will receive the name of the context that has a new coordinator.
     */
    void registerCoordinatorChangeListener(Consumer<String> coordinatorChangeListener);
}
