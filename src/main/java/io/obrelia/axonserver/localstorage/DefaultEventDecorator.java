/*
 * Relies on the interface defaults, so every event is returned unchanged.
 */
package io.obrelia.axonserver.localstorage;

public class DefaultEventDecorator implements EventDecorator {

}
