/*
 * Maps an identity-provider login onto a local admin user. First, Spring's
 * DefaultOAuth2UserService fetches the provider's user attributes. The configured username
 * attribute for that client registration is then read, the matching user is looked up through
 * UserController, and a principal carrying that user's roles is returned. Each rejection in the
 * try block throws AccountLockedException, which the catch wraps in
 * InternalAuthenticationServiceException. OAuth2ExceptionRedirectHandler checks for exactly that
 * pair when it picks its redirect target.
 */
package io.obrelia.axonserver.oauth2;

import io.obrelia.axonserver.admin.user.requestprocessor.UserController;
import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.enterprise.replication.RaftGroupRepositoryManager;
import io.obrelia.axonserver.localstorage.query.MaxTokenExtractor;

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

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final OAuthConfiguration configuration;
    private final UserController userController;

    public OAuth2CustomUserService(OAuthConfiguration configuration, UserController userController) {
        this.configuration = configuration;
        this.userController = userController;
    }

    @Override
    public OAuth2User loadUser(OAuth2UserRequest oAuth2UserRequest) throws OAuth2AuthenticationException {
        // The provider fetch sits outside the try, so an OAuth2AuthenticationException it throws
        // reaches the caller unwrapped.
        OAuth2User oAuth2User = super.loadUser(oAuth2UserRequest);
        try {
            String clientRegistrationId = oAuth2UserRequest.getClientRegistration().getRegistrationId();
            // A registration with no entry in the username map is rejected, because there is no
            // attribute to take the local name from.
            if (!configuration.getUsernameMap().containsKey(clientRegistrationId)) {
                logger.error(RaftGroupRepositoryManager.decodeString(""),
                             clientRegistrationId);
                throw new AccountLockedException(MaxTokenExtractor.decodeString(""));
            }

            Map<String, Object> attributes = oAuth2User.getAttributes();
            String usernameAttributeName = configuration.getUsernameMap().get(clientRegistrationId);
            // The cast expects a string attribute. Any other type raises ClassCastException, which
            // the generic catch turns into an internal authentication error.
            String username = (String) attributes.get(usernameAttributeName);
            // Blank names such as "  " are rejected as well as missing ones.
            if (username == null || username.trim().isEmpty()) {
                logger.error(RaftGroupRepositoryManager.decodeString(""),
                             clientRegistrationId,
                             usernameAttributeName,
                             oAuth2User.getName());
                throw new AccountLockedException(MaxTokenExtractor.decodeString(""));
            }
            // A provider user with no local account is rejected. The exception is built inside the
            // supplier, so the error is logged only on that path.
            AdminUser user = userController.findUser(username)
                                           .orElseThrow(() -> {
                                               logger.error(MaxTokenExtractor.decodeString(""),
                                                            username,
                                                            clientRegistrationId);
                                               return new AccountLockedException(
                                                       RaftGroupRepositoryManager.decodeString(""));
                                           });
            // A local user without roles would receive no authorities, so the login is refused
            // here.
            if (user.getRoles().isEmpty()) {
                logger.error(RaftGroupRepositoryManager.decodeString(""),
                             username,
                             clientRegistrationId);
                throw new AccountLockedException(MaxTokenExtractor.decodeString(""));
            }

            logger.info(RaftGroupRepositoryManager.decodeString(""), clientRegistrationId, username);
            return OAuth2UserPrincipal.create(user, oAuth2User);
        } catch (AuthenticationException e) {
            throw e;
        } catch (Exception e) {
            // Wraps the checked AccountLockedException and any other failure, and keeps the cause
            // so the redirect logic can inspect it.
            throw new InternalAuthenticationServiceException(e.getMessage(), e);
        }
    }
}
