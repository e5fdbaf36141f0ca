/*
 * Parses an "address/prefix" string once into a base address and a prefix length. Range questions
 * are then answered through a mask derived from that prefix. Any parse failure leaves the instance
 * invalid, so it contains nothing and describes itself as "???".
 */
package weltavia.route;

// Classless Inter-Domain Routing class.
public class CIDR {
    private long address;
    private int  prefixLength;
    private boolean valid;

    /**
     * Octets missing before the slash are zero-filled, and no slash means /32. A non-numeric
     * prefix or a null string throws into the empty catch, leaving valid false.
     */
    public CIDR(String cidrStr) {
        try {
            int slash = cidrStr.indexOf('/');
            address = IP.parse(slash > 0 ? cidrStr.substring(0, slash) : cidrStr, false);
            prefixLength = slash > 0 ? Integer.parseInt(cidrStr.substring(slash + 1)) : 32;
            valid = (prefixLength == 0 || (address != 0 && 1 <= prefixLength && prefixLength <= 32));
        }
        catch (Exception e) { }
    }

    public String describe() {
        long    mask = netmask();
        long    network = address & mask;
        return (!valid ? "???" :
                prefixLength == 0 ? "any ip address" :
                prefixLength == 32 ? IP.format(network) :
                IP.format(network) + " - " + IP.format(network + (~mask)));
    }
    public boolean contains(long address) {
        long    mask = netmask();
        return (valid && (this.address & mask) == (address & mask));
    }
    public boolean contains(String addrStr) {
        return contains(IP.parse(addrStr));
    }
    public long getAddress() {
        return address;
    }
    public long getSize() {
        return (0xffffffffL & ~netmask()) + 1;
    }

    private final long netmask() {
        // /0 returns 0 directly because an int shift by 32 is a shift by 0 and would give a full
        // mask. For example, /24 gives 0xffffff00.
        return (prefixLength > 0 ? (0xffffffffL & (-1 << (32 - prefixLength))) : 0);
    }
}
