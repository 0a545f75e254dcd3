package cn.ac.ralviza.umt.api.vo;

import cn.ac.ralviza.umt.api.ServiceContext;
import cn.ac.ralviza.umt.api.ServiceException;
import cn.ac.ralviza.umt.api.client.ServiceClient;

import java.util.ArrayList;

/**
 * 查看VO相关信息
 */
public class VOService {
	public VOService(ServiceContext context){
		client = new ServiceClient(context);
	}
	
	/**
	 * 返回VO下的应用
	 * @param voname VO的名称
	 * @throws ServiceException
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<AppInfo> getVOApplications(String voname) throws ServiceException{
		// Only the ArrayList type is checked at runtime; the element type is not, so a wrong
		// element fails later, where an AppInfo is read.
		return (ArrayList<AppInfo>) client.sendService("QueryVOApps", voname);
	}
	
	/**
	 * 返回VO的相关信息
	 * @param voName VO的名称
	 * @return VO的相关信息实例
	 * @throws ServiceException
	 */
	public VOInfo getVOInfo(String voName) throws ServiceException{
		return (VOInfo) client.sendService("QuerVOInfo", voName);
	}
	
	/**
	 * 用户已分配的虚拟组织
	 * @param username 用户的名称
	 * @return 分配的{@link VOInfo}数组，如果空则表示没有分配
	 * @throws ServiceException
	 */
	public VOInfo[] getAssignedVO(String username) throws ServiceException{
		// The reply is cast directly, so a reply of another type fails here with
		// ClassCastException.
		return (VOInfo[]) client.sendService("QueryUserVO", username);
	}
	/**
	 * 返回数据库中的所有VO
	 * @return
	 * @throws ServiceException
	 */
	public VOInfo[] getAllVO() throws ServiceException{
		// A fresh Object is sent as the argument because this query names no VO.
		return (VOInfo[]) client.sendService("GetAllVO", new Object());
	}
	private ServiceClient client;
}
