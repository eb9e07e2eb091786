/*
 * Ties the PHP_CodeSniffer configurations to a settings page: the project's
 * PhpCSConfigurationManager supplies them, and each one is edited in a PhpCSConfigurableForm.
 */
package com.jetbrains.php.tools.quality.phpcs;

import com.intellij.openapi.project.Project;
import com.jetbrains.php.tools.quality.QualityToolConfigurable;
import com.jetbrains.php.tools.quality.QualityToolConfigurableForm;
import com.jetbrains.php.tools.quality.QualityToolConfigurationManager;

import org.jetbrains.annotations.NotNull;

/**
 * The PHP_CodeSniffer settings page.
 */
public class PhpCSConfigurable extends QualityToolConfigurable<PhpCSConfiguration> {
  /**
   * PhpCSConfigurableForm.getId returns this too, so the page and its forms report the same id.
   */
  public static final String ID = "settings.php.quality.tools.phpcs";

  public PhpCSConfigurable(@NotNull Project project) {
    super(project);
  }

  @Override
  @NotNull
  protected QualityToolConfigurationManager<PhpCSConfiguration> getManager() {
    // A per-project service lookup, so every opening of the page edits the same stored list.
    return PhpCSConfigurationManager.getInstance(myProject);
  }

  @Override
  @NotNull
  protected QualityToolConfigurableForm<PhpCSConfiguration> createForm(@NotNull PhpCSConfiguration configuration) {
    // A new form for each configuration it is given, bound to this page's project.
    return new PhpCSConfigurableForm<PhpCSConfiguration>(myProject, configuration);
  }

  @Override
  @NotNull
  public String getId() {
    return ID;
  }

  @Override
  public String getDisplayName() {
    return "PHP_CodeSniffer";
  }
}
