/*
 * Builds the JSCS settings form and converts between its fields and a JscsState.
 * createCenterComponent must run before getState or setState, since it creates every field they
 * use; the node and package fields come from a NodeModuleConfigurationView. getState trims the
 * paths and turns blank rule fields into null. setState fills the fields back in, leaving a field
 * untouched when its stored path is empty.
 */
package com.intellij.lang.javascript.linter.jscs;

import com.intellij.lang.javascript.linter.JSLinterBaseView;
import com.intellij.lang.javascript.linter.NodeModuleConfigurationView;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.FormBuilder;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JSCS's settings on its page: the node interpreter and jscs package (offered as found on this machine), the
 * configuration file and the preset.
 */
public class JscsView extends JSLinterBaseView<JscsState> {
  private final Project myProject;
  private NodeModuleConfigurationView myNodeModuleView;
  private TextFieldWithBrowseButton myConfigFileField;
  private JBTextField myPresetField;

  public JscsView(@NotNull Project project, boolean fullModeDialog) {
    super(fullModeDialog);
    myProject = project;
  }

  @Nullable
  @Override
  protected Component createTopRightComponent() {
    return null;
  }

  @NotNull
  @Override
  protected Component createCenterComponent() {
    myNodeModuleView = new NodeModuleConfigurationView(myProject, "jscs", "JSCS");
    myConfigFileField = new TextFieldWithBrowseButton();
    // The browse button picks a single file, not jar contents, and puts its path into the field.
    myConfigFileField.addBrowseFolderListener("JSCS configuration file", null, myProject,
                                              FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor());
    myPresetField = new JBTextField();
    JPanel form = FormBuilder.createFormBuilder()
      .addLabeledComponent("Node interpreter:", myNodeModuleView.getNodeInterpreterField())
      .addLabeledComponent("JSCS package:", myNodeModuleView.getPackageField())
      .addLabeledComponent("Configuration file:", myConfigFileField)
      .addLabeledComponent("Preset:", myPresetField)
      .getPanel();
    // The form sits at the top, so extra height in a tall page stays below the fields instead of
    // stretching them.
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(form, BorderLayout.NORTH);
    return panel;
  }

  /**
   * Nothing here reacts to JSCS being turned on or off.
   */
  @Override
  protected void handleEnableStatusChanged(boolean isEnabled) {
  }

  @NotNull
  @Override
  protected JscsState getState() {
    // Blank or whitespace-only rule fields become null, matching readState, where an absent
    // attribute is null, so an empty preset field is stored as no preset.
    return new JscsState(myNodeModuleView.getNodeInterpreterField().getText().trim(), myNodeModuleView.getPackageField().getText().trim(),
                         StringUtil.nullize(myConfigFileField.getText(), true), StringUtil.nullize(myPresetField.getText(), true));
  }

  /**
   * An empty path of the state leaves what the field found on this machine.
   */
  @Override
  protected void setState(@NotNull JscsState state) {
    // Skipping empty paths keeps whatever the node module view already put in the field, e.g. an
    // interpreter it found.
    if (!state.getNodePath().isEmpty()) myNodeModuleView.getNodeInterpreterField().setText(state.getNodePath());
    if (!state.getPackagePath().isEmpty()) myNodeModuleView.getPackageField().setText(state.getPackagePath());
    myConfigFileField.setText(StringUtil.notNullize(state.getConfigFilePath()));
    myPresetField.setText(StringUtil.notNullize(state.getPreset()));
  }
}
