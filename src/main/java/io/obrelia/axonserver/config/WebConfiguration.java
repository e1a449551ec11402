/*
 * Sets up the Spring MVC layer. A controller advice maps platform, access, argument and
 * async-response exceptions to HTTP responses, a Jackson customizer registers a serializer for
 * Printable values, and an ErrorAttributes bean reshapes Spring's default error body and adds
 * version and product details. Async requests run on a fixed pool of five threads whose
 * uncaught-exception handler drops one kind of IllegalStateException and rethrows the rest. A
 * resolver inserted at the head of the resolver list answers AsyncRequestNotUsableException with
 * 503 before the default resolvers see it. Path matching is done on the undecoded request path.
 */
package io.obrelia.axonserver.config;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.obrelia.axonserver.admin.application.api.EventProcessorInfo;
import io.obrelia.axonserver.enterprise.cluster.internal.ForwardedQueryResponseUtils;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.localstorage.file.IndexNotFoundException;
import io.obrelia.axonserver.localstorage.file.xref.LastEventPositionInfo;
import io.obrelia.axonserver.serializer.Printable;
import io.obrelia.axonserver.serializer.PrintableSerializer;
import io.obrelia.axonserver.util.DaemonThreadFactory;
import io.obrelia.axonserver.version.VersionInfoProvider;

import jakarta.servlet.http.HttpServletResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.springframework.boot.jackson.autoconfigure.JsonMapperBuilderCustomizer;
import org.springframework.boot.web.error.ErrorAttributeOptions;
import org.springframework.boot.webmvc.error.DefaultErrorAttributes;
import org.springframework.boot.webmvc.error.ErrorAttributes;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.AsyncTaskExecutor;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.concurrent.ConcurrentTaskExecutor;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.context.request.async.AsyncRequestNotUsableException;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.config.annotation.AsyncSupportConfigurer;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.ViewControllerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.util.UrlPathHelper;

import tools.jackson.databind.module.SimpleModule;

@Configuration
public class WebConfiguration implements WebMvcConfigurer {

    /**
     * Applies to every controller, and each handler ties one exception type to a status and a
     * body.
     */
    @ControllerAdvice
    public static class GlobalExceptionHandler {

        /**
         * A plain mapper built here, so the Printable module added in objectMapperBuilder is not
         * registered on it.
         */
        private final ObjectMapper objectMapper = new ObjectMapper();

        @ExceptionHandler({MessagingPlatformException.class})
        protected ResponseEntity<Object> handleMessagingPlatformException(RuntimeException r, WebRequest request) {
            // The annotation limits this handler to MessagingPlatformException, so the cast cannot
            // fail.
            MessagingPlatformException ex = (MessagingPlatformException)r;

            // Collects the error code, message and code name that are serialized into the JSON
            // body.
            Map<String, Object> answer = new HashMap<>();
            answer.put(ForwardedQueryResponseUtils.decode(""), ex.getErrorCode().getCode());
            answer.put("", ex.getMessage());
            answer.put("", ex.getErrorCode().name());

            String body;
            MediaType type = MediaType.APPLICATION_JSON;
            // If serialization fails, the Jackson error text is sent as text/plain instead, so a
            // response with the platform status is still returned.
            try {
                body = objectMapper.writeValueAsString(answer);
            } catch (JsonProcessingException e) {
                body = e.getMessage();
                type = MediaType.TEXT_PLAIN;
            }

            // The HTTP status comes from the error code, and the code itself is also copied into a
            // response header.
            return ResponseEntity.status(ex.getErrorCode().getHttpCode())
                    .contentType(type)
                    .header(ForwardedQueryResponseUtils.decode(""), ex.getErrorCode().getCode())
                    .body(body);
        }

        /**
         * IllegalAccessError is an Error, not an Exception, and is answered with 403 and its
         * message as the body.
         */
        @ExceptionHandler(value = IllegalAccessError.class)
        @ResponseStatus(HttpStatus.FORBIDDEN)
        public String handleIllegalAccess(Throwable r){
            return r.getMessage();
        }

        /**
         * The response can no longer be written, so a null body with 200 is returned and nothing
         * is sent.
         */
        @ExceptionHandler(value = AsyncRequestNotUsableException.class)
        @ResponseStatus(HttpStatus.OK)
        public String handleAsyncRequestNotUsable(Throwable r){
            return null;
        }
        /**
         * Any IllegalArgumentException from a controller becomes 400 with its message as the body.
         */
        @ExceptionHandler(value = {
                IllegalArgumentException.class})
        @ResponseStatus(HttpStatus.BAD_REQUEST)
        public String handleIllegalArgument(Throwable r){
            return r.getMessage();
        }

    }


    /**
     * Adds a module to the mapper that Spring builds, so wherever that mapper is used, every
     * Printable value is written by PrintableSerializer.
     */
    @Bean
    public JsonMapperBuilderCustomizer objectMapperBuilder() {
        return builder -> builder.addModule(new SimpleModule().addSerializer(Printable.class, new PrintableSerializer()));
    }



    /**
     * Async MVC handling, such as for Callable or streaming return values, runs on the pool built
     * by createTaskExecutor.
     */
    @Override
    public void configureAsyncSupport(AsyncSupportConfigurer configurer) {
        configurer.setTaskExecutor(createTaskExecutor());
    }

    /**
     * The anonymous subclass post-processes Spring's default error attributes for error responses.
     */
    @Bean
    public ErrorAttributes errorAttributes(VersionInfoProvider versionInfoProvider) {
        return new DefaultErrorAttributes() {
            // The list is read with an unchecked cast. When it is present and non-empty, only the
            // first field error's default message is copied to its own top-level entry.
            private void copyFirstFieldErrorMessage(Map<String, Object> errorAttributes) {
                List<FieldError> errors = (List<FieldError>) errorAttributes.get("");
                if( errors != null && ! errors.isEmpty()) {
                    errorAttributes.put(LastEventPositionInfo.decodeString(""), errors.get(0).getDefaultMessage());
                }
            }
            @Override
            public Map<String, Object> getErrorAttributes(WebRequest request, ErrorAttributeOptions options) {
                // Starts from Spring's defaults for the given options, then adds the field
                // message, version and product name, and removes two entries before returning.
                Map<String, Object> errorAttributes = super.getErrorAttributes(request, options);
                copyFirstFieldErrorMessage(errorAttributes);
                errorAttributes.put(LastEventPositionInfo.decodeString(""), versionInfoProvider.get().getVersion());
                errorAttributes.put("", versionInfoProvider.get().getProductName());
                errorAttributes.remove("");
                errorAttributes.remove(LastEventPositionInfo.decodeString(""));

                return errorAttributes;
            }
        };
    }

    /**
     * Maps one URL directly to a view name without a controller method.
     */
    @Override
    public void addViewControllers(final ViewControllerRegistry registry) {
        registry.addViewController("").setViewName("");
    }

    /**
     * Wraps the pool in ConcurrentTaskExecutor so Spring's async support can use it as an
     * AsyncTaskExecutor.
     */
    private AsyncTaskExecutor createTaskExecutor() {
        ThreadFactory threadFactory = new DaemonThreadFactory(EventProcessorInfo.decodeString("")) {

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = super.newThread(r);
                // Runs only when a task throws out of the thread. A matching IllegalStateException
                // is dropped; anything else is rethrown, and a checked exception or an Error is
                // wrapped in RuntimeException first.
                thread.setUncaughtExceptionHandler((t,e) -> {
                    // The null check keeps contains from failing on exceptions created without a
                    // message.
                    if ( e instanceof IllegalStateException && e.getMessage() != null &&
                            e.getMessage().contains(IndexNotFoundException.decodeString(""))) {
                        return;
                    }
                    throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
                });
                return thread;
            }
        };


        // At most five async tasks run at once; any further tasks wait in the fixed pool's
        // unbounded queue.
        return new ConcurrentTaskExecutor(Executors.newFixedThreadPool(5, threadFactory));
    }

    @Override
    public void extendHandlerExceptionResolvers(List<HandlerExceptionResolver> exceptionResolvers) {
        // Index 0 puts this resolver ahead of the defaults. An empty ModelAndView marks the
        // exception as handled with 503, so no later resolver is tried.
        exceptionResolvers.add(0,(request, response, handler, ex) -> {
            if( ex instanceof AsyncRequestNotUsableException) {
                // If setting the status throws, the error is ignored and null passes the exception
                // on to the remaining resolvers.
                try {
                    response.setStatus(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
                    return new ModelAndView();
                } catch (Exception ex2) {

                }
            }
            return null; // Let the default ExceptionHandlerExceptionResolver handle it.
        });
    }



    @Override
    public void configurePathMatch( PathMatchConfigurer configurer) {
        UrlPathHelper urlPathHelper = new UrlPathHelper();
        // Matching uses the raw, still-encoded path, so an encoded slash (%2F) is not turned into
        // a path separator before patterns are matched.
        urlPathHelper.setUrlDecode(false);
        configurer.setUrlPathHelper(urlPathHelper);
    }

}
