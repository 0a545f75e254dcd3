package cn.ac.ralviza.umt.api.simpleAuth;

import cn.ac.ralviza.umt.api.AttributeAlreadyExistException;
import cn.ac.ralviza.umt.api.AttributeNotExistException;
import cn.ac.ralviza.umt.api.NoPermissionException;
import cn.ac.ralviza.umt.api.ParamPassedException;
import cn.ac.ralviza.umt.api.ServiceContext;
import cn.ac.ralviza.umt.api.ServiceException;
import cn.ac.ralviza.umt.api.UserNotExistException;
import cn.ac.ralviza.umt.api.VONotExistException;
import cn.ac.ralviza.umt.api.ValueParseException;
import cn.ac.ralviza.umt.api.client.ServiceClient;
import cn.ac.ralviza.umt.api.entity.VOUserAttributeValuesInfo;

/**
 * Each method sends its param under a fixed service name and returns nothing. A ServiceException
 * is passed to ServiceException.parseDefinedServiceException, and the result is thrown instead of
 * the original.
 */
public class UserAttributeService {
	private ServiceClient client = null;
	
	public UserAttributeService(ServiceContext context)
	{
		client = new ServiceClient(context);
	}

	/**
	 * Sends the VO name, the user name and the attribute map held by info in one call. The values
	 * travel as plain strings.
	 */
	public void updateUserAttributeValues(VOUserAttributeValuesInfo info)
			throws UserNotExistException, ValueParseException,
			VONotExistException, ServiceException {
		try{
			client.sendService("UpdateUserVOAttributeValue", info);
		}catch(ServiceException e){
			throw ServiceException.parseDefinedServiceException(e);
		}
	}
	
   /**
	* Create user attributes 
	* @param param create param
	* @throws ParamPassedException Parameter information is not complete
	* @throws VONotExistException The virtual organization does not exist
	* @throws UserNotExistException User not exist
	* @throws NoPermissionException There is no operation permission
	* @throws AttributeAlreadyExistException user attribute already exists
	* @throws ServiceException other exceptions
	*/
	public void createUserAttribute(CreateUserAttributeParam param)throws ParamPassedException,UserNotExistException
			,VONotExistException,NoPermissionException,AttributeAlreadyExistException,ServiceException{
		try{
			client.sendService("CreateUserAttributeService",param);
		}catch(ServiceException e){
			throw ServiceException.parseDefinedServiceException(e);
		}
	}
	
    /**
	* Add user attribute to the virtual organization
	* @param param param
	* @throws ParamPassedException Parameter information is not complete
	* @throws VONotExistException The virtual organization does not exist
	* @throws UserNotExistException User not exist
	* @throws NoPermissionException There is no operation permission
	* @throws AttributeNotExistException  attributute not exist
	* @throws ServiceException other exceptions
	*/
	public void addUserAttributeToVO(AddUserAttributeToVOParam param) throws ParamPassedException,UserNotExistException
			,VONotExistException,NoPermissionException,AttributeNotExistException,ServiceException{
			try{
				client.sendService("AddUserAttributeToVOService",param);
			}catch(ServiceException e){
				throw ServiceException.parseDefinedServiceException(e);
		}
	}
}
