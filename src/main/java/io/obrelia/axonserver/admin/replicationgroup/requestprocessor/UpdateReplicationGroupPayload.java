/*
 * Holds the state of a replication group membership change that is carried out one step at a time:
 * queued node removals and additions, split into primary and other nodes, plus the user on whose
 * behalf the change runs. UpdateReplicationGroupTask consumes the lists from the front and passes
 * the same list objects on to the next payload it schedules. deletedMember and addedMember mark a
 * node whose removal or addition has been requested but not yet confirmed.
 */
package io.obrelia.axonserver.admin.replicationgroup.requestprocessor;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupMember;

import java.util.ArrayList;
import java.util.List;

@KeepNames
public class UpdateReplicationGroupPayload {
    /**
     * Removals and additions still to perform; each entry is taken with remove(0), so list order
     * is execution order within its category.
     */
    private List<DeleteNode> deletePrimaryNodes;
    private List<DeleteNode> deleteNodes;
    private List<AddNode> addNodes;

    public List<AddNode> getAddNodes() {
        return addNodes;
    }

    public void setAddNodes(List<AddNode> addNodes) {
        this.addNodes = addNodes;
    }

    public void setDeleteNodes(List<DeleteNode> deleteNodes){
        this.deleteNodes = deleteNodes;
    }

    public String getDeletedMember() {
        return deletedMember;
    }

    /**
     * Name of a node whose removal was just requested; while set, the next run only checks that
     * the node has left the group.
     */
    private String deletedMember;

    /**
     * Stores the list references as given, without copying, so a payload built from another
     * payload shares its lists.
     */
    public UpdateReplicationGroupPayload(String replicationGroup, String principal, List<DeleteNode> deleteNodes, List<DeleteNode> deletePrimaryNodes, List<AddNode> addNodes, List<String> addPrimaryNodes, String deletedMember, String addedMember) {
        this.replicationGroup = replicationGroup;
        this.principal = principal;
        this.deleteNodes = deleteNodes;
        this.deletePrimaryNodes = deletePrimaryNodes;
        this.addNodes = addNodes;
        this.addPrimaryNodes = addPrimaryNodes;
        this.deletedMember = deletedMember;
        this.addedMember = addedMember;
    }

    public void setReplicationGroup(String replicationGroup) {
        this.replicationGroup = replicationGroup;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public List<String> getAddPrimaryNodes() {
        return addPrimaryNodes;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getAddedMember() {
        return addedMember;
    }

    public List<DeleteNode> getDeleteNodes(){
        return deleteNodes;
    }

    public String getReplicationGroup() {
        return replicationGroup;
    }

    private String replicationGroup;

    /**
     * Starts with empty, modifiable lists so the task's remove(0) calls work on a payload that
     * only had some lists set.
     */
    public UpdateReplicationGroupPayload() {
        addPrimaryNodes = new ArrayList<>();
        addNodes = new ArrayList<>();
        deletePrimaryNodes = new ArrayList<>();
        deleteNodes = new ArrayList<>();
    }

    public void setDeletedMember(String deletedMember) {
        this.deletedMember = deletedMember;
    }

    private List<String> addPrimaryNodes;

    private String principal;

    /**
     * Name of a node whose addition was just requested; while set, the next run only checks that
     * the node is now a member.
     */
    private String addedMember;

    public void setAddPrimaryNodes(List<String> addPrimaryNodes) {
        this.addPrimaryNodes = addPrimaryNodes;
    }

    public List<DeleteNode> getDeletePrimaryNodes() {
        return deletePrimaryNodes;
    }

    public void setDeletePrimaryNodes(List<DeleteNode> deletePrimaryNodes) {
        this.deletePrimaryNodes = deletePrimaryNodes;
    }

    public void setAddedMember(String addedMember) {
        this.addedMember = addedMember;
    }

    /**
     * One node to remove; preserveContent becomes the preserveEventStore flag of the leave
     * request.
     */
    @KeepNames
    public static class DeleteNode {
        private String node;
        private boolean preserveContent;

        public DeleteNode(String node, boolean preserveContent) {
            this.node = node;
            this.preserveContent = preserveContent;
        }

        public boolean isPreserveContent() {
            return preserveContent;
        }

        public void setPreserveContent(boolean preserveContent) {
            this.preserveContent = preserveContent;
        }

        public DeleteNode() {
        }

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }
    }

    /**
     * One non-primary node to add; role holds the name of a Role constant, which the task turns
     * back into the enum with Role.valueOf.
     */
    @KeepNames
    public static class AddNode {
        private String node;
        private String role;

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public AddNode() {
        }

        public void setNode(String node) {
            this.node = node;
        }

        public String getNode() {
            return node;
        }

        /**
         * Copies the member's node name and the name of its role enum constant.
         */
        public AddNode(ReplicationGroupMember member) {
            node = member.nodeName();
            role = member.role().name();
        }

        public AddNode(String node, String role) {
            this.node = node;
            this.role = role;
        }
    }
}
