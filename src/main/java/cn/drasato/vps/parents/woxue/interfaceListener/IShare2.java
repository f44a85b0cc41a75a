/*
 * Declares a single no-argument hook for implementers to supply share behaviour.
 */
package cn.drasato.vps.parents.woxue.interfaceListener;

public interface IShare2 {
    void share2Logic();
}
