/*
 * Holds a modal notice asking the user to allow X connections from the server before a legacy
 * application starts. The panel, buttons and checkbox are built once in the constructor. Each
 * showInfoDialog call wraps them in a new VDialog, refills the text with the tool and server
 * names, and blocks until a button hides the dialog. It then returns OK_OPTION or CANCEL_OPTION.
 * The caller reads showAgain() afterwards to learn whether the user ticked the checkbox. Button
 * labels come from ResourceManager's default strings, while the description, title and help come
 * from the bundle passed in.
 */
package LansaRa.client;

import com.sun.management.viper.console.gui.VDialog;
import com.sun.management.viper.console.gui.VOptionPane;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Dialog telling the user to allow X connections from the server
 * before a legacy application is launched.
 */
public class XHostDialog extends VOptionPane
{
  /**
   * The launcher only compares the result against CANCEL_OPTION, so any other value lets the
   * launch go ahead.
   */
  public static int CANCEL_OPTION = 1;

  public static int OK_OPTION = 0;

  /**
   * Reset to CANCEL on every show, so closing the window without pressing a button cancels.
   */
  public int returnValue = CANCEL_OPTION;

  /** Bundle for localized strings.
   */
  protected ResourceBundle bundle = null;

  /**
   * Replaced by a fresh VDialog on each showInfoDialog call and null before the first one, which
   * is why the button listeners test it.
   */
  protected JDialog dialog = null;

  /**
   * Together with serverName, this fills {0} and {1} of the description. Both are null during the
   * constructor's init, and MessageFormat prints a null argument as "null" until showInfoDialog
   * sets them.
   */
  protected String toolName = null;

  protected String serverName = null;

  protected boolean showAgain = true;

  protected JTextArea description = null;

  protected JCheckBox dontShowAgain = null;

  protected JButton okButton = null;

  protected JButton cancelButton = null;

  /**
   * normalHelp and normalTitle are cached by installStrings and read by showInfoDialog before it
   * refreshes them.
   */
  protected String normalHelp = null;

  protected String normalTitle = null;

  protected MessageFormat descFormat = null;

  /**
   * Order matters here: the text area, checkbox and buttons must exist, and descFormat must be
   * built, before init() calls installStrings, which sets text on all of them.
   */
  public XHostDialog(ResourceBundle bundle)
  {
    this.bundle = bundle;

    getContentPane().setLayout(new BorderLayout());

    getContentPane().setBorder(new EmptyBorder(10, 15, 15, 15));

    toggleContentTitle(false);

    getContentPane().add(createDesc(), BorderLayout.NORTH);

    getContentPane().add(dontShowAgain = new JCheckBox(), BorderLayout.SOUTH);


    // Keeps showAgain as the inverse of the checkbox, so an unticked box (the default) leaves it
    // true.
    dontShowAgain.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e)
    { showAgain = !dontShowAgain.isSelected(); }});

    okButton = new JButton();

    okButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      returnValue = OK_OPTION;

      // Hiding the modal dialog is what lets dialog.show() return inside showInfoDialog with the
      // value just set.
      if (dialog != null) dialog.setVisible(false); }});

    cancelButton = new JButton();

    cancelButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e)
    {
      returnValue = CANCEL_OPTION;

      if (dialog != null) dialog.setVisible(false); }});

    getButtonPane().add(okButton);
    getButtonPane().add(cancelButton);

    descFormat =
      new MessageFormat(ResourceManager.getString("XHostDescription", bundle));

    init();
  }

  protected Component createDesc()
  {
    description = new JTextArea();

    description.setEditable(false);

    description.setBackground(getBackground());

    description.setLineWrap(true);

    description.setWrapStyleWord(true);

    return description;
  }

  /** Installs the strings, fonts and colors of the dialog.
   */
  public void init()
  {
    installStrings();

    updateFontAndColor();
  }

  public boolean showAgain()
  {
    return showAgain;
  }

  protected Dimension calculatePreferredSize()
  {
    Dimension d = super.calculatePreferredSize();

    // A width under 550 replaces both dimensions, so a computed 400x500 becomes 550x300. A
    // computed 600x200 is kept as is.
    if (d.width < 550) d = new Dimension(550,300);

    return d;
  }

  public int showInfoDialog(Component parent, String toolName, String serverName)
  {
    // Uses the parent itself when it is a Frame, otherwise its nearest Frame ancestor. A null
    // parent gives a null owner frame.
    Frame frame = (parent instanceof Frame ?
      (Frame) parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent));

    dialog = new VDialog(frame, null, true);

    // Help and title use the values cached by the previous installStrings; the call below does not
    // change them for this show.
    setHelpHTML(normalHelp);

    setTitle(toolName + " : " + normalTitle);

    this.toolName = toolName;

    this.serverName = serverName;

    // Reformats the description so it names this call's tool and server rather than the previous
    // ones.
    installStrings();

    super.setContainer(dialog);

    dialog.pack();

    dialog.setLocationRelativeTo(parent);

    returnValue = CANCEL_OPTION;

    dialog.show();

    return returnValue;
  }


  protected void installStrings()
  {
    // cancel button
    cancelButton.setText(ResourceManager.getString("CANCEL_BUTTON"));

    // The mnemonic is the first character of the localized mnemonic string.
    cancelButton.setMnemonic(ResourceManager.getString("CANCEL_BUTTON__mnemonic").charAt(0));

    // This is to coincide with a11y, that means AccessibleName is supported
    //
    cancelButton.getAccessibleContext().setAccessibleName(
      ResourceManager.getString("CANCEL_BUTTON_accessible_name"));
    cancelButton.getAccessibleContext().setAccessibleDescription(
      ResourceManager.getString("CANCEL_BUTTON_accessible_desc"));

    // ok button
    okButton.setText(ResourceManager.getString("OK_BUTTON"));

    okButton.setMnemonic(ResourceManager.getString("OK_BUTTON_mnemonic").charAt(0));

    okButton.getAccessibleContext().setAccessibleName(
      ResourceManager.getString("OK_BUTTON_accessible_name"));
    okButton.getAccessibleContext().setAccessibleDescription(
      ResourceManager.getString("OK_BUTTON_accessible_desc"));

    normalHelp =
      ResourceManager.getString("XHostHelp", bundle);

    normalTitle =
      ResourceManager.getString("Legacy Application Launcher", bundle);

   description.setText(
     descFormat.format(new Object[] {toolName, serverName}));

   dontShowAgain.setText(ResourceManager.getString("Do not show this dialog again.", bundle));
  }


  protected void updateFontAndColor()
  {
    // ok button
    okButton.setFont(ResourceManager.menuFont);

    okButton.setForeground(ResourceManager.menuColor);

    // cancel button
    cancelButton.setFont(ResourceManager.menuFont);

    cancelButton.setForeground(ResourceManager.menuColor);

    description.setFont(ResourceManager.bodyFont);

    description.setForeground(ResourceManager.bodyColor);

    dontShowAgain.setFont(ResourceManager.menuFont);

    dontShowAgain.setForeground(ResourceManager.menuColor);
  }

  /**
   * Shows the dialog once without a console, with no parent and a null bundle, then exits the JVM.
   */
  public static void main(String[] args)
  {
    ResourceManager.seed(true);

    XHostDialog xHost = new XHostDialog(null);

    xHost.showInfoDialog(null, "DTTerm", "server.example");

    System.exit(0);
  }
}
