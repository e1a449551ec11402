/*
 * Builds the Netty SslContext and the WebClient from IntegrationConfiguration. The insecure flag
 * takes precedence, giving a context that trusts any certificate. Otherwise the context trusts
 * only certificates loaded from the configured PEM files. The WebClient uses this context only
 * when trust files are configured; with no files it keeps the default connector, so turning on the
 * insecure flag alone leaves the WebClient unchanged.
 */
package io.obrelia.axonserver.integration.config;

import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.util.InsecureTrustManagerFactory;

import java.security.cert.X509Certificate;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLException;

import nl.altindag.ssl.pem.util.PemUtils;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.reactive.ClientHttpConnector;
import org.springframework.http.client.reactive.ReactorClientHttpConnector;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.netty.http.client.HttpClient;

@Configuration
public class WebClientConfiguration {

    private final IntegrationConfiguration integrationConfiguration;

    public WebClientConfiguration(IntegrationConfiguration integrationConfiguration) {
        this.integrationConfiguration = integrationConfiguration;
    }

    @Bean
    public WebClient webClient(SslContext sslContext) {
        WebClient.Builder builder = WebClient.builder();
        // The custom connector, and with it the injected context, is installed only when trust
        // files are listed.
        if(integrationConfiguration.isCustomTrustManagerSet()) {
            HttpClient httpClient = HttpClient.create()
                    .secure(t -> t.sslContext(sslContext));
            ClientHttpConnector connector = new ReactorClientHttpConnector(httpClient);
            builder.clientConnector(connector);
        }
        return builder.build();
    }

    @Bean
    public SslContext nettySslContext() throws SSLException {
        if(integrationConfiguration.isAllowInsecureTrustManager()) {
            return SslContextBuilder.forClient()
                    .trustManager(InsecureTrustManagerFactory.INSTANCE)
                    .build();
        } else {
            // Without trust files, this list stays empty when it is passed to the trust manager.
            List<X509Certificate> certificates = new LinkedList<>();
            if(integrationConfiguration.isCustomTrustManagerSet()) {
                 // loadCertificate returns a list, so a file holding several certificates adds all
                 // of them.
                 integrationConfiguration.getTrustManagerFiles().forEach(p ->
                     certificates.addAll(PemUtils.loadCertificate(p.toPath())
                ));
            }
            return SslContextBuilder.forClient()
                    .trustManager(certificates)
                    .build();
        }
    }
}
