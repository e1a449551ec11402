/*
 * Checks that MinMajority gives the smallest count above half the voters, for example 3 of 4 and 3
 * of 5.
 */
package io.obrelia.axonserver.cluster;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MinMajorityTest {

    @Test
    void majorityIsMoreThanHalfOfTheVoters() {
        int[][] votersToMajority = {{1, 1}, {2, 2}, {3, 2}, {4, 3}, {5, 3}};
        for (int[] row : votersToMajority) {
            assertEquals(row[1], new MinMajority(() -> row[0]).get(), row[0] + " voters");
        }
    }
}
