/*
 * A KICAException subtype with no state of its own, whose constructors all forward to the parent.
 */
package com.ellazo.ucpid.exception;

public class ProtocolException extends KICAException{

  private static final long serialVersionUID = 1634486618050921949L;

  public ProtocolException(Exception e){
      super(e);
  }

  public ProtocolException(String msg, Exception e){
      super(msg, e);
  }

  public ProtocolException(String msg){
      super(msg);
  }

  public ProtocolException(int errorCode){
      super(errorCode);
  }
  
  /**
   * Keeps msg as given and skips the Lang lookup, while getErrorCode still returns errorCode.
   */
  public ProtocolException(int errorCode, String msg){
      super(errorCode, msg);
  }
  
  public ProtocolException(int errorCode, Exception e){
      super(errorCode, null, e);
  }
  
  public ProtocolException(int errorCode, Object[] args, Exception e){
      super(errorCode, args, e);
  }

  public ProtocolException(int errorCode, Object[] args){
      super(errorCode, args);
  }

}
