/*
 * Builds a resource URI by extending a request URL with a decoded separator and the URL-encoded
 * resource name.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.config.AccessControlConfiguration;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.Charset;

public class URIUtils {

    public static URI buildUri(StringBuffer requestUrl, String resource) {
        // Appends into the caller's StringBuffer, changing it; encoding uses the platform default
        // charset.
        return URI.create(requestUrl.append(AccessControlConfiguration.decodeString(""))
                                    .append(URLEncoder.encode(resource, Charset.defaultCharset()))
                                    .toString());
    }

    /**
     * Hides the constructor of the static utility class.
     */
    private URIUtils() {
    }
}
