package io.obrelia.axonserver.cluster;

import java.util.function.Supplier;

/**
 * Utility class to remove boilerplate logic around getting the minimal majority of voting group members.
 */
public class MinMajority implements Supplier<Integer> {

    private final Supplier<Integer> supplier;

    public MinMajority(Supplier<Integer> supplier) {
        this.supplier = supplier;
    }

    @Override
    public Integer get() {
        return (int)Math.ceil(((double)supplier.get() + .1)/2);
    }
}
