/*
 * The allow list is replaced on each load, and a junk entry or a reversed range matches nothing.
 */
package weltavia.route;

import static org.junit.Assert.*;

import org.junit.Test;

public class IPSecureTest {
    @Test
    public void allowList() {
        // Entries are split on '|', and spaces around them are trimmed. A range includes both of
        // its ends.
        IPSecure.load("10.1.2.3| 10.2.0.0-10.2.0.255 |junk|10.3.0.9-10.3.0.1");
        assertTrue(IPSecure.contains("10.1.2.3"));
        assertFalse(IPSecure.contains("10.1.2.4"));
        assertTrue(IPSecure.contains("10.2.0.0"));
        assertTrue(IPSecure.contains("10.2.0.255"));
        assertFalse(IPSecure.contains("10.2.1.0"));
        assertFalse(IPSecure.contains("10.3.0.5"));
        IPSecure.load("10.9.9.9");
        assertFalse(IPSecure.contains("10.1.2.3"));
        assertFalse(IPSecure.contains("not an address"));
    }
}
