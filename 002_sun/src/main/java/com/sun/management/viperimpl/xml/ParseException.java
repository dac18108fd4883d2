package com.sun.management.viperimpl.xml;

import com.sun.management.viper.VException;

/**
 * Exception whose message is looked up by key in ExceptionResources, with up to three arguments
 * filling the {0}, {1} and {2} placeholders in order.
 */
public class ParseException extends VException {

    /**
     * Creates a <code>ParseException</code>. 
     *
     * @param   msgkey - The message key
     */
    public ParseException(String msgkey) 
    {
	super(msgkey); 
    }

    /**
     * Creates a <code>ParseException</code>. 
     *
     * @param   msgkey - The message key
     * @param	arg1	First argument in error message
     */
    public ParseException(String msgkey, Object arg1) 
    {
	// Arguments are added in call order, so arg1 fills {0}, arg2 fills {1} and arg3 fills {2}.
	super(msgkey); 
	addArg(arg1);
    }

    /**
     * Creates a <code>ParseException</code>. 
     *
     * @param   msgkey - The message key
     * @param	arg1	First argument in error message
     * @param	arg2	Second argument in error message
     */
    public ParseException(String msgkey, Object arg1, Object arg2) 
    {
	super(msgkey); 
	addArg(arg1);
	addArg(arg2);
    }


    /**
     * Creates a <code>ParseException</code>. 
     *
     * @param   msgkey - The message key
     * @param	arg1	First argument in error message
     * @param	arg2	Second argument in error message
     * @param	arg3	Third argument in error message
     */
    public ParseException(String msgkey, Object arg1, Object arg2, Object arg3) 
    {
	super(msgkey); 
	addArg(arg1);
	addArg(arg2);
	addArg(arg3);
    }


    /**
     * Creates a <code>ParseException</code> with an original exception. 
     *
     * @param   msgkey - The message key
     * @param	x - original exception
     */
    public ParseException(String msgkey, Exception x)
    {
	// The original exception is passed to the superclass so the underlying cause is kept with the
	// keyed message.
	super(msgkey, x);
    }


    /**
     * Creates a <code>ParseException</code> with an original exception. 
     *
     * @param   msgkey - The message key
     * @param	arg1	First argument in error message
     * @param	x - original exception
     */
    public ParseException(String msgkey, Object arg1, Exception x)
    {
	super(msgkey, x);
	addArg(arg1);
    }


    /**
     * Creates a <code>ParseException</code> with an original exception. 
     *
     * @param   msgkey - The message key
     * @param	arg1	First argument in error message
     * @param	arg2	Second argument in error message
     * @param	x - original exception
     */
    public ParseException(String msgkey, Object arg1, Object arg2, Exception x)
    {
	super(msgkey, x);
	addArg(arg1);
	addArg(arg2);
    }


    /**
     * Creates a <code>ParseException</code> with an original exception. 
     *
     * @param   msgkey - The message key
     * @param	arg1	First argument in error message
     * @param	arg2	Second argument in error message
     * @param	arg3	Third argument in error message
     * @param	x - original exception
     */
    public ParseException(String msgkey, Object arg1, Object arg2,
			  Object arg3, Exception x)
    {
	super(msgkey, x);
	addArg(arg1);
	addArg(arg2);
	addArg(arg3);
    }


    /**
     * Creates a <code>ParseException</code>. 
     *
     * @param   msgkey - The message key
     * @param	fargs - String array of arguments for error message
     * @param	x - original exception
     */
    public ParseException(String msgkey, String[] fargs, Exception x)
    {
	// The array arguments map in index order to the placeholders, as for ParseError where
	// fargs[0], fargs[1] and fargs[2] give the line, the system id and the detail.
	super(msgkey, fargs, x);
    }


    /**
     * Gets message bundle name.
     *
     * @return bundle name
     */
    protected String getBundleName()
    {
	// Must match the fully qualified name of ExceptionResources, or the message keys cannot be
	// looked up.
	return
	    "com.sun.management.viperimpl.xml.ExceptionResources";
    }

    /**
     * Keep this value unchanged so serialized forms of the exception stay compatible.
     */
    static final long serialVersionUID = 8010783311965819320L;
}
