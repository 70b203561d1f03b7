package com.ellazo.ucpid.exception;

import com.ellazo.ucpid.resource.Lang;

import java.text.MessageFormat;

public class KICAException extends Exception{
    
    private static final long serialVersionUID = -9101148726910683442L;
    protected int errorCode                    = -1;
    protected String msg                       = null;

    /**
     * get message by error code
     * @param errorCode
     */
    public KICAException(int errorCode){
        super(Lang.getString(Integer.toString(errorCode)));
        this.errorCode      = errorCode;
        this.msg            = Lang.getString(Integer.toString(errorCode));
    }    

    /**
     * get message by error code
     * @param errorCode
     * @param args
     */
    public KICAException(int errorCode, Object[] args){
        super(MessageFormat.format(Lang.getString(Integer.toString(errorCode)), args));
        this.errorCode      = errorCode;
        this.msg            = MessageFormat.format(Lang.getString(Integer.toString(errorCode)), args);
    }

    /**
     * get message by error code
     * @param errorCode
     * @param args
     * @param e
     */
    public KICAException(int errorCode, Object[] args, Exception e){
        super(MessageFormat.format(Lang.getString(Integer.toString(errorCode)), args), e);
        this.errorCode      = errorCode;
        this.msg            =  MessageFormat.format(Lang.getString(Integer.toString(errorCode)), args);
    }

    /**
     * @param e
     */
    public KICAException(Exception e){
        super(e);
        this.msg            = super.getMessage();
    }

    /**
     * @param msg
     */
    public KICAException(String msg){
        super(msg);
        this.msg            = msg;
    }    

    /**
     * @param msg
     * @param e
     */
    public KICAException(String msg, Exception e){
        super(msg, e);
        this.msg            = msg;
    }

    /**
     * @param errorCode
     * @param msg
     */
    public KICAException(int errorCode, String msg){
        this(msg);
        this.errorCode      = errorCode;
        this.msg            = msg;
    }

    /**
     * @param errorCode
     * @param e
     */
    public KICAException(int errorCode, Exception e){
        this(errorCode, null, e);
        this.errorCode      = errorCode;
        this.msg            = Lang.getString(Integer.toString(errorCode));
    }

    /**
     * @return ERROR CODE
     */
    public int getErrorCode(){
        return this.errorCode;
    }

    /* (non-Javadoc)
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage(){
        return this.msg;
    }
    
}
