/*
 * Callbacks for a request's server result, database-cached result, and error with code.
 */
package cn.drasato.vps.parents.http;

public interface IDataCallBack {

    void onServerDataCallBack(int code, String msg,Object obj);

    void onDBDataCallBack(Object obj);

    void onServerDataErrorCallBack(int code,String msg);
}
