/*
 * Declares persistence operations for one entity type over a Hibernate Session. They cover lookup
 * by id, single-result HQL, Criteria list queries with optional offset, ordering or Page filling,
 * query by example, and saves and deletes. Some of the save and delete variants flush at once.
 */
package cn.com.renvevex.core.dao;

import cn.com.renvevex.core.utils.Page;

import java.util.Collection;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Criterion;

/**
 * 通用dao接口
 */
public interface GenericDao<T> {

	/** 根据ID查询，并加载所给名称的关联集合 */
	T queryById(int id, String... associations);

	/** HQL查询单个对象，参数为位置参数 ? */
	T queryForObject(String hql, Object... values);

	void save(T entity);

	void saveOrUpdate(T entity);

	/** 合并并立即刷新，返回受管理的对象 */
	T saveOrUpdateForFlush(T entity);

	void saveOrUpdateAll(Collection<T> entities);

	/**
	 * Deleting by id takes only the number; the entity is located by the implementation.
	 */
	void delete(int id);

	/**
	 * The flush variants send the change to the database before returning, so a later query in the
	 * same session sees it.
	 */
	void deleteForFlush(int id);

	void deleteAll(Collection<T> entities);

	List<T> findAll();

	List<T> findList(List<Criterion> criteria);

	/**
	 * firstResult is a 0-based row offset and maxResults caps the row count.
	 */
	List<T> findList(List<Criterion> criteria, int firstResult, int maxResults);

	/** 分页查询，结果和总数写入page */
	List<T> findList(List<Criterion> criteria, Page<?> page);

	List<T> findList(List<Criterion> criteria, String orderProperty, boolean ascending);

	List<T> findList(T example);

	int getTotalCount(List<Criterion> criteria);

	/**
	 * Exposes the session so callers can run queries this interface does not cover.
	 */
	Session getSession();
}
