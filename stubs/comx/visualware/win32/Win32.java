// Stand-in for the native helper library that IPToName calls; only rdns() is called, and it does
// a real reverse lookup through java.net.InetAddress.
package comx.visualware.win32;

import java.net.InetAddress;

public class Win32 {
    /**
     * Gives the name found for the address, or null when the lookup fails or gives back only the
     * address text.
     */
    public static String rdns(String ip) {
        try {
            InetAddress addr = InetAddress.getByName(ip);
            String name = addr.getHostName();
            return name.equals(addr.getHostAddress()) ? null : name;
        }
        catch (Exception exc) {
            return null;
        }
    }
}
