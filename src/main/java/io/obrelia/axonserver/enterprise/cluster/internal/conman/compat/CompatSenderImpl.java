/*
 * Acts as the primary CompatSender bean by exposing the legacy and bidirectional senders as its
 * delegates, so each inherited default method forwards to both, legacy first.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.compat;

import java.util.List;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

@Primary
@Component
public class CompatSenderImpl implements CompatSender {

    private final List<CompatSender> delegateList;


    public CompatSenderImpl(LegacyCompatSender legacyCompatSender,
                            BiDiCompatSender biDiCompatSender) {
        // A license update through the inherited sendUpdateLicense is tried on both delegates and
        // succeeds if either sends it without throwing.
        delegateList = List.of(legacyCompatSender, biDiCompatSender);
    }

    @Override
    public List<CompatSender> delegates() {
        return delegateList;
    }
}
