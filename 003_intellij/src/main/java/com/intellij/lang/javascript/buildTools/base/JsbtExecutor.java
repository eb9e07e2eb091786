/*
 * Starts a JsbtTaskSet through the platform's run machinery. Every action first calls getSettings,
 * which asks the JsbtService for the task set's run configuration and registers it with the
 * project's RunManager; run and debug then hand it to ProgramRunnerUtil with the normal or the
 * "Debug" executor, and editSettings opens its editor in a dialog. A failed start is logged and
 * reported in an error dialog.
 */
package com.intellij.lang.javascript.buildTools.base;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs a task set through a run configuration of its tool, made for it or found among the
 * project's, which is kept in the project's run configurations.
 */
public class JsbtExecutor {
  private static final Logger LOG = Logger.getInstance(JsbtExecutor.class);
  /**
   * Looked up by this id on each call, so debugging works only where some executor is registered
   * under it.
   */
  private static final String DEBUG_EXECUTOR_ID = "Debug";

  private final Project myProject;
  private final JsbtService myService;
  private final JsbtTaskSet myTaskSet;

  public JsbtExecutor(@NotNull Project project, @NotNull JsbtService service, @NotNull JsbtTaskSet taskSet) {
    myProject = project;
    myService = service;
    myTaskSet = taskSet;
  }

  @NotNull
  private RunnerAndConfigurationSettings getSettings() {
    RunnerAndConfigurationSettings settings = myService.findOrCreateRunConfiguration(myProject, myTaskSet);
    // Registered on every call, so the configuration is among the project's run configurations
    // before it is run or edited.
    RunManager.getInstance(myProject).addConfiguration(settings);
    return settings;
  }

  public void run() {
    execute(DefaultRunExecutor.getRunExecutorInstance());
  }

  /**
   * Debugging needs an executor of that id and a runner for it; the host has none, so the action
   * stays disabled.
   */
  public boolean canDebug() {
    return ProgramRunnerUtil.findExecutor(DEBUG_EXECUTOR_ID) != null;
  }

  public void debug() {
    // Looked up again rather than relying on canDebug, so a call without such an executor does
    // nothing.
    Executor executor = ProgramRunnerUtil.findExecutor(DEBUG_EXECUTOR_ID);
    if (executor != null) {
      execute(executor);
    }
  }

  private void execute(@NotNull Executor executor) {
    RunnerAndConfigurationSettings settings = getSettings();
    try {
      ProgramRunnerUtil.executeConfiguration(settings, executor);
    }
    catch (ExecutionException e) {
      LOG.warn("Cannot run " + settings.getName() + ": " + e.getMessage());
      Messages.showErrorDialog(myProject, "Cannot run " + settings.getName() + ": " + e.getMessage(), "Run Error");
    }
  }

  /**
   * Opens the editor of the task set's run configuration; OK keeps what was edited.
   */
  public void editSettings() {
    final RunnerAndConfigurationSettings settings = getSettings();
    final RunConfiguration configuration = settings.getConfiguration();
    @SuppressWarnings("unchecked")
    final SettingsEditor<RunConfiguration> editor = (SettingsEditor<RunConfiguration>)configuration.getConfigurationEditor();
    // Loads the configuration's current values into the editor; the configuration itself changes
    // only when applyTo runs on OK.
    editor.resetFrom(configuration);
    DialogWrapper dialog = new DialogWrapper(myProject) {
      {
        setTitle("Edit " + settings.getName());
        // init builds the dialog's content through createCenterPanel, which returns the editor's
        // component, so it runs in the initializer once the editor captured above exists.
        init();
      }

      @Nullable
      @Override
      protected JComponent createCenterPanel() {
        return editor.getComponent();
      }

      @Override
      protected void doOKAction() {
        try {
          editor.applyTo(configuration);
          super.doOKAction();
        }
        catch (ConfigurationException e) {
          // When applyTo rejects the input, super.doOKAction is skipped, so the dialog stays open
          // for another try.
          LOG.info("Run configuration not applied: " + e.getMessage());
        }
      }
    };
    dialog.show();
  }
}
