/*
 * Dialog that edits the settings used to fetch gulp tasks: node interpreter path, node options,
 * gulp package directory and environment variables. The constructor builds the form and seeds the
 * interpreter and package fields from the project's non-shared gulp settings for the context
 * gulpfile. It seeds node options and environment variables from the template run settings, then
 * sizes the fields and calls init(). Validation rejects paths that are blank, relative or of the
 * wrong kind. On OK, apply() writes the two paths back to the non-shared settings and rebuilds the
 * template run settings with the edited options and variables.
 */
package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.execution.configuration.EnvironmentVariablesTextFieldWithBrowseButton;
import com.intellij.javascript.nodejs.NodeUIUtil;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpNonSharedSettings;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpNonSharedSettingsManager;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunConfiguration;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunConfigurationEditor;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.TextFieldWithHistory;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.SwingHelper;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GulpTasksFetchSettingsDialog extends DialogWrapper {
  private final TextFieldWithHistoryWithBrowseButton myNodeInterpreterTextFieldWithBrowseButton;
  private final RawCommandLineEditor myNodeOptionsEditor;
  private final TextFieldWithHistoryWithBrowseButton myGulpPackageTextFieldWithBrowseButton;
  private final EnvironmentVariablesTextFieldWithBrowseButton myEnvVarsComponent;
  private final JPanel myPanel;
  private final Project myProject;

  protected GulpTasksFetchSettingsDialog(@NotNull Project project,
                                         @Nullable VirtualFile contextGulpfile) {
    super(project, false);
    myProject = project;
    setTitle("Gulp Settings");
    myNodeInterpreterTextFieldWithBrowseButton = NodeUIUtil.createNodeInterpreterTextField(project);
    myNodeOptionsEditor = GulpRunConfigurationEditor.createNodeOptionsEditor();
    myGulpPackageTextFieldWithBrowseButton = GulpRunConfigurationEditor.createGulpPackageDirTextFieldWithBrowseButton(project, contextGulpfile);
    myEnvVarsComponent = new EnvironmentVariablesTextFieldWithBrowseButton();
    myPanel = FormBuilder.createFormBuilder()
      .setAlignLabelOnRight(false)
      .setHorizontalGap(10)
      .setVerticalGap(4)
      .addLabeledComponent(JSBundle.message("gulp.rc.nodeInterpreter.label"), myNodeInterpreterTextFieldWithBrowseButton)
      .addLabeledComponent(JSBundle.message("gulp.rc.nodeOptions.label"), myNodeOptionsEditor)
      .addLabeledComponent(JSBundle.message("gulp.rc.gulpPackage.label"), myGulpPackageTextFieldWithBrowseButton)
      .addLabeledComponent(JSBundle.message("gulp.rc.environmentVariables.label"), myEnvVarsComponent)
      .getPanel();

    // Settings are looked up for the context gulpfile, which may be null when no gulpfile is
    // given.
    GulpNonSharedSettings settings = GulpNonSharedSettingsManager.getInstance(project).get(contextGulpfile);
    setTextAndAddToHistory(myNodeInterpreterTextFieldWithBrowseButton.getChildComponent(), settings.getNodeInterpreterPath());
    GulpRunSettings runSettings = GulpRunConfiguration.getTemplateRunSettings(project);
    myNodeOptionsEditor.setText(runSettings.getNodeOptions());
    myEnvVarsComponent.setEnvs(runSettings.getEnvVars());
    myEnvVarsComponent.setPassParentEnvs(runSettings.isPassParentEnvVars());
    setTextAndAddToHistory(myGulpPackageTextFieldWithBrowseButton.getChildComponent(), settings.getGulpPackageDirPath());

    // Widths are set before init(), which builds the dialog from createCenterPanel, so the form is
    // laid out with them.
    configurePreferredWidth();
    init();
  }

  /**
   * Takes the wider of the two path fields' text-fitting widths, with 300 as a floor, and applies
   * it to the interpreter field. For example, widths of 250 and 420 give 420, while two widths of
   * 200 give 300.
   */
  private void configurePreferredWidth() {
    SwingHelper.setPreferredWidthToFitText(myNodeInterpreterTextFieldWithBrowseButton);
    SwingHelper.setPreferredWidthToFitText(myGulpPackageTextFieldWithBrowseButton);
    int width = Math.max(myNodeInterpreterTextFieldWithBrowseButton.getPreferredSize().width, myGulpPackageTextFieldWithBrowseButton.getPreferredSize().width);
    width = Math.max(width, 300);
    SwingHelper.setPreferredWidth(myNodeInterpreterTextFieldWithBrowseButton, width);
  }

  @Override
  protected boolean postponeValidation() {
    // Returning false lets doValidate report errors while the dialog is being edited, rather than
    // waiting for the first OK press.
    return false;
  }

  private static void setTextAndAddToHistory(@NotNull TextFieldWithHistory textFieldWithHistory, @NotNull String text) {
    textFieldWithHistory.setText(text);
    // Empty text is shown but not recorded, so blank entries never appear in the field's history
    // dropdown.
    if (!text.isEmpty()) {
      textFieldWithHistory.addCurrentTextToHistory();
    }
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    return myPanel;
  }

  @Nullable
  @Override
  protected ValidationInfo doValidate() {
    // Only the first error is reported, and the interpreter is checked before the package. Each
    // error is attached to the failing field's text editor so it is highlighted there.
    String nodeInterpreterError = validateNodeInterpreter(myNodeInterpreterTextFieldWithBrowseButton.getText());
    if (nodeInterpreterError != null) {
      return new ValidationInfo(nodeInterpreterError, myNodeInterpreterTextFieldWithBrowseButton.getChildComponent().getTextEditor());
    }
    String gulpPackageError = validateGulpPackage(myGulpPackageTextFieldWithBrowseButton.getText());
    if (gulpPackageError != null) {
      return new ValidationInfo(gulpPackageError, myGulpPackageTextFieldWithBrowseButton.getChildComponent().getTextEditor());
    }
    return null;
  }

  @Nullable
  private static String validateNodeInterpreter(@NotNull String nodeInterpreter) {
    // A blank value gets its own message. A value such as "node" is not absolute, so it gets the
    // "correctly" message even if such a file exists on the PATH.
    if (StringUtil.isEmptyOrSpaces(nodeInterpreter)) {
      return "Please specify node interpreter";
    }
    File file = new File(nodeInterpreter);
    if (!file.isAbsolute() || !file.isFile()) {
      return "Please specify node interpreter correctly";
    }
    return null;
  }

  @Nullable
  private static String validateGulpPackage(@NotNull String gulpPackageDir) {
    if (StringUtil.isEmptyOrSpaces(gulpPackageDir)) {
      return "Please specify gulp package";
    }
    File file = new File(gulpPackageDir);
    // The gulp package must be an existing directory given by an absolute path, mirroring the
    // interpreter check that requires a regular file.
    if (!file.isAbsolute() || !file.isDirectory()) {
      return "Please specify gulp package correctly";
    }
    return null;
  }

  @Override
  protected void doOKAction() {
    // Settings are stored before super.doOKAction() closes the dialog.
    apply();
    super.doOKAction();
  }

  private void apply() {
    // Stored without the context gulpfile that the constructor used to read these values.
    GulpNonSharedSettingsManager.getInstance(myProject).set(myNodeInterpreterTextFieldWithBrowseButton.getText(), myGulpPackageTextFieldWithBrowseButton.getText());
    GulpRunSettings runSettings = GulpRunConfiguration.getTemplateRunSettings(myProject);
    // The builder starts from the current template settings, so fields this dialog does not edit
    // are carried over unchanged.
    GulpRunSettings.Builder builder = new GulpRunSettings.Builder(runSettings);
    builder.setNodeOptions(myNodeOptionsEditor.getText());
    builder.setEnvVars(myEnvVarsComponent.getEnvs());
    builder.setPassParentEnvVars(myEnvVarsComponent.isPassParentEnvs());
    GulpRunConfiguration.setTemplateRunSettings(myProject, builder.build());
  }

}
