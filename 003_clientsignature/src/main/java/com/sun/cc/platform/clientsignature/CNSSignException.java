package com.sun.cc.platform.clientsignature;

public class CNSSignException extends Exception
{
	/**
	 * Carries the native error text or a state message.
	 */
	public CNSSignException(String message)
	{
		super(message);
	}
}
