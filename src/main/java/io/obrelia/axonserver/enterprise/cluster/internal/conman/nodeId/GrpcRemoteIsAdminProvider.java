/*
 * Reports admin status by parsing the IS_ADMIN_KEY value; Boolean.parseBoolean yields false for
 * null or any text other than "true", ignoring case.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.nodeId;

import io.obrelia.axonserver.grpc.GrpcMetadataKeys;

public class GrpcRemoteIsAdminProvider implements RemoteIsAdminProvider {

    @Override
    public boolean getIsAdmin() {
        return Boolean.parseBoolean(GrpcMetadataKeys.IS_ADMIN_KEY.get());
    }
}
