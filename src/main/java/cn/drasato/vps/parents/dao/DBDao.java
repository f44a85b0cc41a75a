package cn.drasato.vps.parents.dao;

import java.util.Map;

/**
 * 数据库操作的接口
 */
public interface DBDao {

    /**
     * 根据传进来的参数条件，查询相关数据返回
     * @param args 传进来的参数条件
     * @return 需要返回的数据对象
     */
    <T> T query(Map<String,Object> args);

    /**
     * 把单个对象数据更新到表中
     * @param obj 对象
     */
    void updata(Object obj);

    /**
     * 把单个对象数据插入到表中
     * @param obj 对象
     */
    void create(Object obj);

    /**
     * 当数据库表中不存在时插入，

     * @param obj
     */
    void createIfNotExists(Object obj);

    /**
     * 当数据库表中存在更新，不存在插入

     * @param obj
     */
    void createOrUpdate(Object obj);

    /**
     * Unlike the other write methods, delete reports a boolean result.
     */
    boolean delete(Object obj);
}
