package com.sun.management.viper;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VScopeNode;

import java.awt.Component;

/**
 * Base class of the tools a console loads. The console calls setProperties and setToolContext,
 * then init, adds its listener, and calls start when the user opens the tool.
 */
public abstract class VTool extends Component {

    public abstract void setProperties(VConsoleProperties properties);

    public abstract void setToolContext(ToolContext context);

    /**
     * Runs after setProperties and setToolContext, so both values can be used here.
     */
    public abstract void init(ToolInfrastructure infrastructure) throws CriticalStopException;

    public abstract void addConsoleActionListener(VConsoleActionListener listener);

    public abstract VScopeNode getScopeNode();

    /**
     * Called when the user opens the tool, after init and after the listener is added.
     */
    public abstract void start();
}
