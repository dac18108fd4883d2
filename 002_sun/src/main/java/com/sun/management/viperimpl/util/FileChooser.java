package com.sun.management.viperimpl.util;

import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * The file browser of TextLogger: a JFileChooser that, once an extension is added, shows folders
 * and the files with one of the added extensions under the given description.
 */
public class FileChooser extends JFileChooser {
	private Vector extensions = new Vector();
	private String description;

	private FileFilter filter = new FileFilter() {
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}
			for (int i = 0; i < extensions.size(); i++) {
				String ext = (String) extensions.elementAt(i);
				// Extensions may be given with or without the dot: "txt" and ".txt" both match
				// "a.txt". The match is case sensitive.
				if (f.getName().endsWith(ext.startsWith(".") ? ext : "." + ext)) {
					return true;
				}
			}
			return false;
		}

		public String getDescription() {
			// Null until setDescription is called.
			return description;
		}
	};

	/** A null extension adds nothing. */
	public void addExtension(String extension) {
		if (extension != null) {
			extensions.addElement(extension);
			// The filter is installed only once an extension exists, so until then every file
			// shows.
			setFileFilter(filter);
		}
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTitle(String title) {
		setDialogTitle(title);
	}
}
