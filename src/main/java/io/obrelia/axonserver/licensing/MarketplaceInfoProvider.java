/*
 * Supplies a Properties object through its single method; implementations decide where the values
 * come from.
 */
package io.obrelia.axonserver.licensing;

import java.util.Properties;

public interface MarketplaceInfoProvider {
    Properties properties();
}
