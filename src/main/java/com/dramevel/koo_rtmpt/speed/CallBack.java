package com.dramevel.koo_rtmpt.speed;

/**
 * 测速结果回调，obj 为 {ip, port, 平均往返毫秒数}
 */
public interface CallBack {
    void execute(Object[] obj);
}
