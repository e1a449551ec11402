/*
 * Wraps an existing NIO ByteBuffer as a Netty ByteBuf without copying, optionally behind a
 * read-only view.
 */
package io.netty.buffer;

import java.nio.ByteBuffer;

public class Unpooled2 {

    public static ByteBuf readOnlyWrappedUnsafeDirect(ByteBuffer buffer) {
        // Writes through the returned view fail, but changes made directly to the ByteBuffer still
        // show through.
        return wrappedUnsafeDirect(buffer).asReadOnly();
    }

    public static ByteBuf wrappedUnsafeDirect(ByteBuffer buffer) {
        // The buffer's limit, not its capacity, sets the size bound.
        return new UnpooledUnsafeDirectByteBuf(UnpooledByteBufAllocator.DEFAULT, buffer, buffer.limit(), true);
    }

    /**
     * Returns its argument unchanged, null included.
     */
    public static String g(String value) {
        return value;
    }
}
