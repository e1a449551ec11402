/*
 * Routes each incoming inter-node message to the consumers registered for its message case.
 * register appends a consumer to a queue kept per case. dispatch counts the message, wraps it with
 * its origin node and passes it to each consumer in registration order. Both maps are concurrent,
 * so registration and dispatch can run at the same time on different threads.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.dispatch;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.MessageWithOrigin;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.NodeId;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.localstorage.EventStoreLockProvider;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IncomingMessageDispatcher {

    private static final Logger logger = LoggerFactory.getLogger(IncomingMessageDispatcher.class);
    /**
     * Package-private and keyed by message case. A case with no entry means no consumer was ever
     * registered for it, and dispatch then only logs a warning.
     */
    ConcurrentHashMap<BiDiStreamMessage.MessageCase, ConcurrentLinkedQueue<Consumer<MessageWithOrigin>>> handlersByMessageCase = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<BiDiStreamMessage.MessageCase, AtomicLong> messageCounts = new ConcurrentHashMap<>();

    public void dispatch(NodeId origin, BiDiStreamMessage message) {
        // The count rises before the handler lookup, so messages for cases with no registered
        // handler are counted too.
        messageCounts.computeIfAbsent(message.getMessageCase(), k -> new AtomicLong()).incrementAndGet();
        ConcurrentLinkedQueue<Consumer<MessageWithOrigin>> queue = handlersByMessageCase.get(message.getMessageCase());
        if (queue != null) {
            // A consumer that throws is logged and skipped, and the remaining consumers still
            // receive the message. Each consumer gets its own MessageWithOrigin instance.
            queue.forEach(consumer -> {
                try {
                    consumer.accept(new MessageWithOrigin(message, origin));
                } catch (Exception exception) {
                    logger.warn(RaftAdminGroup.decode((Object) ""), exception);
                }
            });
        } else {
            logger.warn(EventStoreLockProvider.decode(""), message.getMessageCase());
        }
    }

    public void register(BiDiStreamMessage.MessageCase messageCase, Consumer<MessageWithOrigin> consumer) {
        // Registering the same consumer twice adds it twice, so it is then called twice for each
        // message.
        handlersByMessageCase.computeIfAbsent(messageCase, k -> new ConcurrentLinkedQueue<>()).add(consumer);
    }
}
