/*
 * Loads the user from an OAuth2 provider and admits them only if they map onto a usable local
 * account. After the standard user-info lookup, the code reads the username attribute configured
 * for this provider. It matches that value case-insensitively against local users and requires the
 * account to have at least one role; on success, the result wraps the local user together with the
 * provider's user. Every refusal is written to the audit log and raised as an
 * AccountLockedException. The final catch wraps it in InternalAuthenticationServiceException,
 * which determineUrlToUseForThisRequest maps to the no-account login URL.
 */
package io.obrelia.axonserver.enterprise.config.oauth2;

import io.obrelia.axonserver.admin.user.requestprocessor.UserController;
import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.enterprise.config.OAuthConfiguration;
import io.obrelia.axonserver.logging.AuditLog;

import java.lang.invoke.MethodHandles;
import java.util.Map;

import javax.security.auth.login.AccountLockedException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.oauth2.client.userinfo.DefaultOAuth2UserService;
import org.springframework.security.oauth2.client.userinfo.OAuth2UserRequest;
import org.springframework.security.oauth2.core.OAuth2AuthenticationException;
import org.springframework.security.oauth2.core.user.OAuth2User;
import org.springframework.stereotype.Service;

@Service
public class OAuth2CustomUserService extends DefaultOAuth2UserService {
    private static final Logger auditLog = AuditLog.getLogger();

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final OAuthConfiguration conf;
    private final UserController userController;

    public OAuth2CustomUserService(OAuthConfiguration conf,
                                   UserController userController) {
        this.conf = conf;
        this.userController = userController;
    }

    @Override
    public OAuth2User loadUser(OAuth2UserRequest oAuth2UserRequest) throws OAuth2AuthenticationException {
        // The provider's user info is fetched outside the try block, so failures there propagate
        // from the superclass before any local checks run.
        final OAuth2User oAuth2User = super.loadUser(oAuth2UserRequest);

        try {
            // The registration id keys the per-provider username attribute map; for example,
            // registration id corp must map to an attribute name such as email.
            final String registrationId = oAuth2UserRequest.getClientRegistration().getRegistrationId();
            // We have an attribute name for the external username
            if (!conf.getUsernameMap().containsKey(registrationId)) {
                auditLog.error("Attempt to login using OAuth2 provider '{}' while no username attribute is defined.", registrationId);
                logger.error("The username attribute for OAuth2 provider '{}' is not configured.", registrationId);
                // AccountLockedException is not an AuthenticationException, so it falls to the
                // final catch and is wrapped there.
                throw new AccountLockedException("The authentication provider for this account is not configured.");
            }

            final Map<String, Object> userAttributes = oAuth2User.getAttributes();
            // The attribute value is cast to String; a non-string value raises ClassCastException,
            // which the final catch turns into an internal authentication error.
            final String attributeName = conf.getUsernameMap().get(registrationId);

            // The external user has the correct attribute
            final String username = (String) userAttributes.get(attributeName);
            // Blank values count as missing, so an attribute of only spaces is refused just like
            // an absent one.
            if (username == null || username.trim().isEmpty()) {
                auditLog.error("Attempt to login using OAuth2 provider '{}' where no '{}' attribute was associated with user '{}'.",
                               registrationId, attributeName, oAuth2User.getName());
                logger.error("OAuth2 provider '{}' has not provided attribute '{}' for user '{}'.",
                             registrationId, attributeName, oAuth2User.getName());
                throw new AccountLockedException("The authentication provider for this account did not provide the required information.");
            }

            // Scans all local users on every login and takes the first whose name matches ignoring
            // case, so Alice from the provider matches local alice; if two names differ only in
            // case, stream order decides.
            AdminUser user = userController.getUsers().stream().filter(u -> u.getUserName().equalsIgnoreCase(username)).findFirst().orElse(null);
            // User exists
            if (user == null) {
                auditLog.error("Attempt to login using OAuth2 provider '{}' where no local account exists with name '{}'.", registrationId, username);
                logger.error("No local account exists under name '{}', authentication from provider '{}' refused.", username, registrationId);
                throw new AccountLockedException("This account does not exist in this application.");
            }

            // User has roles
            if (user.getRoles().isEmpty()) {
                auditLog.error("Attempt to login using OAuth2 provider '{}' where the local account '{}' exists but has no roles assigned.", registrationId, username);
                logger.error("The local account '{}' has no roles, authentication from provider '{}' refused.", username, registrationId);
                // An account with no roles is refused even though it exists.
                throw new AccountLockedException("This account has been locked.");
            }

            // User is all set
            auditLog.info("Authentication from OAuth2 provider '{}' accepted for user '{}'.", registrationId, username);
            // The principal is built from both the local account and the provider's user.
            return OAuth2UserPrincipal.fromOAuth2User(user, oAuth2User);
        } catch (AuthenticationException ex ) {
            // Spring Security exceptions pass through untouched, so their type still decides the
            // redirect URL.
            throw ex;
        } catch (Exception ex) {
            // Everything else, including the AccountLockedException refusals above, becomes an
            // InternalAuthenticationServiceException with the original as its cause.
            throw new InternalAuthenticationServiceException(ex.getMessage(), ex);
        }
    }
}
