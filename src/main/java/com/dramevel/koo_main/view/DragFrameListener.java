/*
 * Receives DragFrameLayout's gesture results: each move while dragging, the end of a drag, or a
 * tap.
 */
package com.dramevel.koo_main.view;

public interface DragFrameListener {
    void dragMoving();

    void dragMoveEnd();

    void onClick();
}
