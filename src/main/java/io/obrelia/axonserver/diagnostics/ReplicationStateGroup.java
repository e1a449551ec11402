/*
 * Writes one pretty-printed JSON file per Raft group that the controller reports, into a
 * "raft-status" directory under the given context path. writeDiagnostics creates that directory,
 * turns each group name back into its RaftGroup and wraps it in a RaftGroupInfo view, then hands
 * each view to writeRaftGroupInfo. Jackson serializes the views through their public getters, so
 * each getter becomes one JSON field. A failure while writing one group is logged and the
 * remaining groups are still written. A failure to create the directory skips every group.
 */
package io.obrelia.axonserver.diagnostics;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.cluster.RaftGroup;
import io.obrelia.axonserver.cluster.util.RoleUtils;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.localstorage.query.MaxTokenExtractor;
import io.obrelia.axonserver.message.command.RegistrationEntry;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import tools.jackson.databind.ObjectMapper;
import tools.jackson.databind.ObjectWriter;

/**
 * This class is responsible for collecting information about the replication state of the AxonServer node.
 * It collects the Raft group configuration, the leader, the current term, the commit index, the last applied index ecc
 *
 */
@Component
public class ReplicationStateGroup implements DiagnosticsGroup {
    private final GrpcRaftController raftGroupController;
    private final Logger logger = LoggerFactory.getLogger(ReplicationStateGroup.class);

    public ReplicationStateGroup(GrpcRaftController raftGroupController) {
        this.raftGroupController = raftGroupController;
    }

    @Override
    public void writeDiagnostics(Path contextPath, DiagnosticsOptions options) {
            try {
                // createDirectories also succeeds when the directory already exists, so repeated
                // runs into the same context path reuse it.
                Path basePath = Files.createDirectories(Paths.get(contextPath + File.separator + "raft-status" + File.separator));
                // Only the controller's group names drive the output; the options argument is not
                // consulted here.
                this.raftGroupController.raftGroups()
                                        .stream()
                                        .map(this.raftGroupController::getRaftGroup)
                                        .map(RaftGroupInfo::new)
                                        .forEach(groupInfo -> this.writeRaftGroupInfo(groupInfo, basePath));
            } catch(IOException e) {
                logger.error(RegistrationEntry.F(""), e.getLocalizedMessage());
            }

    }

    private void writeRaftGroupInfo(RaftGroupInfo groupInfo, Path basePath){
        // The file is named after the group, so a group called "default" becomes default.json; an
        // existing file is overwritten, and try-with-resources closes the writer even when
        // serialization throws.
        try(FileWriter fileWriter = new FileWriter(basePath.toString() + File.separator + groupInfo.getName() + ".json")) {
            ObjectWriter objectWriter = new ObjectMapper().writerWithDefaultPrettyPrinter();
            objectWriter.writeValue(fileWriter, groupInfo);
        } catch(Exception e) {
           // Catching Exception rather than only IOException means an error raised by any getter
           // during serialization stays inside this group's write and does not stop the stream in
           // writeDiagnostics.
           this.logger.error(MaxTokenExtractor.F(""), groupInfo.getName(), e.getLocalizedMessage());
        }
    }

    /**
     * Serialized through its two getters as an object with a name and a role, where the role is
     * the node's role mapped by RoleUtils to an enum constant name.
     */
    @KeepNames
    private static class RaftNodeInfo{
        private final Node node;

        public RaftNodeInfo(Node node) {
            this.node = node;
        }

        public String getName(){
            return node.getNodeName();
        }

        public String getRole(){
            return RoleUtils.toRole(node.getRole()).name();
        }
    }

    /**
     * Holds only the RaftGroup reference, so every value is read from the group's live stores at
     * the moment Jackson calls the getter, not when the view is built.
     */
    @KeepNames
    private static class RaftGroupInfo{
        private final RaftGroup raftGroup;

        public RaftGroupInfo(RaftGroup raftGroup) {
            this.raftGroup = raftGroup;
        }

        public String getName() {
            return this.raftGroup.localNode().groupName();
        }

        public String getLeaderName(){
            return this.raftGroup.localNode().leaderName();
        }

        /**
         * Current term and voted-for come from the local election store, while the log getters
         * below read the local log entry store.
         */
        public long getCurrentTerm() {
            return this.raftGroup.localElectionStore().currentTerm();
        }

        public String getVotedFor(){
            return this.raftGroup.localElectionStore().votedFor();
        }

        public long getFirstLogIndex(){
            return this.raftGroup.localLogEntryStore().firstLogIndex();
        }
        public long getLastLogIndex(){
            return this.raftGroup.localLogEntryStore().lastLogIndex();
        }

        /**
         * The term of the first and last stored log entries is read from the entries themselves,
         * alongside their indexes from the getters above.
         */
        public long getFirstLogTerm(){
            return this.raftGroup.localLogEntryStore().firstLog().getTerm();
        }

        public long getLastLogTerm(){
            return this.raftGroup.localLogEntryStore().lastLog().getTerm();
        }

        /**
         * Commit and last-applied positions come from the log entry processor, as opposed to the
         * stored log bounds above.
         */
        public long getCommitIndex() {
            return this.raftGroup.logEntryProcessor().commitIndex();
        }

        public long getLastAppliedIndex() {
            return this.raftGroup.logEntryProcessor().lastAppliedIndex();
        }

        public long getCommitTerm(){
            return this.raftGroup.logEntryProcessor().commitTerm();
        }

        public long getLastAppliedTerm()    {
            return this.raftGroup.logEntryProcessor().lastAppliedTerm();
        }


       public String getCurrentState(){
            return this.raftGroup.localNode().state().toString();
       }

        /**
         * Produces one RaftNodeInfo per member of the group's Raft configuration, in the order
         * groupMembers returns them.
         */
        public List<ReplicationStateGroup.RaftNodeInfo> getConfiguration(){
            return this.raftGroup.raftConfiguration()
                                 .groupMembers()
                                 .stream()
                                 .map(ReplicationStateGroup.RaftNodeInfo::new)
                                 .collect(Collectors.toList());
        }

    }
}
