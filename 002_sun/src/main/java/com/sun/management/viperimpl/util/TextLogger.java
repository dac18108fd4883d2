/*
 * Builds a Swing log viewer into a panel supplied by the caller and can also copy each appended
 * string to a file. Text reaches the screen through appendText, which hands it to the inner
 * LogScrollPane and then to logToFile. The file copy happens only while the loggingOn flag is set.
 * loggingOn() keeps that flag in step with the checkbox. Each route that turns logging on (the
 * checkbox, the filename field and the browse dialog) first passes the path through checkLogFile,
 * which questions the user about existing paths and stores the accepted one. The stored path is a
 * static field, so all TextLogger instances write to the last path accepted by any of them.
 */
package com.sun.management.viperimpl.util;

import com.sun.management.viper.util.ResourceManager;
import com.sun.management.viper.util.VConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class TextLogger {
	/**
	 * Holds the accumulated log text and also serves as the lock object for every read and write
	 * of that text.
	 */
	private LogScrollPane logScrollPane;
	protected JLabel logViewerCaption;
	protected JButton clearButton;
	protected JButton copyButton; /* must be visible to LogScrollPane */
	protected JButton selectAllButton;
	protected JCheckBox loggingCheckBox;
	protected JTextField logFilename;
	protected JLabel logFileStatusLabel;
	protected JButton browseButton;
	/**
	 * Created on the first browse and then reused, so file browser settings given after that first
	 * call are not applied.
	 */
	private FileChooser fileChooser = null;

	private String loggerTitle;
	private String fileBrowserExtension;
	private String fileBrowserDescription;
	private String fileBrowserTitle;
	private String fileBrowserSelectButtonText;
	private int fileBrowserSelectButtonMnemonic;

	/**
	 * Static, so it is shared by every instance. logToFile writes to this path, while getLogFile
	 * reads the text field, which the user may have edited without the edit being checked or
	 * stored here.
	 */
	private static String selectedFilename;
	/**
	 * Matches the checkbox only after loggingOn() has run; logToFile tests this flag, not the
	 * checkbox.
	 */
	private boolean loggingOn = false;
	private Component parent;

	/**
	 * The index order of each array matters: showOptionDialog returns the index of the chosen
	 * label, and the code compares it with YES_OPTION (0), NO_OPTION (1) and CANCEL_OPTION (2).
	 */
	private Object[] existingFileButtonText;
	private Object[] invalidFileButtonText;
	private Object[] writeErrorButtonText;

	private String appendText;
	private String overwriteText;
	private String cancelText;
	private String tryagainText;
	private String selectanotherfileText;

	// confirmation messages
	private String overwriteConfirm;
	private String cantWriteConfirm;
	private String invalidFileConfirm;
	private String fileNotFoundConfirm;
	private String cantWriteToFileConfirm;
	private String fileErrorTitle;

	public TextLogger(Component parent, JPanel textLoggerPanel) {

		// so we have access to parent from local classes
		this.parent = parent;

		appendText = ImplResourceManager.getString("APPEND_BUTTON");
		overwriteText = ImplResourceManager.getString("OVERWRITE_BUTTON");
		cancelText = ImplResourceManager.getString("CANCEL_BUTTON");
		tryagainText = ImplResourceManager.getString("TRY_AGAIN_BUTTON");
		selectanotherfileText = ImplResourceManager.getString("SELECT_ANOTHER_FILE_BUTTON");

		/*
		 * Button labels for the option dialogs
		 */
		existingFileButtonText = new Object[3];
		existingFileButtonText[0] = appendText;
		existingFileButtonText[1] = overwriteText;
		existingFileButtonText[2] = cancelText;

		invalidFileButtonText = new Object[2];
		invalidFileButtonText[0] = tryagainText;
		invalidFileButtonText[1] = cancelText;

		writeErrorButtonText = new Object[3];
		writeErrorButtonText[0] = tryagainText;
		writeErrorButtonText[1] = selectanotherfileText;
		writeErrorButtonText[2] = cancelText;

		overwriteConfirm =
			ImplResourceManager.getString("OverwriteConfirm");
		cantWriteConfirm =
			ImplResourceManager.getString("CantwriteConfirm");
		invalidFileConfirm =
			ImplResourceManager.getString("InvalidfileConfirm");
		fileNotFoundConfirm =
			ImplResourceManager.getString("FilenotfoundConfirm");
		cantWriteToFileConfirm =
			ImplResourceManager.getString("CantwritetofileConfirm");
		fileErrorTitle = ImplResourceManager.getString("FileerrorTitle");

		// loggerTitle is still null at this point, so the caption stays empty until setLoggerTitle
		// is called.
		logViewerCaption = new JLabel(loggerTitle);

		logScrollPane = new LogScrollPane();
		logScrollPane.setPreferredSize(new Dimension(400, 250));

		// Buttons for text selection
		selectAllButton = new JButton();
		selectAllButton.setText(
			ImplResourceManager.getString("SELECTALL_BUTTON"));
		// The mnemonic is the first character of the resource string; an empty string would throw
		// StringIndexOutOfBoundsException here.
		selectAllButton.setMnemonic(ImplResourceManager.getString("SELECTALL_BUTTON_mnemonic").charAt(0));
		selectAllButton.setMargin(new Insets(1, 4, 1, 4));
		// Starts disabled; writeText enables it once the log holds any text.
		selectAllButton.setEnabled(false);
		Dimension buttonSize = selectAllButton.getPreferredSize();
		// Pins the preferred size to the size computed from the label text and the margin set
		// above.
		selectAllButton.setPreferredSize(buttonSize);
		selectAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				logScrollPane.selectAll();
			}
		});

		copyButton = new JButton();
		copyButton.setText(
			ImplResourceManager.getString("COPY_BUTTON"));
		copyButton.setMnemonic(ImplResourceManager.getString("COPY_BUTTON_mnemonic").charAt(0));
		copyButton.setMargin(new Insets(1, 4, 1, 4));
		// Enabled only by the caret listener in LogScrollPane, and only while a selection exists.
		copyButton.setEnabled(false);
		buttonSize = copyButton.getPreferredSize();
		copyButton.setPreferredSize(buttonSize);
		copyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				logScrollPane.copy();
			}
		});

		clearButton = new JButton();
		clearButton.setText(
			ImplResourceManager.getString("CLEAR_BUTTON"));
		clearButton.setMnemonic(ImplResourceManager.getString("CLEAR_BUTTON_mnemonic").charAt(0));
		clearButton.setMargin(new Insets(1, 4, 1, 4));
		buttonSize = clearButton.getPreferredSize();
		clearButton.setPreferredSize(buttonSize);
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Clears only the on-screen log; the log file is left as it is.
				clearText();
			}
		});

		// contains the other buttons for bottom panel
		JPanel buttonSubPanel = new JPanel();
		buttonSubPanel.setLayout(new GridBagLayout());

		VConstraints.constrain(
			buttonSubPanel,
			selectAllButton,
			GridBagConstraints.RELATIVE,
			0,
			1,
			1,
			0,
			5,
			0,
			0);

		VConstraints.constrain(
			buttonSubPanel,
			copyButton,
			GridBagConstraints.RELATIVE,
			0,
			1,
			1,
			0,
			5,
			0,
			0);

		VConstraints.constrain(
			buttonSubPanel,
			clearButton,
			GridBagConstraints.RELATIVE,
			0,
			1,
			1,
			0,
			5,
			0,
			0);

		// contains buttonSubPanel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());

		// Nesting the three buttons in a sub-panel lets them be placed together as one block,
		// anchored with the EAST constant.
		VConstraints.constrain(
			buttonPanel,
			buttonSubPanel,
			0,
			0,
			1,
			1,
			0,
			GridBagConstraints.EAST,
			1.0,
			0.0,
			0,
			0,
			5,
			0);


		// This is the separator line
		separatorPanel separatorLine = new separatorPanel();

		separatorLine.setBorder(new EmptyBorder(2, 2, 2, 2));

		// holds the logging checkbox, the file name, the status label and the browse button
		JPanel logFilePanel = new JPanel();
		logFilePanel.setLayout(new GridBagLayout());

		loggingCheckBox = new JCheckBox();
		loggingCheckBox.setMargin(new Insets(1, 1, 1, 1));
		loggingCheckBox.setText(
			ImplResourceManager.getString("LogtofileText"));
		loggingCheckBox.setMnemonic(ImplResourceManager.getString("LogtofileText_mnemonic").charAt(0));
		loggingCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Syncs the flag and the label with the new checkbox state. If logging is now on,
				// the path in the field is checked, which may show a dialog. A rejected path
				// clears the box and resyncs, so loggingOn ends false.
				loggingOn();
				if (loggingOn
					&& !checkLogFile(logFilename.getText())) { // so it is or isn't set properly
					loggingCheckBox.setSelected(false); // it isn't a good file
					loggingOn();
				}
			}
		});

		VConstraints.constrain(
			logFilePanel,
			loggingCheckBox,
			0,
			0,
			1,
			1,
			0,
			GridBagConstraints.WEST,
			0.0,
			0.0,
			5,
			0,
			0,
			0);

		logFilename = new JTextField();
		logFilename.setText(
			ImplResourceManager.getString("DefaultFilename"));
		logFilename.setMargin(new Insets(2, 2, 2, 2));
		logFilename.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Pressing Enter in the field is the only point where a typed path is validated
				// and stored; either outcome resyncs the checkbox, the flag and the label.
				if (checkLogFile(logFilename.getText())) { // so it is or isn't set properly
					loggingCheckBox.setSelected(true); // it is a good file
					loggingOn();
				} else{
					loggingCheckBox.setSelected(false); // it isn't a good file
					loggingOn();
				}
			}
		});

		VConstraints.constrain(
			logFilePanel,
			logFilename,
			1,
			0,
			2,
			1,
			2,
			GridBagConstraints.WEST,
			1.0,
			0.0,
			5,
			0,
			0,
			0);

		logFileStatusLabel = new JLabel();
		logFileStatusLabel.setText(
			ImplResourceManager.getString("NotLoggingStatusLabel"));

		VConstraints.constrain(
			logFilePanel,
			logFileStatusLabel,
			0,
			1,
			2,
			1,
			0,
			GridBagConstraints.WEST,
			0.0,
			0.0,
			5,
			0,
			0,
			0);

		browseButton = new JButton();
		browseButton.setText(
			ImplResourceManager.getString("BROWSE_BUTTON"));
		browseButton.setMnemonic(ImplResourceManager.getString("BROWSE_BUTTON_mnemonic").charAt(0));
		browseButton.setMargin(new Insets(1, 4, 1, 4));

		buttonSize = browseButton.getPreferredSize();
		browseButton.setPreferredSize(buttonSize);

		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doShowFileBrowser();
			}
		});

		VConstraints.constrain(
			logFilePanel,
			browseButton,
			1,
			1,
			1,
			1,
			0,
			GridBagConstraints.EAST,
			1.0,
			0.0,
			5,
			0,
			0,
			0);

		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new GridBagLayout());

		VConstraints.constrain(
			controlPanel,
			buttonPanel,
			0,
			GridBagConstraints.RELATIVE,
			1,
			1,
			1,
			GridBagConstraints.CENTER,
			1.0,
			1.0,
			0,
			0,
			0,
			0);

		VConstraints.constrain(
			controlPanel,
			separatorLine,
			0,
			GridBagConstraints.RELATIVE,
			1,
			1,
			1,
			GridBagConstraints.CENTER,
			1.0,
			1.0,
			0,
			0,
			0,
			0);

		VConstraints.constrain(
			controlPanel,
			logFilePanel,
			0,
			GridBagConstraints.RELATIVE,
			1,
			1,
			1,
			GridBagConstraints.CENTER,
			1.0,
			1.0,
			5,
			0,
			0,
			0);

		// ------------ build main log panel --------------------
		textLoggerPanel.add(logViewerCaption, BorderLayout.NORTH);
		textLoggerPanel.add(logScrollPane, BorderLayout.CENTER);
		textLoggerPanel.add(controlPanel, BorderLayout.SOUTH);

	} // ends constructor


// ------------------ methods begin here ---------------------------------------

	public void loggingOn() {
		// An empty path cannot be logged to, so the box is cleared and the file browser opened. In
		// this branch the loggingOn flag keeps its previous value, and a path approved in the
		// browser calls back into this method.
		if (getLogFile().equals("")) {
			logFileStatusLabel.setText(
				ImplResourceManager.getString("NotLoggingStatusLabel"));
			loggingCheckBox.setSelected(false);
			doShowFileBrowser();
		} else if (loggingCheckBox.isSelected()) {
			logFileStatusLabel.setText(
				ImplResourceManager.getString("LoggingStatusLabel"));
			loggingOn = true;
		} else {
			logFileStatusLabel.setText(
				ImplResourceManager.getString("NotLoggingStatusLabel"));
			loggingOn = false;
		}
	}

	/**
	 * Replaces the displayed log: clearText empties the display, then appendText shows the new
	 * text and, while logging is on, appends it to the file, so the file keeps earlier output.
	 */
	public void setText(String text) {
		clearText();
		appendText(text);
	}

	public synchronized void appendText(String text) {
		synchronized (logScrollPane) {
			// Takes the same lock as clearText and getText, so these three do not interleave their
			// access to the log text.
			logScrollPane.writeText(text);
		}
		// Passing null or "" clears the on-screen log (see writeText()) rather than appending
		// nothing; null writes nothing to the file.
		if (text != null) logToFile(text);
	}

	public void clearText() {
		synchronized (logScrollPane) {
			logScrollPane.writeText("");
		}
	}

	public String getText() {
		String text;
		synchronized (logScrollPane) {
			text = logScrollPane.getText();
		}
		return text;
	}

	public void doShowFileBrowser() {
		// Configured only once, from the setFileBrowser* values present at first use.
		if (fileChooser == null) {
			fileChooser = new FileChooser();
			fileChooser.addExtension(fileBrowserExtension);
			fileChooser.setDescription(fileBrowserDescription);
			fileChooser.setTitle(fileBrowserTitle);
			fileChooser.setApproveButtonText(fileBrowserSelectButtonText);
			fileChooser.setApproveButtonMnemonic(fileBrowserSelectButtonMnemonic);
		}
		int returnVal = fileChooser.showDialog(parent, null);
		if ( returnVal == JFileChooser.APPROVE_OPTION &&
			 fileChooser.getSelectedFile() != null &&
			 fileChooser.getSelectedFile().getName() != null) {
			// Example: directory /tmp and selected name run.log give "/tmp/run.log"; a '/'
			// separator is always used. A cancelled dialog skips this block and changes nothing.
			String sFileName =
				fileChooser.getCurrentDirectory()
					+ "/"
					+ fileChooser.getSelectedFile().getName();

			// checkLogFile stores the path when it succeeds; the box is then ticked or cleared,
			// and loggingOn resyncs the flag and the label.
			if (checkLogFile(sFileName)) {
				loggingCheckBox.setSelected(true);
				loggingOn();
			} else{
				loggingCheckBox.setSelected(false);
				loggingOn();
			}
		}
		
	}

	public void setLoggerTitle(String s) {
		loggerTitle = s;
		logViewerCaption.setText(loggerTitle);
	}

	public void setFileBrowserExtension(String s) {
		fileBrowserExtension = s;
	}

	public void setFileBrowserDescription(String s) {
		fileBrowserDescription = s;
	}

	public void setFileBrowserTitle(String s) {
		fileBrowserTitle = s;
	}

	public void setFileBrowserSelectButton(String s, int mnemonic) {
		fileBrowserSelectButtonText = s;
		fileBrowserSelectButtonMnemonic = mnemonic;
	}

	public void setDefaultFileName(String s) {
		setLogFile(s);
	}

	/**
	 * Updates both the visible field and the static path that logToFile uses for every instance.
	 */
	public void setLogFile(String sFile) {
		logFilename.setText(sFile);
		selectedFilename = sFile;
	}

	public String getLogFile() {
		return logFilename.getText();
	}

	/**
	 * Returns true only for a usable path. A path that does not exist is accepted without asking.
	 * An existing regular file asks append, overwrite or cancel. Any other existing entry, such as
	 * a directory, asks try again or cancel.
	 */
	public boolean checkLogFile(String sFile) {
		boolean goodfile = false;
		File file = new File(sFile);
		if (file.exists() && file.isFile() == true) {
			int choice =
				JOptionPane.showOptionDialog(
					parent,
					sFile + "\n" + overwriteConfirm,
					fileErrorTitle,
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					existingFileButtonText,
					existingFileButtonText[0]);  // append is default

			// Option indexes follow existingFileButtonText order: YES is 0 (append), NO is 1 (overwrite),
			// CANCEL is 2.
			if (choice == JOptionPane.YES_OPTION) { // append
				goodfile = true;
			} else if (choice == JOptionPane.NO_OPTION) { //overwrite
				// Overwrite is done by deleting the file now; logToFile then creates it afresh on
				// the next append.
				file.delete();
				goodfile = true;
			} else if (choice == JOptionPane.CANCEL_OPTION) {
				goodfile = false;
			} else {  // window was closed
				goodfile = false;
			}
		}else if (file.exists() && file.isFile()== false) {
			int invalidChoice =
				JOptionPane.showOptionDialog(
					parent,
					sFile + "\n" + invalidFileConfirm,
					fileErrorTitle,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					invalidFileButtonText,
					invalidFileButtonText[0]);

			if (invalidChoice == JOptionPane.YES_OPTION) { // try again
				goodfile = false;
				// Try again re-checks the same path, so the dialog repeats until the entry at that
				// path changes or the user cancels.
				goodfile = checkLogFile(sFile);
			} else if (invalidChoice == JOptionPane.NO_OPTION) { // cancel
				goodfile = false;
			} else {
				goodfile = false;
			}
		}else {
			// the file doesn't exist, so we can write to it
			goodfile = true;
		}
		// Only an accepted path is stored, and it replaces the path used by logToFile.
		if (goodfile) {
			setLogFile(sFile);
		}
		return goodfile;
	}


// -----------------------------------------------------------------------------

	// draws the separation line
	private class separatorPanel extends JPanel {

		/**
		 * Draws a one-pixel line along the bottom row, inset four pixels from each side, on top of
		 * the normal panel painting.
		 */
		public void paint(Graphics g) {
			super.paint(g);
			g.setColor(ResourceManager.sunBlue);
			Dimension d = getSize();
			g.drawLine(4, d.height - 1, d.width - 4, d.height - 1);
		}
	}

	/**
	 * Appends text to the stored path while logging is on and the path is non-empty. The
	 * FileWriter opens in append mode and creates the file if it is absent. The file is opened and
	 * closed on each call.
	 */
	private void logToFile(String text) {
		if (loggingOn
			&& selectedFilename != null
			&& !selectedFilename.equals("")) {

			try (FileWriter writer = new FileWriter(selectedFilename, true)) { //true = append
				writer.write(text);
				writer.flush();
			}catch(Exception e){
				// On failure the user picks try again, select another file, or cancel. Closing the
				// dialog matches none of these, so logging stays on and this text is not written.
				int writeErrorChoice =
					JOptionPane.showOptionDialog(
						parent,
						selectedFilename + "\n" + cantWriteToFileConfirm,
						fileErrorTitle,
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null,
						writeErrorButtonText,
						writeErrorButtonText[0]);  // try again is default

				if (writeErrorChoice == JOptionPane.YES_OPTION) { // try again
					// Retries by recursion, so each failed attempt shows the dialog again and adds
					// a stack frame.
					logToFile(text);// try again (loop)
				} else if (writeErrorChoice == JOptionPane.NO_OPTION) { // select another file
					loggingCheckBox.setSelected(false);
					loggingOn();
					// Logging is turned off first; the browser may turn it back on with a new
					// path, but this text is not written there.
					doShowFileBrowser();
				} else if (writeErrorChoice == JOptionPane.CANCEL_OPTION) {
					loggingCheckBox.setSelected(false);
					loggingOn();
				}
			}	
		}
	}

	
	/**
	 * Keeps the whole log as one string and replaces the text area contents with it on each write,
	 * so the cost of a write grows with the length of the log.
	 */
	private class LogScrollPane extends JScrollPane {

		private JTextArea logPane;
		private String textLog = ""; // the whole log

		public LogScrollPane() {
			super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
			logPane = new JTextArea();
			// Read-only for the user; the text changes only through writeText.
			logPane.setEditable(false);
			setViewportView(logPane);
			// enables the Copy button only while text is selected
			logPane.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e) {
					String s = logPane.getSelectedText();
					if (s != null && s.length() > 0) {
						copyButton.setEnabled(true);
					} else {
						copyButton.setEnabled(false);
					}
				}
			});
		}

		/**
		 * Supplies a custom vertical bar so the view follows new output.
		 */
		public JScrollBar createVerticalScrollBar() {
			return new LogScrollBar(JScrollBar.VERTICAL);
		}

		public void writeText(String text) {
			// Null or empty input clears the log; anything else is appended. Example: writing "a"
			// then "b" shows "ab", and writing "" next shows nothing.
			if (text != null && text.length() > 0) {
				textLog += text;
			} else {
				textLog = "";
			}
			logPane.setText(textLog);
			selectAllButton.setEnabled(textLog.length() != 0);
		}

		public String getText() {
			return logPane.getText();
		}


		/* calls the underlying JTextArea's selectAll() and copy() methods */
		public void selectAll() {
			logPane.selectAll();
		}

		public void copy() {
			logPane.copy();
		}

		// scrolls to the bottom whenever the maximum changes
		private class LogScrollBar extends JScrollBar {
			/**
			 * The last maximum seen; when a setValues call keeps the same maximum, the user's
			 * scroll position is left alone.
			 */
			private int lastMax = 0;

			public LogScrollBar(int orientation) {
				super(orientation);
			}

			public void setValues(int
				newValue,
				int newExtent,
				int newMin,
				int newMax) {

				super.setValues(newValue, newExtent, newMin, newMax);
				if (newMax != lastMax) {
					// The bar's model clamps the value to max minus extent, so this moves the view
					// to the bottom.
					setValue(newMax);
					lastMax = newMax;
				}
			}
		}
	}
}
