package com.sun.management.viperimpl.util;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The log viewer as a person drives it (needs a display: run under xvfb-run). */
public class TextLoggerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    JFrame frame;
    TextLogger logger;

    @Before public void show() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame("log");
            JPanel panel = new JPanel(new BorderLayout());
            logger = new TextLogger(frame, panel);
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
        });
    }

    @After public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    static Component find(Container c, Predicate<Component> p) {
        for (Component k : c.getComponents()) {
            if (p.test(k)) return k;
            if (k instanceof Container && find((Container) k, p) != null) return find((Container) k, p);
        }
        return null;
    }

    /** Clicks on the event thread without waiting for the click to end: it may open a modal dialog. */
    static FutureTask<Object> clickLater(AbstractButton b) {
        FutureTask<Object> t = new FutureTask<>(b::doClick, null);
        SwingUtilities.invokeLater(t);
        return t;
    }

    /** Waits for a showing dialog that holds a component matching p. */
    static Component inDialog(Predicate<Component> p) throws Exception {
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && find((Container) w, p) != null) return find((Container) w, p);
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    static void answer(String button) throws Exception {
        AbstractButton b = (AbstractButton) inDialog(c -> c instanceof AbstractButton && button.equals(((AbstractButton) c).getText()));
        SwingUtilities.invokeAndWait(b::doClick);
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test(timeout = 60000) public void appendsCopiesClearsAndLogsToTheChosenFile() throws Exception {
        File log = new File(tmp.getRoot(), "app.log");
        logger.setFileBrowserExtension("log");
        logger.setFileBrowserSelectButton("Use", 'U');
        SwingUtilities.invokeAndWait(() -> {
            logger.appendText("first\n");
            logger.selectAllButton.doClick();
            logger.copyButton.doClick();
        });
        assertEquals("first\n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        SwingUtilities.invokeAndWait(() -> logger.clearButton.doClick());
        assertEquals("", logger.getText());

        // no file name yet: the click opens the file browser
        FutureTask<Object> click = clickLater(logger.loggingCheckBox);
        JFileChooser chooser = (JFileChooser) inDialog(c -> c instanceof JFileChooser);
        assertTrue(chooser.getFileFilter().accept(log));
        assertFalse(chooser.getFileFilter().accept(new File(tmp.getRoot(), "app.txt")));
        SwingUtilities.invokeAndWait(() -> chooser.setSelectedFile(log));
        answer("Use");
        click.get(20, TimeUnit.SECONDS);

        assertTrue(logger.loggingCheckBox.isSelected());
        assertEquals(log.getPath(), logger.getLogFile());
        SwingUtilities.invokeAndWait(() -> logger.appendText("second\n"));
        assertEquals("second\n", logger.getText());
        assertEquals("second\n", read(log));
    }

    /** A file that can't be written asks; Select Another File then no file, or Cancel, turns logging off. */
    @Test(timeout = 60000) public void writeErrorTurnsLoggingOff() throws Exception {
        logger.setDefaultFileName(new File(tmp.getRoot(), "no/such.log").getPath());
        for (String choice : new String[] {"Select Another File", "Cancel"}) {
            SwingUtilities.invokeAndWait(() -> logger.loggingCheckBox.doClick()); // a missing file: no question
            FutureTask<Object> write = new FutureTask<>(() -> logger.appendText("one\n"), null);
            SwingUtilities.invokeLater(write);
            answer(choice);
            if (choice.startsWith("Select")) {
                JFileChooser chooser = (JFileChooser) inDialog(c -> c instanceof JFileChooser);
                SwingUtilities.invokeAndWait(chooser::cancelSelection);
            }
            write.get(20, TimeUnit.SECONDS);
            assertFalse(logger.loggingCheckBox.isSelected());
            assertEquals("Status: Not Logging", logger.logFileStatusLabel.getText());
            write = new FutureTask<>(() -> logger.appendText("two\n"), null);
            SwingUtilities.invokeLater(write);
            write.get(5, TimeUnit.SECONDS); // no question
        }
    }

    /** An existing file asks: Append keeps its text, Overwrite drops it, Cancel leaves logging off. */
    @Test(timeout = 60000) public void existingFileAsksAppendOverwriteOrCancel() throws Exception {
        File log = tmp.newFile("old.log");
        Files.write(log.toPath(), "old\n".getBytes());
        logger.setDefaultFileName(log.getPath());

        FutureTask<Object> click = clickLater(logger.loggingCheckBox);
        answer("Append");
        click.get(20, TimeUnit.SECONDS);
        SwingUtilities.invokeAndWait(() -> logger.appendText("one\n"));
        assertEquals("old\none\n", read(log));

        SwingUtilities.invokeAndWait(() -> logger.loggingCheckBox.doClick()); // off, no question
        SwingUtilities.invokeAndWait(() -> logger.appendText("unlogged\n"));
        click = clickLater(logger.loggingCheckBox);
        answer("Overwrite");
        click.get(20, TimeUnit.SECONDS);
        SwingUtilities.invokeAndWait(() -> logger.appendText("two\n"));
        assertEquals("two\n", read(log));

        SwingUtilities.invokeAndWait(() -> logger.loggingCheckBox.doClick());
        click = clickLater(logger.loggingCheckBox);
        answer("Cancel");
        click.get(20, TimeUnit.SECONDS);
        assertFalse(logger.loggingCheckBox.isSelected());
        SwingUtilities.invokeAndWait(() -> logger.appendText("three\n"));
        assertEquals("two\n", read(log));
    }
}
