package com.dramevel.koo_core.utils;

/**
 * 常用方法
 */

public class CommonUtils {

}
