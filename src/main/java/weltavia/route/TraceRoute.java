package weltavia.route;

import java.util.Vector;

/**
 * Keeps each PingReply that its requests hand on, in the order received.
 */
public class TraceRoute implements IPingReply {
    private Vector replies = new Vector();

    public synchronized void onReply(PingReply reply) {
        replies.add(reply);
    }
    /**
     * Synchronized with onReply, so the copy is whole. Callers get a fresh array, never the list
     * itself.
     */
    public synchronized PingReply[] getReplies() {
        PingReply[] result = new PingReply[replies.size()];
        replies.copyInto(result);
        return result;
    }
}
