/*
 * Thrown mid-delivery to stop a cancelled subscription's drain loop.
 */
package io.obrelia.axonserver.eventstore.disruptor;

class SubscriptionCancelled extends RuntimeException {

}
