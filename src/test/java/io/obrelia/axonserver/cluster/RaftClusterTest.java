/*
 * Runs raft nodes of one group in this process through InProcessCluster and checks leader
 * election, replication, catch-up from the log or from a snapshot, adding a member, and handling
 * of apply failures. Each test opens a cluster in try-with-resources so its nodes are closed,
 * starts the nodes itself, and polls with await because elections and replication happen on other
 * threads. Each member exposes its node, its log and the list of values applied on it, which the
 * tests compare across members.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.cluster.exception.FatalApplyException;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.grpc.cluster.Role;
import org.junit.jupiter.api.Test;
import reactor.core.publisher.Flux;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The raft rules with several nodes of one group in this process.
 */
class RaftClusterTest {

    /**
     * The condition is checked before the deadline, so one that already holds returns at once;
     * otherwise it polls every 20 ms and fails with the given description after 15 seconds.
     */
    private static void await(BooleanSupplier condition, String what) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /**
     * Waits for exactly one member to report itself leader; zero or two keep it waiting.
     */
    private static InProcessCluster.Member awaitLeader(InProcessCluster cluster) throws InterruptedException {
        await(() -> cluster.leaders().size() == 1, "one leader");
        return cluster.leaders().get(0);
    }

    /**
     * Blocks up to 10 seconds on the append's future, so a loop of appends sends one entry only
     * after the previous one completed; a failed or timed-out append throws and fails the test.
     */
    private static void append(InProcessCluster.Member leader, String value) throws Exception {
        leader.node.appendEntry(InProcessCluster.VALUE, value.getBytes(StandardCharsets.UTF_8))
                   .get(10, TimeUnit.SECONDS);
    }

    /**
     * Builds a membership entry whose name equals its id, used for the prospect's starting view
     * and for addNode.
     */
    private static Node node(String nodeId, Role role) {
        return Node.newBuilder().setNodeId(nodeId).setNodeName(nodeId).setHost("localhost").setPort(1).setRole(role)
                   .build();
    }

    @Test
    void electsOneLeaderAndAnotherWhenItStops() throws Exception {
        try (InProcessCluster cluster = new InProcessCluster("a", "b", "c")) {
            cluster.members.values().forEach(member -> member.node.start());
            InProcessCluster.Member first = awaitLeader(cluster);
            // The new leader's term must be higher than this one, which shows that a real new
            // election took place.
            long firstTerm = first.node.currentTerm();
            await(() -> cluster.members.values().stream()
                                       .allMatch(m -> first.nodeId.equals(m.node.getLeader())), "followers know the leader");

            // The two remaining nodes are still a majority of three, so they can elect a leader
            // without the stopped one.
            first.node.stop();
            await(() -> cluster.members.values().stream()
                                       .anyMatch(m -> m != first && m.node.isLeader()), "a new leader");
            InProcessCluster.Member second = cluster.leaders().get(0);
            assertTrue(second.node.currentTerm() > firstTerm);
            // A stopped node reports IDLE rather than its last role.
            assertEquals(MembershipState.State.IDLE, first.node.state());
        }
    }

    @Test
    void committedEntriesAreAppliedOnEveryMemberAndNotAcceptedByAFollower() throws Exception {
        try (InProcessCluster cluster = new InProcessCluster("a", "b", "c")) {
            cluster.members.values().forEach(member -> member.node.start());
            InProcessCluster.Member leader = awaitLeader(cluster);
            for (int i = 1; i <= 12; i++) {
                append(leader, "v" + i);
            }
            await(() -> cluster.members.values().stream().allMatch(m -> m.applied.size() == 12), "all applied");
            cluster.members.values().forEach(m -> assertEquals(leader.applied, m.applied));
            // The last entry in the leader's log must carry the leader's current term, so the
            // appended entries were written in this term.
            assertEquals(leader.node.currentTerm(), leader.log.lastLog().getTerm());

            InProcessCluster.Member follower = cluster.members.values().stream().filter(m -> m != leader)
                                                              .findFirst().orElseThrow();
            // A follower must refuse the append by handing back a future that has already failed,
            // not one that is still pending.
            assertTrue(follower.node.appendEntry(InProcessCluster.VALUE, new byte[0]).isCompletedExceptionally());
        }
    }

    @Test
    void aStoppedFollowerCatchesUpFromTheLog() throws Exception {
        try (InProcessCluster cluster = new InProcessCluster("a", "b", "c")) {
            cluster.members.values().forEach(member -> member.node.start());
            InProcessCluster.Member leader = awaitLeader(cluster);
            append(leader, "v1");
            InProcessCluster.Member stopped = cluster.members.values().stream().filter(m -> m != leader)
                                                             .findFirst().orElseThrow();
            // The follower applies v1 before it is stopped, so it is exactly one entry behind for
            // each of the eight appends that follow.
            await(() -> stopped.applied.size() == 1, "the follower applied the first entry");
            stopped.node.stop();
            for (int i = 2; i <= 9; i++) {
                append(leader, "v" + i);
            }
            // Two of three nodes still commit, so every append succeeded while the stopped member
            // stayed at one applied value.
            assertEquals(1, stopped.applied.size());

            stopped.node.start();
            await(() -> stopped.applied.size() == 9, "the restarted follower caught up");
            assertEquals(List.copyOf(leader.applied), List.copyOf(stopped.applied));
            // A first log index of 1 means the leader's log was never cleaned, so the restarted
            // follower caught up from log entries.
            assertEquals(1, leader.log.firstLogIndex(), "no snapshot was needed");
        }
    }

    @Test
    void aFollowerBehindACleanedLogCatchesUpFromTheSnapshot() throws Exception {
        try (InProcessCluster cluster = new InProcessCluster("a", "b", "c")) {
            // Only a and b start; as two of three they can elect and commit while c is down.
            cluster.member("a").node.start();
            cluster.member("b").node.start();
            InProcessCluster.Member leader = awaitLeader(cluster);
            for (int i = 1; i <= 8; i++) {
                append(leader, "v" + i);
            }
            // Cleaning with no delay makes the log start after index 1, so the late member c
            // cannot be served from the log alone.
            leader.node.forceLogCleaning(0, TimeUnit.SECONDS);
            assertTrue(leader.log.firstLogIndex() > 1, "the leader's log was cleaned");

            InProcessCluster.Member late = cluster.member("c");
            late.node.start();
            await(() -> late.applied.size() == 8, "the late follower caught up");
            assertEquals(List.copyOf(leader.applied), List.copyOf(late.applied));
            // An entry appended after the catch-up must also reach c, showing that normal
            // replication resumes after the snapshot.
            append(leader, "v9");
            await(() -> late.applied.contains("v9"), "entries after the snapshot");
        }
    }

    @Test
    void aProspectAddedAsSecondaryBecomesASecondary() throws Exception {
        try (InProcessCluster cluster = new InProcessCluster("a")) {
            cluster.member("a").node.start();
            InProcessCluster.Member leader = awaitLeader(cluster);
            // The prospect's starting view lists only a, as primary, and the test expects d to
            // start in PROSPECT state until the leader adds it.
            InProcessCluster.Member prospect = cluster.new Member("d", List.of(node("a", Role.PRIMARY)));
            cluster.members.put("d", prospect);
            prospect.node.start();
            assertEquals(MembershipState.State.PROSPECT, prospect.node.state());

            leader.node.addNode(node("d", Role.SECONDARY)).get(10, TimeUnit.SECONDS);
            // Waiting only for PROSPECT to end, then asserting SECONDARY, makes any other end
            // state fail on the assertion instead of on a timeout.
            await(() -> prospect.node.state() != MembershipState.State.PROSPECT, "the prospect to leave its state");
            assertEquals(MembershipState.State.SECONDARY, prospect.node.state());
        }
    }

    @Test
    void aFatalApplyErrorMakesTheNodeFatalAndItsHealthReportsTheError() throws Exception {
        try (InProcessCluster cluster = new InProcessCluster("a")) {
            InProcessCluster.Member member = cluster.member("a");
            // Registered before start so it is in place when the first entry is applied; its Flux
            // fails at once with a FatalApplyException.
            member.node.registerEntryConsumer(new LogEntryConsumer() {
                @Override
                public String entryType() {
                    return InProcessCluster.VALUE;
                }

                @Override
                public Flux<ApplyMilestone> consume(String groupId, Entry entry) {
                    return Flux.error(new FatalApplyException("cannot apply", null));
                }
            });
            member.node.start();
            awaitLeader(cluster);
            // The append's future is not awaited; the test waits on the node's state instead.
            member.node.appendEntry(InProcessCluster.VALUE, "v1".getBytes(StandardCharsets.UTF_8));
            await(() -> member.node.state() == MembershipState.State.FATAL, "the fatal state");

            Map<String, String> status = new ConcurrentHashMap<>();
            // isHealthy hands details to the callback as key/value pairs, and the keys are
            // prefixed with the group name.
            assertFalse(member.node.isHealthy(status::put));
            assertEquals("FATAL", status.get(InProcessCluster.GROUP + ".apply"));
            assertEquals("cannot apply", status.get(InProcessCluster.GROUP + ".applyError"));
        }
    }

    @Test
    void anEntryThatKeepsFailingToApplyIsRetriedLessAndLessOften() throws Exception {
        try (InProcessCluster cluster = new InProcessCluster("a")) {
            InProcessCluster.Member member = cluster.member("a");
            AtomicInteger attempts = new AtomicInteger();
            // This consumer throws a plain IllegalStateException, not a FatalApplyException, and
            // the test expects the entry to be retried.
            member.node.registerEntryConsumer(new LogEntryConsumer() {
                @Override
                public String entryType() {
                    return InProcessCluster.VALUE;
                }

                @Override
                public void consumeLogEntry(String groupId, Entry entry) {
                    attempts.incrementAndGet();
                    throw new IllegalStateException("cannot apply yet");
                }
            });
            member.node.start();
            awaitLeader(cluster);
            member.node.appendEntry(InProcessCluster.VALUE, "v1".getBytes(StandardCharsets.UTF_8));
            // Counting starts at the first attempt. With the delays given below, attempts fall at
            // about 0, 50, 150, 350 and 750 ms, and the next one at 1550 ms, so five fit in the
            // 1.5-second window; the bound of 6 allows for timing slack.
            await(() -> attempts.get() > 0, "the first attempt");
            Thread.sleep(1500);
            // retried after 50, 100, 200, 400 and 800 ms
            assertTrue(attempts.get() <= 6, attempts + " attempts in 1.5 seconds");
        }
    }
}
