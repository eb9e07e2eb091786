// Stand-in for the host platform's RunConfigurationBase.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public abstract class RunConfigurationBase<T> extends UserDataHolderBase implements RunConfiguration {
  private final Project myProject;
  private final ConfigurationFactory myFactory;
  private String myName;

  protected RunConfigurationBase(@NotNull Project project, ConfigurationFactory factory, String name) {
    myProject = project;
    myFactory = factory;
    myName = name;
  }

  @Override
  public ConfigurationFactory getFactory() {
    return myFactory;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public void setName(String name) {
    myName = name;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  /** Checks the settings once more just before a run; by default nothing more than checkConfiguration. */
  public void checkSettingsBeforeRun() throws RuntimeConfigurationException {
  }

  /**
   * Ignores the element; the platform's class reads its stored options from it.
   */
  @Override
  public void readExternal(@NotNull Element element) {
  }

  /**
   * Writes nothing; the platform's class writes those options.
   */
  @Override
  public void writeExternal(@NotNull Element element) {
  }

  @Override
  public RunConfiguration clone() {
    try {
      return (RunConfiguration)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public String toString() {
    return getType().getDisplayName() + ": " + getName();
  }
}
