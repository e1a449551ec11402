package io.obrelia.axonserver.localstorage.transformation;

import org.springframework.stereotype.Component;

/**
 * The event transformer factory of a context whose metadata names no other: its segment files' events are read as
 * they are stored.
 */
@Component
public class DefaultEventTransformerFactory implements EventTransformerFactory {
}
