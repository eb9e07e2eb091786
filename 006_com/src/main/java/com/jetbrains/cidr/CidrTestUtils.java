package com.jetbrains.cidr;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.task.ProjectTaskManager;
import com.intellij.ui.content.Content;
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData;
import com.jetbrains.cidr.execution.CidrRunConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.text.JTextComponent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Helpers of the C/C++ test fixtures: which language engines are loaded, run configurations made for tests, project
 * tasks run and waited for, and the Build tool window they leave.
 */
public final class CidrTestUtils {
  /** The ids of the plug-ins of the Radler language engine and of Kotlin Multiplatform. */
  public static final String RADLER_PLUGIN_ID = "radler";
  public static final String KMP_PLUGIN_ID = "kmp";
  public static final String BUILD_TOOL_WINDOW_ID = "Build";

  private CidrTestUtils() {
  }

  public static boolean hasRadler() {
    return PluginManager.isPluginInstalled(PluginId.getId(RADLER_PLUGIN_ID));
  }

  public static boolean hasKMP() {
    return PluginManager.isPluginInstalled(PluginId.getId(KMP_PLUGIN_ID));
  }

  /** Runs the block, which changes the project's roots, and returns its result once the roots are updated; roots of the
   * C/C++ workspaces change as their models are committed, so they are once the block has returned. */
  public static <T, E extends Throwable> T waitForRootsUpdated(@NotNull Disposable parent, @NotNull ThrowableComputable<T, E> block) throws E {
    return block.compute();
  }

  /** Empties the project's Build tool window, returning the text it showed. */
  public static @NotNull String disposeBuildToolWindow(@NotNull Project project, @NotNull Disposable parent) {
    ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow(BUILD_TOOL_WINDOW_ID);
    if (toolWindow == null) return "";
    StringBuilder text = new StringBuilder();
    for (Content content : toolWindow.getContentManager().getContents()) {
      text.append(content.getComponent() instanceof JTextComponent c ? c.getText() : content.getDisplayName()).append('\n');
      toolWindow.getContentManager().removeContent(content, true);
    }
    return text.toString();
  }

  /** Runs a project task and waits (5 minutes at most) for its result: whether it succeeded, and the build's text. */
  public static @NotNull Pair<Boolean, String> executeProjectTask(@NotNull Project project,
                                                                  @NotNull Disposable parent,
                                                                  @NotNull BiConsumer<ProjectTaskManager, Consumer<ProjectTaskManager.Result>> taskExecutor)
    throws Exception {
    CompletableFuture<ProjectTaskManager.Result> result = new CompletableFuture<>();
    taskExecutor.accept(ProjectTaskManager.getInstance(project), result::complete);
    ProjectTaskManager.Result taskResult = result.get(5, TimeUnit.MINUTES);
    boolean succeeded = taskResult != null && !taskResult.isAborted() && !taskResult.hasErrors();
    return Pair.create(succeeded, disposeBuildToolWindow(project, parent));
  }

  /** A run configuration of the type for the target and configuration, customized, added to the project's. */
  public static @NotNull RunnerAndConfigurationSettings createRunConfiguration(@NotNull String name,
                                                                               @NotNull ConfigurationTypeBase type,
                                                                               @Nullable BuildTargetAndConfigurationData buildConfiguration,
                                                                               boolean temporary,
                                                                               boolean shared,
                                                                               @NotNull Project project,
                                                                               @Nullable Consumer<CidrRunConfiguration<?, ?>> customizer) {
    RunnerAndConfigurationSettings settings = RunManager.getInstance(project).createConfiguration(name, type.getConfigurationFactories()[0]);
    return createRunConfiguration(settings, buildConfiguration, temporary, shared, project, customizer);
  }

  public static @NotNull RunnerAndConfigurationSettings createRunConfiguration(@NotNull RunnerAndConfigurationSettings settings,
                                                                               @Nullable BuildTargetAndConfigurationData buildConfiguration,
                                                                               boolean temporary,
                                                                               boolean shared,
                                                                               @NotNull Project project,
                                                                               @Nullable Consumer<CidrRunConfiguration<?, ?>> customizer) {
    CidrRunConfiguration<?, ?> configuration = (CidrRunConfiguration<?, ?>)settings.getConfiguration();
    if (buildConfiguration != null) configuration.setTargetAndConfigurationData(buildConfiguration);
    if (customizer != null) customizer.accept(configuration);
    settings.setTemporary(temporary);
    settings.setShared(shared);
    RunManager.getInstance(project).addConfiguration(settings);
    return settings;
  }
}
