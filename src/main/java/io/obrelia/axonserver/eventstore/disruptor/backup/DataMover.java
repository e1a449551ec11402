/*
 * Empty interface in the backup package that declares no methods.
 */
package io.obrelia.axonserver.eventstore.disruptor.backup;

public interface DataMover {}
