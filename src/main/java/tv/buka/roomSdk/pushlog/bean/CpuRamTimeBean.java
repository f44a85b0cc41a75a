/*
 * Plain holder for four string fields: cpu, mem, sCpu and sMem. Each field is read and written
 * only through its own getter and setter, with no checks or conversion.
 */
package tv.buka.roomSdk.pushlog.bean;

public class CpuRamTimeBean {
    private String cpu;
    private String mem;
    private String sCpu;
    private String sMem;

    public String getsCpu() {
        return sCpu;
    }

    public void setsCpu(String sCpu) {
        this.sCpu = sCpu;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getsMem() {
        return sMem;
    }

    public void setsMem(String sMem) {
        this.sMem = sMem;
    }

    public String getMem() {
        return mem;
    }

    public void setMem(String mem) {
        this.mem = mem;
    }
}
