/*
 * A KICAException subtype that adds no fields; every constructor only forwards to the parent.
 */
package com.ellazo.ucpid.exception;

public class IllegalFormatException extends KICAException{

  private static final long serialVersionUID = -7839711294514745074L;

  public IllegalFormatException(Exception e){
      super(e);
  }

  public IllegalFormatException(String msg, Exception e){
      super(msg, e);
  }

  public IllegalFormatException(String msg){
      super(msg);
  }

  public IllegalFormatException(int errorCode){
      super(errorCode);
  }
  
  /**
   * Passes null args, so the code's Lang message still goes through MessageFormat.
   */
  public IllegalFormatException(int errorCode, Exception e){
      super(errorCode, null, e);
  }
  
  public IllegalFormatException(int errorCode, Object[] args, Exception e){
      super(errorCode, args, e);
  }

  public IllegalFormatException(int errorCode, Object[] args){
      super(errorCode, args);
  }

}
