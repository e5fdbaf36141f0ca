package weltavia.route;

import static org.junit.Assert.*;

import java.net.InetAddress;

import org.junit.Test;

/**
 * Runs in a JVM of its own that resolves through the machine (see pom.xml).
 */
public class LocalHostTest {
    @Test
    public void localhostResolvesThroughTheLocalHostName() throws Exception {
        String name = IP.localHostName();
        assertEquals(InetAddress.getLocalHost().getHostName(), name);
        // localhost resolves to the address of the machine's host name, not to a fixed address.
        assertEquals(InetAddress.getByName(name).getHostAddress(), IP.resolveAll("localhost")[0].getText());
    }
}
