package cn.drasato.vps.parents.upoc.bean;

/**
 * The envelope fields every list result of the study service carries: status (1 = success), the
 * total count of matching rows and the error text.
 */
public class BaseResult {

    private int status;
    private int dataCount;
    private String error;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
