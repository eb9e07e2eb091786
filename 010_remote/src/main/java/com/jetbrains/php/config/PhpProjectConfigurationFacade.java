package com.jetbrains.php.config;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PHP configuration of a project: the name of the interpreter it runs with, kept in .idea/php.xml.
 */
@State(name = "PhpProjectSharedConfiguration", storages = @Storage(file = StoragePathMacros.PROJECT_CONFIG_DIR + "/php.xml"))
public class PhpProjectConfigurationFacade implements PersistentStateComponent<PhpProjectConfigurationFacade.ConfigState> {
  private ConfigState myState = new ConfigState();

  public static PhpProjectConfigurationFacade getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, PhpProjectConfigurationFacade.class);
  }

  public static class ConfigState {
    public String interpreterName;
  }

  @Override
  public ConfigState getState() {
    return myState;
  }

  @Override
  public void loadState(ConfigState state) {
    myState = state;
  }

  @Nullable
  public String getInterpreterName() {
    return myState.interpreterName;
  }

  public void setInterpreterName(@Nullable String name) {
    myState.interpreterName = name;
  }

  /**
   * The interpreter the project uses; null when none is chosen or the chosen one no longer exists.
   */
  @Nullable
  public PhpInterpreter getInterpreter() {
    String name = myState.interpreterName;
    return StringUtil.isEmpty(name) ? null : PhpInterpretersManager.getInstance().findInterpreter(name);
  }

  /**
   * Follows a renamed interpreter: a project that used the old name uses the new one.
   */
  public void updateSelectedInterpreterName(@Nullable String oldName, @Nullable String newName) {
    if (oldName != null && StringUtil.equals(myState.interpreterName, oldName)) {
      myState.interpreterName = newName;
    }
  }
}
