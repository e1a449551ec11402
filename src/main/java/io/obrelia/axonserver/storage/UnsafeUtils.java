/*
 * Releases a direct or mapped ByteBuffer's memory immediately, through the Unsafe instance read
 * from its private static field.
 */
package io.obrelia.axonserver.storage;

import sun.misc.Unsafe;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

/**
 * Unmaps a memory-mapped buffer at once through sun.misc.Unsafe, instead of waiting for its garbage collection.
 */
public final class UnsafeUtils {

    private UnsafeUtils() {
    }

    /**
     * Reflection failures reach the caller as ReflectiveOperationException.
     */
    public static void invokeCleaner(ByteBuffer buffer) throws ReflectiveOperationException {
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        ((Unsafe) field.get(null)).invokeCleaner(buffer);
    }
}
