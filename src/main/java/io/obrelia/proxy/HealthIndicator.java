/*
 * Named yes/no health check; of() adapts any BooleanSupplier, such as a method reference to
 * isRunning, calling it anew on every isHealthy() query rather than caching.
 */
package io.obrelia.proxy;

import java.util.function.BooleanSupplier;

public interface HealthIndicator {

    String name();

    boolean isHealthy();

    static HealthIndicator of(String name, BooleanSupplier supplier) {
        return new HealthIndicator() {
            @Override
            public String name() {
                return name;
            }

            @Override
            public boolean isHealthy() {
                return supplier.getAsBoolean();
            }
        };
    }
}
