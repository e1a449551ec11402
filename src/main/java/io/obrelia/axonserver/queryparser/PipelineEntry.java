/*
 * Pipeline entries are query elements that hold child entries, read them back by index, and list
 * identifier strings.
 */
package io.obrelia.axonserver.queryparser;

import java.util.List;

public interface PipelineEntry extends QueryElement {
    void add(PipelineEntry operator);
    PipelineEntry get(int index);
    public List<String> getIdentifiers();
}
