/*
 * Builds the form for a Grunt run configuration and moves values between the form and the
 * configuration: resetEditorFrom fills the fields and applyEditorTo reads them back. The
 * Gruntfile, tasks, node options, flags and environment go into the configuration's immutable
 * GruntRunSettings, while the node interpreter and grunt-cli package go to the project's
 * GruntNonSharedSettingsManager. The package field is built from the interpreter field, so the
 * interpreter field must exist first.
 */
package com.intellij.lang.javascript.buildTools.grunt.rc;

import com.intellij.execution.configuration.EnvironmentVariablesTextFieldWithBrowseButton;
import com.intellij.javascript.nodejs.NodeUIUtil;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.buildTools.base.JsbtUtil;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.TextFieldWithHistory;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.util.ui.FormBuilder;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GruntRunConfigurationEditor extends SettingsEditor<GruntRunConfiguration> {
  private final Project myProject;
  private final JTextField myGruntfileField = new JTextField();
  private final JTextField myTasksField = new JTextField();
  private final TextFieldWithHistoryWithBrowseButton myNodeInterpreterField;
  private final RawCommandLineEditor myNodeOptionsEditor = createNodeOptionsEditor();
  private final TextFieldWithHistoryWithBrowseButton myGruntCliPackageField;
  private final JCheckBox myForceCheckBox = new JCheckBox("--force");
  private final JCheckBox myVerboseCheckBox = new JCheckBox("--verbose");
  private final EnvironmentVariablesTextFieldWithBrowseButton myEnvVarsComponent = new EnvironmentVariablesTextFieldWithBrowseButton();

  public GruntRunConfigurationEditor(@NotNull Project project) {
    myProject = project;
    myNodeInterpreterField = NodeUIUtil.createNodeInterpreterTextField(project);
    // Runs after the interpreter field is created because the package field reads that field's
    // text to look up a package; no Gruntfile is passed here.
    myGruntCliPackageField = createGruntPackageDirTextFieldWithBrowseButton(project, myNodeInterpreterField.getChildComponent().getTextEditor(), null);
  }

  @NotNull
  public static RawCommandLineEditor createNodeOptionsEditor() {
    RawCommandLineEditor editor = new RawCommandLineEditor();
    editor.setDialogCaption(JSBundle.message("grunt.rc.nodeOptions.label"));
    return editor;
  }

  /**
   * A field for the grunt-cli package directory. Its history holds the package found for the
   * Gruntfile with the interpreter typed in the given field (whose global packages are looked in).
   */
  @NotNull
  public static TextFieldWithHistoryWithBrowseButton createGruntPackageDirTextFieldWithBrowseButton(@NotNull final Project project,
                                                                                                    @NotNull JTextField nodeInterpreterField,
                                                                                                    @Nullable VirtualFile gruntfile) {
    final TextFieldWithHistoryWithBrowseButton field = new TextFieldWithHistoryWithBrowseButton();
    final TextFieldWithHistory textField = field.getChildComponent();
    List<String> history = ContainerUtil.newArrayList();
    // The lookup runs once, when the field is created, so later edits to the interpreter field do
    // not change this history; if no package is found, the history is empty.
    String detected = JsbtUtil.findPackageDir(project, gruntfile, nodeInterpreterField.getText().trim(), "grunt-cli", "grunt");
    if (detected != null) history.add(detected);
    textField.setHistory(history);
    field.addActionListener(e -> {
      // A path typed in the field becomes the chooser's starting folder if it exists; the
      // single-folder descriptor allows one folder to be picked, and its path replaces the text.
      VirtualFile current = LocalFileSystem.getInstance().findFileByPath(textField.getText());
      FileChooser.chooseFiles(FileChooserDescriptorFactory.createSingleFolderDescriptor(), project, current,
                              files -> textField.setText(files.get(0).getPath()));
    });
    return field;
  }

  @Override
  protected void resetEditorFrom(@NotNull GruntRunConfiguration configuration) {
    GruntRunSettings runSettings = configuration.getRunSettings();
    myGruntfileField.setText(runSettings.getGruntfilePath());
    // Tasks are joined as command-line parameters, with names that contain spaces quoted, and
    // applyEditorTo parses them back, so a task list survives a reset followed by an apply.
    myTasksField.setText(ParametersListUtil.join(runSettings.getTasks()));
    myNodeOptionsEditor.setText(runSettings.getNodeOptions());
    myForceCheckBox.setSelected(runSettings.isForceExecution());
    myVerboseCheckBox.setSelected(runSettings.isVerboseMode());
    myEnvVarsComponent.setEnvs(runSettings.getEnvVars());
    myEnvVarsComponent.setPassParentEnvs(runSettings.isPassParentEnvVars());
    // The interpreter and package come from the project-level manager, looked up by this
    // configuration's Gruntfile, not from the run settings.
    GruntNonSharedSettings settings = GruntNonSharedSettingsManager.getInstance(myProject).get(configuration.getGruntfile());
    myNodeInterpreterField.setText(settings.getNodeInterpreterPath());
    myGruntCliPackageField.setText(settings.getGruntCliPackageDirPath());
  }

  @Override
  protected void applyEditorTo(@NotNull GruntRunConfiguration configuration) {
    // Starting the builder from the current settings keeps every value that this form does not
    // edit.
    GruntRunSettings.Builder builder = new GruntRunSettings.Builder(configuration.getRunSettings());
    // The Gruntfile path is trimmed here, while the interpreter and package text are stored as
    // typed.
    builder.setGruntfilePath(myGruntfileField.getText().trim());
    builder.setTasks(ParametersListUtil.parse(myTasksField.getText()));
    builder.setNodeOptions(myNodeOptionsEditor.getText());
    builder.setForceExecution(myForceCheckBox.isSelected());
    builder.setVerboseMode(myVerboseCheckBox.isSelected());
    builder.setEnvVars(myEnvVarsComponent.getEnvs());
    builder.setPassParentEnvVars(myEnvVarsComponent.isPassParentEnvs());
    configuration.setRunSettings(builder.build());
    // These two values are written to the project's manager, not to the configuration, so the
    // configuration itself keeps neither of them.
    GruntNonSharedSettingsManager.getInstance(myProject).set(myNodeInterpreterField.getText(), myGruntCliPackageField.getText());
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    // The verbose box has an empty label, so it sits under the "Flags:" row that holds --force.
    return FormBuilder.createFormBuilder()
      .addLabeledComponent("Gruntfile:", myGruntfileField)
      .addLabeledComponent("Tasks:", myTasksField)
      .addLabeledComponent(JSBundle.message("grunt.rc.nodeInterpreter.label"), myNodeInterpreterField)
      .addLabeledComponent(JSBundle.message("grunt.rc.nodeOptions.label"), myNodeOptionsEditor)
      .addLabeledComponent(JSBundle.message("grunt.rc.gruntCliPackage.label"), myGruntCliPackageField)
      .addLabeledComponent("Flags:", myForceCheckBox)
      .addLabeledComponent("", myVerboseCheckBox)
      .addLabeledComponent(JSBundle.message("grunt.rc.environmentVariables.label"), myEnvVarsComponent)
      .getPanel();
  }
}
