package com.dramevel.koo_main.module.vod;

/**
 * The data of one recorded operation; each kind of operation has its subclass.
 */
public abstract class OperationVo {
}
