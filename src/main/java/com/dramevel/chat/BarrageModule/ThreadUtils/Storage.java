/*
 * Holds two blocking queues: a one-slot queue of chat message objects and a 100-slot queue of
 * strings for a text view. push and pushTextView block while their queue is full, and take and
 * takeTextView block while it is empty.
 */
package com.dramevel.chat.BarrageModule.ThreadUtils;

import com.dramevel.chat.modle.ChatMessageModle;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Storage {
    // 核心数据结构就是消息队列
    BlockingQueue<ChatMessageModle> queues=new LinkedBlockingQueue<>(1);
    //显示到textview中的消息队列
    BlockingQueue<String> textViewQueues=new LinkedBlockingQueue<>(100);
    public void pushTextView(String textModule) throws InterruptedException {
        textViewQueues.put(textModule);
    };
    public String takeTextView() throws InterruptedException {
       return  textViewQueues.take();
    };
    public void push(ChatMessageModle textModule) throws InterruptedException {
        queues.put(textModule);
    };
    public ChatMessageModle take() throws InterruptedException {
       return  queues.take();
    };
    /**
     * Returns null rather than waiting when the queue is empty.
     */
    public ChatMessageModle peekTextModule(){
        return queues.peek();
    };
    /**
     * remove throws NoSuchElementException on an empty queue.
     */
    public void removeFirst(){
         queues.remove();
    };
    public int getQueuesSize(){
        return queues.size();
    };
    public BlockingQueue getQueueList(){
 return queues;
    };
}
