package io.obrelia.axonserver.admin.application.requestprocessor;

/**
 * The component and the client of the handlers that a client stream registered.
 */
record HandlerRegistration(String componentName, String clientId) {
}
