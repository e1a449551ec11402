/*
 * Applies license updates pushed by other nodes. Inter-node messages and connector commands of the
 * UPDATE_LICENSE case both lead to updateLicense, which passes the license bytes to the
 * LicenseManager. The class also holds static string helpers: decode reverses a character-wise
 * transform, while F and unscramble return their input.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.handlers;

import io.obrelia.axonserver.enterprise.cluster.internal.MessagingClusterConnection;
import io.obrelia.axonserver.enterprise.cluster.internal.MessagingClusterService;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.AsInterNodeCommunication;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.MessageWithOrigin;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.grpc.internal.UpdateLicense;
import io.obrelia.axonserver.licensing.LicenseManager;

import org.springframework.stereotype.Component;

/**
 *
 *  Handles ConnectorCommands, and AxonServer messages related to the update of the Axon Server license.
 *
 */

@Component
public class BiDiUpdateLicenseHandler  {

    private final LicenseManager licenseManager;

    public BiDiUpdateLicenseHandler(AsInterNodeCommunication interNodeCommunication,
                                    LicenseManager licenseManager,
                                    MessagingClusterService clusterService) {
        this.licenseManager = licenseManager;
        interNodeCommunication.registerMessageReceivedListener(BiDiStreamMessage.MessageCase.UPDATE_LICENSE, this::handleMessage);
        clusterService.registerConnectorCommandHandler(ConnectorCommand.RequestCase.UPDATE_LICENSE, this::handleConnectorCommand);
    }

    private void handleConnectorCommand(MessagingClusterConnection client, ConnectorCommand connectorCommand) {
        updateLicense(connectorCommand.getUpdateLicense());
    }

    private void updateLicense(UpdateLicense updateLicense) {
        // The protobuf ByteString is copied into a byte array. The false flag is passed for each
        // update received here, on either channel.
        licenseManager.createOrUpdate(updateLicense.getLicense().toByteArray(), false);
    }

    void handleMessage(MessageWithOrigin message) {
        updateLicense(message.getMessage().getUpdateLicense());
    }

    /**
     * Reverses the character encoding of an encoded string: walking from the last character backwards,
     * characters are alternately XOR-ed with 9 and 113.
     */
    public static String decode(Object encoded) {
        // The cast makes a non-String argument fail with ClassCastException, and a null argument
        // fails when its length is read.
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        // Walking back from the last character fixes the pairing from the end. For length 3, index
        // 2 uses 9, index 1 uses 113 and index 0 uses 9 again; for even lengths the first
        // character gets 113.
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ 9);
            index--;
            // Leaves the loop for odd lengths, once the step with 9 has just handled index 0.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ 113);
            index--;
        }
        return new String(chars);
    }

    /**
     * Returns its argument unchanged, null included.
     */
    public static String F(String value) {
        return value;
    }

    /**
     * Returns its argument unchanged, null included.
     */
    public static String unscramble(String value) {
        return value;
    }
}
