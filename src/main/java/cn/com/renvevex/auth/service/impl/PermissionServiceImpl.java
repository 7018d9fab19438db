/*
 * Implements permission persistence over Hibernate DAOs: saving with resources, lookups, paged
 * fuzzy searches by name, and single or batch deletes. Every read path touches each permission's
 * resource set before returning, so callers receive the resources already loaded.
 */
package cn.com.renvevex.auth.service.impl;

import cn.com.renvevex.auth.dao.PermissionDao;
import cn.com.renvevex.auth.dao.ResourceDao;
import cn.com.renvevex.auth.pojos.Permission;
import cn.com.renvevex.auth.pojos.Resource;
import cn.com.renvevex.core.pojos.BasePermission;
import cn.com.renvevex.core.service.PermissionService;
import cn.com.renvevex.core.utils.Page;
import cn.com.renvevex.core.utils.PromptMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PermissionServiceImpl implements PermissionService {

	@Autowired
	private PermissionDao permissionDao;
	
	@Autowired
	private ResourceDao resourceDao;
	
	/**
	 * Resources are added to the set the permission already holds rather than replacing it. IDs
	 * left out of the array therefore stay linked, unless the array is null or empty, which clears
	 * the set. A non-numeric ID throws NumberFormatException, and IDs with no matching resource
	 * are skipped.
	 */
	@Override
	public void save(BasePermission permission, String[] resourceIds)
			throws NumberFormatException, Throwable {
		//权限持有的资源集合
		Set<Resource> resourceSet = permission.getUmResources();

		//若传入的资源Id数组不为空且长度大于0
		//说明当前权限持有资源或现在要添加权限资源
		if(resourceIds != null && resourceIds.length > 0){
				//遍历数组将ID取出
			for(String resourceId : resourceIds){
				//由ID返回值对象
				Resource resource = resourceDao.queryById(Integer.parseInt(resourceId), new String[]{null, null});
				//如果资源有值
				if(resource != null){
					//加入权限的资源集合
					resourceSet.add(resource);
				}
			}
		}else{
			resourceSet.clear();
		}
		permissionDao.saveOrUpdate((Permission) permission);
	}

	public void save(BasePermission permission) {
		permissionDao.save((Permission) permission);
	}

	public void saveOrUpdate(BasePermission permission) {
		permissionDao.saveOrUpdate((Permission) permission);
	}

	/**
	 * Calling iterator() on the lazily loaded resource set makes Hibernate fetch it now, so
	 * callers can read the resources after this method returns.
	 */
	@Override
	public Permission queryById(int id) throws Throwable {
		//根据ID之后返回"权限"这个实体
		Permission permission = permissionDao.queryById(id);
		//权限持有的资源集合
		Set<Resource> resourceSet = permission.getUmResources();
		//遍历以初始化
		resourceSet.iterator();
		return permission;
	}

	@Override
	public Permission queryForObject(String name) {
		String hql = "from Permission p where p.permissionName = ?";
		return permissionDao.queryForObject(hql,name);
	}

	@Override
	public void deleteById(PromptMessage promptMessage, int id) throws Throwable {
		permissionDao.delete(id);
		// The prompt is filled only after delete returns; if delete throws, this method leaves
		// promptMessage unchanged.
		PromptMessage.createSuccessPrompt(promptMessage, "1001", "权限删除");
	}

	@Override
	public List<Permission> findAll() {
		//查询全部
		List<Permission> permissionList = permissionDao.findAll();
		//判断是否非空
		if(permissionList != null && permissionList.size() > 0){
			//遍历权限集合
			for(Permission permission : permissionList){
				//取出权限所有的资源
				Set<Resource> resourceSet = permission.getUmResources();
				//为了初始化
				resourceSet.iterator();
			}
		}
		return permissionList;
	}

	@Override
	public List<Permission> findByParamsForV1(String permissionName, Page page) {
		List<Criterion> cnList = new ArrayList<Criterion>();
		//Restrictions提供了很多的静态方法,这些方法返回的都是Criterion实现类的对象
		cnList.add(Restrictions.like("permissionName", permissionName != null ? permissionName : "", MatchMode.ANYWHERE));
		// The offset is (pageNo - 1) * pageSize: page 3 with size 10 starts at row 20 and takes at
		// most 10 rows.
		List<Permission> permissionList = permissionDao.findList(cnList, (page.getPageNo()-1)*page.getPageSize(), page.getPageSize());
		if(permissionList != null && permissionList.size() > 0){
			for(Permission permission : permissionList){
				//取出权限所有的资源
				Set<Resource> resourceSet = permission.getUmResources();
				//为了初始化
				resourceSet.iterator();
			}
		}
		// The count uses the same criteria as the page query, so the total matches the filter;
		// setPrevAndNextPage then works from that total.
		page.setTotalRowCount(permissionDao.getTotalCount(cnList));
		page.setPrevAndNextPage();
		return permissionList;
	}

	/**
	 * Runs in a read-only transaction, joining an existing one if present. The whole Page goes to
	 * the DAO rather than an offset, and the returned rows are used here only to load their
	 * resources.
	 */
	@Transactional(propagation=Propagation.REQUIRED,readOnly=true)
	@Override
	public void findByParams(String permissionName, Page<? extends BasePermission> page) {
		List<Criterion> cnList = new ArrayList<Criterion>();
		cnList.add(Restrictions.like("permissionName", permissionName != null ? permissionName : "", MatchMode.ANYWHERE));
		//Tip:注意list和记录总数
		List<Permission> permissionList = permissionDao.findList(cnList,page);
		if(permissionList != null && permissionList.size() > 0){
			for(Permission permission : permissionList){
				//取出权限所有的资源
				Set<Resource> resourceSet = permission.getUmResources();
				//为了初始化
				resourceSet.iterator();
			}
		}
	}

	@Override
	public void batchDelete(PromptMessage promptMessage, Integer[] ids) {
		//判断是否非空
		if(ids != null && ids.length > 0){
		//Hibernate 条件cn
		List<Criterion> cnList = new ArrayList<Criterion>();
		// Loads every permission whose id is in the array and deletes them together; ids with no
		// matching row are simply absent from the list.
		cnList.add(Property.forName("id").in(ids));
		List<Permission> permissionList = permissionDao.findList(cnList);
		permissionDao.deleteAll(permissionList);
		//成功信息返回
		PromptMessage.createSuccessPrompt(promptMessage, "1001", "权限删除");
		}
	}

}
