/*
 * Resolves names only through the hosts file named in the class comment, so both the addresses and
 * the failures can be predicted.
 */
package weltavia.route;

import static org.junit.Assert.*;

import java.net.UnknownHostException;

import org.junit.Test;

/**
 * Runs with src/test/resources/hosts as the only source of names (see pom.xml).
 */
public class NameTest {
    @Test
    public void resolvingNames() throws Exception {
        IP[] ips = IP.resolveAll("router.test");
        assertEquals(2, ips.length);
        assertEquals("127.0.0.2", ips[0].getText());
        assertEquals("127.0.0.3", ips[1].getText());
        assertEquals("10.1.2.3", IP.resolveAll("10.1.2.3")[0].getText());
        // Input names are split on commas with spaces trimmed. The output joins the first address
        // of each name with '/'.
        assertEquals("127.0.0.2/10.1.2.3", IP.resolveList("router.test, 10.1.2.3"));
        // A single unknown name makes the whole result null.
        assertNull(IP.resolveList("router.test/nohost.test"));
        assertEquals("10.1.2.3", IP.toInetAddress("10.1.2.3").getHostAddress());
        // Only literal addresses convert, and a name gives null.
        assertNull(IP.toInetAddress("router.test"));
        // Repeated calls take turns through the two addresses of the name, and the third call
        // returns the first again.
        String first = IP.nextAddress("router.test").getHostAddress();
        String second = IP.nextAddress("router.test").getHostAddress();
        assertNotEquals(first, second);
        assertEquals(first, IP.nextAddress("router.test").getHostAddress());
        assertEquals("router.test", IP.reverseLookup("127.0.0.2"));
        assertNull(IP.reverseLookup("10.9.9.9"));
    }

    @Test(expected = UnknownHostException.class)
    public void unknownName() throws Exception {
        IP.resolveAll("nohost.test");
    }

    @Test
    public void nameOverrides() {
        // Entries are split on '|', and only the first '=' separates the address from the name. An
        // entry without '=' is skipped.
        IPToName.load("10.1.2.3=gateway|junk|10.1.2.4=a=b");
        assertEquals("gateway", IPToName.lookup("10.1.2.3"));
        assertEquals("a=b", IPToName.lookup("10.1.2.4"));
        // An address with no entry still gets a name.
        assertEquals("localhost", IPToName.lookup("127.0.0.1"));
        assertNull(IPToName.lookup("10.9.9.9"));
        // Loading an empty string drops every earlier override.
        IPToName.load("");
        assertNull(IPToName.lookup("10.1.2.3"));
    }
}
