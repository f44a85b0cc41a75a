package tv.buka.roomSdk.view.room;

/**
 * A video window was double tapped.
 */
public interface VideoViewDoubleClickListener {
    void doubleClick();
}
