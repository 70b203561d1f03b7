/*
 * A KICAException subtype with no state of its own. Each constructor forwards to the parent, where
 * an int code becomes a message read from Lang.
 */
package com.ellazo.ucpid.exception;

public class ASN1Exception extends KICAException{

  private static final long serialVersionUID = 1516820138510333284L;

  public ASN1Exception(Exception e){
      super(e);
  }

  public ASN1Exception(String msg, Exception e){
      super(msg, e);
  }

  public ASN1Exception(String msg){
      super(msg);
  }

  public ASN1Exception(int errorCode){
      super(errorCode);
  }
  
  public ASN1Exception(int errorCode, Exception e){
      super(errorCode, null, e);
  }
  
  public ASN1Exception(int errorCode, Object[] args, Exception e){
      super(errorCode, args, e);
  }

  public ASN1Exception(int errorCode, Object[] args){
      super(errorCode, args);
  }

}
