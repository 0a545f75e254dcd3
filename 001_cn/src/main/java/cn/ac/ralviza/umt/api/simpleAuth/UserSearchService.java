package cn.ac.ralviza.umt.api.simpleAuth;

import cn.ac.ralviza.umt.api.ServiceContext;
import cn.ac.ralviza.umt.api.ServiceException;
import cn.ac.ralviza.umt.api.client.ServiceClient;
import cn.ac.ralviza.umt.api.entity.EntityInfo;

/**
 * 负责搜索用户信息
 * 
 */
public class UserSearchService {
	/**
	 * 构造用户搜索客户端
	 * 
	 * @param context
	 */
	public UserSearchService(ServiceContext context) {
		client = new ServiceClient(context);
	}

	/**
	 * 根据搜索条件，搜索符合条件的用户并且返回其信息列表
	 * 
	 * @param param
	 *            搜索条件
	 * @return 用户信息列表
	 * @throws ServiceException
	 *             服务错误
	 */
	public UserInfo[] queryUser(SearchParam param) throws ServiceException {
		// Service errors reach the caller here, and a reply of any other type fails the cast.
		return (UserInfo[]) client.sendService("QueryUser", param);
	}

	/**
	 * 根据用户账号列表与属性名称列表，获取他们的属性
	 * 
	 * @param usernames
	 *            账号列表
	 * @param reqAttrs
	 *            属性列表
	 * @return 用户信息
	 * @throws ServiceException
	 *             服务错误
	 */
	public UserInfo[] queryUser(String[] usernames, String[] reqAttrs)
			throws ServiceException {
		QueryParam param = new QueryParam();
		param.reqAttrs = reqAttrs;
		param.usernames = usernames;
		// The caller's arrays are placed in the param directly, without a copy.
		return (UserInfo[]) client.sendService("QueryUserInfo", param);
	}

	/**
	 * 获取权限的英文名称，并且增加两个字段:namedisplay:权限的名称，描述
	 * objecttypedisplay:权限相关的对象的类型的名称
	 * 
	 * @param eis
	 *            持有权限名称权限对象列表
	 * @return 持有权限对象描述列表
	 * @throws ServiceException
	 *             服务错误
	 */
	public EntityInfo[] queryEntityDescByName(EntityInfo[] eis)
			throws ServiceException {
		// The reply is cast straight to EntityInfo[], so a list reply would fail here.
		return (EntityInfo[]) client.sendService("QueryEntityDescByName", eis);
	}

	private ServiceClient client;
}
