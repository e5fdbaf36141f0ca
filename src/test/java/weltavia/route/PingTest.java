/*
 * Covers how a request builds its payload, header and buffers, how reply text is parsed and
 * printed, and how replies reach their TraceRoute.
 */
package weltavia.route;

import static org.junit.Assert.*;

import org.junit.Test;

public class PingTest {
    @Test
    public void buildingARequest() {
        // A null parent is accepted when no reply is ever notified.
        PingRequest request = new PingRequest(null, "10.0.0.1", 7, 30, 1000, 1);
        // The letters run A to Z and start again, so a size of 30 gives 26 letters plus ABCD. A
        // size of 0 still gives four letters, and 9999 is capped at 512.
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZABCD", request.getPayload());
        assertEquals(2, request.getMode());
        // The receive buffer is the size plus 256.
        assertEquals(30 + 256, request.newReceiveBuffer().length);
        assertEquals("ABCD", new PingRequest(null, "10.0.0.1", 7, 0, 1000, 1).getPayload());
        assertEquals(512, new PingRequest(null, "10.0.0.1", 7, 9999, 1000, 1).getSize());
        assertEquals(0x0100000a, request.targetKey());
        assertEquals(0, new PingRequest(null, "router.test", 7, 30, 1000, 1).targetKey());
        byte[] header = request.buildHeader();
        assertEquals(48, header.length);
        // The header is 48 bytes, and its first byte is the hop.
        assertArrayEquals(new byte[]{7, 0, 0, 0}, java.util.Arrays.copyOf(header, 4));
        // Setting the flag makes the third header byte 2, and the 5 fills the second byte. The
        // buffer length still follows the size given to the constructor, not the new payload.
        request.configure("XY", 5, true);
        assertEquals("XY", request.getPayload());
        assertArrayEquals(new byte[]{7, 5, 2, 0}, java.util.Arrays.copyOf(request.buildHeader(), 4));
        assertEquals(30 + 256, request.newReceiveBuffer().length);
    }

    @Test
    public void readingAReply() {
        PingReply reply = new PingReply("id=5,seq=6,hop=2,res=11003,ip=127.0.0.1,host=lo,ms=1.7,ttl=64,ptyp=0");
        // res comes first, seq and host are left out, and ms 1.7 prints as 1.
        assertEquals("res=11003,id=5,hop=2,ip=127.0.0.1,ms=1,ttl=64,ptyp=0", reply.toString());
        assertEquals(6, reply.getSeq());
        assertEquals("lo", reply.host);
        // Text in front of the first key is ignored.
        assertEquals(7, new PingReply("P id=7").getId());
        // A value that is not a number leaves -1, while unknown keys and bare words are skipped.
        // With no res, the reply is not an error.
        PingReply bad = new PingReply("hop=x,color=red,ttl=9,junk");
        assertEquals(-1, bad.getHop());
        assertEquals(9, bad.getTtl());
        assertFalse(bad.isError());
    }

    @Test
    public void errorCodes() {
        assertEquals("The destination host is unreachable", PingReply.errorMessage(PingReply.DEST_HOST_UNREACHABLE));
        assertTrue(new PingReply(null, PingReply.DEST_NET_UNREACHABLE, "10.0.0.1", 0, 0).isError());
        assertFalse(PingReply.isError(PingReply.CODE_11010));
        assertNull(PingReply.errorMessage(PingReply.NONE));
    }

    @Test
    public void repliesReachTheirTraceRoute() {
        TraceRoute trace = new TraceRoute();
        PingReply first = new PingReply("hop=1"), second = new PingReply("hop=2");
        // Each notifyParent hands its reply to the trace, which keeps the replies in call order.
        new PingRequest(trace, "127.0.0.1", 1, 32, 1000, 1).notifyParent(first);
        new PingRequest(trace, "127.0.0.1", 2, 32, 1000, 2).notifyParent(second);
        assertArrayEquals(new PingReply[]{first, second}, trace.getReplies());
    }
}
