/*
 * Holds a process-wide list of address ranges, parsed by load from a '|'-separated string.
 * Membership is answered by scanning that list with the queried address parsed strictly.
 */
package weltavia.route;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class IPSecure {
    private static Vector records = new Vector();

    public synchronized static boolean contains(String ipStr) {
        long    ip = IP.parse(ipStr);
        Enumeration en = records.elements();
        while(en.hasMoreElements()) {
            IPSecureRecord  rec = (IPSecureRecord)en.nextElement();
            if(rec.matches(ip)) {
                return true;
            }
        }
        return false;
    }
    public static void load(String licenceString) {
        Vector          vec = new Vector();
        StringTokenizer incl = new StringTokenizer(licenceString, "|");
        while(incl.hasMoreTokens()) {
            try {
                IPSecureRecord ipt = new IPSecureRecord(incl.nextToken());
                vec.add(ipt);
            }
            catch(Exception e) { }
        }
        // The list is replaced in one assignment, so a scan already running keeps enumerating the
        // old list.
        records = vec;
    }
}
