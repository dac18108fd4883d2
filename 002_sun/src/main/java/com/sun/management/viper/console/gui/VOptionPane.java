package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsoleProperties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A pane for console dialogs: a title, the content pane a subclass fills, an HTML help area and
 * a row of buttons. setContainer puts it into the window that shows it.
 */
public class VOptionPane extends JPanel {

    static final long serialVersionUID = 5372381207212373245L;

    private JLabel title = new JLabel();
    private JPanel content = new JPanel();
    private JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private JEditorPane help = new JEditorPane("text/html", "");
    private JScrollPane helpPane = new JScrollPane(help);
    protected VConsoleProperties properties;

    public VOptionPane() {
	super(new BorderLayout());
	help.setEditable(false);
	// Width 200 fixes the help column's preferred width; height 0 is fine because BorderLayout
	// stretches the east region to the content's height.
	helpPane.setPreferredSize(new Dimension(200, 0));
	// Hidden until setHelpHTML gets non-empty text, so an empty help area takes no room.
	helpPane.setVisible(false);
	add(title, BorderLayout.NORTH);
	add(content, BorderLayout.CENTER);
	add(helpPane, BorderLayout.EAST);
	add(buttons, BorderLayout.SOUTH);
    }

    public JComponent getContentPane() {
	return content;
    }

    public Container getButtonPane() {
	return buttons;
    }

    /**
     * Shows or hides the title above the content.
     */
    public void toggleContentTitle(boolean show) {
	title.setVisible(show);
    }

    public void setTitle(String text) {
	title.setText(text);
    }

    /**
     * Shows the HTML help beside the content; null or "" hides it.
     */
    public void setHelpHTML(String html) {
	help.setText(html == null ? "" : html);
	helpPane.setVisible(html != null && html.length() > 0);
    }

    public void setProperties(VConsoleProperties properties) {
	this.properties = properties;
    }

    /**
     * Places this pane into the dialog and gives the dialog the pane's title.
     */
    public void setContainer(JDialog dialog) {
	// The title is copied once; a later setTitle does not change the dialog's title.
	dialog.setTitle(title.getText());
	// With the content pane's default BorderLayout, this pane fills the centre.
	dialog.getContentPane().add(this);
    }

    /**
     * Subclasses change the size by overriding calculatePreferredSize, not this method.
     */
    public Dimension getPreferredSize() {
	return calculatePreferredSize();
    }

    protected Dimension calculatePreferredSize() {
	return super.getPreferredSize();
    }
}
