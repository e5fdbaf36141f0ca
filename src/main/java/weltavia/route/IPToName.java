/*
 * Resolves an address string to a name, preferring overrides loaded from '|'-separated "ip=name"
 * entries and otherwise asking Win32.rdns.
 */
package weltavia.route;

import comx.visualware.win32.Win32;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class IPToName {
    private static Hashtable nameOverrides = new Hashtable();

    public static void load(String providedNames) {
        Hashtable      overrides = new Hashtable();
        StringTokenizer   toks = new StringTokenizer (providedNames, "|");

        while (toks.hasMoreTokens()) {
            String tok = toks.nextToken();
            int n = tok.indexOf('=');
            if (n != -1) {
                // Splits at the first '=', so names may contain '='. Entries without one are
                // skipped, and a repeated address keeps its last name.
                overrides.put(tok.substring(0, n), tok.substring(n + 1));
            }
        }
        nameOverrides = overrides;
    }

    public static String lookup(String ip) {
        String name = (String)nameOverrides.get(ip);
        return name != null ? name : Win32.rdns(ip);
    }
}
