package io.obrelia.axonserver.grpc.admin;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;
import java.util.Map;

/**
 * Read-only view shared by the application request and its builder. It has the same fields as the
 * overview plus getToken, which carries a new token. The OrBuilder list variants read roles
 * without building them. getMetaData is an older alias of getMetaDataMap. For a missing key,
 * getMetaDataOrDefault returns the fallback and getMetaDataOrThrow throws. Each string field also
 * has a bytes getter that returns its UTF-8 form.
 */
public interface ApplicationRequestOrBuilder extends
        // @@protoc_insertion_point(interface_extends:io.obrelia.axonserver.grpc.admin.ApplicationRequest)
        MessageOrBuilder {

    /**
     * <pre>
     * name of the application
     * </pre>
     *
     * @return The applicationName.
     */
    String getApplicationName();
    /**
     * <pre>
     * name of the application
     * </pre>
     *
     * @return The bytes for applicationName.
     */
    ByteString
    getApplicationNameBytes();

    /**
     * <pre>
     * optional description
     * </pre>
     *
     * @return The description.
     */
    String getDescription();
    /**
     * <pre>
     * optional description
     * </pre>
     *
     * @return The bytes for description.
     */
    ByteString
    getDescriptionBytes();

    /**
     * <pre>
     * new token
     * </pre>
     *
     * @return The token.
     */
    String getToken();
    /**
     * <pre>
     * new token
     * </pre>
     *
     * @return The bytes for token.
     */
    ByteString
    getTokenBytes();

    /**
     * <pre>
     * per context information
     * </pre>
     */
    List<ApplicationContextRole> 
    getRolesPerContextList();
    /**
     * <pre>
     * per context information
     * </pre>
     */
    ApplicationContextRole getRolesPerContext(int index);
    /**
     * <pre>
     * per context information
     * </pre>
     */
    int getRolesPerContextCount();
    /**
     * <pre>
     * per context information
     * </pre>
     */
    List<? extends ApplicationContextRoleOrBuilder> 
    getRolesPerContextOrBuilderList();
    /**
     * <pre>
     * per context information
     * </pre>
     */
    ApplicationContextRoleOrBuilder getRolesPerContextOrBuilder(
            int index);

    /**
     * <pre>
     * meta data information
     * </pre>
     */
    int getMetaDataCount();
    /**
     * <pre>
     * meta data information
     * </pre>
     */
    boolean containsMetaData(
            String key);
    /**
     * Use {@link #getMetaDataMap()} instead.
     */
    @Deprecated
    Map<String, String>
    getMetaData();
    /**
     * <pre>
     * meta data information
     * </pre>
     */
    Map<String, String>
    getMetaDataMap();
    /**
     * <pre>
     * meta data information
     * </pre>
     */

    String getMetaDataOrDefault(
            String key,
            String defaultValue);
    /**
     * <pre>
     * meta data information
     * </pre>
     */

    String getMetaDataOrThrow(
            String key);
}
