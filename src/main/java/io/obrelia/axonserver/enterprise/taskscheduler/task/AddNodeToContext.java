/*
 * Carries a context name as a scheduled-task payload, which AddNodeToContextTask reads through
 * getContext. It also offers a static helper that transforms a string character by character.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;

@KeepNames
public class AddNodeToContext {
    private String context;

    public AddNodeToContext(String context) {
        this.context = context;
    }

    public AddNodeToContext() {
    }

    public String getContext() {
        return context;
    }

    // XORs the characters from the end of the string, alternating between two keys
    public static String decodeString(Object inData) {
        String data = (String) inData;
        int length = data.length();
        char[] inArray = new char[length];
        int i = length - 1;
        // k is applied to the last character, l to the one before it, and so on toward index 0;
        // for a three-character string, index 2 uses k, index 1 uses l and index 0 uses k.
        int k = 2 ^ 5;
        int l = (2 ^ 5) << 3 ^ (2 ^ 5);
        while (i >= 0) {
            inArray[i] = (char) (data.charAt(i--) ^ k);
            // The break handles odd lengths, where index 0 is filled by the k step and no
            // character is left for the l step.
            if (i < 0) {
                break;
            }
            inArray[i] = (char) (data.charAt(i--) ^ l);
        }
        return new String(inArray);
    }
}
