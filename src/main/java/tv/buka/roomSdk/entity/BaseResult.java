package tv.buka.roomSdk.entity;

/**
 * Error envelope of the room server: errorcode 0 is success, any other code comes with
 * errormsg.
 */
public class BaseResult {

    private int errorcode;
    private String errormsg;

    public int getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }
}
