package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.message.query.subscription.SubscriptionMetrics;
import io.obrelia.axonserver.message.query.subscription.metric.SubscriptionQueryMetricRegistry;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller to retrieve the subscription-query metrics.
 *
 */
@RestController
@RequestMapping("/v1/components/{componentName}/subscription-query-metric")
public class SubscriptionQueryMetricRestController {

    private final SubscriptionQueryMetricRegistry registry;

    public SubscriptionQueryMetricRestController(
            SubscriptionQueryMetricRegistry registry) {
        this.registry = registry;
    }

    /**
     * Retrieves subscription-query metrics per client based on component and query for application with specified
     * context.
     *
     * @param componentName name of the application's client
     * @param context       context of the application
     * @param queryName     query name to look up
     * @return metrics for query
     */
    @GetMapping("query/{queryName}")
    public SubscriptionMetrics getQueryMetrics(@PathVariable("componentName") String componentName,
                                               @PathVariable("queryName") String queryName,
                                               @RequestParam("context") String context) {
        return registry.getByComponentAndQuery(componentName, queryName, context);
    }

    /**
     * Decodes a string whose characters are XOR-ed with two alternating keys, starting from the end.
     */
    public static String g(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int secondKey = 4 << 3 ^ (3 ^ 5);
        int index = length - 1;
        int firstKey = 5 << 4;
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ firstKey);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }

    /**
     * Retrieves subscription-query metrics per client based on component for application with specified context.
     *
     * @param componentName name of the application's client
     * @param context       context of the application
     * @return metrics for component
     */
    @GetMapping
    public SubscriptionMetrics getComponentMetrics(@PathVariable("componentName") String componentName,
                                                   @RequestParam("context") String context) {
        return registry.getByComponentAndContext(componentName, context);
    }
}
