// Stand-in for the host platform's FormBuilder: lays out labeled components in rows of a GridBagLayout panel.
package com.intellij.util.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class FormBuilder {
  private final JPanel myPanel = new JPanel(new GridBagLayout());
  private int myRow;
  private boolean myAlignLabelOnRight;
  private int myHorizontalGap = 10;
  private int myVerticalGap = 4;

  public static @NotNull FormBuilder createFormBuilder() {
    return new FormBuilder();
  }

  public @NotNull FormBuilder setAlignLabelOnRight(boolean alignLabelOnRight) {
    myAlignLabelOnRight = alignLabelOnRight;
    return this;
  }

  public @NotNull FormBuilder setHorizontalGap(int horizontalGap) {
    myHorizontalGap = horizontalGap;
    return this;
  }

  public @NotNull FormBuilder setVerticalGap(int verticalGap) {
    myVerticalGap = verticalGap;
    return this;
  }

  /** A row of a label ('&' before a letter makes it the mnemonic) and the component beside it. */
  public @NotNull FormBuilder addLabeledComponent(@NotNull String labelText, @NotNull JComponent component) {
    int mnemonic = labelText.indexOf('&');
    JLabel label = new JLabel(mnemonic < 0 ? labelText : labelText.substring(0, mnemonic) + labelText.substring(mnemonic + 1));
    if (mnemonic >= 0 && mnemonic + 1 < labelText.length()) label.setDisplayedMnemonic(labelText.charAt(mnemonic + 1));
    label.setHorizontalAlignment(myAlignLabelOnRight ? SwingConstants.RIGHT : SwingConstants.LEFT);
    label.setLabelFor(component);
    return addLabeledComponent(label, component);
  }

  /** A row of a component (a label, a check box, ...) in the left column and the component beside it. */
  public @NotNull FormBuilder addLabeledComponent(@NotNull JComponent label, @NotNull JComponent component) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = myRow;
    c.gridx = 0;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(myRow == 0 ? 0 : myVerticalGap, 0, 0, myHorizontalGap);
    myPanel.add(label, c);
    c = new GridBagConstraints();
    c.gridy = myRow;
    c.gridx = 1;
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(myRow == 0 ? 0 : myVerticalGap, 0, 0, 0);
    myPanel.add(component, c);
    myRow++;
    return this;
  }

  /** A row whose component stands in the right column, under the labeled components. */
  public @NotNull FormBuilder addComponentToRightColumn(@NotNull JComponent component) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = myRow++;
    c.gridx = 1;
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(myVerticalGap, 0, 0, 0);
    myPanel.add(component, c);
    return this;
  }

  public @NotNull FormBuilder addComponent(@NotNull JComponent component) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = myRow++;
    c.gridx = 0;
    c.gridwidth = 2;
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(myVerticalGap, 0, 0, 0);
    myPanel.add(component, c);
    return this;
  }

  public @NotNull JPanel getPanel() {
    return myPanel;
  }
}
