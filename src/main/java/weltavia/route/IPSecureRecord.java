/*
 * Parses one entry, either "low-high" or a single address, into an inclusive numeric range that
 * matches tests against.
 */
package weltavia.route;

/**
 * This class represents a single ip address or a low-high ip range.
 */
class IPSecureRecord {
    private long low;
    private long high;
    private String label = null;

    public IPSecureRecord(String line) {
        String s = line.trim();
        int x, x1 = -1;

        // An entry with a comma keeps only the text before it as label, leaving the range at 0 to
        // 0.
        if ((x = s.indexOf(",")) >= 0) {
            label = s.substring(0, x);
        }
        else if ((x1 = s.indexOf("-")) >= 0) {
            String sLow = s.substring(0, x1);
            String sHigh = s.substring(x1 + 1);
            this.low = IP.parse(sLow);
            this.high = IP.parse(sHigh);
        }
        else {
            this.low = IP.parse(s);
            this.high = IP.parse(s);
        }
    }

    public boolean matches(long ip) {
        return ip >= low && ip <= high;
    }
}
