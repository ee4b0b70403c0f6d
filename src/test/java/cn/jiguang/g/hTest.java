/*
 * Checks the reader h on fixed byte arrays: the first test reads several values one after another
 * from one buffer, and the second asks for more bytes than remain and expects o_2 each time, with
 * later reads still returning the same values.
 */
package cn.jiguang.g;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class hTest {

    @Test
    public void readsBigEndianUnsignedValuesAndTheRest() throws o_2 {
        h reader = new h(new byte[]{(byte) 0xFF, (byte) 0xFE, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 1, 2, 3});
        // The assertions expect each read to continue where the last one stopped: two bytes, then
        // four, then the three that are left, so nothing remains for c().
        assertEquals(0xFFFE, reader.a());
        assertEquals(4294967295L, reader.b());
        assertArrayEquals(new byte[]{1, 2, 3}, reader.a(3));
        assertArrayEquals(new byte[0], reader.c());
    }

    @Test
    public void refusesToReadPastTheEndWithoutConsumingBytes() throws o_2 {
        h reader = new h(new byte[]{0, 1, 2});
        try {
            reader.b();
            fail("four bytes read from three");
        } catch (o_2 expected) {
            // Only the first failure's message is checked.
            assertEquals("end of input", expected.getMessage());
        }
        try {
            reader.a(4);
            fail("four bytes read from three");
        } catch (o_2 expected) {
            // three bytes left
        }
        // After two failed reads, this value still comes from the first two bytes, so the test
        // takes the failures as having used up nothing.
        assertEquals(1, reader.a());
        try {
            reader.a();
            fail("two bytes read from one");
        } catch (o_2 expected) {
            // one byte left
        }
        // One byte was left after the two-byte read, so asking for exactly one succeeds.
        assertArrayEquals(new byte[]{2}, reader.a(1));
    }
}
