/*
 * Immutable record of one membership state transition in a group: node, group, the classes of the
 * source and target states, cause, term and creation time. The is-from and is-to predicates
 * compare the stored classes exactly, so listeners can branch on which role a node left or
 * entered.
 */
package io.obrelia.axonserver.cluster;

import java.util.Date;

public class StateChanged {

    private final String nodeId;
    private final Date changeDate;
    private final String groupId;
    private final Class<? extends MembershipState> toState;
    private final Long currentTerm;
    private final String cause;
    private final Class<? extends MembershipState> fromState;

    /**
     * fromState and toState must be non-null, since their classes are read here; changeDate is
     * stamped with the current time when this object is built.
     */
    public StateChanged(String groupId, String nodeId, MembershipState fromState,
                        MembershipState toState, String cause, Long currentTerm) {
        this.nodeId = nodeId;
        this.fromState = fromState.getClass();
        this.toState = toState.getClass();
        this.groupId = groupId;
        this.cause = cause;
        this.currentTerm = currentTerm;
        this.changeDate = new Date();
    }

    /**
     * Exact class match through equals, so a subclass of the state class does not count.
     */
    public boolean isFromFollower() {
        return FollowerState.class.equals(fromState);
    }

    public boolean isToFollower() {
        return FollowerState.class.equals(toState);
    }

    public boolean isFromLeader() {
        return LeaderState.class.equals(fromState);
    }

    public boolean isToCandidate() {
        return CandidateState.class.equals(toState);
    }

    public String getToStateName(){
        return toState.getSimpleName();
    }

    public boolean isFromCandidate(){
        return CandidateState.class.equals(fromState);
    }

    public String getGroupId(){
        return groupId;
    }

    public boolean isToLeader() {
        return LeaderState.class.equals(toState);
    }

    @Override
    public String toString() {
        return "StateChanged{" +
                "groupId='" + groupId + '\'' +
                ", nodeId='" + nodeId + '\'' +
                ", from='" + fromState + "" + toState + '\'' +
                ", cause='" + cause + '\'' +
                ", currentTerm=" + currentTerm +
                ", changeDate=" + changeDate +
                '}';
    }

    /**
     * Decodes an encoded string by XOR-ing its characters, walking from the end,
     * alternately with 54 and 38.
     */
    public static String decryptString(Object o) {
        // The key depends on position counted from the end: for a length-3 input, indexes 2 and 0
        // use 54 and index 1 uses 38. An empty input yields an empty string, and a non-String
        // argument throws ClassCastException.
        String s = (String) o;
        char[] dest = new char[s.length()];
        int n2 = dest.length - 1;
        while (n2 >= 0) {
            dest[n2] = (char) (s.charAt(n2) ^ 54);
            if (--n2 < 0) break;
            dest[n2] = (char) (s.charAt(n2) ^ 38);
            --n2;
        }
        return new String(dest);
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String g(Object s) {
        return (String) s;
    }
}
