/*
 * Holds one integer duration; the setter returns this object so calls can be chained.
 */
package cn.drasato.vps.parents.play;

public class ProgressObject {
    int duration;
    
    public int getDuration() {
        return duration;
    }
    public ProgressObject setDuration(int duration) {
        this.duration = duration;
        return this;
    }
    
}
