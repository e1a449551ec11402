/*
 * Gives the single name, the value of ADMIN, under which the admin replication group and its
 * context are known, through several accessors that all return it, and tests a name against it.
 */
package io.obrelia.axonserver;

/**
 * The admin replication group, and its context, that hold the configuration of the cluster. Both are named
 * {@value #ADMIN}.
 */
public class RaftAdminGroup {

    private static final String ADMIN = "_admin";

    /**
     * Static members only, so no instances.
     */
    private RaftAdminGroup() {
    }

    public static String getAdmin() {
        return ADMIN;
    }

    public static String getName() {
        return ADMIN;
    }

    public static String getAdminContext() {
        return ADMIN;
    }

    public static String getAdminGroupName() {
        return ADMIN;
    }

    public static String groupId() {
        return ADMIN;
    }

    /**
     * Compares from the constant, so a null name gives false rather than an exception.
     */
    public static boolean isAdmin(String name) {
        return ADMIN.equals(name);
    }

    /**
     * The same test as isAdmin.
     */
    public static boolean isAdminGroup(String name) {
        return ADMIN.equals(name);
    }

    public static String F(Object s) {
        return (String) s;
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String decrypt(Object s) {
        return (String) s;
    }
}
