/*
 * Supplies a RemoteEventDispatcherConnector for a context, either for a named node or without one,
 * together with the caller's Spring Security authentication.
 */
package io.obrelia.axonserver.message.event;

import org.springframework.security.core.Authentication;

public interface RemoteEventDispatcherConnectorProvider {
    RemoteEventDispatcherConnector remoteEventDispatcher(
            String contextName, String node, Authentication authentication);

    RemoteEventDispatcherConnector remoteEventDispatcher(
            String contextName, Authentication authentication);
}
