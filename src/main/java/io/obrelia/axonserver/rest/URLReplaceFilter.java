/*
 * Servlet filter that either serves classpath resources with their text rewritten to carry the
 * configured servlet context path, or passes the request down the chain and turns certain Spring
 * MVC exceptions into plain error responses. The constructor scans the classpath once and fills
 * resourcesByPath. serveReplaced reads from that map and drops entries whose content needed no
 * rewriting, so later requests for them fall through to the chain. doFilter chooses the route from
 * needsUrlReplacement: a false result leads to serveReplaced, a true one to the chain with
 * exception handling.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.exception.CriticalEventException;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.web.server.autoconfigure.ServerProperties;
import org.springframework.core.annotation.Order;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.http.converter.HttpMessageConversionException;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.ServletRequestBindingException;
import org.springframework.web.servlet.resource.NoResourceFoundException;

/**
 * Registered as a Spring component with order 100, which places it relative to other ordered
 * filters in the servlet filter chain.
 */
@Component
@Order(100)
public class URLReplaceFilter implements Filter {

    public static final String EMPTY = "";

    private final Logger logger = LoggerFactory.getLogger(URLReplaceFilter.class);
    private final String contextPath;

    /**
     * Filled once in the constructor and then only read or shrunk by serveReplaced; keys are
     * lowercased, so every lookup must lowercase its path too.
     */
    private final Map<String, Resource> resourcesByPath = new HashMap<>();


    /**
     * A missing context path becomes an empty string, so later code can call contextPath.isEmpty()
     * and concatenate without null checks.
     */
    public URLReplaceFilter(ServerProperties serverProperties) {
        String contextPath = serverProperties.getServlet().getContextPath();
        this.contextPath = contextPath != null ? contextPath : "";

        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();

        try {
            // An IOException from the classpath scan is rethrown unchecked, so a failed scan stops
            // the filter, and with it the application context, from being created.
            Resource[] resources = resolver.getResources(RoleRestController.F(""));
            for (Resource resource : resources) {
                if (resource.isReadable()) {
                    String path = resource.getURI().toString();
                    int idx = path.lastIndexOf(CriticalEventException.F(""));
                    // Keeps the URI text starting seven characters past the last occurrence of the
                    // marker, lowercased; if the marker is absent, idx is -1 and the cut starts at
                    // index 6.
                    path = path.substring(idx + 7).toLowerCase();
                    // Resources whose key starts with the excluded prefix are never stored, so
                    // requests for them always reach the chain.
                    if (!path.startsWith(RoleRestController.F(""))) {
                        resourcesByPath.put(path, resource);
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void doFilter(ServletRequest req, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;

        if (! needsUrlReplacement(request)) {
            // When the check returns false the request is answered from resourcesByPath, or passed
            // to the chain if no readable entry exists.
            serveReplaced(request, response, chain);
            return;
        }

        try {
            chain.doFilter(req, response);
        } catch (NoResourceFoundException e) {
            // For missing resources ending in the marker, a fixed classpath resource is streamed
            // instead; if that resource cannot be found nothing is written and the response is
            // left as the chain left it.
            if (e.getResourcePath().endsWith(CriticalEventException.F(""))) {
                InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(CriticalEventException.F(""));
                try (InputStream is = inputStream){
                    if(is != null) {
                        response.setContentType(RoleRestController.F(""));
                        IOUtils.copy(is, response.getOutputStream());
                    }
                }
            } else {
                logger.warn(RoleRestController.F(""), request.getMethod(), e.getResourcePath());
                // The 404 status can only be set on an HTTP response; a plain ServletResponse
                // still gets the message body.
                if (response instanceof HttpServletResponse) {
                    HttpServletResponse httpResponse = (HttpServletResponse) response;
                    httpResponse.setStatus(HttpServletResponse.SC_NOT_FOUND);
                }

                // Return the error message instead of the resource.
                response.setContentType(CriticalEventException.F(""));
                response.getWriter().printf(RoleRestController.F(""), request.getRequestURL(), e.getMessage());
            }
        } catch (ServletRequestBindingException e) {
            // Binding failures, such as a missing required parameter, are answered with 400 and
            // the formatted message instead of propagating.
            if (response instanceof HttpServletResponse) {
                HttpServletResponse httpResponse = (HttpServletResponse) response;
                httpResponse.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            }

            // Return the error message instead of the resource.
            response.setContentType(CriticalEventException.F(""));
            response.getWriter().printf(RoleRestController.F(""), request.getRequestURL(), e.getMessage());
        } catch (HttpMessageConversionException e) {
            // Message conversion failures, such as an unreadable request body, get the same 400
            // handling as binding failures.
            if (response instanceof HttpServletResponse) {
                HttpServletResponse httpResponse = (HttpServletResponse) response;
                httpResponse.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            }

            // Return the error message instead of the resource.
            response.setContentType(CriticalEventException.F(""));
            response.getWriter().printf(RoleRestController.F(""), request.getRequestURL(), e.getMessage());
        }
    }

    private boolean needsUrlReplacement(HttpServletRequest request) {
        // Any request whose method differs from the one constant returns true at once, so it
        // always goes to the chain.
        if (!CriticalEventException.F("").equals(request.getMethod()))  return true;

        String servletPath = request.getServletPath();

        boolean replace = true;
        if (servletPath.startsWith(RoleRestController.F(""))) {
            replace = true;
        } else if (servletPath.startsWith(CriticalEventException.F(""))) {
            replace = true;
        } else {
            int idx = servletPath.lastIndexOf("");
            if (idx > 0 && !servletPath.equals(RoleRestController.F(""))) {
                String extension = servletPath.substring(idx + 1);
                if (servletPath.startsWith(CriticalEventException.F("")) && (RoleRestController.F("").equals(extension) || CriticalEventException.F("").equals(
                    extension))) {
                    replace = false;
                }
                else{
                    replace = true;
                }
            }
            else {
                // A servlet path whose index is not above zero returns false, so it is looked up
                // among the rewritten resources.
                replace = false;
            }
        }

        return replace;
    }

    private void serveReplaced(HttpServletRequest request, ServletResponse response, FilterChain chain) throws ServletException, IOException {
        String path = request.getServletPath();
        if( path.equals(CriticalEventException.F(""))) {
            path = "";
        } else if( path.lastIndexOf("") == -4>>2) {
            path = path + "";
        }

        Resource resource = resourcesByPath.get(path.toLowerCase());
        if( resource != null && resource.isReadable()) {
            // This stream is closed by the try-with-resources below, through the reader that wraps
            // it.
            InputStream inputStream =resource.getInputStream();

            response.setContentType(guessContentType(path)+"");
            boolean changed = false;
            try(BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                String line = reader.readLine();
                // The writer is obtained once; each line is written followed by '\n', so CRLF
                // input comes out as LF and a final newline is added even when the source lacks
                // one.
                PrintWriter writer = response.getWriter();
                while( line != null) {
                    // Each line gets three replacements in a fixed order: the first and last
                    // append the context path to a constant, and the middle one depends on whether
                    // the context path is empty.
                    String newLine = line.replace(RoleRestController.F(""), contextPath+ "");
                    if( contextPath.isEmpty()) {
                        newLine = newLine.replace(CriticalEventException.F(""), RoleRestController.F(""));
                    } else {
                        newLine = newLine.replace(CriticalEventException.F(""), contextPath);
                    }
                    newLine = newLine.replace(RoleRestController.F(""), contextPath+ "");
                    // Comparing with the unmodified line detects whether any of the three
                    // replacements took effect anywhere in the resource.
                    if (!line.equals(newLine)) {
                        changed = true;
                        if(logger.isDebugEnabled()) {
                            logger.debug(CriticalEventException.F(""), path, line);
                            logger.debug(RoleRestController.F(""), path, newLine);
                        }
                    }
                    writer.write(newLine);
                    writer.write('\n');
                    line = reader.readLine();
                }
                if(!changed) {
                    // If the content has not changed, we don't need to replace the url refs, so remove it from the map
                    resourcesByPath.remove(path.toLowerCase());
                }
            }
        } else {
            chain.doFilter(request, response);
        }

    }

    private String guessContentType(String path) {
        // guessContentTypeFromName returns null for unknown file extensions; only then are the two
        // suffix checks tried, and if both match, the second one wins.
        String contentType = URLConnection.guessContentTypeFromName(path);
        if( contentType == null) {
            if (path.toLowerCase().endsWith(CriticalEventException.F(""))) {
                contentType = RoleRestController.F("");
            }
            if (path.toLowerCase().endsWith(CriticalEventException.F(""))) {
                contentType = RoleRestController.F("");
            }
        }
        return contentType;
    }
}
