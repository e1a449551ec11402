/*
 * After the standard OIDC user load, this service matches the login to a locally stored admin user
 * and turns that user's roles into authorities. The username comes from the claim that usernameMap
 * names for the registration, or otherwise from the preferred username claim. That name is looked
 * up through UserController. A login with no matching user or no roles is refused, and a
 * successful one returns an OidcUserPrincipal.
 */
package io.obrelia.axonserver.oauth2;

import io.obrelia.axonserver.admin.user.requestprocessor.UserController;
import io.obrelia.axonserver.configuration.admin.AdminUser;

import java.lang.invoke.MethodHandles;
import java.util.Map;
import java.util.Optional;

import javax.security.auth.login.AccountLockedException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.oauth2.client.oidc.userinfo.OidcUserRequest;
import org.springframework.security.oauth2.client.oidc.userinfo.OidcUserService;
import org.springframework.security.oauth2.core.OAuth2AuthenticationException;
import org.springframework.security.oauth2.core.oidc.user.OidcUser;
import org.springframework.stereotype.Service;

/**
 * Principal user service to load roles as authorities for the provided user.
 *
 */
@Service
public class OidcCustomUserService extends OidcUserService {

    private final OAuthConfiguration configuration;
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private final UserController userController;

    public OidcCustomUserService(OAuthConfiguration configuration,
                                 UserController userController) {
        this.configuration = configuration;
        this.userController = userController;
    }

    @Override
    public OidcUser loadUser(OidcUserRequest userRequest) throws OAuth2AuthenticationException {
        OidcUser oidcUser = super.loadUser(userRequest);

        String registrationId = userRequest.getClientRegistration().getRegistrationId();
        Map<String, Object> userAttributes = oidcUser.getAttributes();
        logger.info("", userAttributes);
        String attributeName = configuration.getUsernameMap().getOrDefault(registrationId, "");
        // The cast sits outside the try, so a claim value that is not a String fails with
        // ClassCastException rather than being wrapped.
        String username = (String) userAttributes.getOrDefault(attributeName, oidcUser.getPreferredUsername());

        try {
            Optional<AdminUser> admin = userController.findUser(username);
            // AccountLockedException is a checked javax exception, not a Spring
            // AuthenticationException. It therefore reaches the generic catch and leaves as an
            // InternalAuthenticationServiceException.
            AdminUser adminUser = admin.orElseThrow(() -> {
                logger.error("", username, registrationId);
                return new AccountLockedException("");
            });

            // A known user with an empty role list is refused the same way, so OidcUserPrincipal
            // is never built here with no authorities.
            if (adminUser.getRoles().isEmpty()) {
                logger.error("", username, registrationId);
                throw new AccountLockedException("");
            }
            logger.info("", registrationId, username);
            return OidcUserPrincipal.create(adminUser, oidcUser);
        } catch (AuthenticationException authenticationException) {
            // Spring authentication exceptions pass through unchanged, so only other exception
            // types get wrapped.
            throw authenticationException;
        } catch (Exception exception) {
            // Wrap in AuthenticationException
            throw new InternalAuthenticationServiceException(exception.getMessage(), exception);
        }
    }
}
