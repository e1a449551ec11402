/*
 * Registers a policy that keys events by a property read from their XML or JSON payload. sequencer
 * checks the parameters and splits them into format, payload type pattern, property path, fallback
 * policy id and the fallback's own parameters. It then builds the fallback sequencer through the
 * SequencingPolicyProvider. The returned sequencer hashes the resolved property when the payload
 * type matches and the value is non-null; in every other case it uses the fallback's key. test
 * passes an event when the computed segment matches that key.
 */
package io.obrelia.axonserver.streams.sequencing;

import io.obrelia.axonserver.grpc.event.EventWithToken;
import io.obrelia.axonserver.streams.SequencingPolicyDefinition;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class PropertySequencingPolicy implements SequencingPolicy {

    private static final Logger logger = LoggerFactory.getLogger(PropertySequencingPolicy.class);
    private static final String XML = "XML";
    private static final String JSON = "JSON";
    private final Supplier<SequencingPolicyProvider> sequencingPolicyProviderSupplier;

    @Autowired
    public PropertySequencingPolicy(ApplicationContext applicationContext) {
        // The provider is fetched from the application context only when sequencer runs, not when
        // this bean is created.
        this(() -> applicationContext.getBean(SequencingPolicyProvider.class));
    }

    public PropertySequencingPolicy(Supplier<SequencingPolicyProvider> sequencingPolicyProviderSupplier) {
        this.sequencingPolicyProviderSupplier = sequencingPolicyProviderSupplier;
    }

    @Override
    public Sequencer sequencer(List<String> parameters, int segmentNr, Integer[] segmentIds) {
        Segment segment = Segment.computeSegment(segmentNr,
                                                 segmentIds);
        // A size above 3 means at least four entries; Spring's Assert throws
        // IllegalArgumentException otherwise, as it does for an unknown format below.
        Assert.isTrue(parameters.size() > 3,
                      "PropertySequencingPolicy: expecting at least 4 parameters (format,payload type pattern,property expression,fallback sequencing policy)");
        String type = parameters.get(0);
        Assert.isTrue(XML.equals(type) || JSON.equals(type),
                      "PropertySequencingPolicy: expecting XML or JSON as first parameter");
        // Compiled when the sequencer is built, so an invalid regular expression throws here.
        Pattern payloadTypePattern = Pattern.compile(parameters.get(1));
        String path = parameters.get(2);
        String fallbackId = parameters.get(3);
        SequencingPolicyProvider sequencingPolicyProvider = sequencingPolicyProviderSupplier.get();
        // A view of everything after the fourth entry; with exactly four parameters the fallback
        // gets an empty list.
        List<String> fallbackParameters = parameters.subList(4, parameters.size());
        SequencingPolicyDefinition fallbackPolicy = new SequencingPolicyDefinition() {
            @Override
            public String id() {
                return fallbackId;
            }

            @Override
            public List<String> parameters() {
                return fallbackParameters;
            }
        };

        // Only the fallback's key is used below; matching is always done against this policy's own
        // segment.
        Sequencer fallback = sequencingPolicyProvider.get(fallbackPolicy)
                                                     .sequencer(fallbackParameters,
                                                                segmentNr, segmentIds);
        EventPropertyResolver resolver;
        if (XML.equals(type)) {
            resolver = XmlEventPropertyResolver.INSTANCE;
        } else {
            resolver = JsonEventPropertyResolver.INSTANCE;
        }

        return new Sequencer() {
            @Override
            public int key(EventWithToken event) {
                // matches requires the whole payload type to fit the pattern; for example, Order.*
                // accepts OrderPlaced but not NewOrder.
                if (!payloadTypePattern.matcher(event.getEvent().getPayload().getType()).matches()) {
                    return fallback.key(event);
                }
                try {
                    Object value = resolver.resolve(event.getEvent(), path);
                    if (value != null) {
                        logger.debug("Property value for {} = {}", parameters, value);
                        // For a single value, Objects.hash gives 31 plus that value's hashCode.
                        return Objects.hash(value);
                    }
                    logger.debug("Value is null, calling fallback");
                } catch (Exception ex) {
                    logger.warn("Error resolving value, calling fallback", ex);
                }
                // Null values and resolver exceptions both end here, so the event still gets a key
                // instead of the exception propagating.
                return fallback.key(event);
            }

            @Override
            public boolean test(EventWithToken event) {
                return segment.matches(key(event));
            }
        };
    }

    @Override
    public String id() {
        return "PropertySequencingPolicy";
    }
}
