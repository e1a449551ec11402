/*
 * Loads an OIDC user and accepts them only when a local account exists under the token's preferred
 * username and that account has at least one role. Unlike the OAuth2 user service, no configurable
 * attribute mapping is used, and the registration id in the log messages is fixed. Refusals are
 * audited and raised as AccountLockedException. The final catch wraps it in
 * InternalAuthenticationServiceException, so the redirect handler sends the browser to the
 * no-account login URL.
 */
package io.obrelia.axonserver.enterprise.config.oauth2;

import io.obrelia.axonserver.admin.user.requestprocessor.UserController;
import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.logging.AuditLog;

import java.lang.invoke.MethodHandles;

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

@Service
public class OidcCustomUserService extends OidcUserService {
    private static final Logger auditLog = AuditLog.getLogger();

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final UserController userController;

    public OidcCustomUserService(UserController userController) {
        this.userController = userController;
    }

    @Override
    public OidcUser loadUser(OidcUserRequest userRequest) throws OAuth2AuthenticationException {
        // Standard OIDC loading runs first, and its failures propagate before any local checks.
        OidcUser oidcUser = super.loadUser(userRequest);

        // The preferred username is the only claim used; if it is absent, the name is null,
        // equalsIgnoreCase never matches, and the login is refused as a missing account.
        final String username = oidcUser.getPreferredUsername();
        // A fixed label used only in the log messages; it is not read from the request.
        final String registrationId = "oidcclient";

        // The lookup runs outside the try block, so a failure while listing users propagates as
        // thrown rather than wrapped.
        AdminUser user = userController.getUsers().stream().filter(u -> u.getUserName().equalsIgnoreCase(username)).findFirst().orElse(null);
        try {
            // User exists
            if (user == null) {
                auditLog.error("Attempt to login using OAuth2 provider '{}' where no local account exists with name '{}'.", registrationId, username);
                logger.error("No local account exists under name '{}', authentication from provider '{}' refused.", username, registrationId);
                // Checked and not an AuthenticationException, so the final catch wraps it for the
                // redirect handler.
                throw new AccountLockedException("This account does not exist in this application.");
            }
    
            // User has roles
            if (user.getRoles().isEmpty()) {
                auditLog.error("Attempt to login using OAuth2 provider '{}' where the local account '{}' exists but has no roles assigned.", registrationId, username);
                logger.error("The local account '{}' has no roles, authentication from provider '{}' refused.", username, registrationId);
                // An existing account without roles is refused like a missing one, but with its
                // own audit message.
                throw new AccountLockedException("This account has been locked.");
            }
    
            // User is all set
            auditLog.info("Authentication from OAuth2 provider '{}' accepted for user '{}'.", registrationId, username);
            return OidcUserPrincipal.fromOidcUser(user, oidcUser);
        } catch (AuthenticationException ex ) {
            throw ex;
        } catch (Exception ex) {
            // Wraps everything else with the original as its cause, which is what
            // determineUrlToUseForThisRequest inspects.
            throw new InternalAuthenticationServiceException(ex.getMessage(), ex);
        }
    }
}
