/*
 * Produces a Behat step-definition snippet by running a helper PHP script through Behat in dry-run
 * mode, scoped to the scenario that holds the step, and returning the script's stdout as the
 * snippet text. makeSnippet asks getSnippetGenerationOutput for that output, and it in turn relies
 * on createCommand to build the command line. Local interpreters run directly in the calling
 * thread. Remote ones run under a cancellable modal progress dialog started on the UI thread.
 * Blank output, or output that starts with "#[error]", becomes a BehatSnippetGenerationException.
 */
package com.jetbrains.php.behat.steps.generation;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.process.ScriptRunnerUtil;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.php.behat.BehatBundle;
import com.jetbrains.php.behat.BehatCommandCreator;
import com.jetbrains.php.behat.BehatUtil;
import com.jetbrains.php.behat.run.BehatRunConfiguration;
import com.jetbrains.php.behat.run.BehatRunnerSettings;
import com.jetbrains.php.config.commandLine.PhpCommandSettings;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.remote.PhpRemoteProcessUtil;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.GherkinStep;

public class BehatRunStepDefinitionSnippetProvider implements BehatStepDefinitionsSnippetProvider {

  /**
   * Added to every generated command, so Behat matches steps without executing them.
   */
  private static final ArrayList<String> ARGUMENTS = ContainerUtil.newArrayList("--dry-run");
  /**
   * Environment variable that carries the step text to the helper script.
   */
  private static final String BEHAT_HELPER_STEP_NAME = "IDE_BEHAT_STEP_NAME";

  /**
   * Returns the script's stdout, or null when no command could be built or the remote plugin is
   * missing; in that second case the user has already been shown a notification.
   */
  @Nullable
  private static String getSnippetGenerationOutput(@NotNull final Project project, @NotNull final GherkinStep step) throws ExecutionException {
    final PhpCommandSettings command = createCommand(step);
    if (command == null) {
      return null;
    }

    PhpSdkAdditionalData additionalData = command.getAdditionalData();

    if (additionalData instanceof PhpRemoteSdkAdditionalData) {
      final PhpRemoteInterpreterManager remoteInterpreterManager = PhpRemoteInterpreterManager.getInstance();
      if (remoteInterpreterManager == null) {
        BehatUtil.showErrorNotification(project, null, "Remote interpreter can't be executed. Please enable the PHP Remote Interpreter plugin.");
        return null;
      }

      final PhpRemoteSdkAdditionalData data = (PhpRemoteSdkAdditionalData) additionalData;
      // Refs carry the result and error out of the anonymous runnables, since captured locals must
      // be final.
      final Ref<String> error = new Ref<String>();
      final Ref<String> output = new Ref<String>();

      // Blocks until the progress task ends, so both refs are filled before they are read below.
      UIUtil.invokeAndWaitIfNeeded(new Runnable() {
        @Override
        public void run() {
          ProgressManager.getInstance().runProcessWithProgressSynchronously(new Runnable() {
            public void run() {
              try {
                ProcessOutput processOutput =
                  PhpRemoteProcessUtil.getProcessOutput(project, data.getRemoteSdkCredentials(false),
                                                        command.createGeneralCommandLine());
                output.set(processOutput.getStdout());
              }
              catch (ExecutionException e) {
                // Both failure kinds clear the output and keep only the message, which is rethrown
                // once the dialog has closed.
                output.set(null);
                error.set(e.getMessage());
              }
              catch (InterruptedException e) {
                output.set(null);
                error.set(e.getMessage());
              }
            }
          }, BehatBundle.message("php.behat.step.definition.generating"), true, project, null);
        }
      });

      // An exception with a null message leaves error unset, so the method returns null here
      // instead of throwing.
      if (!error.isNull()) {
        throw new ExecutionException(error.get());
      }

      return output.get();
    }

    // The local interpreter branch runs the process synchronously on the current thread.
    return ScriptRunnerUtil.getProcessOutput(command.createGeneralCommandLine());
  }

  @Nullable
  private static PhpCommandSettings createCommand(@NotNull GherkinStep step) throws ExecutionException {
    Project project = step.getProject();
    BehatRunConfiguration.Settings settings = new BehatRunConfiguration.Settings();
    BehatRunnerSettings runnerSettings = new BehatRunnerSettings();
    runnerSettings.setScope(BehatRunnerSettings.Scope.Scenario);
    runnerSettings.setFilePath(step.getContainingFile().getVirtualFile().getPath());
    runnerSettings.setScenarioName(step.getStepHolder().getScenarioName());
    settings.setRunnerSettings(runnerSettings);

    Map<String, String> envParameters = Collections.emptyMap();

    String scriptName = "behat-snippet-generator.php";

    final PhpCommandSettings command = BehatCommandCreator.createCommand(project, scriptName, settings, envParameters,
                                                                         ARGUMENTS, false);
    if (command == null) {
      return null;
    }
    final String stepName = step.getStepName();
    // An empty step name sets no variable at all.
    if (StringUtil.isNotEmpty(stepName)) {
      command.addEnv(BEHAT_HELPER_STEP_NAME, stepName);
    }
    return command;

  }

  @Override
  public String makeSnippet(@NotNull GherkinStep step,
                            @NotNull String stepKeyword,
                            @NotNull String stepName,
                            @Nullable BehatMultilineArgument multilineArgName,
                            @NotNull Set<String> occupiedMethodNames) throws BehatSnippetGenerationException {
    try {
      String output = getSnippetGenerationOutput(step.getProject(), step);
      // Blank output, including null, is reported with the step name quoted and then wrapped by
      // the catch below.
      if (StringUtil.isEmptyOrSpaces(output)) {
        throw new ExecutionException("'" + step.getStepName() + "'");
      } else if (StringUtil.startsWith(output, "#[error]")){
        // Only the second colon-separated part becomes the message, e.g. "#[error]:a:b" gives "a";
        // "#[error]:" splits to one part and falls back to the quoted step name.
        List<String> split = StringUtil.split(output, ":");
        throw new BehatSnippetGenerationException(split.size() > 1 ? split.get(1) : "'" + step.getStepName() + "'");
      }
      return output;
    }
    catch (ExecutionException e) {
      // Process failures and blank output both reach the caller as a
      // BehatSnippetGenerationException.
      throw new BehatSnippetGenerationException(e);
    }
  }
}
