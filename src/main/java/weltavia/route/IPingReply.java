/*
 * Callback type with one method that receives a PingReply.
 */
package weltavia.route;

public interface IPingReply {
    void onReply(PingReply reply);
}
