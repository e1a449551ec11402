/*
 * Lets callers wait for results of instructions sent to clients, with a timeout. A single
 * dispatcher is registered at construction and receives every incoming instruction result. It
 * looks up that result's instruction id in `subscribers` and hands the result to each waiting
 * subscriber. Each subscription is wrapped in a `TimeoutResultSubscriber`, which starts a timer on
 * a shared scheduler and removes itself from the id's list when it fires. Exactly one of result or
 * timeout reaches the caller.
 */
package io.obrelia.axonserver.grpc.istruction.result;

import io.obrelia.axonserver.grpc.InstructionResult;
import io.obrelia.axonserver.grpc.PlatformService;
import io.obrelia.axonserver.grpc.control.PlatformInboundInstruction;
import io.obrelia.axonserver.grpc.istruction.result.InstructionResultSource.Factory;
import io.obrelia.axonserver.grpc.istruction.result.InstructionResultSource.ResultSubscriber;
import io.obrelia.axonserver.plugin.LocalPluginEventHandler;
import io.obrelia.axonserver.util.DaemonThreadFactory;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class InstructionResultSourceFactory implements Factory{

    /**
     * Static, so every factory instance shares this one daemon thread; all timeout callbacks run
     * on it one after another.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(
            new DaemonThreadFactory(LocalPluginEventHandler.F(""))
    );
    /**
     * Seconds used by `defaultTimeout()`; replaced by the constructor's `resultTimeout`.
     */
    int timeout = 10;
    /**
     * Lists per instruction id; an id's key stays in the map after its subscribers have removed
     * themselves.
     */
    final ConcurrentMap<String, List<ResultSubscriber>> subscribers = new ConcurrentHashMap<>();

    @Override
    public InstructionResultSource onInstructionResultFor(String instructionId) {
        return new InstructionResultSource() {

            @Override
            public Duration defaultTimeout() {
                return Duration.ofSeconds(timeout);
            }

            @Override
            public void subscribe(ResultSubscriber resultSubscriber, Duration timeout) {
                // `computeIfAbsent` makes all subscribers of one id share a single list.
                // Copy-on-write lets the dispatcher iterate it while subscribers remove themselves
                // during that iteration.
                List<ResultSubscriber> list = subscribers.computeIfAbsent(instructionId,
                                                                          key -> new CopyOnWriteArrayList<>());
                // `list::remove` is the wrapper's done callback, so it drops out of this id's list
                // after its result or timeout.
                list.add(new TimeoutResultSubscriber(resultSubscriber, timeout, list::remove));
            }
        };
    }

    @Autowired
    public InstructionResultSourceFactory(
            PlatformService instructionStreamProvider,
            @Value("${obrelia.axonserver.instruction.result.timeout:10}") int resultTimeout) {
        // Spring entry point: hooks the dispatcher to `PlatformService` for inbound instructions
        // of case `RESULT` and unwraps their result payload.
        this(consumer -> instructionStreamProvider.onInboundInstruction(PlatformInboundInstruction.RequestCase.RESULT,
                    (c, i) -> consumer.accept(i.getResult())),resultTimeout);
    }


    public InstructionResultSourceFactory(Consumer<Consumer<InstructionResult>> instructionSubscriber,
                                          int resultTimeout) {
        // A result whose id has no list, or only an empty one, is dropped. Otherwise every current
        // subscriber of that id gets it.
        instructionSubscriber.accept(instructionResult ->
                                             subscribers
                                                     .getOrDefault(instructionResult.getInstructionId(),
                                                                   Collections.emptyList())
                                                     .forEach(subscriber -> subscriber.onResult(instructionResult))
        );
        timeout = resultTimeout;
    }



    /**
     * Guarantees a delegate is told about a result or a timeout, never both, and that either
     * happens once.
     */
    static class TimeoutResultSubscriber implements ResultSubscriber{

        private final ResultSubscriber delegate;
        private final ScheduledFuture<?> timeoutFuture;
        private final Consumer<TimeoutResultSubscriber> onDone;

        @Override
        public void onResult(InstructionResult result) {
            // `cancel(false)` is true only while the timer has neither run nor been cancelled. So
            // a second result for the same id, or one arriving after the timeout fired, is
            // ignored.
            if (timeoutFuture.cancel(false)) {
                delegate.onResult(result);
                onDone.accept(this);
            }
        }

        @Override
        public void onTimeout() {
            // Removes itself before notifying the delegate, so the dispatcher no longer reaches
            // this wrapper.
            onDone.accept(this);
            delegate.onTimeout();
        }

        TimeoutResultSubscriber(ResultSubscriber delegate, Duration timeout,
                                       Consumer<TimeoutResultSubscriber> onDone) {
            this.delegate = delegate;
            this.onDone = onDone;
            // The timer starts at construction, so the timeout counts from the moment of
            // subscribing; for example, a 10 s duration is scheduled as 10000 ms.
            this.timeoutFuture = scheduler.schedule(this::onTimeout, timeout.toMillis(),
                                                    TimeUnit.MILLISECONDS);
        }
    }
}
