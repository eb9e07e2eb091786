/*
 * Edits part of DatabaseSettings: the constructor stacks two number fields and two checkboxes at
 * the top and leaves an empty panel below for the data extractors, filled by the caller through
 * getExportComponentPlaceholder. reset copies the four settings into the controls, isModified
 * compares them, and apply parses the fields and writes all four back. PAGE_SIZE and the
 * extractors are not edited here.
 */
package com.intellij.database.settings;

import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.ui.TitledSeparator;
import com.intellij.util.ui.FormBuilder;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * The general part of the database settings page: the limits of what is fetched and shown, how results and errors
 * are shown, and a place below for the data extractors.
 */
public class DatabaseGeneralPropertiesComponent implements ConfigurableUi<DatabaseSettings> {
  private final JTextField myMaxLobLength = new JTextField(8);
  private final JTextField myPreviewRows = new JTextField(8);
  private final JCheckBox myReuseResultTab = new JCheckBox("Reuse the result tab of an unpinned result");
  private final JCheckBox myShowErrorInEditor = new JCheckBox("Show the error of a statement in its editor");
  /**
   * Stays empty here; whoever builds the page adds the extractors' panel to it.
   */
  private final JPanel myExportPlaceholder = new JPanel(new BorderLayout());
  private final JPanel myPanel = new JPanel(new BorderLayout());

  public DatabaseGeneralPropertiesComponent() {
    JPanel fields = FormBuilder.createFormBuilder()
      .addLabeledComponent("Maximum LOB length:", myMaxLobLength)
      .addLabeledComponent("Rows in table preview:", myPreviewRows)
      .addComponent(myReuseResultTab)
      .addComponent(myShowErrorInEditor)
      .addComponent(new TitledSeparator("Data Extractors"))
      .getPanel();
    // NORTH keeps the form at its natural height, and CENTER gives the placeholder the rest of the
    // space.
    myPanel.add(fields, BorderLayout.NORTH);
    myPanel.add(myExportPlaceholder, BorderLayout.CENTER);
  }

  /** Where the page puts the data extractors' panel. */
  @NotNull
  public JPanel getExportComponentPlaceholder() {
    return myExportPlaceholder;
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void reset(@NotNull DatabaseSettings settings) {
    // Numbers are shown in their decimal form, which isModified compares against.
    myMaxLobLength.setText(String.valueOf(settings.MAX_LOB_LENGTH));
    myPreviewRows.setText(String.valueOf(settings.PREVIEW_ROWS));
    myReuseResultTab.setSelected(settings.REUSE_RESULT_TAB);
    myShowErrorInEditor.setSelected(settings.SHOW_ERROR_IN_EDITOR);
  }

  @Override
  public boolean isModified(@NotNull DatabaseSettings settings) {
    // Text is compared after trimming, so " 10 " equals 10. "010" is still reported as modified,
    // though it parses to 10.
    return !myMaxLobLength.getText().trim().equals(String.valueOf(settings.MAX_LOB_LENGTH)) ||
           !myPreviewRows.getText().trim().equals(String.valueOf(settings.PREVIEW_ROWS)) ||
           myReuseResultTab.isSelected() != settings.REUSE_RESULT_TAB ||
           myShowErrorInEditor.isSelected() != settings.SHOW_ERROR_IN_EDITOR;
  }

  /** Both limits must be whole numbers of at least 0; a page with another is not applied. */
  @Override
  public void apply(@NotNull DatabaseSettings settings) throws ConfigurationException {
    // Both fields are parsed before anything is written, so if the second throws, the settings
    // keep all their old values.
    int maxLobLength = number(myMaxLobLength, "Maximum LOB length");
    int previewRows = number(myPreviewRows, "Rows in table preview");
    settings.MAX_LOB_LENGTH = maxLobLength;
    settings.PREVIEW_ROWS = previewRows;
    settings.REUSE_RESULT_TAB = myReuseResultTab.isSelected();
    settings.SHOW_ERROR_IN_EDITOR = myShowErrorInEditor.isSelected();
  }

  private static int number(@NotNull JTextField field, @NotNull String name) throws ConfigurationException {
    try {
      // Text that is not digits, or that overflows int, throws NumberFormatException and falls
      // through to the error below. A negative value falls through too, so "-1" and "2147483648"
      // are both refused.
      int value = Integer.parseInt(field.getText().trim());
      if (value >= 0) return value;
    }
    catch (NumberFormatException ignored) {
    }
    throw new ConfigurationException(name + " must be a whole number of at least 0");
  }
}
