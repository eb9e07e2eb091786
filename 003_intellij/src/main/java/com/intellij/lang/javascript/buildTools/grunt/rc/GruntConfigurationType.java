/*
 * Declares the Grunt.js run configuration type with one factory, whose template configurations are
 * named "Grunt.js", and gives static access to the registered instance and its factory.
 */
package com.intellij.lang.javascript.buildTools.grunt.rc;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import icons.JavaScriptLanguageIcons;

import org.jetbrains.annotations.NotNull;

public class GruntConfigurationType extends ConfigurationTypeBase {
  private static final ExtensionPointName<com.intellij.execution.configurations.ConfigurationType> CONFIGURATION_TYPE =
    ExtensionPointName.create("com.intellij.configurationType");

  public GruntConfigurationType() {
    super("js.build_tools.grunt", "Grunt.js", "Runs grunt tasks", JavaScriptLanguageIcons.Grunt.Grunt);
    // This is the only factory added, which is why getFactory can take index 0.
    addFactory(new ConfigurationFactory(this) {
      @NotNull
      @Override
      public RunConfiguration createTemplateConfiguration(@NotNull Project project) {
        return new GruntRunConfiguration(project, this, "Grunt.js");
      }
    });
  }

  @NotNull
  public static GruntConfigurationType getInstance() {
    // The type is looked up among the configurationType extensions; if it is not registered, this
    // throws IllegalStateException rather than returning null.
    GruntConfigurationType type = CONFIGURATION_TYPE.findExtension(GruntConfigurationType.class);
    if (type == null) throw new IllegalStateException("Grunt.js configuration type is not registered");
    return type;
  }

  @NotNull
  public static ConfigurationFactory getFactory() {
    return getInstance().getConfigurationFactories()[0];
  }
}
