/*
 * Covers the conversion between dotted quads and longs, address classification, classful networks
 * and ordering.
 */
package weltavia.route;

import static org.junit.Assert.*;

import org.junit.Test;

public class IPTest {
    @Test
    public void dottedQuads() {
        assertEquals(0x0a010203L, IP.parse("10.1.2.3"));
        assertEquals(0xffffffffL, IP.parse("255.255.255.255"));
        assertEquals("10.1.2.3", IP.format(0x0a010203L));
        // parseLoose fills the missing trailing octets with zero.
        assertEquals(0x0a010000L, IP.parseLoose("10.1"));
        // Any malformed text makes parse return 0. The failing text is passed as the assertion
        // message.
        for (String bad : new String[]{null, "", "10.1", "10.1.2.3.4", "10..2.3", "10.1.2.3.", "256.1.2.3", "10.a.2.3"}) {
            assertEquals(bad, 0, IP.parse(bad));
        }
        assertEquals(0, IP.parseLoose("10.x"));
        assertTrue(IP.isValidAddress("10.1.2.3"));
        assertFalse(IP.isValidAddress("10.1.2"));
        assertFalse(IP.isValidAddress(null));
        // Surrounding spaces are allowed, but a leading zero in an octet is not.
        assertTrue(IP.isCanonical(" 10.1.2.3 "));
        assertFalse(IP.isCanonical("10.01.2.3"));
        assertEquals(3, IP.lastOctet("10.1.2.3"));
        assertEquals("10.1.2.200", IP.withLastOctet("10.1.2.3", 200));
        assertEquals("10.1.2", IP.stripZeroOctet("10.1.2.0"));
        assertEquals("10.1.2.3", IP.stripZeroOctet("10.1.2.3"));
        // The byte order is swapped: 0x0a000001 becomes 0x0100000a.
        assertEquals(0x0100000a, IP.reverseBytes(0x0a000001));
    }

    @Test
    public void classifyingAddresses() {
        assertTrue(IP.isPrivate(IP.parse("10.255.255.255")));
        assertTrue(IP.isPrivate(IP.parse("169.254.1.1")));
        assertTrue(IP.isPrivate(IP.parse("172.31.255.255")));
        assertFalse(IP.isPrivate(IP.parse("172.32.0.0")));
        assertTrue(IP.isPrivate(IP.parse("192.168.0.0")));
        assertFalse(IP.isPrivate(IP.parse("127.0.0.1")));
        assertTrue(IP.isLoopback(IP.parse("127.255.255.255")));
        assertFalse(IP.isLoopback(IP.parse("128.0.0.0")));
        assertEquals("APNIC", IP.registryOf(IP.parse("222.1.2.3")));
        assertEquals("RIPE", IP.registryOf(IP.parse("62.1.2.3")));
        assertEquals("ARIN", IP.registryOf(IP.parse("63.1.2.3")));
        String[][] classes = {{"10.1.2.3", "10.0.0.0", "16777216"}, {"172.16.5.4", "172.16.0.0", "65536"},
                              {"192.168.1.7", "192.168.1.0", "256"}, {"224.1.2.3", "224.1.2.3", "1"}};
        for (String[] c : classes) {
            assertEquals(c[1], IP.classNetwork(new IP(c[0])).getText());
            assertEquals(Integer.parseInt(c[2]), IP.classSize(new IP(c[0])));
        }
        assertEquals("10.1.2.0", IP.slash24(new IP("10.1.2.3")).getText());
    }

    @Test
    public void ordering() {
        IP low = new IP("10.0.0.1"), mid = new IP("10.0.0.2"), high = new IP("200.0.0.1");
        assertEquals(-1, IP.compare(low, high));
        assertEquals(0, IP.compare(low, new IP("10.0.0.1")));
        assertEquals(1, IP.compare(high, mid));
        IP[] ips = {mid, high, low};
        // The array is sorted in place and the same array is returned. A null array gives null.
        assertSame(ips, IP.sort(ips));
        assertArrayEquals(new IP[]{low, mid, high}, ips);
        assertNull(IP.sort(null));
    }
}
