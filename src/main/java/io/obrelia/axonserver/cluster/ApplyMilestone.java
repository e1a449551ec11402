/*
 * Describes a milestone that is one of three kinds, an index, a label or done, which can only be
 * built through the static factories because the constructor is private. Index and label
 * milestones are marked valid and a done one is not. The class also holds string helpers that cast
 * their argument.
 */
package io.obrelia.axonserver.cluster;

public class ApplyMilestone {

    private boolean done;
    private Long index;

    public String getLabel() {
        return label;
    }

    private String label;

    /**
     * Stays false for done milestones, so getIndex and getLabel return null for them.
     */
    private boolean valid;

    public static ApplyMilestone ofIndex(Long index) {
        ApplyMilestone applyMilestone = new ApplyMilestone();
        applyMilestone.valid = true;
        applyMilestone.index = index;
        return applyMilestone;
    }

    public static ApplyMilestone ofLabel(String label) {
        ApplyMilestone applyMilestone = new ApplyMilestone();
        applyMilestone.valid = true;
        applyMilestone.label = label;
        return applyMilestone;
    }

    public Long getIndex() {
        return index;
    }

    public boolean isDone() {
        return done;
    }

    public static ApplyMilestone ofDone() {
        ApplyMilestone applyMilestone = new ApplyMilestone();
        applyMilestone.done = true;
        return applyMilestone;
    }

    private ApplyMilestone() {

    }

    public boolean isValid() {
        return valid;
    }
    // XORs characters from the end backwards, alternating between two keys
    public static String decodeString(Object str) {
        String encoded = (String) str;
        char[] toDecode = new char[encoded.length()];
        int x = (3 ^ 5) << 3 ^ (1 ^ 3 ^ 5);
        int a = (5 >> 2) << 3 ^ (2 ^ 3);
        // Works from the last character backwards, so the final position uses x and the one before
        // it uses a; for odd lengths the break keeps the first character from reaching index -1.
        for (int i = encoded.length() - 1; i >= 0; ) {
            toDecode[i] = (char) (encoded.charAt(i--) ^ x);
            if (i < 0) break;
            toDecode[i] = (char) (encoded.charAt(i--) ^ a);
        }
        return new String(toDecode);

    }

    /**
     * Does a plain cast with no change to the string.
     */
    public static String F(Object s) {
        return (String) s;
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
