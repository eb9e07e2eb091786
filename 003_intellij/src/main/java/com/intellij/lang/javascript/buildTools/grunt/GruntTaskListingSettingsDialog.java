/*
 * A modal dialog for editing how Grunt tasks are listed: the Node interpreter path, Node options,
 * the grunt-cli package directory and environment variables. The constructor builds the form and
 * fills it from two sources. The interpreter and package paths come from the non-shared settings
 * for the context Gruntfile, and the options and environment variables come from the template
 * Grunt run settings. Validation runs as the user types and requires an absolute existing
 * interpreter file and an absolute existing package directory. On OK, apply writes each group of
 * values back to the store it was read from.
 */
package com.intellij.lang.javascript.buildTools.grunt;

import com.intellij.execution.configuration.EnvironmentVariablesTextFieldWithBrowseButton;
import com.intellij.javascript.nodejs.NodeUIUtil;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntNonSharedSettings;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntNonSharedSettingsManager;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntRunConfiguration;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntRunConfigurationEditor;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntRunSettings;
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

public class GruntTaskListingSettingsDialog extends DialogWrapper {

  private final TextFieldWithHistoryWithBrowseButton myNodeInterpreterTextFieldWithBrowseButton;
  private final RawCommandLineEditor myNodeOptionsEditor;
  private final TextFieldWithHistoryWithBrowseButton myGruntCliPackageTextFieldWithBrowseButton;
  private final EnvironmentVariablesTextFieldWithBrowseButton myEnvVarsComponent;
  private final JPanel myPanel;
  /**
   * Kept so that apply can reach the project-level settings after the constructor has finished.
   */
  private final Project myProject;

  protected GruntTaskListingSettingsDialog(@NotNull Project project,
                                           @Nullable VirtualFile contextGruntfile) {
    super(project, false);
    myProject = project;
    setTitle("Grunt Settings");

    myNodeInterpreterTextFieldWithBrowseButton = NodeUIUtil.createNodeInterpreterTextField(project);
    myNodeOptionsEditor = GruntRunConfigurationEditor.createNodeOptionsEditor();
    // The package field is handed the interpreter field's text editor as well as the context
    // Gruntfile.
    myGruntCliPackageTextFieldWithBrowseButton = GruntRunConfigurationEditor.createGruntPackageDirTextFieldWithBrowseButton(
      project,
      myNodeInterpreterTextFieldWithBrowseButton.getChildComponent().getTextEditor(),
      contextGruntfile
    );
    myEnvVarsComponent = new EnvironmentVariablesTextFieldWithBrowseButton();

    myPanel = FormBuilder.createFormBuilder().setAlignLabelOnRight(false)
      .setHorizontalGap(10).setVerticalGap(4)
      .addLabeledComponent(JSBundle.message("grunt.rc.nodeInterpreter.label"), myNodeInterpreterTextFieldWithBrowseButton)
      .addLabeledComponent(JSBundle.message("grunt.rc.nodeOptions.label"), myNodeOptionsEditor)
      .addLabeledComponent(JSBundle.message("grunt.rc.gruntCliPackage.label"), myGruntCliPackageTextFieldWithBrowseButton)
      .addLabeledComponent(JSBundle.message("grunt.rc.environmentVariables.label"), myEnvVarsComponent)
      .getPanel();

    // A null contextGruntfile is passed straight to the settings manager, so what gets loaded in
    // that case depends on the manager.
    final GruntNonSharedSettings settings = GruntNonSharedSettingsManager.getInstance(project).get(contextGruntfile);
    setTextAndAddToHistory(myNodeInterpreterTextFieldWithBrowseButton.getChildComponent(), settings.getNodeInterpreterPath());
    setTextAndAddToHistory(myGruntCliPackageTextFieldWithBrowseButton.getChildComponent(), settings.getGruntCliPackageDirPath());
    final GruntRunSettings templateRunSettings = GruntRunConfiguration.getTemplateRunSettings(project);
    myNodeOptionsEditor.setText(templateRunSettings.getNodeOptions());
    myEnvVarsComponent.setEnvs(templateRunSettings.getEnvVars());
    myEnvVarsComponent.setPassParentEnvs(templateRunSettings.isPassParentEnvVars());

    // Both of these calls must come after myPanel is built. init calls createCenterPanel, which
    // returns myPanel, so running init earlier would show no form.
    configurePreferredWidth();
    init();
  }

  /**
   * Sizes the interpreter field to the wider of the two path fields, with a floor of 300. For
   * example, preferred widths of 250 and 420 give 420, while 120 and 180 give 300. Only the
   * interpreter field gets the final width; the package field keeps its fitted width.
   */
  private void configurePreferredWidth() {
    SwingHelper.setPreferredWidthToFitText(myNodeInterpreterTextFieldWithBrowseButton);
    SwingHelper.setPreferredWidthToFitText(myGruntCliPackageTextFieldWithBrowseButton);

    int width = Math.max(myNodeInterpreterTextFieldWithBrowseButton.getPreferredSize().width,
                         myGruntCliPackageTextFieldWithBrowseButton.getPreferredSize().width);
    width = Math.max(width, 300);

    SwingHelper.setPreferredWidth(myNodeInterpreterTextFieldWithBrowseButton, width);
  }

  /**
   * Returning false makes doValidate run right away rather than waiting for the first OK press, so
   * bad paths are flagged while the user types.
   */
  @Override
  protected boolean postponeValidation() {
    return false;
  }

  /**
   * Empty text is set but not added to history, so the history list never gains a blank entry.
   */
  private static void setTextAndAddToHistory(@NotNull TextFieldWithHistory textFieldWithHistory, @NotNull String text) {
    textFieldWithHistory.setText(text);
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
  public JComponent getPreferredFocusedComponent() {
    return myNodeInterpreterTextFieldWithBrowseButton;
  }

  @Nullable
  @Override
  protected ValidationInfo doValidate() {
    final String nodeInterpreterError = validateNodeInterpreter(myNodeInterpreterTextFieldWithBrowseButton.getText());
    if (nodeInterpreterError != null) {
      return new ValidationInfo(nodeInterpreterError, myNodeInterpreterTextFieldWithBrowseButton.getChildComponent().getTextEditor());
    }
    final String gruntCliPackageError = validateGruntCliPackage(myGruntCliPackageTextFieldWithBrowseButton.getText());
    if (gruntCliPackageError != null) {
      return new ValidationInfo(gruntCliPackageError, myGruntCliPackageTextFieldWithBrowseButton.getChildComponent().getTextEditor());
    }
    return null;
  }

  @Nullable
  private static String validateNodeInterpreter(@NotNull String nodeInterpreter) {
    if (StringUtil.isEmptyOrSpaces(nodeInterpreter)) return "Please specify node interpreter";
    final File file = new File(nodeInterpreter);
    if (file.isAbsolute() && file.isFile()) {
      return null;
    }
    return "Please specify node interpreter correctly";
  }

  @Nullable
  private static String validateGruntCliPackage(@NotNull String gruntCliPackageDir) {
    if (StringUtil.isEmptyOrSpaces(gruntCliPackageDir)) return "Please specify grunt-cli package";
    final File file = new File(gruntCliPackageDir);
    if (file.isAbsolute() && file.isDirectory()) {
      return null;
    }
    return "Please specify grunt-cli package correctly";
  }

  @Override
  protected void doOKAction() {
    // apply runs before super.doOKAction, which closes the dialog, so the settings are stored
    // while the form is still open.
    apply();
    super.doOKAction();
  }

  private void apply() {
    final GruntNonSharedSettingsManager settingsManager = GruntNonSharedSettingsManager.getInstance(myProject);
    // The interpreter and package paths are passed without the context Gruntfile that was used to
    // read them.
    settingsManager.set(myNodeInterpreterTextFieldWithBrowseButton.getText(),
                        myGruntCliPackageTextFieldWithBrowseButton.getText());

    final GruntRunSettings templateRunSettings = GruntRunConfiguration.getTemplateRunSettings(myProject);
    // The builder starts from the current template, so any template settings this dialog does not
    // edit are kept; only the options and the two environment-variable values are replaced.
    final GruntRunSettings.Builder builder = new GruntRunSettings.Builder(templateRunSettings);
    builder.setNodeOptions(myNodeOptionsEditor.getText());
    builder.setEnvVars(myEnvVarsComponent.getEnvs());
    builder.setPassParentEnvVars(myEnvVarsComponent.isPassParentEnvs());
    GruntRunConfiguration.setTemplateRunSettings(myProject, builder.build());
  }
}
