/*
 * The exception raised by the connection classes, which pass codes 2001–2005 with className, ip
 * and port as message arguments. Its constructors only forward to KICAException.
 */
package com.ellazo.ucpid.exception;

public class NetException extends KICAException{

	private static final long serialVersionUID = 8774355813280099168L;

	public NetException(Exception e){
	    super(e);
	}
	
	public NetException(String msg, Exception e){
	    super(msg, e);
	}
	
	public NetException(String msg){
	    super(msg);
	}
	
	public NetException(int errorCode){
	    super(errorCode);
	}
	
	public NetException(int errorCode, Exception e){
	    super(errorCode, null, e);
	}
	
	public NetException(int errorCode, Object[] args, Exception e){
	    super(errorCode, args, e);
	}

	public NetException(int errorCode, Object[] args){
	    super(errorCode, args);
	}

}
