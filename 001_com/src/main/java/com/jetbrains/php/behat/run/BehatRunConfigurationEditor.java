/*
 * Maps a Behat run configuration's runner settings and command line settings onto plain Swing
 * fields. resetEditorFrom copies the values into the fields, applyEditorTo reads them back, and
 * createEditor lays the fields out as labelled rows. Blank text is stored as null. The environment
 * map travels as a single NAME=VALUE;NAME=VALUE string, so both directions must keep that format.
 * Every target field is shown and saved whatever scope is selected.
 */
package com.jetbrains.php.behat.run;

import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.behat.BehatBundle;
import com.jetbrains.php.run.PhpCommandLineSettings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * The editor of a Behat run configuration: the scope and its target, the configuration file, the runner options and the
 * command line settings (interpreter options, working directory, environment as NAME=VALUE;NAME=VALUE).
 */
public class BehatRunConfigurationEditor extends SettingsEditor<BehatRunConfiguration> {
  private final Project myProject;
  /**
   * Lists every Scope constant in declaration order.
   */
  private final JComboBox<BehatRunnerSettings.Scope> myScope = new JComboBox<BehatRunnerSettings.Scope>(BehatRunnerSettings.Scope.values());
  private final JTextField myDirectory = new JTextField();
  private final JTextField myFile = new JTextField();
  private final JTextField myScenario = new JTextField();
  private final JCheckBox myUseConfigurationFile = new JCheckBox();
  private final JTextField myConfigurationFile = new JTextField();
  private final JTextField myRunnerOptions = new JTextField();
  private final JTextField myInterpreterOptions = new JTextField();
  private final JTextField myWorkingDirectory = new JTextField();
  private final JTextField myEnvironment = new JTextField();

  public BehatRunConfigurationEditor(@NotNull Project project) {
    myProject = project;
  }

  @Override
  protected void resetEditorFrom(@NotNull BehatRunConfiguration configuration) {
    BehatRunnerSettings runner = configuration.getSettings().getRunnerSettings();
    PhpCommandLineSettings commandLine = configuration.getSettings().getCommandLineSettings();
    myScope.setSelectedItem(runner.getScope());
    myDirectory.setText(StringUtil.notNullize(runner.getDirectoryPath()));
    myFile.setText(StringUtil.notNullize(runner.getFilePath()));
    myScenario.setText(StringUtil.notNullize(runner.getScenarioName()));
    myUseConfigurationFile.setSelected(runner.isUseAlternativeConfigurationFile());
    myConfigurationFile.setText(StringUtil.notNullize(runner.getConfigurationFilePath()));
    myRunnerOptions.setText(StringUtil.notNullize(runner.getTestRunnerOptions()));
    myInterpreterOptions.setText(StringUtil.notNullize(commandLine.getInterpreterOptions()));
    myWorkingDirectory.setText(StringUtil.notNullize(commandLine.getWorkingDirectory()));
    // Pairs are joined with ';' and no trailing separator; for example, A=1 and B=2 become
    // A=1;B=2.
    StringBuilder environment = new StringBuilder();
    for (Map.Entry<String, String> entry : commandLine.getEnvs().entrySet()) {
      if (environment.length() > 0) {
        environment.append(';');
      }
      environment.append(entry.getKey()).append('=').append(entry.getValue());
    }
    myEnvironment.setText(environment.toString());
  }

  @Override
  protected void applyEditorTo(@NotNull BehatRunConfiguration configuration) {
    BehatRunnerSettings runner = configuration.getSettings().getRunnerSettings();
    PhpCommandLineSettings commandLine = configuration.getSettings().getCommandLineSettings();
    runner.setScope((BehatRunnerSettings.Scope)myScope.getSelectedItem());
    runner.setDirectoryPath(StringUtil.nullize(myDirectory.getText().trim()));
    runner.setFilePath(StringUtil.nullize(myFile.getText().trim()));
    // Unlike the other fields the scenario name is not trimmed, so only completely empty text
    // becomes null.
    runner.setScenarioName(StringUtil.nullize(myScenario.getText()));
    runner.setUseAlternativeConfigurationFile(myUseConfigurationFile.isSelected());
    runner.setConfigurationFilePath(StringUtil.nullize(myConfigurationFile.getText().trim()));
    runner.setTestRunnerOptions(StringUtil.nullize(myRunnerOptions.getText().trim()));
    commandLine.setInterpreterOptions(StringUtil.nullize(myInterpreterOptions.getText().trim()));
    commandLine.setWorkingDirectory(StringUtil.nullize(myWorkingDirectory.getText().trim()));
    // A LinkedHashMap keeps the typed order, so the next reset shows the variables in the order
    // they were entered.
    Map<String, String> envs = new LinkedHashMap<String, String>();
    for (String pair : StringUtil.split(myEnvironment.getText(), ";")) {
      int eq = pair.indexOf('=');
      // Pairs without '=' or with an empty name (eq 0) are dropped. The value keeps everything
      // after the first '=' and only the name is trimmed, so A=b=c gives name A and value b=c.
      if (eq > 0) {
        envs.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
      }
    }
    commandLine.setEnvs(envs);
  }

  @Override
  @NotNull
  protected JComponent createEditor() {
    JPanel panel = new JPanel(new GridBagLayout());
    row(panel, 0, "php.behat.run.configuration.scope.label", myScope);
    row(panel, 1, "php.behat.run.configuration.directory.label", myDirectory);
    row(panel, 2, "php.behat.run.configuration.file.label", myFile);
    row(panel, 3, "php.behat.run.configuration.scenario.label", myScenario);
    row(panel, 4, "php.behat.run.configuration.config.label", myUseConfigurationFile);
    row(panel, 5, null, myConfigurationFile);
    row(panel, 6, "php.behat.run.configuration.options.label", myRunnerOptions);
    row(panel, 7, "php.behat.run.configuration.interpreter.options.label", myInterpreterOptions);
    row(panel, 8, "php.behat.run.configuration.working.directory.label", myWorkingDirectory);
    row(panel, 9, "php.behat.run.configuration.environment.label", myEnvironment);
    return panel;
  }

  /**
   * Puts a label and its field in row y, with the field filling the row's remaining width. A null
   * key gives an empty label so the field still lines up in the second column, as row 5 does for
   * the configuration file.
   */
  private static void row(JPanel panel, int y, String labelKey, JComponent field) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = y;
    c.insets = new Insets(2, 4, 2, 4);
    c.anchor = GridBagConstraints.WEST;
    panel.add(new JLabel(labelKey == null ? "" : BehatBundle.message(labelKey)), c);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    panel.add(field, c);
  }
}
