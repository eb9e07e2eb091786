/*
 * Extension point whose implementations, registered under EP_NAME, are given a project and the set
 * of data source elements whose synchronization is starting.
 */
package com.intellij.database;

import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class SynchronizeHandler {
  /**
   * This ID is the name under which implementations are registered and looked up.
   */
  public static final ExtensionPointName<SynchronizeHandler> EP_NAME =
    ExtensionPointName.create("com.intellij.database.synchronizeHandler");

  public abstract void synchronizationStarted(@NotNull Project project,
                                              @NotNull Set<DbDataSourceElement> dataSources);
}
