/*
 * Settings form for a gulp run configuration. resetEditorFrom fills the fields from the
 * configuration's run settings and from the interpreter and package paths in
 * GulpNonSharedSettingsManager. applyEditorTo builds new run settings from the fields and hands
 * those two paths back to the manager rather than to the configuration. The static factories for
 * the node options editor and the package field use no editor state.
 */
package com.intellij.lang.javascript.buildTools.gulp.rc;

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

import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GulpRunConfigurationEditor extends SettingsEditor<GulpRunConfiguration> {
  private final Project myProject;
  private final JTextField myGulpfileField = new JTextField();
  /**
   * Holds task names on one line, split and quoted by ParametersListUtil.
   */
  private final JTextField myTasksField = new JTextField();
  private final TextFieldWithHistoryWithBrowseButton myNodeInterpreterField;
  private final RawCommandLineEditor myNodeOptionsEditor = createNodeOptionsEditor();
  private final TextFieldWithHistoryWithBrowseButton myGulpPackageField;
  private final RawCommandLineEditor myArgumentsEditor = new RawCommandLineEditor();
  private final EnvironmentVariablesTextFieldWithBrowseButton myEnvVarsComponent = new EnvironmentVariablesTextFieldWithBrowseButton();

  public GulpRunConfigurationEditor(@NotNull Project project) {
    myProject = project;
    myNodeInterpreterField = NodeUIUtil.createNodeInterpreterTextField(project);
    // Built once with no gulpfile, so its history holds the package detected for a null gulpfile.
    // Later changes to the gulpfile field don't rebuild it.
    myGulpPackageField = createGulpPackageDirTextFieldWithBrowseButton(project, null);
  }

  @NotNull
  public static RawCommandLineEditor createNodeOptionsEditor() {
    RawCommandLineEditor editor = new RawCommandLineEditor();
    editor.setDialogCaption(JSBundle.message("gulp.rc.nodeOptions.label"));
    return editor;
  }

  /**
   * A field for the gulp package directory, whose history holds the package found for the gulpfile.
   */
  @NotNull
  public static TextFieldWithHistoryWithBrowseButton createGulpPackageDirTextFieldWithBrowseButton(@NotNull final Project project,
                                                                                                   @Nullable VirtualFile gulpfile) {
    final TextFieldWithHistoryWithBrowseButton field = new TextFieldWithHistoryWithBrowseButton();
    final TextFieldWithHistory textField = field.getChildComponent();
    List<String> history = ContainerUtil.newArrayList();
    // Detection uses the interpreter path already stored for the project and looks for the gulp or
    // gulp-cli package.
    String detected = JsbtUtil.findPackageDir(project, gulpfile, GulpNonSharedSettingsManager.getInstance(project).get(gulpfile).getNodeInterpreterPath(),
                                              "gulp", "gulp-cli");
    // When nothing is detected the history stays empty.
    if (detected != null) history.add(detected);
    textField.setHistory(history);
    field.addActionListener(e -> {
      // The chooser opens at the folder typed in the field; when no such folder exists the lookup
      // yields null and the chooser starts without a preselected folder.
      VirtualFile current = LocalFileSystem.getInstance().findFileByPath(textField.getText());
      FileChooser.chooseFiles(FileChooserDescriptorFactory.createSingleFolderDescriptor(), project, current,
                              files -> textField.setText(files.get(0).getPath()));
    });
    return field;
  }

  @Override
  protected void resetEditorFrom(@NotNull GulpRunConfiguration configuration) {
    GulpRunSettings runSettings = configuration.getRunSettings();
    myGulpfileField.setText(runSettings.getGulpfilePath());
    // Tasks are joined with quoting where needed. A task named "build prod" is shown in quotes and
    // parses back as one task in applyEditorTo.
    myTasksField.setText(ParametersListUtil.join(runSettings.getTasks()));
    myNodeOptionsEditor.setText(runSettings.getNodeOptions());
    myArgumentsEditor.setText(runSettings.getArguments());
    myEnvVarsComponent.setEnvs(runSettings.getEnvVars());
    myEnvVarsComponent.setPassParentEnvs(runSettings.isPassParentEnvVars());
    // Uses the gulpfile from the configuration's saved settings, not the text currently in the
    // gulpfile field.
    GulpNonSharedSettings settings = GulpNonSharedSettingsManager.getInstance(myProject).get(configuration.getGulpfile());
    myNodeInterpreterField.setText(settings.getNodeInterpreterPath());
    myGulpPackageField.setText(settings.getGulpPackageDirPath());
  }

  @Override
  protected void applyEditorTo(@NotNull GulpRunConfiguration configuration) {
    // Starts from the configuration's current settings, so any value this form doesn't show
    // carries over unchanged.
    GulpRunSettings.Builder builder = new GulpRunSettings.Builder(configuration.getRunSettings());
    // Only the gulpfile path is trimmed; the other text is stored as typed.
    builder.setGulpfilePath(myGulpfileField.getText().trim());
    builder.setTasks(ParametersListUtil.parse(myTasksField.getText()));
    builder.setNodeOptions(myNodeOptionsEditor.getText());
    builder.setArguments(myArgumentsEditor.getText());
    builder.setEnvVars(myEnvVarsComponent.getEnvs());
    builder.setPassParentEnvVars(myEnvVarsComponent.isPassParentEnvs());
    configuration.setRunSettings(builder.build());
    // The interpreter and package paths are stored for the project in the manager, not in this
    // configuration's settings.
    GulpNonSharedSettingsManager.getInstance(myProject).set(myNodeInterpreterField.getText(), myGulpPackageField.getText());
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    // Fields are laid out top to bottom in this order, one labelled row each.
    return FormBuilder.createFormBuilder()
      .addLabeledComponent("Gulpfile:", myGulpfileField)
      .addLabeledComponent("Tasks:", myTasksField)
      .addLabeledComponent(JSBundle.message("gulp.rc.nodeInterpreter.label"), myNodeInterpreterField)
      .addLabeledComponent(JSBundle.message("gulp.rc.nodeOptions.label"), myNodeOptionsEditor)
      .addLabeledComponent(JSBundle.message("gulp.rc.gulpPackage.label"), myGulpPackageField)
      .addLabeledComponent("Arguments:", myArgumentsEditor)
      .addLabeledComponent(JSBundle.message("gulp.rc.environmentVariables.label"), myEnvVarsComponent)
      .getPanel();
  }
}
