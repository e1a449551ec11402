package io.obrelia.proxy;

import java.util.List;

/**
 * Declaration of the provider of {@link ServerAddress}s for which the admin channel should
 * be maintained.
 *
 */
public interface AdminServerProvider {

    /**
     * Addresses to keep an admin channel open to; ProxyConfiguration returns an empty list, never
     * null, when none are configured.
     */
    List<ServerAddress> adminServers();

}
