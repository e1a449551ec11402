package io.obrelia.axonserver.admin.application.requestprocessor;

/**
 * The component and the command or query name of a handler that a client stream registered.
 */
record HandlerRegistration(String componentName, String handlerName) {
}
