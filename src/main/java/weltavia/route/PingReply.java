/*
 * Carries one ping answer, either filled in directly with a type code or parsed from
 * comma-separated key=value acknowledgment text. Fields that are not set keep -1 or null. A type
 * counts as an error exactly when errorMessage has a message for it, and isError applies that test
 * to the stored type.
 */
package weltavia.route;

import java.util.Date;
import java.util.StringTokenizer;

public class PingReply {
    public static final int NONE                         = 0;
    public static final int DEST_NET_UNREACHABLE         = 11002;
    public static final int DEST_HOST_UNREACHABLE        = 11003;
    public static final int DEST_PROTOCOL_UNREACHABLE    = 11004;
    public static final int DEST_PORT_UNREACHABLE        = 11005;
    public static final int CODE_11010                   = 11010;
    public static final int SOURCE_ROUTE_NOT_SUPPORTED   = 11012;
    public static final int CODE_11013                   = 11013;
    public static final int CODE_11030                   = 11030;

    private PingRequest request;
    /**
     * The text constructor never sets this, so parsed replies keep -1 and isError reports false
     * for them.
     */
    private int         type = -1;
    private String      ip   = null;
    private int         time = -1;
    private int         ttl  = -1;

    String host = null;

    private int id   = -1;
    private int hop  = -1;
    private int res  = -1;
    private int seq  = -1;
    private int ptyp = -1;

    long sentAt = 0;

    public PingReply(PingRequest request, int type, String ip, int time, int ttl){
        this.request = request;
        this.type    = type;
        this.ip      = ip;
        this.time    = time;
        this.ttl     = ttl;
    }
    public static void log(String msg) {
        // Prefixes a timestamp and the current thread name, in the same format as PingRequest.log.
        System.out.println(new Date().toGMTString() + ":RTA:("+Thread.currentThread().getName()+") " + msg);
    }
    public PingReply(String acknowledgmentText) {

        StringTokenizer tokenizer = new StringTokenizer(acknowledgmentText, ",");
        while (tokenizer.hasMoreTokens()) {
            StringTokenizer t = new StringTokenizer(tokenizer.nextToken(), "=");
            // processKeyValue() returns true on failure, so only bad pairs are logged, with the
            // whole line.
            if (t.countTokens() == 2
                    && processKeyValue(t.nextToken(), t.nextToken())) {
                log("PingReply.processKeyValue() line=" + acknowledgmentText);
            }
        }
    }

    /**
     * Number parse failures are caught and logged like unknown keys. ms is parsed as a float and
     * truncated, so "12.7" stores 12.
     */
    private boolean processKeyValue(String key, String value) { // returns true if an error occured
        boolean failed = false;
        try {
                 // "id" and "P id" both write id, so whichever comes later in the text wins.
                 if (key.equals("id"))   { id   = Integer.parseInt(value);   }
            else if (key.equals("seq"))  { seq  = Integer.parseInt(value);   }
            else if (key.equals("P id")) { id   = Integer.parseInt(value);   }
            else if (key.equals("hop"))  { hop  = Integer.parseInt(value);   }
            else if (key.equals("res"))  { res  = Integer.parseInt(value);   }
            else if (key.equals("ip"))   { ip   = value;                     }
            else if (key.equals("host")) { host = value;                     }
            else if (key.equals("ms"))   { time = (int)Float.parseFloat(value); }
            else if (key.equals("ttl"))  { ttl  = Integer.parseInt(value);   }
            else if (key.equals("ptyp")) { ptyp = Integer.parseInt(value);   }
            else {
                // Unknown keys leave every field unchanged, and the true return makes the
                // constructor also log the full line.
                failed = true;
                log("PingReply.processKeyValue() unknown key '"+key+"' value '"+value+"'");
            }
        }
        catch (Exception e) {
            failed = true;
            log("PingReply.processKeyValue() exception:"+e.getMessage());
        }
        return failed;
    }
    public int getHop()  { return hop;  }
    public int getId()   { return id;   }
    public int getPtype(){ return ptyp; }
    public int getSeq()  { return seq;  }
    public int getRes()  { return res;  }
    public int getType() { return type; }
    public String getIp(){ return ip;   }
    public int getTime() { return time; }
    public PingRequest getRequest() {
        return request;
    }
    public void setRequest(PingRequest request) {
        this.request = request;
    }
    public int getTtl() {
        return ttl;
    }
    public boolean isError() {
        return PingReply.isError(getType());
    }
    public static boolean isError(int replyType) {
        return PingReply.errorMessage(replyType) != null;
    }
    /**
     * NONE and the codes 11010, 11013 and 11030 have no message and so do not count as errors.
     */
    public static String errorMessage(int replyType) {
        if(replyType == DEST_NET_UNREACHABLE) {
            return "The destination network is unreachable";
        }
        else if(replyType == DEST_HOST_UNREACHABLE) {
            return "The destination host is unreachable";
        }
        else if(replyType == DEST_PROTOCOL_UNREACHABLE) {
            return "The destination protocol is unreachable";
        }
        else if(replyType == DEST_PORT_UNREACHABLE) {
            return "The destination port is unreachable";
        }
        else if(replyType == SOURCE_ROUTE_NOT_SUPPORTED) {
            return "The 'Loose Source Route' option is not supported";
        }
        return null;
    }
    public String toString(){
        // Each key written here is one processKeyValue accepts, so the text constructor can parse
        // the string back. Type, seq and host are left out, and a null ip is written as "null".
        return "res="+res+",id="+id+",hop="+hop+",ip="+ip+",ms="+time+",ttl="+ttl+",ptyp="+ptyp;
    }
}
