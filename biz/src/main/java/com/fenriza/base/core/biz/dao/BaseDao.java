package com.fenriza.base.core.biz.dao;

import com.fenriza.base.core.biz.common.PageBean;
import com.fenriza.base.core.biz.common.PageParam;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.mybatis.spring.SqlSessionTemplate;

/**
 * 描述：基类Dao
 *
 * @param <T>
 */
public interface BaseDao<T> {

    /**
     * 新增实体
     *
     * @param entity 要添加的实体对象
     * @return 返回受影响的记录数
     */
    long insert(T entity);

    long batchInsert(List<T> list);

    /**
     * 根据主键更新实体
     *
     * @param entity 要修改的实体对象
     * @return 返回受影响的记录数
     */
    long update(T entity);

    /**
     * A List argument binds to this overload rather than update(T). Java makes that choice at
     * compile time from the argument's static type.
     */
    long update(List<T> list);

    /**
     * 根据主键查询实体
     *
     * @param id 主键
     * @return 返回查询到的实体对象
     */
    T getById(long id);

    /**
     * 根据主键删除实体
     *
     * @param id 主键
     * @return 返回受影响的记录数
     */
    long deleteById(long id);

    PageBean<T> listPage(PageParam pageParam, Map<String, Object> params);

    PageBean<T> listPage(PageParam pageParam, Map<String, Object> params, String orderColumn, String orderType);

    List<T> listBy(Map<String, Object> params);

    /**
     * 根据条件查询记录
     *
     * @param params 查询条件，map类型
     * @return 返回查询结果List<Object>
     */
    List<Object> listBy(Map<String, Object> params, String queryColumn);

    T getBy(Map<String, Object> params);

    /**
     * 根据条件查询任意的字段
     *
     * @param params 查询条件，map类型
     * @return 返回查询到的字段值
     */
    Object getBy(Map<String, Object> params, String queryColumn);

    
    SqlSessionTemplate getSessionTemplate();

    SqlSession getSqlSession();


}
