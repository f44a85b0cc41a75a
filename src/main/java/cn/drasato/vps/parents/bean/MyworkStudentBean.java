package cn.drasato.vps.parents.bean;

import java.io.Serializable;

/**
 * 作业相关的学生
 */
public class MyworkStudentBean implements Serializable {

}
