/*
 * Fetches the organisation tree under a named group. The server returns a flattened TransferTree,
 * which is rebuilt locally and rooted at that group.
 */
package cn.ac.ralviza.umt.api.simpleAuth;

import cn.ac.ralviza.umt.api.ServiceContext;
import cn.ac.ralviza.umt.api.ServiceException;
import cn.ac.ralviza.umt.api.client.ServiceClient;
import cn.ac.ralviza.umt.tree.GroupTree;

/**
 * 获取组织机构树。
 */
public class VOTreeService {
	private ServiceClient client;

	/**
	 * 使用上下文初始化。
	 * @param context 上下文
	 */
	public VOTreeService(ServiceContext context) {
		client = new ServiceClient(context);
	}

	/**
	 * 获取某一个根的组织机构树。
	 * 
	 * @param rootGroup
	 *            根节点
	 * @return
	 * @throws ServiceException 服务错误
	 */
	public GroupTree getTree(String rootGroup) throws ServiceException {
		TransferTree transfer = (TransferTree) client.sendService(
				"VOTreeService", rootGroup);
		GroupTree tree = transfer.toTree();
		// The root is set to the node found under the requested name with node type group.
		tree.setRootNode(tree.getNodeByName(rootGroup, "group"));
		return tree;
	}
}
