/*
 * Runs processor balancing in the background. Each balance call schedules a delayed task that asks
 * the processor's context for a fresh status through the balance request. When that future
 * completes, the task looks up the processor's configured strategy name, falling back to
 * "default", and performs that strategy's balancing. A per-processor flag makes a task skip its
 * work while another task for the same processor holds it. Failures of the request or of the
 * balancing are logged and not rethrown.
 */
package io.obrelia.axonserver.enterprise.component.processor.balancing;

import io.obrelia.axonserver.component.processor.EventProcessorIdentifier;
import io.obrelia.axonserver.component.processor.EventProcessorStatusRefresh;
import io.obrelia.axonserver.component.processor.balancing.TrackingEventProcessor;
import io.obrelia.axonserver.component.processor.balancing.strategy.LoadBalanceStrategyRepository;
import io.obrelia.axonserver.enterprise.component.processor.balancing.jpa.BaseProcessorLoadBalancing;
import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.ReplicationGroupProcessorLoadBalancingService;
import io.obrelia.axonserver.enterprise.messaging.ContextClusterMetrics;
import io.obrelia.axonserver.rest.ContextJSON;
import io.obrelia.axonserver.util.DaemonThreadFactory;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Requests a status refresh of an Event Processor and performs load balancing when the request completes.
 *
 */
@Component
public class LoadBalancerDelegate {

    private final static Logger logger = LoggerFactory.getLogger(LoadBalancerDelegate.class);
    private final LoadBalanceStrategyRepository strategyRepository;
    /**
     * Given a context and processor identifier, returns a future that completes when the status
     * refresh is done; the Spring constructor binds it to EventProcessorStatusRefresh.run.
     */
    private final BiFunction<String, EventProcessorIdentifier, CompletableFuture<Void>> balanceRequest;
    /**
     * In the Spring constructor this has one core thread with daemon threads, so scheduled tasks
     * run one after another.
     */
    private final ScheduledExecutorService scheduler;
    /**
     * A processor is present with the value true only while a task is between taking the flag and
     * removing the entry.
     */
    private final Map<TrackingEventProcessor, AtomicBoolean> inProgress = new ConcurrentHashMap<>();
    private final ReplicationGroupProcessorLoadBalancingService loadBalancingService;

    /**
     * Each balancing attempt waits 15,000 ms (15 s) after balance is called.
     */
    private static final int DEFAULT_DELAY_MILLIS = 15000;

    private static final String DEFAULT_STRATEGY = "default";

    private final int delay;
    private static final int CORE_POOL_SIZE = 1;
    
    @Autowired
    public LoadBalancerDelegate(EventProcessorStatusRefresh eventProcessorStatusRefresh,
                                ReplicationGroupProcessorLoadBalancingService loadBalancingService,
                                LoadBalanceStrategyRepository strategyRepository) {
        this(eventProcessorStatusRefresh::run,
             loadBalancingService,
             strategyRepository,
             Executors.newScheduledThreadPool(CORE_POOL_SIZE, new DaemonThreadFactory(ContextJSON.decodeString(""))),
             DEFAULT_DELAY_MILLIS);
    }

    /**
     * Takes every collaborator, including the scheduler and the delay in milliseconds, so callers
     * choose the timing and the threads.
     */
    public LoadBalancerDelegate(BiFunction<String, EventProcessorIdentifier, CompletableFuture<Void>> balanceRequest,
                                ReplicationGroupProcessorLoadBalancingService loadBalancingService,
                                LoadBalanceStrategyRepository strategyRepository,
                                ScheduledExecutorService scheduler,
                                int delay) {
        this.balanceRequest = balanceRequest;
        this.strategyRepository = strategyRepository;
        this.loadBalancingService = loadBalancingService;
        this.scheduler = scheduler;
        this.delay = delay;
    }

    public void balance(TrackingEventProcessor trackingEventProcessor) {
        scheduler.schedule(() -> {
                               // compareAndSet lets only one task in; a task that finds the flag
                               // already set does nothing and is not rescheduled.
                               if (inProgress.computeIfAbsent(trackingEventProcessor, tep -> new AtomicBoolean(false))
                                             .compareAndSet(false, true)) {
                                   try {
                                       // The request is only issued here; the flag is removed as
                                       // soon as apply returns, without waiting for the future or
                                       // for performBalancing.
                                       balanceRequest.apply(trackingEventProcessor.context(),
                                                            new EventProcessorIdentifier(trackingEventProcessor))
                                                     .thenRun(() -> performBalancing(trackingEventProcessor))
                                                     .exceptionally(e -> {
                                                         logger.warn(ContextClusterMetrics.unscramble(""),
                                                                     trackingEventProcessor,
                                                                     e);
                                                         return null;
                                                     });
                                   } catch (Exception ex) {
                                       logger.warn(ContextJSON.decodeString(""),
                                                   trackingEventProcessor,
                                                   ex);
                                   }
                                   // Removing the entry rather than resetting the flag lets the
                                   // next task create a fresh flag through computeIfAbsent.
                                   inProgress.remove(trackingEventProcessor);
                               }
                           },
                           delay,
                           TimeUnit.MILLISECONDS);
    }

    private void performBalancing(TrackingEventProcessor trackingEventProcessor) {
        // A processor with no stored load-balancing setting uses the strategy named "default".
        String strategyName = loadBalancingService.findById(trackingEventProcessor)
                                                  .map(BaseProcessorLoadBalancing::strategy)
                                                  .orElse(DEFAULT_STRATEGY);
        // Because thenRun is not async, this runs on the thread that completes the refresh future,
        // or on the scheduler thread if the future was already complete.
        strategyRepository.findByName(strategyName).balance(trackingEventProcessor).perform();
    }
}
