/*
 * Prints the range and size of the CIDR block given first, then the membership, classification,
 * class network and name of each address the target resolves to. Each reply text is passed through
 * a PingRequest into one TraceRoute, and the trace's replies are printed with an error message
 * where there is one.
 */
import weltavia.route.*;

/**
 * Usage: java -cp target/classes examples/RouteExample.java CIDR TARGET [REPLY ...]
 * where each REPLY is key=value text such as hop=1,ip=127.0.0.1,ms=0.4,ttl=64.
 */
public class RouteExample {
    public static void main(String[] args) throws Exception {
        CIDR block = new CIDR(args[0]);
        System.out.println(args[0] + ": " + block.describe() + " (" + block.getSize() + " addresses)");

        for (IP ip : IP.resolveAll(args[1])) {
            long value = IP.parse(ip.getText());
            System.out.println(ip.getText() + ": in block " + block.contains(value)
                    + ", private " + IP.isPrivate(value) + ", loopback " + IP.isLoopback(value)
                    + ", registry " + IP.registryOf(value) + ", class network " + IP.classNetwork(ip).getText()
                    + ", name " + IPToName.lookup(ip.getText()));
        }

        TraceRoute trace = new TraceRoute();
        for (int i = 2; i < args.length; i++) {
            PingReply reply = new PingReply(args[i]);
            // The request takes its hop from the reply it carries, and the last argument counts
            // from 1 for the first reply.
            PingRequest request = new PingRequest(trace, args[1], reply.getHop(), 32, 1000, i - 1);
            reply.setRequest(request);
            request.notifyParent(reply);
        }
        for (PingReply reply : trace.getReplies()) {
            String error = PingReply.errorMessage(reply.getRes());
            System.out.println("reply " + reply + (error != null ? " (" + error + ")" : ""));
        }
    }
}
