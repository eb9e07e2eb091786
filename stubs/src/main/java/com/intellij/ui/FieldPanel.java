// Stand-in for the host platform's FieldPanel: a labeled text field (with a browse button when given its listener) that
// tells a change listener of each edit.
package com.intellij.ui;

import org.jetbrains.annotations.Nullable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import java.awt.BorderLayout;
import java.awt.event.ActionListener;

/**
 * The viewerDialogTitle argument is accepted but never used and no viewer dialog is built, whereas
 * the platform's panel uses that title for a dialog that shows the field's text.
 */
public class FieldPanel extends JPanel {
  private final JTextField myTextField;
  private final JLabel myLabel = new JLabel();
  private @Nullable Runnable myChangeListener;

  public FieldPanel() {
    this(new JTextField(30), null, null, null, null);
  }

  public FieldPanel(String labelText, String viewerDialogTitle, @Nullable ActionListener browseButtonActionListener,
                    @Nullable Runnable changeListener) {
    this(new JTextField(30), labelText, viewerDialogTitle, browseButtonActionListener, changeListener);
  }

  public FieldPanel(JTextField textField, String labelText, String viewerDialogTitle,
                    @Nullable ActionListener browseButtonActionListener, @Nullable Runnable changeListener) {
    super(new BorderLayout(5, 2));
    myTextField = textField;
    myChangeListener = changeListener;
    setLabelText(labelText);
    myLabel.setLabelFor(textField);
    add(myLabel, BorderLayout.NORTH);
    add(textField, BorderLayout.CENTER);
    if (browseButtonActionListener != null) {
      JButton browse = new JButton("...");
      browse.addActionListener(browseButtonActionListener);
      add(browse, BorderLayout.EAST);
    }
    textField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        if (myChangeListener != null) myChangeListener.run();
      }
    });
  }

  /** Nothing to make: the field is made with the panel. */
  public void createComponent() {
  }

  public void setLabelText(String text) {
    myLabel.setText(text);
  }

  public JLabel getFieldLabel() {
    return myLabel;
  }

  public void setChangeListener(@Nullable Runnable listener) {
    myChangeListener = listener;
  }

  public void setEditable(boolean editable) {
    myTextField.setEditable(editable);
  }

  public JTextField getTextField() {
    return myTextField;
  }

  public JComponent getComponent() {
    return myTextField;
  }

  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }

  @Override
  public void requestFocus() {
    myTextField.requestFocus();
  }
}
