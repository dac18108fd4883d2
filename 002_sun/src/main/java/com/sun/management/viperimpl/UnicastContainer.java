package com.sun.management.viperimpl;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.Service;
import com.sun.management.viper.ServiceContext;
import com.sun.management.viper.ServiceInfrastructure;
import com.sun.management.viper.ServiceProvider;
import com.sun.management.viper.VService;

import java.rmi.RemoteException;

/**
 * A container that holds one service bean, made by the subclass's constructor, and hands out
 * that bean as the service.
 */
public abstract class UnicastContainer extends ServiceContainer {

    protected ServiceProvider bean = null;

    protected UnicastContainer() throws RemoteException {
	super();
    }

    public Service create(ServiceInfrastructure info, ServiceContext parameters)
	throws CriticalStopException {
	if (!(bean instanceof Service))
	    throw new CriticalStopException("InitStartBeanFailed", getClass().getName());
	return (Service) bean;
    }

    public void remove(Service service) throws CriticalStopException {
    }

    public void stop() {
	if (bean instanceof VService) ((VService) bean).stop();
    }

    public void destroy() {
	if (bean instanceof VService) ((VService) bean).destroy();
    }
}
