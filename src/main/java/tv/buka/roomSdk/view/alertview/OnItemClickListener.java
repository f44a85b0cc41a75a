package tv.buka.roomSdk.view.alertview;

/**
 * A button of an AlertView was pressed: 0 is the destructive (confirm) button, the others follow
 * in order, and -1 is cancel.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
