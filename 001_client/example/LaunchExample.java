import com.sun.management.viper.Service;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VException;
import com.sun.management.viper.VIdentity;
import com.sun.management.viper.VTool;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VLogEvent;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viperimpl.ServiceAgent;
import com.sun.management.viperimpl.Viper;
import com.sun.management.viperimpl.console.config.ToolNode;
import com.sun.management.viperimpl.console.config.VBaseConfiguration;
import com.sun.management.viperimpl.console.config.VConfigurationNode;
import com.sun.management.viperimpl.services.authentication.server.LoginClient;

import java.io.File;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * Plays the console's part for the legacy-application tool: logs in to a running server, loads
 * the tool from the server by class name, and starts it once for each named legacy entry of a
 * toolbox, printing the console events the tool sends.
 *
 * Usage: java -cp CLASSPATH 001_client/example/LaunchExample.java HOST PORT USER PASSWORD TOOLBOX NAME...
 */
public class LaunchExample {

    /**
     * Used both to pick this tool's toolbox entries and to ask the server for its jar, so it must
     * be the class name the toolbox entries carry.
     */
    static final String TOOL = "LansaRa.client.LaunchLansaRa";

    public static void main(String[] args) throws Exception {
        // Needs at least HOST PORT USER PASSWORD TOOLBOX; with no NAME after them, nothing is
        // launched and the process exits with status 0.
        String host = args[0], port = args[1];
        // the console's display, where the server sends the legacy X applications
        if (System.getProperty("viper.legacydisplay") == null && System.getenv("DISPLAY") != null)
            System.setProperty("viper.legacydisplay", System.getenv("DISPLAY"));

        Viper viper;
        // The server's stub comes as one serialized object from its registry, so the Viper classes
        // must be on this class path.
        try (ObjectInputStream in = new ObjectInputStream(
                new URL("http://" + host + ":" + port + "/registry/viper_vstub").openStream())) {
            viper = (Viper) in.readObject();
        }
        // Login must come first: every later server call carries a login.message of its arguments.
        LoginClient login = new LoginClient("LaunchExample", false);
        login.server = viper;
        login.login(args[2], null, args[3]);
        // the tool names the server by the host its user authenticated at
        VIdentity me = new VIdentity(args[2], null, args[2], null, host);

        ToolInfrastructure inf = new ToolInfrastructure() {
            public Service getServiceByName(String name) throws VException {
                try {
                    // The agent's own later calls are signed through the context; a signing
                    // failure reaches the tool as an AuthenticationException.
                    ServiceAgent agent = viper.getServiceObject(name, login.message(new Object[] {name}));
                    agent.setContext(params -> {
                        try {
                            return login.message(params);
                        } catch (Exception e) {
                            throw new AuthenticationException(e.toString());
                        }
                    });
                    return agent;
                } catch (Exception e) {
                    throw new VException(e.toString());
                }
            }
            public VIdentity getIdentity() {
                return me;
            }
        };
        // the tool's jar from the server's codebase, reached by the name this console knows the server by
        ClassLoader toolLoader = new URLClassLoader(new URL[] {
            new URL("http", host, Integer.parseInt(port),
                viper.getToolURL(TOOL, login.message(new Object[] {TOOL})).getPath())});

        List<ToolNode> entries = new ArrayList<>();
        collect(VBaseConfiguration.createConfiguration(new File(args[4]).toURI().toURL(), true).getRootNode(), entries);
        for (String name : Arrays.asList(args).subList(5, args.length)) {
            Properties p = null;
            // When several entries share a Name, the last one wins.
            for (ToolNode n : entries)
                if (TOOL.equals(n.getClassName()) && n.getParameters() != null
                    && name.equals(n.getParameters().getProperty("Name"))) p = n.getParameters();
            if (p == null) {
                System.out.println("no legacy application " + name);
                continue;
            }

            // The tool reports progress through vconsole.working, and notifyAll wakes the wait
            // below. Both run under the props monitor.
            VConsoleProperties props = new VConsoleProperties() {
                public synchronized Object setProperty(String key, String value) {
                    System.out.println("property " + key + "=" + value);
                    notifyAll();
                    return super.setProperty(key, value);
                }
            };
            VTool tool = (VTool) java.beans.Beans.instantiate(toolLoader, TOOL);
            tool.setProperties(props);
            tool.addConsoleActionListener(LaunchExample::print);
            // Properties, listener, context, init, then start: the order a console drives a tool
            // in.
            tool.setToolContext(p::get);
            tool.init(inf);
            System.out.println("scope node " + tool.getScopeNode().getText());
            tool.start();
            // Waits while vconsole.working is set to anything but "false", so each launch finishes
            // before the next name is started. If the property is unset, there is no wait.
            synchronized (props) {
                while (props.getProperty("vconsole.working") != null
                       && !props.getProperty("vconsole.working").equals("false"))
                    props.wait();
            }
        }
        // Ends the process even if threads started by the tool are still running.
        System.exit(0);
    }

    /**
     * Walks the whole tree depth-first; a node whose children() is null is treated as a leaf.
     */
    static void collect(VConfigurationNode n, List<ToolNode> entries) {
        if (n instanceof ToolNode) entries.add((ToolNode) n);
        for (Enumeration e = n.children(); e != null && e.hasMoreElements(); )
            collect((VConfigurationNode) e.nextElement(), entries);
    }

    /**
     * A scope node prints as its text and a log event as "summary: detail"; any other data prints
     * through string concatenation.
     */
    static void print(VConsoleEvent e) {
        Object data = e.getData();
        if (data instanceof VScopeNode) data = ((VScopeNode) data).getText();
        if (data instanceof VLogEvent) data = ((VLogEvent) data).getSummary() + ": " + ((VLogEvent) data).getDetail();
        System.out.println("event " + e.getType() + " " + data);
    }
}
