// Stand-in for the host platform's DialogWrapper: a dialog (modal unless told otherwise) around a center panel with a
// button for each of its actions (OK and Cancel unless createActions() says otherwise), checked by doValidate() before
// OK closes it. With no display it cannot be shown, and showAndGet() gives false.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.AsyncResult;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.*;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  protected final Disposable myDisposable = Disposer.newDisposable("dialog");
  private boolean myModal = true;
  private final AsyncResult<Boolean> myResult = new AsyncResult<>();
  private final Action myOKAction = new AbstractAction("OK") {
    @Override
    public void actionPerformed(ActionEvent e) {
      // as the host does, OK runs doOKAction only once the fields are valid
      ValidationInfo info = doValidate();
      if (info != null) {
        myErrorLabel.setText(info.message);
        System.out.println("not accepted: " + info.message);
      }
      else doOKAction();
    }
  };
  private final Action myCancelAction = new AbstractAction("Cancel") {
    @Override
    public void actionPerformed(ActionEvent e) {
      doCancelAction();
    }
  };
  private String myTitle = "";
  private JComponent myCenterPanel;
  private JComponent myNorthPanel;
  private int myExitCode = CANCEL_EXIT_CODE;
  private boolean myOkEnabled = true;
  private JDialog myDialog;
  private final JLabel myErrorLabel = new JLabel();

  protected DialogWrapper(@Nullable Project project, boolean canBeParent) {
  }

  /** A dialog over the parent component's window. */
  protected DialogWrapper(@NotNull java.awt.Component parent, boolean canBeParent) {
  }

  protected DialogWrapper(@Nullable Project project) {
    this(project, true);
  }

  private static final String INSTANCE_KEY = "host.dialogWrapper";

  /** The dialog showing the component; null when none does. */
  public static @Nullable DialogWrapper findInstance(@Nullable java.awt.Component component) {
    for (java.awt.Component c = component; c != null; c = c.getParent()) {
      if (c instanceof JComponent && ((JComponent)c).getClientProperty(INSTANCE_KEY) instanceof DialogWrapper wrapper) return wrapper;
    }
    return null;
  }

  protected void init() {
    myCenterPanel = createCenterPanel();
    myNorthPanel = createNorthPanel();
  }

  protected abstract @Nullable JComponent createCenterPanel();

  /** The panel above the center one; none by default. */
  protected @Nullable JComponent createNorthPanel() {
    return null;
  }

  protected @Nullable ValidationInfo doValidate() {
    return null;
  }

  /** Whether validation waits for OK; when false the host checks the fields as they are edited too. */
  protected boolean postponeValidation() {
    return true;
  }

  public @Nullable JComponent getPreferredFocusedComponent() {
    return null;
  }

  public void setTitle(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }

  public @NotNull Disposable getDisposable() {
    return myDisposable;
  }

  public boolean isShowing() {
    return myDialog != null && myDialog.isShowing();
  }

  /** The root pane of the dialog window; null before it is shown. */
  public @Nullable javax.swing.JRootPane getRootPane() {
    return myDialog == null ? null : myDialog.getRootPane();
  }

  public boolean isOKActionEnabled() {
    return myOkEnabled;
  }

  public void setOKActionEnabled(boolean enabled) {
    myOkEnabled = enabled;
    myOKAction.setEnabled(enabled);
  }

  public void setModal(boolean modal) {
    myModal = modal;
  }

  protected @NotNull Action getOKAction() {
    return myOKAction;
  }

  protected @NotNull Action getCancelAction() {
    return myCancelAction;
  }

  /** The dialog's buttons, in order. */
  protected Action @NotNull [] createActions() {
    return new Action[]{getOKAction(), getCancelAction()};
  }

  /** Shows the error under the dialog's panel (null clears it). */
  protected void setErrorText(@Nullable String text) {
    myErrorLabel.setText(text);
  }

  /** The key under which the host remembers the dialog's size and place; null: not remembered. */
  protected @Nullable String getDimensionServiceKey() {
    return null;
  }

  public int getExitCode() {
    return myExitCode;
  }

  public boolean isOK() {
    return myExitCode == OK_EXIT_CODE;
  }

  protected void doOKAction() {
    ValidationInfo info = doValidate();
    if (info != null) {
      myErrorLabel.setText(info.message);
      return;
    }
    close(OK_EXIT_CODE);
  }

  public void doCancelAction() {
    close(CANCEL_EXIT_CODE);
  }

  public void close(int exitCode) {
    myExitCode = exitCode;
    if (myDialog != null) myDialog.dispose();
    Disposer.dispose(myDisposable);
    myResult.setDone(exitCode == OK_EXIT_CODE);
  }

  public void show() {
    if (GraphicsEnvironment.isHeadless()) {
      close(CANCEL_EXIT_CODE);
      return;
    }
    myDialog = new JDialog((java.awt.Frame)null, myTitle, myModal);
    myDialog.getRootPane().putClientProperty(INSTANCE_KEY, this);
    myDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    myDialog.addWindowListener(new java.awt.event.WindowAdapter() {
      @Override
      public void windowClosing(java.awt.event.WindowEvent e) {
        doCancelAction();
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(myErrorLabel);
    for (Action action : createActions()) buttons.add(new JButton(action));
    myDialog.getContentPane().add(myCenterPanel == null ? new JPanel() : myCenterPanel, BorderLayout.CENTER);
    myDialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    if (myNorthPanel != null) myDialog.getContentPane().add(myNorthPanel, BorderLayout.NORTH);
    myDialog.pack();
    myDialog.setLocationRelativeTo(null);
    myDialog.setVisible(true);
  }

  public boolean showAndGet() {
    show();
    return isOK();
  }

  /** Shows the dialog; the result is done with whether OK closed it, once it is closed (at once for a modal one). */
  public @NotNull AsyncResult<Boolean> showAndGetOk() {
    show();
    return myResult;
  }
}
