/*
 * Checks that a block keeps only its prefix bits, how it describes itself and its size at /0, /32
 * and with no prefix, and that a malformed block matches nothing.
 */
package weltavia.route;

import static org.junit.Assert.*;

import org.junit.Test;

public class CIDRTest {
    @Test
    public void blocks() {
        CIDR block = new CIDR("10.1.2.3/24");
        assertEquals("10.1.2.0 - 10.1.2.255", block.describe());
        assertTrue(block.contains("10.1.2.255"));
        assertFalse(block.contains("10.1.3.0"));
        assertEquals(256, block.getSize());
        assertEquals("128.0.0.0 - 255.255.255.255", new CIDR("128.0.0.0/1").describe());
        // The short "10/8" form is accepted, and the address may be given as text or as a parsed
        // long.
        assertTrue(IP.cidrContains("10/8", "10.9.9.9"));
        assertFalse(IP.cidrContains("10.0.0.0/8", IP.parse("11.0.0.0")));
    }

    @Test
    public void edgePrefixesAndBadBlocks() {
        CIDR all = new CIDR("0.0.0.0/0");
        assertEquals("any ip address", all.describe());
        // 2^32 does not fit in an int, so the size has to be a long.
        assertEquals(1L << 32, all.getSize());
        assertTrue(all.contains("255.255.255.255"));
        CIDR host = new CIDR("10.1.2.3/32");
        assertEquals("10.1.2.3", host.describe());
        assertEquals(1, host.getSize());
        assertTrue(new CIDR("10.1.2.3").contains("10.1.2.3"));
        assertFalse(new CIDR("10.1.2.3").contains("10.1.2.4"));
        // A prefix above 32, a prefix that is not a number, a bad address and null all describe as
        // "???" rather than throwing.
        for (String bad : new String[]{"10.1.2.3/33", "10.1.2.3/x", "bogus/8", null}) {
            assertEquals("???", new CIDR(bad).describe());
            assertFalse(new CIDR(bad).contains("10.1.2.3"));
        }
    }
}
