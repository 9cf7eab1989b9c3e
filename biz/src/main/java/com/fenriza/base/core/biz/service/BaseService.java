package com.fenriza.base.core.biz.service;

import com.fenriza.base.core.biz.common.PageBean;
import com.fenriza.base.core.biz.common.PageParam;
import com.fenriza.base.core.biz.entity.BaseEntity;

import java.util.List;
import java.util.Map;

/**
 * 描述：基类Service
 *
 * @param <T>
 */
public interface BaseService<T extends BaseEntity> {

    /**
     * 根据主键查询实体
     *
     * @param id 主键
     * @return 返回查询到的实体对象
     */
    T getById(long id);

    /**
     * 公共分页
     * @param params
     * @return
     */
    PageBean<T> listPage(PageParam pageParam, Map<String, Object> params);

    /**
     * 公共分页
     * @param params
     * @param pageParam
     * @return
     */
    PageBean<T> listPage(PageParam pageParam, Map<String, Object> params, String orderColumn, String orderType);

    /**
     * 根据条件查询记录
     *
     * @param params 查询条件，map类型
     * @return 返回查询结果List<T>
     */
    List<T> listBy(Map<String, Object> params);

    /**
     * 根据条件查询记录
     *
     * @param params 查询条件，map类型
     * @return 返回查询结果List<Object>
     */
    List<Object> listBy(Map<String, Object> params, String queryColumn);

    /**
     * 根据条件查询实体
     *
     * @param params 查询条件，map类型
     * @return 返回查询结果T
     */
    T getBy(Map<String, Object> params);

    /**
     * 根据条件查询任意的字段
     *
     * @param params 查询条件，map类型
     * @return 返回查询到的字段值
     */
    Object getBy(Map<String, Object> params, String queryColumn);

}
