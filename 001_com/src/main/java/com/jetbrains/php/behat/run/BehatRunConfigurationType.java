/*
 * Registers the Behat run configuration type under a fixed id with a localized name, a description
 * and an icon. Its single factory creates a BehatRunConfiguration template.
 */
package com.jetbrains.php.behat.run;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.behat.BehatBundle;

import icons.BehatIcons;

import org.jetbrains.annotations.NotNull;

/**
 * The Behat kind of run configuration.
 */
public class BehatRunConfigurationType extends ConfigurationTypeBase {
  /**
   * Passed to the platform as this type's id, which stored run configurations refer to.
   */
  public static final String ID = "PhpBehatConfigurationType";

  public BehatRunConfigurationType() {
    super(ID, BehatBundle.message("php.behat.run.configuration.type.name"),
          BehatBundle.message("php.behat.run.configuration.type.description"), BehatIcons.Behat);
    addFactory(new ConfigurationFactory(this) {
      @Override
      @NotNull
      public RunConfiguration createTemplateConfiguration(@NotNull Project project) {
        // Template configurations start with an empty name.
        return new BehatRunConfiguration(project, this, "");
      }
    });
  }
}
