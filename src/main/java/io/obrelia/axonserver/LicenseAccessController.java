/*
 * Single-method interface: allowed reports whether the licence permits access.
 */
package io.obrelia.axonserver;

/**
 * Tells whether the licence allows access.
 */
public interface LicenseAccessController {

    boolean allowed();
}
