/*
 * Parses an event's payload bytes as XML and evaluates an XPath expression on the document, giving
 * the result as a string, or null when it is empty.
 */
package io.obrelia.axonserver.streams.sequencing;

import io.obrelia.axonserver.grpc.event.Event;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.xml.sax.InputSource;

/**
 * Reads a property from an XML payload with an XPath expression, such as {@code /order/id}.
 */
public class XmlEventPropertyResolver implements EventPropertyResolver {

    public static final XmlEventPropertyResolver INSTANCE = new XmlEventPropertyResolver();

    @Override
    public Object resolve(Event event, String expression) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // With this feature set, a payload that contains a DOCTYPE declaration makes parsing
        // throw.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        var document = factory.newDocumentBuilder()
                              .parse(new InputSource(event.getPayload().getData().newInput()));
        String value = XPathFactory.newInstance().newXPath().evaluate(expression, document);
        // An expression that matches nothing evaluates to an empty string, which is returned as
        // null.
        return value.isEmpty() ? null : value;
    }
}
