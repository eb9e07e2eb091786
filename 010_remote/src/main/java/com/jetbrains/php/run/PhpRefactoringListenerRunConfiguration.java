package com.jetbrains.php.run;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A PHP run configuration whose paths follow the files they name when those are moved or renamed.
 */
public abstract class PhpRefactoringListenerRunConfiguration<Settings extends PhpRunConfigurationSettings> extends PhpRunConfiguration<Settings> {
  /**
   * One stored path of the configuration.
   */
  public interface PhpRefValue<T> {
    @Nullable
    T getValue();

    void setValue(@Nullable T newValue);
  }

  protected PhpRefactoringListenerRunConfiguration(@NotNull Project project, ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }

  /**
   * The paths to change when a file or folder moves; subclasses add theirs to this list.
   */
  @NotNull
  protected List<PhpRefValue<String>> getPathsToUpdate() {
    return new ArrayList<PhpRefValue<String>>();
  }
}
