package com.dramevel.chat.BarrageModule.module;

import java.util.LinkedList;

/**
 * The waiting bullet comments, shared by the view and its worker threads.
 */
public class TextQueue {
    private final LinkedList<Object> list = new LinkedList<Object>();

    public synchronized void addFirst(Object object) {
        list.addFirst(object);
    }

    public synchronized void enQueue(Object object) {
        list.addLast(object);
    }

    /**
     * Removes the head; nothing happens on an empty queue.
     */
    public synchronized void deQueue() {
        if (!list.isEmpty()) {
            list.removeFirst();
        }
    }

    /**
     * The head, or null on an empty queue.
     */
    public synchronized Object QueuePeek() {
        return list.peekFirst();
    }

    public synchronized boolean QueueEmpty() {
        return list.isEmpty();
    }

    public synchronized int QueueLength() {
        return list.size();
    }

    public synchronized void clear() {
        list.clear();
    }
}
