/*
 * Describes one probe to a target address with its ttl, payload size, timeout and id. From these
 * it derives the payload, a 48-byte header and a receive buffer. The owning TraceRoute is told
 * about the answer through notifyParent. The constructor fixes the payload, and configure or
 * setPayload can replace it afterwards.
 */
package weltavia.route;

import java.util.Date;

public class PingRequest {
    private String target;
    private int ttl;
    private int size;
    private int timeout;
    private int option;
    private String payload = "";
    private boolean flag;
    private int mode;
    private int count;
    private long id;
    private TraceRoute parent;
    public long sentAt = 0;
    public long receivedAt = 0;

    public PingRequest(TraceRoute parent, String target, int ttl, int size, int timeout, int id) {
        // Mode defaults to 2 when not given.
        this(parent, target, ttl, size, timeout, id, 2);
    }
    public PingRequest(TraceRoute parent, String target, int ttl, int size, int timeout, int id, int mode) {
        this.parent = parent;
        this.target = target;
        this.ttl = ttl;
        this.size = size;
        this.timeout = timeout;
        this.mode = mode;
        this.id = id;
        // Runs last because buildPayload reads size, and it also clamps the size field.
        this.payload = buildPayload();
    }
    public static void log(String msg) {
        System.out.println(new Date().toGMTString() + ":RTA:("+Thread.currentThread().getName()+") " + msg);
    }

    public String getPayload() {
        return payload;
    }
    public long getId() {
        return id;
    }
    public String getTarget() {
        return target;
    }
    public int getCount() {
        return count;
    }
    public TraceRoute getParent() {
        return parent;
    }
    public int getMode() {
        return mode;
    }
    public int getSize() {
        return size;
    }
    public int getTimeout() {
        return timeout;
    }
    public int getTtl() {
        return ttl;
    }

    public void notifyParent(PingReply reply) {
        if (parent != null) {
            try {
                // The reply reaches the parent only when no security manager is installed;
                // otherwise it is dropped without a log. An exception from onReply is caught and
                // logged with the target and reply.
                if (System.getSecurityManager() == null) {
                    parent.onReply(reply);
                }
            } catch (Exception exc){
                log("PingRequest.notifyParent() " + (target != null ? "for "+target : "") + (reply == null ? " reply=null" : " reply =>"+reply.toString()) + "<= exception: " + exc.getMessage());
            }
        }
    }
    public int targetKey() {
        return IP.reverseBytes((int)IP.parse(target));
    }
    public String buildPayload() {
        StringBuffer payload = new StringBuffer();
        String alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        char[] b = alpha.toCharArray();
        // Size is clamped to 4..512 and stored back, then filled by repeating A–Z. For example,
        // size 30 gives the alphabet followed by "ABCD".
        size = Math.max(4, Math.min(size, 0x200));
        for (int i = 0; i < size; i++) {
            payload.append(b[i % b.length]);
        }
        return payload.toString();
    }
    public byte[] buildHeader() {
        byte[] header = new byte[48];
        // Only the first three bytes carry data: ttl and option truncated to a byte, then 2 for a
        // set flag. The other 45 bytes stay zero.
        header[0] = (byte)ttl;
        header[1] = (byte)option;
        header[2] = (byte)(flag ? 2 : 0);
        header[3] = 0;
        return header;
    }
    public byte[] newReceiveBuffer() {
        // Allows 256 bytes beyond the payload size, for example 320 bytes for a 64-byte payload.
        return new byte[size + 256];
    }
    public void setPayload(String payload) {
        this.payload = payload;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void configure(String payload, int option, boolean flag) {
        this.payload = payload;
        this.option = option;
        this.flag = flag;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
}
