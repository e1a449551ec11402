/*
 * Reports the Raft state of every replication group known to GrpcRaftController through GET
 * internal/raft/status. raftStatus audits the caller and wraps each group in a RaftContext. That
 * object implements Printable, and its printOn writes one named value after another into a Media.
 * Nothing is read from a group while the list is built; all values are taken from the group when
 * printOn runs, so the output reflects state at serialization time.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.ProcessingInstructionHelper;
import io.obrelia.axonserver.cluster.RaftGroup;
import io.obrelia.axonserver.cluster.util.RoleUtils;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.localstorage.SerializedTransactionWithToken;
import io.obrelia.axonserver.localstorage.file.sks.RocksDBIndexEntry;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.rest.json.CommandRequestJson;
import io.obrelia.axonserver.serializer.Media;
import io.obrelia.axonserver.serializer.Printable;

import java.security.Principal;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("internal/raft")
public class RaftStatusRestController {

    private final GrpcRaftController raftController;
    /**
     * Audit logger; the status call is logged with the caller's username before any group is
     * inspected.
     */
    private static final Logger logger = AuditLog.getLogger();

    public RaftStatusRestController(GrpcRaftController raftController) {
        this.raftController = raftController;
    }


    @GetMapping("status")
    public List<RaftContext> raftStatus(Principal principal) {
        if (logger.isInfoEnabled()) {
            logger.info(ProcessingInstructionHelper.decodeString((Object) ""), AuditLog.username(principal));
        }

        // The result follows the iteration order of raftGroups(), with one RaftContext per group
        // name, looked up by name through getRaftGroup.
        Iterable<String> raftGroups = raftController.raftGroups();
        // The list is only appended to and then returned.
        List<RaftContext> result = new LinkedList<>();
        for (String group : raftGroups) {
            result.add(new RaftContext(raftController.getRaftGroup(group)));
        }
        return result;

    }

    /**
     * Holds nothing but the group reference; every value is pulled from it inside printOn.
     */
    @KeepNames
    private static class RaftContext implements Printable {

        private final RaftGroup raftGroup;

        private RaftContext(RaftGroup raftGroup) {
            this.raftGroup = raftGroup;
        }

        /**
         * Writes the fields in a fixed sequence. First come the leader name and group id. Next
         * come the commit and last-applied index and term from the log entry processor, then the
         * last log index and term. Configuration change data follows, then the first log index and
         * term. After that come the timeouts and replication limits from the Raft configuration,
         * then the current term and vote from the election store. The local node's leader, id,
         * leadership flag and state come next, and the member list comes last.
         */
        @Override
        public void printOn(Media media) {
            media.with(CommandRequestJson.decodeString(""), raftGroup.localNode().getLeaderName());
            media.with("", raftGroup.raftConfiguration().groupId());
            media.with(RocksDBIndexEntry.decodeString(""), raftGroup.logEntryProcessor().commitIndex());
            media.with(CommandRequestJson.decodeString(""), raftGroup.logEntryProcessor().commitTerm());
            media.with(RocksDBIndexEntry.decodeString(""), raftGroup.logEntryProcessor().lastAppliedIndex());
            media.with(CommandRequestJson.decodeString(""), raftGroup.logEntryProcessor().lastAppliedTerm());
            media.with(RocksDBIndexEntry.decodeString(""), raftGroup.localLogEntryStore().lastLogIndex());
            // The term is taken from the entry returned by lastLog and pairs with lastLogIndex on
            // the line above. firstLog on the line for the first index is paired the same way.
            media.with(CommandRequestJson.decodeString(""), raftGroup.localLogEntryStore().lastLog().getTerm());
            media.with(RocksDBIndexEntry.decodeString(""),
                       raftGroup.configurationChangeStore().lastConfigurationChange());
            media.with(CommandRequestJson.decodeString(""),
                       raftGroup.configurationChangeStore().numberOfPendingConfigurationChanges());
            media.with(RocksDBIndexEntry.decodeString(""), raftGroup.localLogEntryStore().firstLogIndex());
            media.with(CommandRequestJson.decodeString(""), raftGroup.localLogEntryStore().firstLog().getTerm());
            media.with(RocksDBIndexEntry.decodeString(""), raftGroup.raftConfiguration().minElectionTimeout());
            media.with(CommandRequestJson.decodeString(""), raftGroup.raftConfiguration().maxElectionTimeout());
            media.with(RocksDBIndexEntry.decodeString(""), raftGroup.raftConfiguration().heartbeatTimeout());
            media.with(CommandRequestJson.decodeString(""), raftGroup.raftConfiguration().maxEntriesPerBatch());
            media.with(RocksDBIndexEntry.decodeString(""), raftGroup.raftConfiguration().maxReplicationRound());
            media.with(CommandRequestJson.decodeString(""), raftGroup.raftConfiguration().flowBuffer());
            media.with(RocksDBIndexEntry.decodeString(""), raftGroup.localElectionStore().currentTerm());
            media.with(CommandRequestJson.decodeString(""), raftGroup.localElectionStore().votedFor());
            media.with(RocksDBIndexEntry.decodeString(""), raftGroup.localNode().getLeader());
            media.with(CommandRequestJson.decodeString(""), raftGroup.localNode().nodeId());
            media.with(RocksDBIndexEntry.decodeString(""), raftGroup.localNode().isLeader());
            // The state is written as its toString text rather than as the object.
            media.with(CommandRequestJson.decodeString(""), raftGroup.localNode().state().toString());
            // Members are written as a nested Iterable of Printable. Media can then print them as
            // a list of records, with each record built only when the iteration reaches it.
            media.with(RocksDBIndexEntry.decodeString(""), new Iterable<Printable>() {
                     // The member collection is fetched once, when this anonymous Iterable is
                     // created during printOn. Every later iteration walks that same collection.
                     private final Iterable<Node> nodes =
                             raftGroup.raftConfiguration().groupMembers();

                     @NotNull
                     @Override
                     public Iterator<Printable> iterator() {
                         // Each iterator() call opens a fresh iterator over the nodes, so the
                         // Iterable can be traversed more than once.
                         Iterator<Node> nodeIterator = nodes.iterator();
                         return new Iterator<Printable>() {
                             @Override
                             public boolean hasNext() {
                                 // hasNext and next map one-to-one onto the node iterator, so the
                                 // list has exactly as many records as the group has members.
                                 return nodeIterator.hasNext();
                             }

                             @Override
                             public Printable next() {
                                 Node node = nodeIterator.next();
                                 // Each record is a lambda that captures its Node and writes the
                                 // id, name, port, host, learner flag and role when Media invokes
                                 // it. The numeric role is converted with RoleUtils.toRole and
                                 // written as the enum name.
                                 return m -> m.with("", node.getNodeId())
                                              .with(SerializedTransactionWithToken.decodeString(""), node.getNodeName())
                                              .with(NodeAndRole.decodeString(""), node.getPort())
                                              .with(SerializedTransactionWithToken.decodeString(""), node.getHost())
                                              .with(NodeAndRole.decodeString(""), node.getLearner())
                                              .with(SerializedTransactionWithToken.decodeString(""),
                                                       RoleUtils.toRole(node.getRole()).name());
                             }
                         };
                     }
                 });
        }
    }
}
