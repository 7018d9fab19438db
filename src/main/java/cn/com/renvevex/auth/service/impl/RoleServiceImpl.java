/*
 * Manages roles and their links to resources. saveRole either copies four editable fields onto a
 * loaded role or inserts a new one when the id is 0. Resource assignment replaces a role's whole
 * resource set with Resource objects that carry only ids. Queries filter by status 1, by a code
 * list or by name and code substrings, and then either initialize the user and resource
 * collections or null them before returning.
 */
package cn.com.renvevex.auth.service.impl;

import cn.com.renvevex.auth.dao.PermissionDao;
import cn.com.renvevex.auth.dao.ResourceDao;
import cn.com.renvevex.auth.dao.RoleDao;
import cn.com.renvevex.auth.pojos.Resource;
import cn.com.renvevex.auth.pojos.Role;
import cn.com.renvevex.core.pojos.BaseResource;
import cn.com.renvevex.core.pojos.BaseRole;
import cn.com.renvevex.core.service.RoleService;
import cn.com.renvevex.core.utils.Page;
import cn.com.renvevex.core.utils.PromptMessage;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 角色数据管理Service实现接口
 */
@Service
public class RoleServiceImpl implements RoleService {
	
	/** 角色Dao接口 */
	@Autowired
	private RoleDao roleDao;
	
	/** 资源Dao接口 */
	@Autowired
	private ResourceDao resDao;
	
	/** 权限Dao接口 */
	@Autowired
	private PermissionDao perDao;
	
	/**
	 * 保存或修改角色信息
	 * <p>当roleId==0时表示新增，否则为修改</p>
	 * @param role 角色对象
	 */
	public void saveRole(BaseRole role){
		// A non-zero id means edit: name, remark, status and code are copied onto the loaded
		// entity, and no save call follows here. A non-zero id with no matching row does nothing.
		if(role.getRoleId() != 0){
			//修改操作
			Role po = this.roleDao.queryById(role.getRoleId(),new String[]{});
			if(po != null){
				//设置相关的参数值
				po.setRoleName(role.getRoleName());
				po.setRoleRemark(role.getRoleRemark());
				po.setRoleStatus(role.getRoleStatus());
				po.setRoleCode(role.getRoleCode());
			}
		}else{
			//新增操作
			this.roleDao.saveOrUpdateForFlush((Role)role);
		}
	}

	/**
	 * 根据ID值，得到角色对象信息
	 * @param id 角色id
	 * @return 角色对象，若为null表示无对象
	 */
	@Override
	public Role getRoleById(int id) throws Throwable{
		return this.roleDao.queryById(id,new String[]{});
	}

	/** 
	 * 根据ID值，删除角色信息
	 * @param id 角色ID
	 */	
	public void deleteRoleById(PromptMessage promptMessage,int id) throws Throwable{
		// The success prompt 1001 follows the delete call.
		this.roleDao.deleteForFlush(id);
		//返回删除成功信息
		PromptMessage.createSuccessPrompt(promptMessage, "1001", new Object[]{"角色删除"});
	}

	/**
	 * 查询所有角色列表，包含状态为无效角色
	 * @return 角色列表
	 */
	public List<Role> findAllRoles(){
		return this.roleDao.findAll();
	}

	/**
	 * 查询当前合法的角色列表
	 * @return 角色列表
	 */
	public List<Role> findValidRoles(){
		List<Criterion> cnList = new ArrayList<Criterion>();
		cnList.add(Restrictions.eq("roleStatus", 1));
		return this.roleDao.findList(cnList);
	}

	/**
	 * 根据角色ID，保存相应的资源分配信息
	 * <p>根据角色ID值，修改相应的资源列表信息</p>
	 * @param roleId 角色ID
	 * @param resIdArr 资源ID数组
	 * @throws Throwable 异常
	 */
	public void saveRoleAndResource(PromptMessage promptMessage,int roleId, String[] resIdArr)throws Throwable {
		//得到角色信息
		Role role = this.roleDao.queryById(roleId,new String[]{null,null});
		//设置角色的资源集合
		this.addResourceAndPermission(role, resIdArr);
		// The role now holds the replacement resource set built just before.
		this.roleDao.saveOrUpdate(role);
		//返回保存成功提示
		PromptMessage.createSuccessPrompt(promptMessage, "1001", new Object[]{"资源分配保存"});
	}
	
	/**
	 * 用所给的资源ID替换角色的资源集合
	 * @param role 角色对象
	 * @param resIdArr 资源ID数组
	 */
	private void addResourceAndPermission(Role role, String[] resIdArr){
		//保存资源
		Set<Resource> resSet = new HashSet<Resource>(0);
		// A fresh set replaces the old one, so resources not listed are unlinked. A null or empty
		// array unlinks all of them.
		if(resIdArr != null && resIdArr.length > 0){
			Resource res = null;
			for(String resId : resIdArr){
				// Each Resource carries only its id, enough to identify the link row. A
				// non-numeric id throws NumberFormatException.
				res = new Resource();
				res.setResourceId(Integer.parseInt(resId));
				resSet.add(res);
			}
		}	
		role.setUmResources(resSet);
	}

	/**
	 * 根据条件查询角色信息
	 * <p>查询条件：角色名和角色编码，结果集中要排除用户信息和资源信息</p>
	 * @param rolename 角色名称
	 * @param roleCode 角色编码
	 * @param page 分页条件
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public void findByParams(String rolename,String roleCode,Page<? extends BaseRole> page){
		List<Criterion> cnList = new ArrayList<Criterion>();
		// Null filters become "", and MatchMode.ANYWHERE wraps the value in %, so an empty filter
		// matches every non-null name or code.
		cnList.add(Restrictions.like("roleName", rolename!=null?rolename:"", MatchMode.ANYWHERE));
		cnList.add(Restrictions.like("roleCode", roleCode!=null?roleCode:"", MatchMode.ANYWHERE));
		List<Role> roleList =  this.roleDao.findList(cnList,page);
		//排除用户信息和资源信息
		for(Role role : roleList){
			// The user and resource collections are nulled on each returned role, so they are left
			// out of the result.
			role.setUmResources(null);
			role.setUmUsers(null);
		}
	}

	/**
	 * 根据所给的角色编码列表，查询相应的角色信息集合
	 * <p>当角色状态为有效时</p>
	 * @param roleCodes 角色编码列表
	 * @return 角色列表，若无数据返回null
	 */
	public List<Role> findByCode(List<String> roleCodes){
		List<Criterion> cnList = new ArrayList<Criterion>();
		// Only active roles whose code is in the given list are returned.
		cnList.add(Restrictions.in("roleCode", roleCodes.toArray()));
		cnList.add(Restrictions.eq("roleStatus", 1));
		List<Role> roles = this.roleDao.findList(cnList);
		if(roles != null && roles.size() > 0){
			for(Role role : roles){
				//加载用户信息和资源信息
				role.getUmResources().iterator();
				role.getUmUsers().iterator();
			}
			return roles;
		}else{
			// Returns null rather than an empty list when nothing matches.
			return null;
		}
	}

	/**
	 * 批量删除
	 * @param ids 角色ID集合
	 */
	public void batchDelete(PromptMessage promptMessage,Integer[] ids) throws Throwable{
		if(ids != null && ids.length > 0){
			List<Criterion> cnList = new ArrayList<Criterion>();
			cnList.add(Property.forName("id").in(ids));
			List<Role> roleList = this.roleDao.findList(cnList);
			//逐个删除角色
			for(Role role : roleList){
				// Each role found is deleted one by one by its id.
				this.roleDao.deleteForFlush(role.getRoleId());
			}
			//返回删除成功信息
			PromptMessage.createSuccessPrompt(promptMessage, "1001", new Object[]{"角色删除"});
		}
	}

	/**
	 * 根据角色ID值，得到所属的资源ID列表
	 * @param id 角色ID
	 * @return 资源ID映射，若为空表示无数据
	 */
	public Map<Integer,Integer> getResourceByRole(int id) throws Throwable{
		Map<Integer,Integer> rtnMap = new HashMap<Integer,Integer>(0);
		//查询关联集合
		Role role = this.roleDao.queryById(id,new String[]{null,null});
		if(role.getUmResources() != null){
			for(BaseResource res : role.getUmResources()){
				// The map uses each resource id as both key and value, so it works as a lookup
				// set.
				rtnMap.put(res.getResourceId(), res.getResourceId());
			}
			return rtnMap;
		}else{
			return rtnMap;
		}
	}

	/**
	 * 查询有效的角色列表，同时带出相应的资源信息和用户集合
	 * @return 角色列表，若无数据返回null
	 */
	public List<Role> findValidRolesAndResources(){
		List<Criterion> cnList = new ArrayList<Criterion>();
		cnList.add(Restrictions.eq("roleStatus", 1));
		List<Role> roles = this.roleDao.findList(cnList);
		if(roles != null && roles.size() > 0){
			for(Role role : roles){
				//加载用户信息和资源信息
				role.getUmResources().iterator();
				role.getUmUsers().iterator();
			}
			return roles;
		}else{
			return null;
		}
	}	
	
	/**
	 * 根据角色编码查询当前系统下是否存在
	 * @param rcode 角色编码
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public void checkRCode(String rcode,JSONObject object) {
		// A positional parameter is bound to rcode. success is true when an active role already
		// uses the code, meaning it is taken.
		String hql = "from Role r where r.roleCode = ? and r.roleStatus = 1";
		Role role = this.roleDao.queryForObject(hql, new String[]{rcode});
		if(role != null){
			object.put("success", true);
			object.put("msg", "角色编码已经存在，请重新输入其他角色编码！");
		}else{
			object.put("success", false);
			object.put("msg", "角色编码可以添加！");
		}
	}
	
}
