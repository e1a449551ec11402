/*
 * Filtered view over another iterable of component items. Every iterator call streams the delegate
 * again, so later changes to the delegate show up.
 */
package io.obrelia.axonserver.component;

import java.util.Iterator;
import java.util.stream.StreamSupport;

/**
 * The items of one component, in one context or, for a null context, in all.
 */
public class ComponentItems<T extends ComponentItem> implements Iterable<T> {

    private final String component;
    private final String context;
    private final Iterable<T> delegate;

    public ComponentItems(String component, String context, Iterable<T> delegate) {
        this.component = component;
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public Iterator<T> iterator() {
        // Sequential and lazy: each item is tested only as the iterator advances.
        return StreamSupport.stream(delegate.spliterator(), false)
                            .filter(item -> item.belongsToComponent(component))
                            .filter(item -> context == null || item.belongsToContext(context))
                            .iterator();
    }
}
