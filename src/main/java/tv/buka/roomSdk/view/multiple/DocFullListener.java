package tv.buka.roomSdk.view.multiple;

/**
 * A document window fills the board area, or stops filling it.
 */
public interface DocFullListener {
    void docFull();

    void docNoFull();
}
