/*
 * Public-field holder of the user's token, ids and student name.
 */
package cn.drasato.vps.parents.woxue.bean;

/**
 * 传给 H5 页面的用户信息
 */
public class UserInfoH5 {

	public String accessToken;
	public String userId;
	public String schoolId;
	public String studentCode;
	public String studentName;
}
