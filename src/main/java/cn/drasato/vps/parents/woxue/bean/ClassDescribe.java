package cn.drasato.vps.parents.woxue.bean;

import java.io.Serializable;

/**
 * 报班大厅的班级
 */
public class ClassDescribe implements Serializable {

}
