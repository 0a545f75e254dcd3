/*
 * Sends user and entity queries to the remote service through a ServiceClient and casts each reply
 * to an array. Any ServiceException goes straight to the caller.
 */
package cn.ac.ralviza.umt.api.simpleAuth;

import cn.ac.ralviza.umt.api.ServiceContext;
import cn.ac.ralviza.umt.api.ServiceException;
import cn.ac.ralviza.umt.api.client.ServiceClient;
import cn.ac.ralviza.umt.api.entity.EntityInfo;

public class UserSearchService {
	private ServiceClient client;
	
	/**
	 * User query service
	 * @param context  Service context
	 */
	public UserSearchService(ServiceContext context){
		this.client = new ServiceClient(context);
	}
	
	/**
	 * User query
	 * @param param query param
	 * @return query results
	 * @throws ServiceException Service exception
	 */
	public UserInfo[] queryUser(SearchParam param) throws ServiceException{
		return (UserInfo[])client.sendService("QueryUser", param);
	}
	
	/**
	 * Packs user names and requested attribute names into a QueryParam and sends it as
	 * "QueryUserInfo", unlike the overload above, which sends a prepared SearchParam as
	 * "QueryUser".
	 */
	public UserInfo[] queryUser(String usernames[],String[] reqAttrs) throws  ServiceException{
		QueryParam param = new QueryParam();
		param.reqAttrs = reqAttrs;
		param.usernames = usernames;
		return (UserInfo[])client.sendService("QueryUserInfo", param);
	}
	public EntityInfo[] queryEntityDescByName(EntityInfo[] entities)throws ServiceException {
		return (EntityInfo[])client.sendService("QueryEntityDescByName",entities);
	}
}
