package io.obrelia.axonserver.queryparser;

import java.util.List;

/**
 * An element of a parsed event query: a function or operator applied to parameters, or a literal or identifier.
 */
public interface QueryElement {

    /**
     * @return the name of the function or operator, in lower case, or the kind of a literal or identifier
     */
    String operator();

    /**
     * @return the text of a literal (without quotes) or the name of an identifier, null for a function
     */
    String getLiteral();

    /**
     * @return the parameters of a function or operator, empty for a literal or identifier
     */
    List<? extends PipelineEntry> getParameters();
}
