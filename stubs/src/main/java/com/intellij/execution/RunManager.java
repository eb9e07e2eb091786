// Stand-in for the host platform's RunManager: the run configurations of a project and the template of each factory
// (kept by host's impl.RunManagerImpl), and its helpers for unique names ("Name", "Name (1)", ...).
package com.intellij.execution;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class RunManager {
  public static @NotNull RunManager getInstance(@NotNull com.intellij.openapi.project.Project project) {
    return project.getService(RunManager.class);
  }

  /** The template of the factory's configurations: the one instance that new configurations are copied from. */
  public abstract @NotNull RunnerAndConfigurationSettings getConfigurationTemplate(
    @NotNull com.intellij.execution.configurations.ConfigurationFactory factory);

  /** A copy of the factory's template with the name, not yet added. */
  public abstract @NotNull RunnerAndConfigurationSettings createConfiguration(
    @NotNull String name, @NotNull com.intellij.execution.configurations.ConfigurationFactory factory);

  public abstract void addConfiguration(@NotNull RunnerAndConfigurationSettings settings);

  public abstract @NotNull java.util.List<RunnerAndConfigurationSettings> getAllSettings();

  public abstract @org.jetbrains.annotations.Nullable RunnerAndConfigurationSettings findConfigurationByName(@NotNull String name);

  private static final Pattern INDEXED = Pattern.compile("(.*) \\((\\d+)\\)");

  /** The name itself when it is free, else the first free "base (N)" with N from 1 up. */
  public static @NotNull String suggestUniqueName(@NotNull String name, @NotNull Collection<String> existingNames) {
    if (!existingNames.contains(name)) return name;
    String base = extractBaseName(name);
    for (int i = 1; ; i++) {
      String candidate = base + " (" + i + ")";
      if (!existingNames.contains(candidate)) return candidate;
    }
  }

  /** "Name (3)" gives "Name"; a name without an index is its own base. */
  public static @NotNull String extractBaseName(@NotNull String name) {
    Matcher matcher = INDEXED.matcher(name);
    return matcher.matches() ? matcher.group(1) : name;
  }
}
