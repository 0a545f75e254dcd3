package cn.ac.ralviza.umt.api;

/**
 * 通讯错误异常
 * 用服务器端与客户端通讯中出现的错误
 * 
 */
public class ProtocalException extends ServiceException {
	private static final long serialVersionUID = 7494063977663392840L;
	/**
	 * ServiceClient throws this with ERROR_PARSE_MESSAGE when a reply is not an Envelope.
	 */
	public ProtocalException(int code,String message)
	{
		super(code, message);
	}
}
