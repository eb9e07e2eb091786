/*
 * Configures and launches Behat test runs for PHP. Validation checks the command-line settings,
 * the project interpreter and the Behat settings stored for that interpreter. It then checks the
 * target chosen by the run scope, the configuration file and the Behat path. Execution builds a
 * PhpCommandSettings through BehatCommandCreator and wraps it in a CommandLineState. That state
 * starts the process and shows its output in an SM test-runner console with PHP message filters.
 * The directory, feature-file and configuration-file paths are also handed to the refactoring
 * support, so moves and renames can rewrite them.
 */
package com.jetbrains.php.behat.run;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.LocatableConfiguration;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessTerminatedListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.testframework.sm.SMTestRunnerConnectionUtil;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.util.PathUtil;
import com.intellij.util.SmartList;
import com.intellij.util.xmlb.annotations.Property;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.behat.BehatBundle;
import com.jetbrains.php.behat.BehatCommandCreator;
import com.jetbrains.php.behat.BehatConfigurable;
import com.jetbrains.php.behat.BehatSettings;
import com.jetbrains.php.behat.BehatSettingsManager;
import com.jetbrains.php.behat.BehatUtil;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.config.commandLine.PhpCommandSettings;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.run.PhpCommandLineSettings;
import com.jetbrains.php.run.PhpExecutionUtil;
import com.jetbrains.php.run.PhpRefactoringListenerRunConfiguration;
import com.jetbrains.php.run.PhpRunConfiguration;
import com.jetbrains.php.run.PhpRunConfigurationSettings;
import com.jetbrains.php.run.PhpRunUtil;
import com.jetbrains.php.util.pathmapper.PhpPathMapper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.GherkinFileType;
import org.jetbrains.plugins.cucumber.psi.GherkinStepsHolder;

/**
 * Run configuration whose state is a Settings object made by createSettings and reached through
 * getSettings.
 */
public class BehatRunConfiguration extends PhpRefactoringListenerRunConfiguration<BehatRunConfiguration.Settings> implements LocatableConfiguration {

  /**
   * Test-framework name passed to both the console properties and the SM console, so the two calls
   * use the same name.
   */
  public static final String BEHAT = "Behat";

  /**
   * Settings are split into generic PHP command-line settings and Behat runner settings. Both
   * start as fresh non-null instances and their setters reject null.
   */
  public static class Settings implements PhpRunConfigurationSettings {
    @NotNull private PhpCommandLineSettings myCommandLineSettings = new PhpCommandLineSettings();
    @NotNull private BehatRunnerSettings myRunnerSettings = new BehatRunnerSettings();

    /**
     * With surroundWithTag set to false, the command-line settings are serialized straight into
     * the configuration element rather than inside an extra wrapper tag; the runner settings below
     * are written the same way.
     */
    @Property(surroundWithTag = false)
    @NotNull
    public PhpCommandLineSettings getCommandLineSettings() {
      return myCommandLineSettings;
    }

    public void setCommandLineSettings(@NotNull PhpCommandLineSettings commandLineSettings) {
      myCommandLineSettings = commandLineSettings;
    }

    @Property(surroundWithTag = false)
    @NotNull
    public BehatRunnerSettings getRunnerSettings() {
      return myRunnerSettings;
    }

    public void setRunnerSettings(@NotNull BehatRunnerSettings runnerSettings) {
      myRunnerSettings = runnerSettings;
    }

    /**
     * The working directory is not stored separately. It reads and writes through the command-line
     * settings, so it shares state with getCommandLineSettings.
     */
    @Nullable
    public String getWorkingDirectory() {
      return myCommandLineSettings.getWorkingDirectory();
    }

    public void setWorkingDirectory(@NotNull String workingDirectory) {
      myCommandLineSettings.setWorkingDirectory(workingDirectory);
    }
  }

  protected BehatRunConfiguration(Project project, ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }

  @NotNull
  @Override
  protected Settings createSettings() {
    return new Settings();
  }

  @Override
  @NotNull
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    return new BehatRunConfigurationEditor(getProject());
  }

  /**
   * Validation runs in a fixed order: command-line settings, interpreter, per-interpreter Behat
   * settings, scope target, configuration file, Behat path. The first problem found is thrown, so
   * later checks never see an earlier failure.
   */
  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    Project project = getProject();
    Settings settings = getSettings();
    BehatRunnerSettings testRunnerSettings = settings.getRunnerSettings();
    PhpRunUtil.checkCommandLineSettings(settings.getCommandLineSettings());

    PhpRunUtil.checkPhpInterpreter(project);
    PhpInterpreter interpreter = PhpProjectConfigurationFacade.getInstance(project).getInterpreter();
    // The assert expects checkPhpInterpreter, called just above, to have already rejected a
    // project without an interpreter.
    assert interpreter != null;
    BehatSettings behatSettings = BehatSettingsManager.getInstance(project).getSettingsByInterpreter(interpreter);
    if (behatSettings == null) {
      // Names the machine the settings are missing for. For example, a remote interpreter called
      // "Docker" yields "'Docker' interpreter", while a local one yields "local machine".
      String targetMachineDescription = interpreter.isRemote() ? "'" + interpreter.getName() + "' interpreter"
                                                               : "local machine";
      String message = BehatBundle.message(
        "php.behat.settings.is.not.provided.or.empty.configuration",
        targetMachineDescription);
      // The error carries a quick fix built by BehatConfigurable, so the user can open the Behat
      // settings from the message.
      throw new RuntimeConfigurationError(message, BehatConfigurable.createFix(project));
    }

    // Each scope requires its own target to exist. Any scope not listed here passes without a
    // target check.
    switch (testRunnerSettings.getScope()) {
      case Directory:
        if (PhpRunUtil.findDirectory(testRunnerSettings.getDirectoryPath()) == null) {
          throw new RuntimeConfigurationError(PhpBundle.message("validation.value.is.not.specified.or.invalid", "Directory"));
        }
        break;
      case File:
        PsiFile file = PhpRunUtil.findPsiFile(project, testRunnerSettings.getFilePath());
        // A file scope must point to a resolvable file of the Gherkin type; any other file type is
        // rejected like a missing one.
        if (file == null || file.getFileType() != GherkinFileType.INSTANCE) {
          throw new RuntimeConfigurationError(PhpBundle.message("validation.value.is.not.specified.or.invalid", "File"));
        }
        break;
      case Scenario:
        PsiFile featureFile = PhpRunUtil.findPsiFile(project, testRunnerSettings.getFilePath());
        if (featureFile == null || featureFile.getFileType() != GherkinFileType.INSTANCE) {
          throw new RuntimeConfigurationError(PhpBundle.message("validation.value.is.not.specified.or.invalid", "File"));
        }
        String scenarioName = testRunnerSettings.getScenarioName();
        // The scenario is looked up by name inside the resolved feature file's path, so a renamed
        // scenario fails here even when the file is fine.
        GherkinStepsHolder scenario = BehatUtil.findScenarioByName(project, featureFile.getVirtualFile().getPath(), scenarioName);
        if (scenario == null) {
          throw new RuntimeConfigurationError(PhpBundle.message("validation.value.is.not.specified.or.invalid", "Scenario"));
        }
        break;
      case Yml:
        // Yml scope runs from a configuration file only. One must be enabled either in this run
        // configuration or in the project Behat settings.
        if (!testRunnerSettings.isUseAlternativeConfigurationFile() && !behatSettings.isUseConfigurationFile()) {
          throw new RuntimeConfigurationError(
            PhpBundle.message("validation.value.is.not.specified.or.invalid.press.fix.project.configuration", "Configuration file"),
            BehatConfigurable.createFix(project));
        }
        break;
      default:
        break;
    }

    // An alternative file set on this run configuration takes precedence and is always
    // path-checked. The project-level file is checked only when it is enabled and the interpreter
    // is local.
    if (testRunnerSettings.isUseAlternativeConfigurationFile()) {
      if (!PhpRunUtil.isValidFilePath(testRunnerSettings.getConfigurationFilePath())) {
        throw new RuntimeConfigurationError(PhpBundle.message("validation.value.is.not.specified.or.invalid", "Configuration file"));
      }
    }
    else if (behatSettings.isUseConfigurationFile() &&
             !interpreter.isRemote() &&
             !PhpRunUtil.isValidFilePath(behatSettings.getConfigurationFilePath())) {
      throw new RuntimeConfigurationError(
        PhpBundle.message("validation.value.is.not.specified.or.invalid.press.fix.project.configuration", "Configuration file"),
        BehatConfigurable.createFix(project));
    }

    // The Behat path may be a file or a directory. It is validated only for local interpreters.
    if (!interpreter.isRemote() && !PhpRunUtil.isValidFileOrDirectoryPath(behatSettings.getBehatPath())) {
      throw new RuntimeConfigurationError(
        PhpBundle.message("validation.value.is.not.specified.or.invalid.press.fix.project.configuration", "Path to Behat"),
        BehatConfigurable.createFix(project));
    }
  }

  /**
   * Delegates to BehatCommandCreator with the script name, this configuration's settings and the
   * caller's environment, arguments and debugger flag. The result may be null.
   */
  @Nullable
  protected PhpCommandSettings createCommand(@NotNull Map<String, String> envParameters,
                                             @NotNull List<String> arguments,
                                             boolean withDebuggerOptions) throws ExecutionException {
    String scriptName = "behat.php";
    return BehatCommandCreator.createCommand(getProject(), scriptName, getSettings(), envParameters, arguments, withDebuggerOptions);
  }

  @Override
  @Nullable
  public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment env) throws ExecutionException {
    // A plain run passes no extra environment, no extra arguments and no debugger options. If no
    // command can be built, no state is returned and nothing runs.
    PhpCommandSettings command = createCommand(Collections.<String, String>emptyMap(), new SmartList<String>(), false);
    return command == null ? null : getState(env, command);
  }

  @Nullable
  public RunProfileState getState(@NotNull final ExecutionEnvironment env, @NotNull final PhpCommandSettings command)
    throws ExecutionException {
    // Validation is repeated at launch. Warnings are ignored, but any other configuration problem
    // aborts the run as an ExecutionException carrying the same message.
    try {
      checkConfiguration();
    }
    catch (RuntimeConfigurationWarning e) {
      // ignore
    }
    catch (RuntimeConfigurationException e) {
      throw new ExecutionException(e.getMessage());
    }

    final Project project = getProject();

    // Custom state: process start and console creation are overridden so Behat output goes through
    // the SM test runner rather than a plain console.
    CommandLineState commandLineState = new CommandLineState(env) {
      @NotNull
      @Override
      protected ProcessHandler startProcess() throws ExecutionException {
        // The output dumper and termination listener are attached to the new handler before it is
        // returned, so output and exit are reported from the start.
        ProcessHandler processHandler = createProcessHandler(project, command);
        PhpRunUtil.attachProcessOutputDebugDumper(processHandler);
        ProcessTerminatedListener.attach(processHandler, project);
        return processHandler;
      }

      @Override
      @NotNull
      public ExecutionResult execute(@NotNull Executor executor, @NotNull ProgramRunner runner) throws ExecutionException {
        // The process is started before the console is created, because createAndAttachConsole
        // needs the running handler.
        ProcessHandler processHandler = startProcess();
        PhpPathMapper pathMapper = command.getPathProcessor().createPathMapper(project);
        // The cast requires the environment's run profile to be a PhpRunConfiguration.
        SMTRunnerConsoleProperties properties =
          new SMTRunnerConsoleProperties((PhpRunConfiguration)env.getRunProfile(), BEHAT, executor);
        ConsoleView consoleView =
          SMTestRunnerConnectionUtil.createAndAttachConsole(BEHAT, processHandler, properties, getEnvironment());
        // The path mapper from the command's path processor lets the message filters translate
        // paths in the output.
        PhpExecutionUtil.addMessageFilters(project, consoleView, pathMapper);

        return new DefaultExecutionResult(consoleView, processHandler);
      }
    };
    // Console filters are also registered on the state itself, using a second path mapper made
    // from the same path processor.
    commandLineState.addConsoleFilters(
      PhpExecutionUtil.getConsoleMessageFilters(project, command.getPathProcessor().createPathMapper(project)));
    return commandLineState;
  }

  @Override
  public boolean isGeneratedName() {
    // Whether the current name was generated is decided by the shared PHP helper, not by this
    // class.
    return PhpRunUtil.isGeneratedName(this);
  }

  @Override
  @Nullable
  public String suggestedName() {
    BehatRunnerSettings testRunnerSettings = getSettings().getRunnerSettings();
    BehatRunnerSettings.Scope scope = testRunnerSettings.getScope();
    switch (scope) {
      case Directory:
        return PathUtil.getFileName(StringUtil.notNullize(testRunnerSettings.getDirectoryPath()));
      case File:
        return PathUtil.getFileName(StringUtil.notNullize(testRunnerSettings.getFilePath()));
      case Scenario:
        StringBuilder builder = new StringBuilder();
        String file = PathUtil.getFileName(StringUtil.notNullize(testRunnerSettings.getFilePath()));
        builder.append(file).append("::").append(testRunnerSettings.getScenarioName());
        return builder.toString();
      case Yml:
        return PathUtil.getFileName(StringUtil.notNullize(testRunnerSettings.getConfigurationFilePath()));
      default:
        // Unknown scopes fail the assertion when assertions are enabled; otherwise no name is
        // suggested.
        assert false : "Unknown scope: " + scope;
        return null;
    }
  }

  @NotNull
  @Override
  protected List<PhpRefValue<String>> getPathsToUpdate() {
    List<PhpRefValue<String>> toUpdate = super.getPathsToUpdate();

    // Directory path used by the Directory scope.
    toUpdate.add(new PhpRefValue<String>() {
      @Nullable
      @Override
      public String getValue() {
        return getSettings().getRunnerSettings().getDirectoryPath();
      }

      @Override
      public void setValue(@Nullable String newValue) {
        getSettings().getRunnerSettings().setDirectoryPath(newValue);
      }
    });

    // Feature file path, shared by the File and Scenario scopes.
    toUpdate.add(new PhpRefValue<String>() {
      @Nullable
      @Override
      public String getValue() {
        return getSettings().getRunnerSettings().getFilePath();
      }

      @Override
      public void setValue(@Nullable String newValue) {
        getSettings().getRunnerSettings().setFilePath(newValue);
      }
    });

    // Alternative configuration file path set on this run configuration, also used for the Yml
    // scope name.
    toUpdate.add(new PhpRefValue<String>() {
      @Nullable
      @Override
      public String getValue() {
        return getSettings().getRunnerSettings().getConfigurationFilePath();
      }

      @Override
      public void setValue(@Nullable String newValue) {
        getSettings().getRunnerSettings().setConfigurationFilePath(newValue);
      }
    });

    return toUpdate;
  }
}
