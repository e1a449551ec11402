/*
 * Serves REST endpoints under v2/processors that read event processor data through
 * EventProcessorAdminService on behalf of the calling principal. The warnings endpoint turns the
 * active warnings of streaming processors into one entry per component that runs an instance of
 * that processor. The clients endpoint returns the distinct client names for one processor,
 * identified by name, context and token store identifier.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.admin.eventprocessor.api.EventProcessor;
import io.obrelia.axonserver.admin.eventprocessor.api.EventProcessorAdminService;
import io.obrelia.axonserver.component.processor.EventProcessorIdentifier;
import io.obrelia.axonserver.transport.rest.json.StreamingProcessor;
import io.swagger.v3.oas.annotations.Parameter;

import java.security.Principal;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;

@RestController
@RequestMapping("v2/processors")
@CrossOrigin
public class EventProcessorRestControllerV2 {

    private final EventProcessorAdminService eventProcessorAdminService;

    public EventProcessorRestControllerV2(EventProcessorAdminService eventProcessorAdminService) {
        this.eventProcessorAdminService = eventProcessorAdminService;
    }

    /**
     * Returns the active warnings of the streaming event processors, grouped per component.
     *
     * @param principal the authenticated and authorized user
     * @return the warnings per component
     */
    @GetMapping("warnings")
    public Flux<ComponentWarnings> warnings(@Parameter(hidden = true) Principal principal) {
        // Only streaming processors are considered, and each is wrapped so its warnings and
        // instances can be read.
        return eventProcessorAdminService.eventProcessors(new PrincipalAuthentication(principal))
                                         .filter(EventProcessor::isStreaming)
                                         .map(StreamingProcessor::new)
                                         .flatMapIterable(sp -> {
                                             Collection<String> warningMessages = new LinkedList<>();
                                             sp.warnings()
                                               .forEach(w -> {
                                                   // Inactive warnings are dropped.
                                                   if (w.active()) {
                                                       warningMessages.add(w.message());
                                                   }
                                               });
                                             // A processor with no active warnings contributes no
                                             // entries.
                                             if (warningMessages.isEmpty()) {
                                                 return Collections.emptyList();
                                             }
                                             // Keyed by component name so that instances of the
                                             // same component collapse into one entry. For
                                             // example, instances in components A, A and B with
                                             // two active warnings give entries A and B, each
                                             // holding both messages, and both entries share the
                                             // same collection.
                                             Map<String, ComponentWarnings> componentWarnings = new HashMap<>();
                                             sp.instances().forEach(sr -> componentWarnings
                                                     .computeIfAbsent(sr.componentName(),
                                                                      c -> new ComponentWarnings(c,
                                                                                                 warningMessages)));

                                             return componentWarnings.values();
                                         });
    }

    /**
     * Returns a list of clients for a specified event processor.
     *
     * @param processor            the name of the processor
     * @param context              the name of the context
     * @param tokenStoreIdentifier the token store identifier of the processor
     * @return a list of clients for the specific event processor
     */
    @GetMapping("{processor}/clients")
    public Set<String> processorClients(@PathVariable("processor") String processor,
                                        @RequestParam("context") String context,
                                        @RequestParam("tokenStoreIdentifier") String tokenStoreIdentifier,
                                        @Parameter(hidden = true) Principal principal) {
        // The three values together identify the processor; none of them is checked here before
        // the lookup.
        EventProcessorIdentifier eventProcessorId = new EventProcessorIdentifier(processor,
                                                                                 context,
                                                                                 tokenStoreIdentifier);
        // toStream blocks the request thread until the Flux completes, and collecting into a Set
        // drops duplicate client names.
        return eventProcessorAdminService.clientsBy(eventProcessorId, new PrincipalAuthentication(principal))
                                         .toStream()
                                         .collect(Collectors.toSet());
    }

    /**
     * JSON body for one component: its name and the active warning messages of one processor.
     */
    @KeepNames
    private static class ComponentWarnings {

        private final String name;
        private final Collection<String> warnings;

        private ComponentWarnings(String name, Collection<String> warnings) {
            this.name = name;
            this.warnings = warnings;
        }

        public String getName() {
            return name;
        }

        public Collection<String> getWarnings() {
            return warnings;
        }
    }
}
