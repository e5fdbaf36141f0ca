/*
 * Converts between dotted-quad strings and unsigned 32-bit values held in longs, with parse
 * returning 0 as the one failure signal that isValidAddress, resolveAll and toInetAddress test.
 * Range checks, classful network math, a first-octet registry guess and sorting build on that.
 * Name lookups all go through resolveCached, whose static cache is shared by resolveAll,
 * toInetAddress, reverseLookup and nextAddress. Instances pair the original text with its parsed
 * value.
 */
package weltavia.route;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class IP {
    public static final String ANY_ALL = "any/all";

    private static long PRIVATE_10_LOW    = IP.parse("10.0.0.0");
    private static long PRIVATE_10_HIGH   = IP.parse("10.255.255.255");

    private static long LOOPBACK_LOW      = IP.parse("127.0.0.0");
    private static long LOOPBACK_HIGH     = IP.parse("127.255.255.255");

    private static long LINK_LOCAL_LOW    = IP.parse("169.254.0.0");
    private static long LINK_LOCAL_HIGH   = IP.parse("169.254.255.255");

    private static long PRIVATE_172_LOW   = IP.parse("172.16.0.0");
    private static long PRIVATE_172_HIGH  = IP.parse("172.31.255.255");

    private static long PRIVATE_192_LOW   = IP.parse("192.168.0.0");
    private static long PRIVATE_192_HIGH  = IP.parse("192.168.255.255");

    /**
     * Maps the host string exactly as passed to its InetAddress array. Lookups that throw are not
     * stored.
     */
    private static Hashtable  DNS_CACHE = new Hashtable();

    /**
     * One counter serves all hosts, so a host's rotation also advances when other hosts are asked.
     */
    private static int roundRobinIndex;

    private String text;
    private long   value;

    public static final String[] REGISTRY_NAMES = {"private", "arin", "ripe", "apnic"};

    public static final int PRIVATE = 0;
    public static final int ARIN = 1;
    public static final int RIPE = 2;
    public static final int APNIC = 3;


    public IP(long value) {
        this.text = IP.format(value);
        this.value = value;
    }

    public IP(String text) {
        this.text = (text != null ? text : IP.format(0));
        this.value = IP.parse(text);
    }

    public final static String stripZeroOctet(String s) {
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }
    //  *** Comparison Methods ***

    public static int compare(IP a, IP b){
        long x = a.value;
        long y = b.value;
        return x < y ? -1 : x == y ? 0 : 1;
    }


    public static IP[] resolveAll(String targetName) throws UnknownHostException {
        IP      ip = new IP(targetName);
        IP[]    ipa;

        if (ip.value == 0) {
            InetAddress[]  list = resolveCached(targetName);
            ipa = new IP[list.length];
            for (int i = 0; i < list.length; i++) {
                // IPv6 results print in colon form, which parse rejects, so those entries get
                // value 0.
                ipa[i] = new IP(list[i].getHostAddress());
            }
        }
        else {
            ipa = new IP[]{ip};
        }
        return ipa;
    }

    public static InetAddress toInetAddress(String aName) {
        InetAddress tmp = null;
        try {
            // Only text that parses to a nonzero dotted quad is looked up. Host names, bad text
            // and lookup failures all give null.
            tmp = IP.parse(aName) > 0 ? firstAddress(aName) : null;
        }
        catch (Exception exc) {}
        return tmp;
    }

    public static String reverseLookup(String aName) throws UnknownHostException {
        InetAddress tmp = firstAddress(aName);
        String result = tmp.getHostName();
        // getHostName falls back to the literal address when no name is found, so that case is
        // reported as null.
        return result.equals(tmp.getHostAddress()) ? null : result;
    }

    public static String localHostName() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostName();
    }

    public static String resolveList(String list) {
        String result = null;

        if (list != null) {
            StringTokenizer tok = new StringTokenizer(list, " ,/");
            while (tok.hasMoreTokens()) {
                IP[] addrs = null;
                try {
                    addrs = resolveAll(tok.nextToken());
                }
                catch (UnknownHostException e) {
                    /* NOP */
                }
                if (addrs != null) {
                    result = (result != null ? result+"/" : "") + addrs[0].getText();
                }
                else {
                    result = null;
                    break;
                }
            }
        }
        return result;
    }

    public static int lastOctet(String hostName) {
        return (int)(IP.parse(hostName) & 0xff);
    }

    public static String withLastOctet(String hostName, int lastOctet) {
        return IP.format((IP.parse(hostName) & ~((long)0xff)) | (lastOctet & 0xff));
    }

    public static boolean isValidAddress(String hostName) {
        return (hostName != null && IP.parse(hostName) != 0);
    }

    public static boolean cidrContains(String cidr, long val) {
        return  new CIDR(cidr).contains(val);
    }

    public static boolean cidrContains(String cidr, String ip) {
        return  new CIDR(cidr).contains(ip);
    }

    public static boolean isLoopback(long ip) {
        return (ip >= LOOPBACK_LOW && ip <= LOOPBACK_HIGH);
    }
    public static boolean isCanonical(String ip) {
        ip = ip.trim();
        return format(parse(ip)).equals(ip);
    }

    public static boolean isPrivate(long ip) {
        // Covers the three private blocks plus link-local 169.254/16; loopback is not included.
        return ((ip >= PRIVATE_10_LOW   && ip <= PRIVATE_10_HIGH) ||
                (ip >= LINK_LOCAL_LOW   && ip <= LINK_LOCAL_HIGH) ||
                (ip >= PRIVATE_172_LOW  && ip <= PRIVATE_172_HIGH) ||  // 172.16.0.0 -> 172.31.255.255
                (ip >= PRIVATE_192_LOW  && ip <= PRIVATE_192_HIGH));
    }

    private static InetAddress[] resolveCached(String host) throws UnknownHostException {
        InetAddress[] result = (InetAddress[])DNS_CACHE.get(host);
        if (result == null) {
            // "localhost" is looked up by the machine's host name instead, but the result is
            // cached under "localhost".
            result = InetAddress.getAllByName(host.equals("localhost") ? localHostName() : host);
            DNS_CACHE.put(host, result);
        }
        return result;
    }

    public static InetAddress nextAddress(String host) throws UnknownHostException {
        InetAddress[] addresses = resolveCached(host);
        // floorMod keeps the index non-negative once the int counter wraps past its maximum.
        return addresses[Math.floorMod(roundRobinIndex++, addresses.length)];
    }

    private static InetAddress firstAddress(String host) throws UnknownHostException {
        return resolveCached(host)[0];
    }

    public static IP classNetwork(IP ip) {
        long v = ip.value;
        int  byte0 = (int)((v >>> 24) & 0xff);
        if(byte0 >= 0 && byte0 <= 127) {
            v = v & ~0xffffffL;
        }
        else if(byte0 >= 128 && byte0 <= 191) {
            v = v & ~0xffffL;
        }
        else if(byte0 >= 192 && byte0 <= 223) {
            v = v & ~0xffL;
        }
        return new IP(v);
    }

    public static IP slash24(IP ip) {
        return new IP(ip.value & ~0xffL);
    }

    public static int classSize(IP ip) {
        // classNetwork never changes the first octet, so this picks the size by first octet:
        // 16777216, 65536, 256, or 1 for 224 and above.
        int  byte0 = (int)((classNetwork(ip).value >>> 24) & 0xff);
        if(byte0 >= 0 && byte0 <= 127) {
            return 256 * 256 * 256;
        }
        else if(byte0 >= 128 && byte0 <= 191) {
            return 256 * 256;
        }
        else if(byte0 >= 192 && byte0 <= 223) {
            return 256;
        }
        else {
            return 1;
        }
    }

    public static String registryOf(long val) {
        // The shift binds before the mask, so this is the first octet. Octets not listed, private
        // ones included, fall through to "ARIN".
        int firstbyte = (int)(0xff & val >> 24);
        switch (firstbyte) {
            case 58:
            case 59:
            case 60:
            case 61:
            case 202:
            case 203:
            case 210:
            case 211:
            case 218:
            case 219:
            case 220:
            case 221:
            case 222:
                return "APNIC";

            case 62:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 188:
            case 193:
            case 194:
            case 195:
            case 212:
            case 213:
            case 217:
                return "RIPE";

            default:
                return "ARIN";
        }
    }

    /**
     * Each pass appends the lowest remaining byte to result, reversing the order, so 0x0A010203
     * becomes 0x0302010A.
     */
    public static int reverseBytes(int intVal){
        int result = 0;
        for(int i = 0; i < 4; i++){
            result = (result << 8) | (intVal & 0x000000ff);
            intVal = intVal >>> 8;
        }
        return result;
    }

    public static IP[]  sort(IP[] addrs)
    {
        // Selection sort in place using compare; the same array is returned, and null passes
        // straight through.
        if(addrs != null)
        for(int i = 0; i < addrs.length; i++){
            int  min = i;
            for(int j = i + 1; j < addrs.length; j++){
                if(IP.compare(addrs[j], addrs[min]) < 0){
                    min = j;
                }
            }
            IP  tmp = addrs[i];
            addrs[i] = addrs[min];
            addrs[min] = tmp;
        }
        return addrs;
    }

    public String getText() {
        return text;
    }

    // convert to dot-notation
    public static String format(long value) {
        return (value >> 24 & 0xffL) + "." + (value >> 16 & 0xffL)+ "." + (value >> 8 & 0xffL) + "." + (value & 0xffL);
    }

    // convert dot-notation to long
    public static long parse(String dottedQuad){
        return parse(dottedQuad, true);
    }
    public static long parse(String dottedQuad, boolean requireAllOctets){
        long outValue = 0;
        int curNum = -1;
        int nPeriods = 0;
        boolean valid = true;
        if(dottedQuad != null) {
            // A '.' sentinel is appended so the final octet is closed and range-checked by the
            // same branch as the others.
            char[] inA = new char[dottedQuad.length()+1];
            dottedQuad.getChars(0, inA.length - 1, inA, 0);
            inA[inA.length - 1] = '.';
            for(int i = 0; valid && i < inA.length; i++){
                char  c = inA[i];
                if(c == '.'){
                    // curNum is still -1 when no digit came before the dot, so empty octets such
                    // as "1..2.3" fail here.
                    valid &= (curNum >= 0 && curNum < 256);
                    outValue = outValue * 256 + curNum;
                    curNum = -1;
                    nPeriods++;
                }
                else{
                    valid &= ('0' <= c && c <= '9');
                    curNum = (curNum < 0 ? 0 : (curNum * 10)) + (c - '0');
                }
            }
            // In loose mode, missing trailing octets become zero, so "10.1" gives 10.1.0.0. Five
            // or more octets still fail the final count.
            while (nPeriods < 4 && !requireAllOctets &&valid) {
                nPeriods++;
                outValue = outValue * 256;
            }
        }
        // Any failure, including null or empty text, returns 0.
        return (valid && nPeriods == 4) ? outValue : 0;
    }
    public static long parseLoose(String dottedQuad){
        return parse(dottedQuad, false);
    }
}
