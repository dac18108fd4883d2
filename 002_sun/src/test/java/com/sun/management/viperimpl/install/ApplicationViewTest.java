package com.sun.management.viperimpl.install;

import static org.junit.Assert.*;

import com.sun.smc.adaptor.AppParameters;
import com.sun.smc.appbean.LegacyAppBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApplicationViewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Saves a bean as Beans.instantiate reads it, then returns what ApplicationView prints for it. */
    String view(String name, int type, String command, String args) throws Exception {
        LegacyAppBean b = new LegacyAppBean();
        b.setName(name);
        b.setType(type);
        b.setCommand(command);
        b.setParams(new AppParameters(command, args));
        File ser = new File(tmp.getRoot(), name + ".ser");
        // Written with ObjectOutputStream to a .ser file, the form ApplicationView loads by path.
        try (ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream(ser))) {
            o.writeObject(b);
        }
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            // The constructor itself prints the bean's options, so output is captured around it.
            new ApplicationView(ser.getPath());
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    public void printsOptionsOfSavedBean() throws Exception {
        // The name is always quoted and arguments are quoted when given; an empty argument string
        // drops -A. Each option ends with a space before the newline.
        assertEquals("-N \"Pay roll\" -T CLI -E /bin/ls -A \"-l /tmp\" \n",
                     view("Pay roll", LegacyAppBean.CLI, "/bin/ls", "-l /tmp"));
        assertEquals("-N \"Web\" -T HTML -E /bin/web \n", view("Web", LegacyAppBean.HTML, "/bin/web", ""));
    }
}
