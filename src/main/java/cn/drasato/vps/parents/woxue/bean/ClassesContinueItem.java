package cn.drasato.vps.parents.woxue.bean;

import java.io.Serializable;

/**
 * 可续班的班级
 */
public class ClassesContinueItem implements Serializable {

}
