/*
 * Reports the free bytes on a named disk path. Name and path must be non-null.
 */
package io.obrelia.axonserver.managed.status;

import java.util.Objects;

public record DiskPathStatus(String name, String path, long freeBytes) {

    public DiskPathStatus {
        Objects.requireNonNull(name, "name");
        Objects.requireNonNull(path, "path");
    }
}
