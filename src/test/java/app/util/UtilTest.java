/*
 * Tests small utility classes: immutable map and set factories with duplicate and size edge cases,
 * JSON object output with null values, Murmur3 hashing over a slice of an array, and stream
 * copying with its closing rules. Input and Output are streams that record whether they were
 * closed, and Input can be made to fail its reads.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class UtilTest {

    @Test
    public void collectionsComeBackUnmodifiableWithAllEntries() {
        // The key "a" is given twice and the later value 3 wins, with no error; Map.of would throw
        // on the same input.
        Map three = CollectionFactory.immutableMapOfThree("a", 1, "b", 2, "a", 3);
        assertEquals(Map.of("a", 3, "b", 2), three);
        assertThrows(UnsupportedOperationException.class, () -> three.put("c", 4));

        // One key array, sized for the largest case, is reused; copyOf trims it so that each call
        // gets exactly size keys, matching the values in length.
        Object[] keys = new Object[300];
        // The sizes cover an empty map, one entry, two entries, and a large map of 300.
        for (int size : new int[] {0, 1, 2, 300}) {
            Object[] values = new Object[size];
            Map expected = new HashMap();
            for (int i = 0; i < size; i++) {
                keys[i] = "k" + i;
                values[i] = i;
                expected.put(keys[i], i);
            }
            Map map = CollectionFactory.immutableMapOfArrays(Arrays.copyOf(keys, size), values);
            assertEquals(expected, map);
            assertThrows(UnsupportedOperationException.class, () -> map.put("new", 0));
        }
        // Key and value arrays of different lengths are rejected.
        assertThrows(IllegalArgumentException.class, () -> CollectionFactory.immutableMapOfArrays(new Object[2], new Object[1]));

        // Every set size from empty to six is built and compared with Set.of. Set.of rejects
        // duplicates, so these entries must all be distinct.
        for (int size = 0; size <= 6; size++) {
            Object[] entries = new Object[size];
            for (int i = 0; i < size; i++) {
                entries[i] = i;
            }
            Set set = CollectionFactory.immutableSetOf(entries);
            assertEquals(Set.of(entries), set);
            assertThrows(UnsupportedOperationException.class, () -> set.add("new"));
        }
        // The repeated "x" collapses to a single element instead of causing an error.
        assertEquals(Set.of("x", "y"), CollectionFactory.immutableSetOf("x", "y", "x"));
    }

    @Test
    public void jsonObjectWritesNullAsNull() {
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put("a", "1");
        data.put("b", null);
        StringBuilder builder = new StringBuilder("x=");
        // Output is appended after what the builder already holds, with entries in the map's
        // insertion order; a null value is written as the bare word null, not as a quoted string.
        JsonUtils.appendJsonObject(builder, data);
        assertEquals("x={\"a\":\"1\",\"b\":null}", builder.toString());
    }

    @Test
    public void murmur3GivesTheStandardValues() {
        byte[] hello = "hello".getBytes(StandardCharsets.US_ASCII);
        // "hello" is one 4-byte block plus one tail byte; changing the seed changes the hash.
        assertEquals(0x248bfa47, Murmur3Hash.murmurHash3(hello, 0, 5, 0));
        assertEquals(0xbb4abcad, Murmur3Hash.murmurHash3(hello, 0, 5, 1));
        // "abc" is shorter than a block, so only the tail step runs.
        assertEquals(0xb3dd93fa, Murmur3Hash.murmurHash3("abc".getBytes(StandardCharsets.US_ASCII), 0, 3, 0));
        byte[] inside = "..hello...".getBytes(StandardCharsets.US_ASCII);
        // Offset 2 with length 5 picks "hello" out of the larger array, and it must hash the same
        // as the word on its own.
        assertEquals(0x248bfa47, Murmur3Hash.murmurHash3(inside, 2, 5, 0));
    }

    /** A stream that knows whether it was closed, and that fails its reads when asked. */
    static class Input extends ByteArrayInputStream {
        boolean closed;
        final boolean fails;

        Input(byte[] bytes, boolean fails) {
            super(bytes);
            this.fails = fails;
        }

        /**
         * Only this array read fails; the single-byte read is inherited and still works. The
         * exception is unchecked, so it passes through methods that declare only IOException.
         */
        @Override
        public int read(byte[] b, int off, int len) {
            if (fails) {
                throw new IllegalStateException("read failed");
            }
            return super.read(b, off, len);
        }

        @Override
        public void close() {
            // Records the call and closes nothing, so the flag can be checked afterward.
            closed = true;
        }
    }

    /**
     * Keeps what is written and records whether close was called, without closing anything.
     */
    static class Output extends ByteArrayOutputStream {
        boolean closed;

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test
    public void streamsAreCopiedAndClosedOnlyWhenAsked() throws IOException {
        // 3000 bytes, the first 1000 zero and the rest 7, so a lost or shifted chunk shows up in
        // the array comparison.
        byte[] bytes = new byte[3000];
        Arrays.fill(bytes, 1000, 3000, (byte) 7);
        Input input = new Input(bytes, false);
        Output output = new Output();
        // copy returns the number of bytes and leaves both streams open.
        assertEquals(3000, StreamUtils.copy(input, output));
        assertArrayEquals(bytes, output.toByteArray());
        assertFalse(input.closed || output.closed);

        Input failing = new Input(bytes, true);
        Output target = new Output();
        // With the close flag true, both streams get closed even though the first read throws.
        assertThrows(IllegalStateException.class, () -> StreamUtils.copyBuffered(failing, target, true, 16));
        assertTrue(failing.closed && target.closed);

        Input read = new Input(bytes, false);
        // toByteArray with true closes the input after reading all of it.
        assertArrayEquals(bytes, StreamUtils.toByteArray(read, true));
        assertTrue(read.closed);
    }
}
