/*
 * Implements GenericDao on the current Hibernate session of the injected SessionFactory. The
 * entity class is read once from the type argument the subclass gives this class. The list queries
 * create a Criteria for that class and add each given Criterion. The Page variant first counts
 * with the same criteria, then fetches the window for the page number and size, then sets the
 * previous and next page numbers. Every method needs a session bound to the current context.
 */
package cn.com.renvevex.core.dao.impl;

import cn.com.renvevex.core.dao.GenericDao;
import cn.com.renvevex.core.utils.Page;

import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 通用dao实现，实体类型取自子类的泛型参数
 */
@SuppressWarnings("unchecked")
public class GenericDaoImpl<T> implements GenericDao<T> {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Works only when a subclass names a concrete type, as in extends GenericDaoImpl<User>, which
	 * yields User.class. If this class is created directly, the cast to ParameterizedType fails
	 * during construction.
	 */
	private final Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
			.getActualTypeArguments()[0];

	@Override
	public Session getSession() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public T queryById(int id, String... associations) {
		// get returns null for an unknown id, and then no associations are touched.
		T entity = getSession().get(entityClass, id);
		if (entity != null && associations != null) {
			for (String name : associations) {
				if (name != null && !name.isEmpty()) {
					// Reads the named property through Hibernate's class metadata and initializes
					// it, so a lazy collection is loaded while the session is open. Null or empty
					// names are skipped.
					Hibernate.initialize(sessionFactory.getClassMetadata(entityClass).getPropertyValue(entity, name));
				}
			}
		}
		return entity;
	}

	@Override
	public T queryForObject(String hql, Object... values) {
		Query query = getSession().createQuery(hql);
		// Binds the values by 0-based position in order. A null values array means no parameters
		// are bound.
		for (int i = 0; values != null && i < values.length; i++) {
			query.setParameter(i, values[i]);
		}
		List<T> list = query.list();
		// Returns the first row or null; any extra rows are ignored rather than rejected.
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public void save(T entity) {
		getSession().save(entity);
	}

	@Override
	public void saveOrUpdate(T entity) {
		getSession().saveOrUpdate(entity);
	}

	@Override
	public T saveOrUpdateForFlush(T entity) {
		// merge copies the given state onto a managed instance and returns that instance. The
		// argument itself stays detached, so callers must use the return value.
		T managed = (T) getSession().merge(entity);
		// Flushing here sends the SQL at once, so database errors surface in this call instead of
		// at commit.
		getSession().flush();
		return managed;
	}

	@Override
	public void saveOrUpdateAll(Collection<T> entities) {
		// Each entity is saved or updated in the order the collection yields them; a null
		// collection throws NullPointerException.
		for (T entity : entities) {
			getSession().saveOrUpdate(entity);
		}
	}

	@Override
	public void delete(int id) {
		// Loads the entity first, so an unknown id is a silent no-op instead of an error.
		T entity = getSession().get(entityClass, id);
		if (entity != null) {
			getSession().delete(entity);
		}
	}

	@Override
	public void deleteForFlush(int id) {
		delete(id);
		getSession().flush();
	}

	@Override
	public void deleteAll(Collection<T> entities) {
		for (T entity : entities) {
			getSession().delete(entity);
		}
	}

	@Override
	public List<T> findAll() {
		return getSession().createCriteria(entityClass).list();
	}

	@Override
	public List<T> findList(List<Criterion> criteria) {
		return createCriteria(criteria).list();
	}

	@Override
	public List<T> findList(List<Criterion> criteria, int firstResult, int maxResults) {
		return createCriteria(criteria).setFirstResult(firstResult).setMaxResults(maxResults).list();
	}

	@Override
	public List<T> findList(List<Criterion> criteria, Page<?> page) {
		// The unchecked cast lets rows of T be stored in a Page declared with any element type.
		Page<T> p = (Page<T>) page;
		// The count runs before the fetch so that setPrevAndNextPage below has the total. For
		// example, page 3 of size 10 reads from offset (3-1)*10 = 20. With 25 rows there are 3
		// pages, so prevPage is 2 and nextPage is 0.
		p.setTotalRowCount(getTotalCount(criteria));
		p.setRows(findList(criteria, (p.getPageNo() - 1) * p.getPageSize(), p.getPageSize()));
		p.setPrevAndNextPage();
		return p.getRows();
	}

	@Override
	public List<T> findList(List<Criterion> criteria, String orderProperty, boolean ascending) {
		return createCriteria(criteria)
				.addOrder(ascending ? Order.asc(orderProperty) : Order.desc(orderProperty)).list();
	}

	/** 按实体的非空、非0属性查询 */
	@Override
	public List<T> findList(T example) {
		// Example leaves out null properties, and excludeZeroes also leaves out numeric properties
		// equal to 0. An unset int id therefore does not restrict the match.
		return getSession().createCriteria(entityClass).add(Example.create(example).excludeZeroes()).list();
	}

	@Override
	public int getTotalCount(List<Criterion> criteria) {
		Number count = (Number) createCriteria(criteria).setProjection(Projections.rowCount()).uniqueResult();
		// rowCount gives a Long, which is narrowed with intValue. A null result is treated as 0
		// rows.
		return count == null ? 0 : count.intValue();
	}

	private Criteria createCriteria(List<Criterion> criteria) {
		Criteria c = getSession().createCriteria(entityClass);
		// Each Criterion is added to the same Criteria, so they all must hold. An empty list
		// matches every row, and a null list throws NullPointerException.
		for (Criterion criterion : criteria) {
			c.add(criterion);
		}
		return c;
	}
}
