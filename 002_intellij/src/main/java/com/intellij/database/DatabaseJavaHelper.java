/*
 * Abstract hook for Java support in the database layer, looked up as a service; implementations
 * set up a class-picking text field and add a module's classpath to a PathsList.
 */
package com.intellij.database;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.util.PathsList;

public abstract class DatabaseJavaHelper {
  /**
   * Returns whatever implementation the service manager has registered for this class.
   */
  public static DatabaseJavaHelper getJavaHelper() {
    return ServiceManager.getService(DatabaseJavaHelper.class);
  }

  public abstract void setupPsiClassField(Project project, LabeledComponent<TextFieldWithBrowseButton> labeledComponent);

  public abstract void collectModuleClasspath(Module module, PathsList pathsList);
}
