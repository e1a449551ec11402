package io.obrelia.axonserver.grpc.admin;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;
import java.util.Map;

/**
 * Read-only view shared by the overview message and its builder. The OrBuilder list variants let
 * callers read roles from a builder without building each element. getMetaData is an older alias
 * of getMetaDataMap. getMetaDataOrDefault returns the given fallback for a missing key, while
 * getMetaDataOrThrow throws instead. Count methods report how many entries exist, so callers can
 * loop with the indexed getters.
 */
public interface ApplicationOverviewOrBuilder extends
        // @@protoc_insertion_point(interface_extends:io.obrelia.axonserver.grpc.admin.ApplicationOverview)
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
