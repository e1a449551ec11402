/*
 * Signals a missing application with the NO_SUCH_APPLICATION code and a message naming it, such as
 * "Application billing not found".
 */
package io.obrelia.axonserver.access.application;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;

public class ApplicationNotFoundException extends MessagingPlatformException {

    private static final String MESSAGE_TEMPLATE = "Application %s not found";

    public ApplicationNotFoundException(String applicationName) {
        super(ErrorCode.NO_SUCH_APPLICATION, String.format(MESSAGE_TEMPLATE, applicationName));
    }

}
