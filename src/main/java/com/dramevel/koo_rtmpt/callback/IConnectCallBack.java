package com.dramevel.koo_rtmpt.callback;

/**
 * 连接回调的公共标记接口，ConnectClientBuilder 按其具体子接口选择客户端
 */
public interface IConnectCallBack {
}
