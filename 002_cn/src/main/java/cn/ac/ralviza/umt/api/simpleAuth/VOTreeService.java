package cn.ac.ralviza.umt.api.simpleAuth;

import cn.ac.ralviza.umt.api.GroupAddToParentGroupFailException;
import cn.ac.ralviza.umt.api.GroupAlreadyExistException;
import cn.ac.ralviza.umt.api.GroupNotExistException;
import cn.ac.ralviza.umt.api.NoPermissionException;
import cn.ac.ralviza.umt.api.ParamPassedException;
import cn.ac.ralviza.umt.api.PositionNotExistException;
import cn.ac.ralviza.umt.api.ServiceContext;
import cn.ac.ralviza.umt.api.ServiceException;
import cn.ac.ralviza.umt.api.UserAddToGroupFailException;
import cn.ac.ralviza.umt.api.UserAlreadyExistException;
import cn.ac.ralviza.umt.api.UserNotExistException;
import cn.ac.ralviza.umt.api.UserNotInGroupException;
import cn.ac.ralviza.umt.api.client.ServiceClient;
import cn.ac.ralviza.umt.api.entity.UserRegisterInfo;
import cn.ac.ralviza.umt.tree.GroupTree;
import cn.mirarix.simpleAuth.TreeRequestInfo;

/**
 * Get user group tree services class
 *
 */
public class VOTreeService {
	private ServiceClient client;
	/**
	 * Get user group tree services class
	 * @param serviceContext Virtual Organization Context
	 */
	public VOTreeService(ServiceContext serviceContext){
		client = new ServiceClient(serviceContext);
	}
	

	
	
	/**
	 * Gets the tree, which specifies the name of the root node node tree
	 * @param 	rootNode the root node node
	 * @return  group tree
	 * @throws ServiceException The service is unavailable
	 */
	public GroupTree getTree(String rootNode) throws ServiceException{
		// The server returns a TransferTree, which is converted to a GroupTree here. The root is
		// then reset to the node named rootNode, looked up with node type "group".
		TransferTree transfer = (TransferTree)client.sendService("VOTreeServiceNew",rootNode);
		GroupTree tree = transfer.toTree();
		tree.setRootNode(tree.getNodeByName(rootNode, "group"));
		return tree;
	}

	
	/**
	 * @param rootGroupName 	特定的群组用户组名称,null标识从根群组开始获取
	 * @param profileNames 需要获取的扩展属性名称
	 * @return TransferTreeUser 经过转化后的树，该树包含了用户的群组结构，以及附加的扩展属性信息
	 * @throws ServiceException 服务出现异常
	 */
	public TransferTreeUser getTreeAndUserProfile(String rootGroupName,String[] profileNames) throws ServiceException{
		// rootGroupName is used both in the request and afterwards to pick the root, so both uses
		// refer to the same group; null means the root group "VO" in both. profileNames is passed
		// through unchanged.
		TreeRequestInfo requestInfo = new TreeRequestInfo();
		requestInfo.setGroupName(rootGroupName);
		requestInfo.setProfileName(profileNames);
		// The reply must be a TransferTreeUser. Its getTree builds the tree on the first call and
		// caches it.
		TransferTreeUser info =(TransferTreeUser) client.sendService("VOTreeAndUserProfileService",requestInfo);
		GroupTree tree = info.getTree();
		// Setting the root changes the cached tree in place. Storing it back with setTree keeps
		// later getTree calls returning this rooted tree.
		tree.setRootNode(tree.getNodeByName(rootGroupName == null ? "VO" : rootGroupName,"group"));
		info.setTree(tree);
		return info;
	}
	
	
	/**
	 * 
	 * Create a group in the virtual organization
	 * @param param Create a group param
	 * @throws ParamPassedException Parameter information is not complete
	 * @throws UserNotExistException Operator and grouper not exist
	 * @throws GroupNotExistException  Ancestor nodes do not exist
	 * @throws NoPermissionException There is no operation permission
	 * @throws GroupAddToParentGroupFailException  Added to the ancestral node fails
	 * @throws GroupAlreadyExistException  the group already exists
	 * @throws ServiceException other exception
	 */
	public void createGroup(CreateGroupParam param)throws ParamPassedException,UserNotExistException
		,GroupNotExistException,NoPermissionException,GroupAddToParentGroupFailException,GroupAlreadyExistException,ServiceException{
		try{
		  // Failures are rethrown through parseDefinedServiceException, as in every modifying call
		  // below.
		  client.sendService("CreateGroup", param);
		}catch(ServiceException e){
			throw ServiceException.parseDefinedServiceException(e);
		}
	}
	/**
	 * delete group
	 * @param param delete group param
	 * @throws ParamPassedException Parameter information is not complete
	 * @throws UserNotExistException Operator not exist
	 * @throws NoPermissionException There is no operation permission
	 * @throws ServiceException other exception
	 */
	public void deleteGroup(DeleteGroupParam param) throws ParamPassedException,UserNotExistException
		,NoPermissionException,ServiceException{
		try{
		  client.sendService("DeleteGroup", param);
		}catch(ServiceException e){
			throw ServiceException.parseDefinedServiceException(e);
		}
	}
	
	/**
	 * Add user into group
	 * @param param param
	 * @throws ParamPassedException Parameter information is not complete
	 * @throws UserNotExistException Operator not exist
	 * @throws GroupNotExistException Group not exist
	 * @throws NoPermissionException There is no operation permission
	 * @throws ServiceException other exception
	 */
	public void addMembersToGroup(MembersToGroupParam param) throws ParamPassedException,UserNotExistException
			,GroupNotExistException,NoPermissionException,ServiceException{
		try{
			  // Adding and removing members both use MembersToGroupParam. Only the service name
			  // decides which one happens.
			  client.sendService("AddMembersToGroup", param);
		}catch(ServiceException e){
			throw ServiceException.parseDefinedServiceException(e);
		}
    }
	
    /**
     * 
     * removes users from  group
     * @param param param
	 * @throws ParamPassedException Parameter information is not complete
	 * @throws UserNotExistException Operator not exist
	 * @throws GroupNotExistException Group not exist
	 * @throws NoPermissionException There is no operation permission
	 * @throws ServiceException other exception
     */
    public void removeMembersFromGroup(MembersToGroupParam param) throws ParamPassedException,UserNotExistException
		,GroupNotExistException,NoPermissionException,ServiceException{
    	try{
			  client.sendService("RemoveMembersFromGroup", param);
		}catch(ServiceException e){
			throw ServiceException.parseDefinedServiceException(e);
		}
    }
	
	/**
	 * Add user into a user group
	 * @param param param
	 * @throws ParamPassedException Parameter information is not complete
	 * @throws UserNotExistException Operator not exist
	 * @throws GroupNotExistException Group not exist
	 * @throws NoPermissionException There is no operation permission
	 * @throws UserNotInGroupException Users are not in group
	 * @throws ServiceException other exception
	 */
	public void addMembersToPosition(MembersToPositionParam param) throws ParamPassedException,UserNotExistException
		,GroupNotExistException,NoPermissionException,UserNotInGroupException,ServiceException{
		try{
			 // Adding and removing position members both use MembersToPositionParam. Only the
			 // service name tells them apart.
			 client.sendService("AddMembersToPosition", param);
		}catch(ServiceException e){
			throw ServiceException.parseDefinedServiceException(e);
		}
	}
	
	
	/**
	 * Removes users from a user group
	 * @param param param
	 * @throws ParamPassedException Parameter information is not complete
	 * @throws UserNotExistException Operator not exist
	 * @throws GroupNotExistException Group not exist
	 * @throws NoPermissionException There is no operation permission
	 * @throws PositionNotExistException Post not exist
	 * @throws ServiceException other exception
	 */
	public void removeMembersFromPosition(MembersToPositionParam param) throws ParamPassedException,UserNotExistException
	,GroupNotExistException,NoPermissionException,PositionNotExistException,ServiceException{
		try{
			 client.sendService("RemoveMembersFromPosition", param);
		}catch(ServiceException e){
			throw ServiceException.parseDefinedServiceException(e);
		}
	}
	/**
	 * Sends the UserRegisterInfo as given and returns nothing. Failures are rethrown through
	 * parseDefinedServiceException.
	 */
	public void RegisterUser(UserRegisterInfo registerUser) throws ParamPassedException,
			GroupNotExistException, UserAlreadyExistException,
			UserAddToGroupFailException, ServiceException{
		try{
			 client.sendService("RegisterUserService", registerUser);
		}catch(ServiceException e){
			throw ServiceException.parseDefinedServiceException(e);
		}		
	}
}
