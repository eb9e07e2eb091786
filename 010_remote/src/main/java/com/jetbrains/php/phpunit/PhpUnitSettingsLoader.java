package com.jetbrains.php.phpunit;

import com.intellij.openapi.project.Project;
import com.jetbrains.php.remote.phpunit.PhpUnitByInterpreterLoader;
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager;

import java.util.List;

import javax.swing.JComponent;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads and creates PHPUnit settings of one kind of remote target (the remote interpreters, when their plug-in is on).
 */
public abstract class PhpUnitSettingsLoader {
  @NotNull
  public static PhpUnitSettingsLoader[] getInstances() {
    return PhpRemoteInterpreterManager.getInstance() == null ? new PhpUnitSettingsLoader[0]
                                                              : new PhpUnitSettingsLoader[]{new PhpUnitByInterpreterLoader()};
  }

  public abstract boolean canLoad(@NotNull String nodeName);

  @Nullable
  public abstract PhpUnitSettings load(@NotNull Element element);

  @NotNull
  public abstract String getPresentableType();

  /** What the settings' form shows above the fields (the target); null when the settings are not of this kind. */
  @Nullable
  public abstract JComponent createHeader(@NotNull Project project, @NotNull PhpUnitSettings settings);

  /** Asks for the target and makes its settings; null when cancelled. */
  @Nullable
  public abstract PhpUnitSettings createNewInstance(@NotNull Project project, @NotNull List<PhpUnitSettings> existingSettings);
}
