// Stand-in for the host platform's LabeledComponent: a component with a label above it.
package com.intellij.openapi.ui;

import javax.swing.JLabel;
import java.awt.BorderLayout;

public class LabeledComponent<Comp extends javax.swing.JComponent> extends javax.swing.JPanel {
  private final JLabel myLabel = new JLabel();
  private Comp myComponent;

  public LabeledComponent() {
    super(new BorderLayout(0, 2));
    add(myLabel, BorderLayout.NORTH);
  }

  /** The label's text; '&' before a letter makes it the mnemonic. */
  public void setText(String text) {
    int index = text == null ? -1 : text.indexOf('&');
    if (index >= 0 && index + 1 < text.length()) {
      myLabel.setText(text.substring(0, index) + text.substring(index + 1));
      myLabel.setDisplayedMnemonic(text.charAt(index + 1));
    }
    else {
      myLabel.setText(text);
    }
  }

  /** The label's text with '&' before its mnemonic. */
  public String getRawText() {
    String text = myLabel.getText();
    int mnemonic = myLabel.getDisplayedMnemonicIndex();
    return text == null || mnemonic < 0 ? text : text.substring(0, mnemonic) + "&" + text.substring(mnemonic);
  }

  public void setComponent(Comp component) {
    if (myComponent != null) remove(myComponent);
    myComponent = component;
    myLabel.setLabelFor(component);
    add(component, BorderLayout.CENTER);
  }

  public Comp getComponent() {
    return myComponent;
  }

  public static <Comp extends javax.swing.JComponent> LabeledComponent<Comp> create(Comp component, String text) {
    LabeledComponent<Comp> labeled = new LabeledComponent<>();
    labeled.setText(text);
    labeled.setComponent(component);
    return labeled;
  }

  /** Where the label stands beside the component: a BorderLayout side (NORTH by default). */
  public void setLabelLocation(String borderLayoutConstraints) {
    remove(myLabel);
    add(myLabel, borderLayoutConstraints);
  }
}
