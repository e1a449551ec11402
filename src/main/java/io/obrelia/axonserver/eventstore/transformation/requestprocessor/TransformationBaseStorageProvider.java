/*
 * Supplies, as a string path, the base folder for transformation files.
 */
package io.obrelia.axonserver.eventstore.transformation.requestprocessor;

/**
 * Gives the folder under which the transformations keep their files.
 */
public interface TransformationBaseStorageProvider {

    String storageLocation();
}
