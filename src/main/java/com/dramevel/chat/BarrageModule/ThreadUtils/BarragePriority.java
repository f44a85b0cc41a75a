package com.dramevel.chat.BarrageModule.ThreadUtils;

/**
 * The priority of a bullet-comment task; PriorityExecutor runs earlier constants first.
 */
public enum BarragePriority {
    HIGH
}
