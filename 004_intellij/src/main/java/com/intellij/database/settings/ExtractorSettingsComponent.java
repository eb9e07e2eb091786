/*
 * Builds and drives a Swing form that edits one data-extractor settings object, choosing which
 * sections to show from the object's runtime type. Every BaseState gets the title field; a
 * StdState also gets three checkboxes; an XsvState reached through the StdState branch also gets
 * separator, quote, prefix and suffix fields and a quoting policy. The host calls reset to copy
 * state into the widgets, isModified to compare them, and apply to write them back, and these
 * three methods walk the same type checks in the same order. The widgets are the only storage:
 * nothing is cached between calls, and all widget fields are null until the constructor has built
 * the layout.
 */
package com.intellij.database.settings;

import com.intellij.database.settings.DatabaseSettings.BaseState;
import com.intellij.database.settings.DatabaseSettings.StdState;
import com.intellij.database.settings.DatabaseSettings.XsvState;
import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.util.Comparing;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBRadioButton;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * The host passes the state object to each ConfigurableUi call, and nothing here keeps a reference
 * to it, so one form can be reset from different state objects in turn.
 */
public class ExtractorSettingsComponent implements ConfigurableUi<BaseState> {
  /**
   * Root container, returned by both getComponent and $$$getRootComponent$$$.
   */
  private JPanel myPanel;
  private JTextField myTitleField;
  private JCheckBox myIncludeHeaderCheckBox;
  private JCheckBox myIncludeRowNumberCheckBox;
  private JTextField myValueSeparatorTextField;
  private JTextField myLineSeparatorTextField;
  private JTextField myOpenQuoteTextField;
  private JTextField myCloseQuoteTextField;
  /**
   * Always and As needed share a ButtonGroup built at the end of setup, but only the Always button
   * is ever read back.
   */
  private JBRadioButton myQuoteAlwaysRadioButton;
  private JBRadioButton myQuoteAsNeededRadioButton;
  private JTextField myLinePrefixTextField;
  private JTextField myLineSuffixTextField;
  /**
   * Holds the three checkboxes and also contains myXsvPropsPanel, so hiding this panel hides the
   * XSV section too.
   */
  private JPanel myStdPropsPanel;
  private JPanel myXsvPropsPanel;
  private JCheckBox myHonorTransposedModeCheckBox;

  /**
   * Builds every widget; reset, isModified and apply would throw NullPointerException on the
   * fields if called before this has run.
   */
  public ExtractorSettingsComponent() {
    $$$setupUI$$$();
  }

  /**
   * Plain pass-through; all text setters funnel through here and getValue, so text is stored and
   * compared exactly as typed, with no trimming.
   */
  private static void setValue(JTextField textField, String value) {
    textField.setText(value);
  }

  private static String getValue(JTextField textField) {
    return textField.getText();
  }

  @Override
  public void reset(@NotNull BaseState settings) {
    // Visibility is recomputed on each reset from the subtype, so reusing the form for a different
    // kind of state switches sections; the XSV panel shows only when its parent StdState panel is
    // also visible.
    myXsvPropsPanel.setVisible(settings instanceof XsvState);
    myStdPropsPanel.setVisible(settings instanceof StdState);

    myTitleField.setText(settings.name);
    if (settings instanceof StdState) {
      StdState csvSettings = (StdState)settings;
      setIncludeRowNumbers(csvSettings.rowNumber);
      setIncludeColumnNames(csvSettings.columnNames);
      setHonorTransposedMode(csvSettings.honorTransposedMode);
      // This check sits inside the StdState branch, so XSV values are loaded only for objects that
      // pass both instanceof tests.
      if (settings instanceof XsvState) {
        setValueSeparator(((XsvState)settings).valueSeparator);
        setLineSeparator(((XsvState)settings).lineSeparator);
        setOpeningQuote(((XsvState)settings).openingQuote);
        setClosingQuote(((XsvState)settings).closingQuote);
        // Sets both radio buttons, see setAlwaysQuote.
        setAlwaysQuote(((XsvState)settings).alwaysQuote);
        setLinePrefix(((XsvState)settings).linePrefix);
        setLineSuffix(((XsvState)settings).lineSuffix);
      }
    }
  }

  @Override
  public boolean isModified(@NotNull BaseState settings) {
    // The title is compared first for every state type, and any difference returns at once without
    // looking at the other widgets.
    if (!Comparing.equal(settings.name, myTitleField.getText())) {
      return true;
    }
    if (settings instanceof StdState) {
      StdState csvSettings = (StdState)settings;
      // One mismatching flag is enough; for example rowNumber true with its checkbox cleared
      // returns true here.
      if (csvSettings.rowNumber != isIncludeRowNumbers() ||
          csvSettings.columnNames != isIncludeColumnNames() ||
          csvSettings.honorTransposedMode != isHonorTransposedMode()) {
        return true;
      }
      if (settings instanceof XsvState) {
        // Comparing.equal accepts null on either side, and alwaysQuote is boxed for the same call.
        // With valueSeparator "," and the field showing "," this term is false, while ";" in the
        // field makes the whole result true.
        return !Comparing.equal(((XsvState)settings).valueSeparator, getValueSeparator()) ||
               !Comparing.equal(((XsvState)settings).lineSeparator, getLineSeparator()) ||
               !Comparing.equal(((XsvState)settings).openingQuote, getOpeningQuote()) ||
               !Comparing.equal(((XsvState)settings).closingQuote, getClosingQuote()) ||
               !Comparing.equal(((XsvState)settings).alwaysQuote, isAlwaysQuote()) ||
               !Comparing.equal(((XsvState)settings).linePrefix, getLinePrefix()) ||
               !Comparing.equal(((XsvState)settings).lineSuffix, getLineSuffix());
      }
    }
    // Reached when the title matches and the object is a plain BaseState, or a StdState whose
    // three flags match and which is not an XsvState.
    return false;
  }

  @Override
  public void apply(@NotNull BaseState settings) {
    // Writes straight into the caller's object in the same order reset reads it; an emptied field
    // is stored as an empty string.
    settings.name = myTitleField.getText();
    if (settings instanceof StdState) {
      StdState csvSettings = (StdState)settings;
      csvSettings.rowNumber = isIncludeRowNumbers();
      csvSettings.columnNames = isIncludeColumnNames();
      csvSettings.honorTransposedMode = isHonorTransposedMode();
      // Each XSV field takes the widget text exactly as shown, so clearing the separator field
      // stores "" as the separator.
      if (settings instanceof XsvState) {
        ((XsvState)settings).valueSeparator = getValueSeparator();
        ((XsvState)settings).lineSeparator = getLineSeparator();
        ((XsvState)settings).openingQuote = getOpeningQuote();
        ((XsvState)settings).closingQuote = getClosingQuote();
        ((XsvState)settings).alwaysQuote = isAlwaysQuote();
        ((XsvState)settings).linePrefix = getLinePrefix();
        ((XsvState)settings).lineSuffix = getLineSuffix();
      }
    }
  }
  /**
   * Hands back the same panel on every call; it is never rebuilt.
   */
  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  public boolean isHonorTransposedMode() {
    return myHonorTransposedModeCheckBox.isSelected();
  }

  public void setHonorTransposedMode(boolean mode) {
    myHonorTransposedModeCheckBox.setSelected(mode);
  }

  public boolean isIncludeColumnNames() {
    return myIncludeHeaderCheckBox.isSelected();
  }

  public void setIncludeColumnNames(boolean value) {
    myIncludeHeaderCheckBox.setSelected(value);
  }

  public boolean isIncludeRowNumbers() {
    return myIncludeRowNumberCheckBox.isSelected();
  }

  public void setIncludeRowNumbers(boolean value) {
    myIncludeRowNumberCheckBox.setSelected(value);
  }

  public String getValueSeparator() {
    return getValue(myValueSeparatorTextField);
  }

  public void setValueSeparator(String value) {
    setValue(myValueSeparatorTextField, value);
  }

  public String getLineSeparator() {
    return getValue(myLineSeparatorTextField);
  }

  public void setLineSeparator(String value) {
    setValue(myLineSeparatorTextField, value);
  }

  public String getLinePrefix() {
    return getValue(myLinePrefixTextField);
  }

  public void setLinePrefix(String value) {
    setValue(myLinePrefixTextField, value);
  }

  public String getLineSuffix() {
    return getValue(myLineSuffixTextField);
  }

  public void setLineSuffix(String value) {
    setValue(myLineSuffixTextField, value);
  }

  public String getOpeningQuote() {
    return getValue(myOpenQuoteTextField);
  }

  public void setOpeningQuote(String value) {
    setValue(myOpenQuoteTextField, value);
  }

  public String getClosingQuote() {
    return getValue(myCloseQuoteTextField);
  }

  public void setClosingQuote(String value) {
    setValue(myCloseQuoteTextField, value);
  }

  /**
   * True only while the Always button is selected; on a fresh form neither button is selected, so
   * this returns false.
   */
  public boolean isAlwaysQuote() {
    return myQuoteAlwaysRadioButton.isSelected();
  }

  /**
   * In a ButtonGroup, deselecting the selected button is ignored, so for false it is the second
   * call, selecting As needed, that clears Always. For true, selecting Always makes the group
   * clear As needed, and the second call changes nothing.
   */
  public void setAlwaysQuote(boolean value) {
    myQuoteAlwaysRadioButton.setSelected(value);
    myQuoteAsNeededRadioButton.setSelected(!value);
  }

  /**
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    // Root grid of 8 rows and 2 columns: row 0 holds the title panel with a growing spacer beside
    // it, rows 1 to 6 hold the StdState panel, and row 7 holds a vertical spacer.
    myPanel = new JPanel();
    myPanel.setLayout(new GridLayoutManager(8, 2, new Insets(0, 10, 0, 0), -1, -1, false, false));
    myStdPropsPanel = new JPanel();
    // Seven rows: the checkboxes take rows 0 to 2 and the nested XSV panel spans rows 3 to 6.
    myStdPropsPanel.setLayout(new GridLayoutManager(7, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myPanel.add(myStdPropsPanel, new GridConstraints(1, 0, 6, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 0, 0, null, null, null, 0, true));
    myXsvPropsPanel = new JPanel();
    // Four rows, one each for separators, prefix and suffix, quotes, and policy; labels sit in
    // column 0 and field pairs in column 2, while the policy radios span columns 1 and 2.
    myXsvPropsPanel.setLayout(new GridLayoutManager(4, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myStdPropsPanel.add(myXsvPropsPanel, new GridConstraints(3, 0, 4, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 0, 0, null, null, null, 0, true));
    final JLabel label1 = new JLabel();
    label1.setText("Value quotation");
    label1.setDisplayedMnemonic('Q');
    // Index 6 underlines the 'q' of "quotation"; through setLabelFor below, the mnemonic focuses
    // the opening-quote field.
    label1.setDisplayedMnemonicIndex(6);
    myXsvPropsPanel.add(label1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    final JLabel label2 = new JLabel();
    label2.setText("Value quotation policy");
    myXsvPropsPanel.add(label2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myXsvPropsPanel.add(panel1, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_VERTICAL, 0, 0, null, null, null));
    myOpenQuoteTextField = new JTextField();
    myOpenQuoteTextField.setColumns(4);
    panel1.add(myOpenQuoteTextField, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    myCloseQuoteTextField = new JTextField();
    myCloseQuoteTextField.setColumns(4);
    panel1.add(myCloseQuoteTextField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    final JLabel label3 = new JLabel();
    label3.setText("Value / line separator");
    label3.setDisplayedMnemonic('S');
    // Index 13 underlines the 's' of "separator", which focuses the value-separator field.
    label3.setDisplayedMnemonicIndex(13);
    myXsvPropsPanel.add(label3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    final JLabel label4 = new JLabel();
    label4.setText("Line prefix / suffix");
    label4.setDisplayedMnemonic('P');
    // Index 5 underlines the 'p' of "prefix", which focuses the line-prefix field.
    label4.setDisplayedMnemonicIndex(5);
    myXsvPropsPanel.add(label4, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myXsvPropsPanel.add(panel2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_VERTICAL, 0, 0, null, null, null));
    myValueSeparatorTextField = new JTextField();
    myValueSeparatorTextField.setColumns(4);
    panel2.add(myValueSeparatorTextField, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    myLineSeparatorTextField = new JTextField();
    myLineSeparatorTextField.setColumns(4);
    panel2.add(myLineSeparatorTextField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    final JPanel panel3 = new JPanel();
    panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myXsvPropsPanel.add(panel3, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_VERTICAL, 0, 0, null, null, null));
    myLinePrefixTextField = new JTextField();
    myLinePrefixTextField.setColumns(4);
    panel3.add(myLinePrefixTextField, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    myLineSuffixTextField = new JTextField();
    myLineSuffixTextField.setColumns(4);
    panel3.add(myLineSuffixTextField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    final JPanel panel4 = new JPanel();
    panel4.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myXsvPropsPanel.add(panel4, new GridConstraints(3, 1, 1, 2, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_VERTICAL, 0, 0, null, null, null));
    myQuoteAlwaysRadioButton = new JBRadioButton();
    myQuoteAlwaysRadioButton.setText("Always");
    myQuoteAlwaysRadioButton.setMnemonic('A');
    // Index 0 underlines the 'A' of "Always".
    myQuoteAlwaysRadioButton.setDisplayedMnemonicIndex(0);
    panel4.add(myQuoteAlwaysRadioButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    myQuoteAsNeededRadioButton = new JBRadioButton();
    myQuoteAsNeededRadioButton.setText("As needed");
    myQuoteAsNeededRadioButton.setMnemonic('N');
    // Index 3 underlines the 'n' of "needed".
    myQuoteAsNeededRadioButton.setDisplayedMnemonicIndex(3);
    panel4.add(myQuoteAsNeededRadioButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    myIncludeRowNumberCheckBox = new JCheckBox();
    // The label comes from the bundle and is split by $$$loadButtonText$$$, so an '&' in the
    // bundle text sets the mnemonic rather than appearing on screen.
    this.$$$loadButtonText$$$(myIncludeRowNumberCheckBox, ResourceBundle.getBundle("messages/DatabaseBundle").getString("jdbc.console.property.export.rownumber"));
    myIncludeRowNumberCheckBox.setEnabled(true);
    myStdPropsPanel.add(myIncludeRowNumberCheckBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myIncludeHeaderCheckBox = new JCheckBox();
    this.$$$loadButtonText$$$(myIncludeHeaderCheckBox, ResourceBundle.getBundle("messages/DatabaseBundle").getString("jdbc.console.property.export.header"));
    myStdPropsPanel.add(myIncludeHeaderCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myHonorTransposedModeCheckBox = new JCheckBox();
    this.$$$loadButtonText$$$(myHonorTransposedModeCheckBox, ResourceBundle.getBundle("messages/DatabaseBundle").getString("jdbc.console.property.export.transposition"));
    myStdPropsPanel.add(myHonorTransposedModeCheckBox, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    // This spacer absorbs spare vertical space, keeping the form pinned to the top.
    myPanel.add(spacer1, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
    final JPanel panel5 = new JPanel();
    panel5.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myPanel.add(panel5, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 0, 3, null, null, null));
    myTitleField = new JTextField();
    myTitleField.setColumns(20);
    panel5.add(myTitleField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
    final JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setText("Title");
    panel5.add(jBLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    final Spacer spacer2 = new Spacer();
    // With WANT_GROW, this column takes the spare width, so the content in column 0 stays near its
    // preferred size.
    myPanel.add(spacer2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
    label1.setLabelFor(myOpenQuoteTextField);
    // Both quotation labels point at the opening-quote field; only the first one has a mnemonic.
    label2.setLabelFor(myOpenQuoteTextField);
    label3.setLabelFor(myValueSeparatorTextField);
    label4.setLabelFor(myLinePrefixTextField);
    jBLabel1.setLabelFor(myTitleField);
    // Grouping makes the two radio buttons mutually exclusive when the user clicks them;
    // setAlwaysQuote relies on this.
    final ButtonGroup buttonGroup;
    buttonGroup = new ButtonGroup();
    buttonGroup.add(myQuoteAlwaysRadioButton);
    buttonGroup.add(myQuoteAsNeededRadioButton);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same panel as getComponent.
    return myPanel;
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadButtonText$$$(AbstractButton component, String text) {
    // The text is scanned once, and '&' marks the next character as the mnemonic. For example,
    // "Include &row numbers" becomes "Include row numbers" with mnemonic 'r' at index 8, and
    // "A&&B" becomes "A&B" with no mnemonic.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        // A trailing '&' has nothing after it and is dropped.
        if (i == text.length()) break;
        // Only the first marker counts; a later "&x" just drops the '&', and "&&" always yields a
        // literal '&'.
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is taken in the stripped text, not the source, because earlier markers have
          // already been removed.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    // Without a marker, only the text is set and any existing mnemonic on the button is left as it
    // was.
    if (haveMnemonic) {
      component.setMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
