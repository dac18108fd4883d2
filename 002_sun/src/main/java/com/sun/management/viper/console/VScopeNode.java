package com.sun.management.viper.console;

import com.sun.management.viper.VTool;

import javax.swing.ImageIcon;

/**
 * A node of the console's scope tree; a tool hands its root node to the console.
 */
public class VScopeNode {

    private VTool tool;
    private String text;
    private String description;
    private ImageIcon smallIcon;
    private ImageIcon largeIcon;

    /**
     * The tool the console starts when the node is opened.
     */
    public void setTool(VTool tool) {
	this.tool = tool;
    }

    /**
     * Null until setText is called.
     */
    public String getText() {
	return text;
    }

    public void setText(String text) {
	this.text = text;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    /**
     * Null until setSmallIcon is called; ConsoleUtility.loadImageIcon also yields null for a
     * missing image.
     */
    public ImageIcon getSmallIcon() {
	return smallIcon;
    }

    public void setSmallIcon(ImageIcon icon) {
	smallIcon = icon;
    }

    public void setLargeIcon(ImageIcon icon) {
	largeIcon = icon;
    }
}
