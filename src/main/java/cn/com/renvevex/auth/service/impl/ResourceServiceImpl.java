/*
 * Maintains a tree of resources in which each node stores its parent id (0 at the top), a level, a
 * leaf flag (1 leaf, 0 not), a sort number among its active siblings, and links to roles. The
 * role-aware save sets the level from the parent and, for a new node or a node moved to another
 * parent, renumbers the affected siblings to 1..n and recomputes the parents' leaf flags. Deletion
 * and up/down moves keep the same numbering and leaf rules. Reads use ResourceDao criteria lists,
 * HQL or native SQL through its session. Several reads call iterator() on the role and permission
 * collections so they are initialized while the session is still open.
 */
package cn.com.renvevex.auth.service.impl;

import cn.com.renvevex.auth.dao.ResourceDao;
import cn.com.renvevex.auth.dao.RoleDao;
import cn.com.renvevex.auth.pojos.Resource;
import cn.com.renvevex.auth.pojos.Role;
import cn.com.renvevex.core.pojos.BaseResource;
import cn.com.renvevex.core.service.ResourceService;
import cn.com.renvevex.core.utils.ParameterUtil;
import cn.com.renvevex.core.utils.PromptMessage;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 *资源信息Service接口实现
 */
@Service
public class ResourceServiceImpl implements ResourceService {
	
	/** 资源Dao接口 */
	@Autowired
	private ResourceDao resourceDao;
	
	/** 角色Dao接口 */
	@Autowired
	private RoleDao roleDao;	
	
	/**
	 * 保存资源
	 */
	@Override
	public Resource save(BaseResource resource, String[] roleIds, String[] permissionIds) throws Throwable {
		//---------------处理Resource与Role对照关系
		Set<Role> roleSet = (Set<Role>) resource.getUmRoles();
		//添加新的关系
		if(roleIds!=null && roleIds.length>0){
			// Each id is parsed with Integer.parseInt, so a non-numeric id throws
			// NumberFormatException. Ids with no matching role are skipped. Roles are added to the
			// resource's existing set, so links that are already there stay.
			for(String roleId : roleIds){
				Role role = roleDao.queryById(Integer.parseInt(roleId), new String[]{null,null});
				if(role!=null){
					roleSet.add(role);
				}
			}
		}else{
			// A null or empty roleIds array removes every role link. A non-empty array only adds
			// links.
			roleSet.clear();
		}
		//-----------------处理Resource层次关系
		//当前保存节点ID
		int nowId = resource.getResourceId();
		//当前父节点
		int nowResParentId = resource.getResourceParentId();
		//之前父节点对应ID
		int beforeResParentId = this.getParentIdById(nowId);
		
		//计算资源的层级
		if(nowResParentId == 0){
			// A node with parent 0 is top level, so its level is 1.
			resource.setResourceLevel(1);
		}else{
			Resource pRes = this.resourceDao.queryById(nowResParentId,new String[]{null,null});
			if(pRes != null){
				// The level is one deeper than the parent's, so a parent at level 2 gives 3. A
				// parent id with no row falls back to level 1.
				resource.setResourceLevel(pRes.getResourceLevel() + 1);
			}else{
				resource.setResourceLevel(1);
			}
		}
		// Id 0 marks a new record. For it, getParentIdById(0) finds no row and returns 0, and that
		// value is not used on this branch.
		if(nowId == 0){
			//如果排序号为0，则需要计算排序号
			if(resource.getResourceSort() == 0){
				// When no sort is given, the active siblings are renumbered 1..n in their current
				// order and the new node takes n+1. For example, siblings with sorts 2, 5 and 9
				// become 1, 2 and 3, and the new node gets 4.
				int sort = 1;
				//查询出当前父节点下的所有子节点
				List<Resource> nowChild = this.findByParentIdSort(nowResParentId, true);
				if(nowChild != null && nowChild.size() > 0){
					for(Resource res : nowChild){
						res.setResourceSort(sort++);
					}
					this.resourceDao.saveOrUpdateAll(nowChild);
				}
				// With no active siblings, the loop never runs and the new node gets sort 1.
				resource.setResourceSort(sort);
			}
			//新增节点设置为叶子节点
			resource.setResourceIsLeaf(1);
			//直接更新父结点为不是叶子结点
			Resource pRes = this.resourceDao.queryById(nowResParentId,new String[]{null,null});
			// A parent that was a leaf gains a child here, so its flag becomes 0. The flag is only
			// written when it changes.
			if(pRes != null && pRes.getResourceIsLeaf() == 1){
				pRes.setResourceIsLeaf(0);
				this.resourceDao.saveOrUpdate(pRes);
			}
			return this.resourceDao.saveOrUpdateForFlush((Resource)resource);
		}else{
			//修改操作
			if(beforeResParentId != nowResParentId){
				//更改了父节点，则需要计算当前子节点的最大排序号
				int maxSort = this.getMaxSortByParentId(nowResParentId);
				// A node moved to another parent goes after the highest sort under that parent, so
				// a maximum of 4 gives 5. getMaxSortByParentId ignores status, so inactive
				// children count toward the maximum, and a parent with no children gives 1.
				resource.setResourceSort(maxSort+1);
			}
			// The node is saved with its new parent id before the sibling queries below, so that
			// it is listed under the new parent and no longer under the old one.
			resource = this.resourceDao.saveOrUpdateForFlush((Resource)resource);	
			//继续判断是否为叶子节点
			List<Resource> childList = this.findByParentId(nowId);
			if(childList != null && childList.size() > 0){
				resource.setResourceIsLeaf(0);
			}else{
				resource.setResourceIsLeaf(1);
			}			
			
			//更新父结点排序号
			if(beforeResParentId != nowResParentId){
				// The old parent's remaining active children are renumbered 1..n, which closes the
				// gap the moved node left.
				int bsort = 1;
				//查询出之前节点的子父节点
				List<Resource> beforeChild = this.findByParentIdSort(beforeResParentId, true);
				if(beforeChild != null && beforeChild.size() > 0){
					for(Resource res : beforeChild){
						res.setResourceSort(bsort++);
					}
					this.resourceDao.saveOrUpdateAll(beforeChild);
				}
				
				//处理父级节点
				if(beforeResParentId != 0){
					// The old parent's leaf flag is recomputed from whether any active children
					// remain. Parent id 0 is skipped.
					Resource beforeRes = this.resourceDao.queryById(beforeResParentId, new String[]{null,null});
					if(beforeRes != null){
						if(beforeChild != null && beforeChild.size() > 0){
							beforeRes.setResourceIsLeaf(0);
						}else{
							beforeRes.setResourceIsLeaf(1);
						}
						this.resourceDao.saveOrUpdate(beforeRes);
					}
				}
				
				// The new parent's active children, including the moved node, are renumbered 1..n.
				// This replaces the maxSort+1 value with its position in the list.
				int nsort = 1;
				//查询出当前节点的父节点的子节点
				List<Resource> nowChild = this.findByParentIdSort(nowResParentId, true);
				if(nowChild != null && nowChild.size() > 0){
					for(Resource res : nowChild){
						res.setResourceSort(nsort++);
					}
					this.resourceDao.saveOrUpdateAll(nowChild);
				}
				
				//处理父级节点
				if(nowResParentId != 0){
					Resource nowRes = this.resourceDao.queryById(nowResParentId, new String[]{null,null});
					if(nowRes != null){
						if(nowChild != null && nowChild.size() > 0){
							nowRes.setResourceIsLeaf(0);
						}else{
							nowRes.setResourceIsLeaf(1);
						}
						this.resourceDao.saveOrUpdate(nowRes);
					}
				}
			}
			//返回保存或修改后的结果集
			return this.resourceDao.saveOrUpdateForFlush((Resource)resource);
		}
	}
	
	/**
	 * 保存模块资源信息
	 * @param resource 资源对象
	 */
	public void save(BaseResource resource){
		// The cast means any BaseResource that is not a Resource throws ClassCastException.
		this.resourceDao.save((Resource)resource);
	}

	/**
	 * 修改模块资源信息
	 * @param resource 资源对象
	 */
	public void saveOrUpdate(BaseResource resource){
		// The same cast rule applies as in save.
		this.resourceDao.saveOrUpdate((Resource)resource);
	}	

	/**
	 * 根据ID得到资源信息
	 * @param id 资源ID
	 * @return 资源对象，若为null表示无此资源
	 */
	@Override
	public Resource getById(int id) throws Throwable{
		Resource resource  = this.resourceDao.queryById(id,new String[]{});
		// Iterating the collections initializes them, so the caller can read roles and permissions
		// after the session ends.
		if(resource != null){
			//加载权限集合
			resource.getUmPermissions().iterator();
			//加载角色集合
			resource.getUmRoles().iterator();
		}
		return resource;
	}

	/**
	 * 根据名称得到资源信息
	 * @param name 资源名称
	 * @return 资源对象，若为null表示无此资源
	 */
	@Override
	public Resource getByName(String name) {
		String hql="from Resource r where r.resourceName = :name";
		Query query=this.resourceDao.getSession().createQuery(hql);
		query.setParameter("name", name);
		// Returns null when no resource has this name. Hibernate's uniqueResult throws if more
		// than one row matches.
		Resource resource =(Resource)query.uniqueResult();
		return resource;		
	}

	/**
	 * 删除模块资源信息
	 * <p>考虑：1.当有子节点不能删除</p>
	 * @param id 资源ID
	 * @return 返回删除的资源对象
	 */
	public BaseResource deleteById(PromptMessage promptMessage,int id) throws Throwable{
		Resource resource = this.getById(id);
		if(resource != null){
			//处理子节点
			int pid = resource.getResourceParentId();
			List<Resource> list = this.findByParentId(resource.getResourceId());
			// Only active children block deletion, with warning 1006. A node whose children are
			// all inactive is deleted.
			if(list != null && list.size() > 0){
				//子资源不为空，不能删除父资源，提示信息
				PromptMessage.createWarnPrompt(promptMessage, "1006", new Object[]{});
			}else{
				//删除操作
				this.resourceDao.deleteForFlush(id);		
				//返回删除成功信息
				PromptMessage.createSuccessPrompt(promptMessage,"1001",new Object[]{"资源删除"});

				//处理父级节点
				Resource pRes = this.resourceDao.queryById(pid, new String[]{null,null});
				// After the delete, the parent's leaf flag is recomputed from its remaining active
				// children.
				if(pRes != null){
					List<Resource> childList = this.findByParentId(pid);
					if(childList != null && childList.size() > 0){
						pRes.setResourceIsLeaf(0);
					}else{
						pRes.setResourceIsLeaf(1);
					}
					this.resourceDao.saveOrUpdate(pRes);
				}
				
				//更新相关节点排序
				int sort = 1;
				//查询出当前父节点下的所有子节点
				List<Resource> child = this.findByParentIdSort(pid, true);
				// The remaining active siblings are renumbered 1..n, which closes the gap the
				// deleted node left.
				if(child != null && child.size() > 0){
					for(Resource res : child){
						res.setResourceSort(sort++);
					}
					this.resourceDao.saveOrUpdateAll(child);
				}
			}
		}else{
			//返回资源不存在提示
			PromptMessage.createWarnPrompt(promptMessage, "1007", new Object[]{});
		}
		// The loaded resource is returned even when deletion was refused for children. The result
		// is null only when the id was not found, with warning 1007.
		return resource;
	}

	/**
	 * 查询所有资源列表
	 * @return 资源列表，若为null或空，表示无数据
	 */
	@Override
	public List<Resource> findAll(){ 
		List<Resource> resList = this.resourceDao.findAll();
		// Both collections are touched for every resource so they are initialized before
		// returning.
		for(Resource res : resList){
			res.getUmRoles().iterator();
			res.getUmPermissions().iterator();
		}
		return resList;
	}
	
	/**
	 * 根据父节点查询关联子节点列表，排除无效节点
	 * @param parentId 父节点ID
	 * @return 子资源列表，若为null或空，表示无数据
	 */
	public List<Resource> findByParentId(int parentId){ 
		// Only children with status 1 are returned, in no set order.
		List<Criterion> cnList = new ArrayList<Criterion>();
		cnList.add(Restrictions.eq("resourceParentId", parentId));
		cnList.add(Restrictions.eq("resourceStatus", 1));
		return this.resourceDao.findList(cnList);
	}
	
	/**
	 * 查询合法的资源列表
	 * @return 资源列表，若为null或空，表示无数据
	 */
	public List<Resource> findValidResources(){
		List<Criterion> cnList = new ArrayList<Criterion>();
		cnList.add(Restrictions.eq("resourceStatus", 1));
		return this.resourceDao.findList(cnList);		
	}
	
	/**
	 * 查询树形资源的加载
	 * @return 树形资源集合，若为null表示无数据
	 */	
	public List<Resource> findTree(int parentId){
		// Builds the visible tree recursively: only active nodes with show flag 1, in ascending
		// sort order, are kept, and each node's children come from one more query per node. A
		// childless node gets the list the DAO returned for its id, and that list is returned
		// unchanged.
		List<Criterion> cnList = new ArrayList<Criterion>();
		cnList.add(Restrictions.eq("resourceParentId", parentId));
		cnList.add(Restrictions.eq("resourceShowflag", 1));
		cnList.add(Restrictions.eq("resourceStatus", 1));
		List<Resource> resList = this.resourceDao.findList(cnList,"resourceSort",true);
		if(resList != null && resList.size() > 0){
			for(Resource res : resList){
				List<Resource> childrenList = this.findTree(res.getResourceId());
				res.setChildrenList(childrenList);
			}
			return resList;
		}else{
			return resList; 
		}
	}	
	
	/**
	 * 根据条件（用户语句）查询资源信息
	 * @return 资源列表，若为null或空，表示无数据
	 */
	public List<? extends BaseResource> findByBean(BaseResource resource) {
		return this.resourceDao.findList((Resource)resource);
	}
	
	/**
	 * 查询有效且类型为1的资源，并加载角色和权限集合
	 * @return 资源列表，若为null或空，表示无数据
	 */
	public List<? extends BaseResource> findIsResources(){
		List<Criterion> cnList = new ArrayList<Criterion>();
		cnList.add(Restrictions.eq("resourceStatus", 1));
		// The type is compared with the string "1", while status is compared with the number 1.
		cnList.add(Restrictions.eq("resourceType", "1"));
		List<Resource> resList = this.resourceDao.findList(cnList);
		for(Resource res : resList){
			res.getUmRoles().iterator();
			res.getUmPermissions().iterator();
		}
		return resList;
	}	
	
	/**
	 * 根据当前资源所属的父ID得到最大排序号
	 * @param parentId 父ID
	 * @return 最大排序号
	 */
	private int getMaxSortByParentId(int parentId){
		// The maximum covers children of any status. With no children, the query yields null and
		// the method returns 0.
		String hql = "select max(resourceSort) from Resource r where r.resourceParentId=:pId";
		Query query=this.resourceDao.getSession().createQuery(hql);
		query.setParameter("pId", parentId);
		Object maxSort = query.uniqueResult();
		if(maxSort != null){
			return Integer.parseInt(String.valueOf(maxSort));
		}else{
			return 0;
		}				
	}	
	
	/**
	 * 根据当前资源Id，查询出所属父资源ID，如返回为0，则表示没有父节点
	 * @param id 资源ID
	 * @return 父资源ID
	 */
	private int getParentIdById(int id){
		// Returns 0 when no row has this id, which is the same value a top-level node returns.
		String hql = "select resourceParentId from Resource r where r.resourceId=:id";
		Query query=this.resourceDao.getSession().createQuery(hql);
		query.setParameter("id", id);
		Object parentId = query.uniqueResult();
		if(parentId != null){
			return Integer.parseInt(String.valueOf(parentId));
		}else{
			return 0;
		}		
	}
	
	/**
	 * 得到某个父资源下的所有资源
	 * <p>查询资源表中，根据ParentId的所有符合条件的资源</p>
	 * @param parentId 父资源ID
	 * @return 子资源列表，若为null或空，表示无数据
	 */
	public List<Resource> findAllByParentId(int parentId){
		List<Criterion> cnList = new ArrayList<Criterion>();
		cnList.add(Restrictions.eq("resourceParentId", parentId));
		cnList.add(Restrictions.eq("resourceStatus", 1));
		// Builds the same recursion as findTree but without the show-flag filter, so hidden active
		// nodes are included.
		List<Resource> resList = this.resourceDao.findList(cnList,"resourceSort",true);
		if(resList != null && resList.size() > 0){
			for(Resource res : resList){
				List<Resource> childrenList = this.findAllByParentId(res.getResourceId());
				res.setChildrenList(childrenList);
			}
			return resList;
		}else{
			return resList; 
		}		
	}
	
	/**
	 * 根据父节点查询关联子节点列表，排除无效节点
	 * @param parentId 父节点ID
	 * @param flag 是否升序排列
	 * @return 子资源列表，若为null或空，表示无数据
	 */
	public List<Resource> findByParentIdSort(int parentId,boolean flag){
		List<Criterion> cnList = new ArrayList<Criterion>();
		cnList.add(Restrictions.eq("resourceParentId", parentId));
		cnList.add(Restrictions.eq("resourceStatus", 1));
		// flag true sorts ascending by resourceSort, and false sorts descending.
		List<Resource> resList = this.resourceDao.findList(cnList,"resourceSort",flag);
		return resList;
	}	
	
	/**
	 * 资源移动
	 * @param id 待移动的资源ID
	 * @param upordown 7表示上移，8表示下移
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void moveUpDown(int id, int upordown,JSONObject object) throws Throwable{
		//当前节点
		Resource resource = this.resourceDao.queryById(id,new String[]{null,null});
		// Only active siblings in ascending sort take part. A node that is itself inactive or
		// missing is reported as not found.
		List<Resource> resList = resource == null ? null : this.findByParentIdSort(resource.getResourceParentId(), true);
		//移动指针，若为负值表示非法
		int moveIndex = -1;
		// The node's position among its active siblings is found by id. moveIndex stays -1 when
		// the node is missing, inactive or not in the list.
		if(resList != null && resList.size() > 0){
			for(int i = 0; i < resList.size(); i++){
				Resource res = resList.get(i);
				if(res != null && res.getResourceId() == resource.getResourceId() ){
					moveIndex = i;
					break;
				}
			}
		}
		if(moveIndex == -1){
			//没有找到对应的节点，提示
			object.put("success", false);
			object.put("msg", "不存在有效移动节点！");
		}else{
			// Only 7 (up) and 8 (down) are handled. Any other value writes nothing into the JSON
			// object.
			if(7 == upordown){
				//上移操作
				if(moveIndex == 0){
					object.put("success", false);
					object.put("msg", "已经是第一个节点，不能上移！");
				}else{
					//得到移动指针位置
					Resource mRes = resList.get(moveIndex-1);
					int sort = resource.getResourceSort();
					int mSort = mRes.getResourceSort();
					//交换位置
					mRes.setResourceSort(sort);
					resource.setResourceSort(mSort);
					this.resourceDao.saveOrUpdate(resource);
					this.resourceDao.saveOrUpdate(mRes);
					object.put("success", true);
					object.put("msg", "节点成功上移！");
				}
			}else if(8 == upordown){
				//下移操作
				if(moveIndex == resList.size()-1){
					object.put("success", false);
					object.put("msg", "已经是最后一个节点，不能下移！");
				}else{
					//得到移动指针位置
					Resource mRes = resList.get(moveIndex+1);
					int sort = resource.getResourceSort();
					int mSort = mRes.getResourceSort();
					//交换位置
					mRes.setResourceSort(sort);
					resource.setResourceSort(mSort);
					this.resourceDao.saveOrUpdate(resource);
					this.resourceDao.saveOrUpdate(mRes);
					object.put("success", true);
					object.put("msg", "节点成功下移！");
				}				
			}			
		}
	}

	/**
	 * 批量删除
	 * @param ids 资源IDs
	 */
	public void batchDelete(PromptMessage promptMessage,Integer[] ids){
		if(ids != null && ids.length > 0){
			List<Criterion> cnList = new ArrayList<Criterion>();
			// A null or empty ids array does nothing and writes no prompt. Otherwise the success
			// prompt is written whatever the query finds.
			cnList.add(Property.forName("id").in(ids));
			List<Resource> resourceList = this.resourceDao.findList(cnList);
			this.resourceDao.deleteAll(resourceList);
			//返回删除成功信息
			PromptMessage.createSuccessPrompt(promptMessage,"1001",new Object[]{"资源删除"});
		}
	}

	/**
	 * 判断用户URL是否和当前资源匹配
	 * @param userid 用户ID
	 * @param url 用户请求URL
	 * @return 是否存在该资源
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public boolean isHaveResource(int userid,String url) {
		//拼写sql语句
		StringBuffer bf = new StringBuffer();
		// Native SQL with named parameters userid and url, bound below. The result is true when at
		// least one row matches.
		bf.append("select res.* from UM_USER u inner join UM_ROLE r on u.user_id = r.role_id ");
		bf.append("and u.user_id=:userid ");
		bf.append("inner join UM_ROLE_RESOURCE re on re.role_id = r.role_id ");
		bf.append("inner join UM_RESOURCE res on res.resource_id = re.resource_id and res.resource_url=:url");
		SQLQuery query = this.resourceDao.getSession().createSQLQuery(bf.toString());
		query.setParameter("userid",userid);
		query.setParameter("url",url);
		List resList = query.list();
		if(resList!=null && resList.size() > 0){
			return true;
		}else{
			return false;
		}
    }
	
	/**
	 * 判断用户URL是否和当前资源匹配
	 * @param userid 用户ID
	 * @param url 用户请求URL
	 * @return 是否存在该资源
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public boolean isHaveRes(int userid,String url) {
		//拼写sql语句
		StringBuffer bf = new StringBuffer();
		// The same joins as isHaveResource, but the database counts the rows instead of returning
		// them.
		bf.append("select count(*) from UM_USER u inner join UM_ROLE r on u.user_id = r.role_id ");
		bf.append("and u.user_id=:userid ");
		bf.append("inner join UM_ROLE_RESOURCE re on re.role_id = r.role_id ");
		bf.append("inner join UM_RESOURCE res on res.resource_id = re.resource_id and res.resource_url=:url");
		SQLQuery query = this.resourceDao.getSession().createSQLQuery(bf.toString());
		query.setParameter("userid",userid);
		query.setParameter("url",url);
		Object count = query.uniqueResult();
		// The count is accepted only if its string form passes ParameterUtil.isNumber, and any
		// other result gives false.
		if(ParameterUtil.isNumber(String.valueOf(count))){
			if(Integer.parseInt(String.valueOf(count)) > 0){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
    }

}
