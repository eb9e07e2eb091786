/*
 * Ties the PHP Mess Detector configurations to a settings page: the project's
 * PhpMDConfigurationManager supplies them, and each one is edited in a PhpMDConfigurableForm.
 */
package com.jetbrains.php.tools.quality.phpmd;

import com.intellij.openapi.project.Project;
import com.jetbrains.php.tools.quality.QualityToolConfigurable;
import com.jetbrains.php.tools.quality.QualityToolConfigurableForm;
import com.jetbrains.php.tools.quality.QualityToolConfigurationManager;

import org.jetbrains.annotations.NotNull;

/**
 * The PHP Mess Detector settings page.
 */
public class PhpMDConfigurable extends QualityToolConfigurable<PhpMDConfiguration> {
  /**
   * PhpMDConfigurableForm.getId returns this too, so the page and its forms report the same id.
   */
  public static final String ID = "settings.php.quality.tools.phpmd";

  public PhpMDConfigurable(@NotNull Project project) {
    super(project);
  }

  @Override
  @NotNull
  protected QualityToolConfigurationManager<PhpMDConfiguration> getManager() {
    // A per-project service lookup, so every opening of the page edits the same stored list.
    return PhpMDConfigurationManager.getInstance(myProject);
  }

  @Override
  @NotNull
  protected QualityToolConfigurableForm<PhpMDConfiguration> createForm(@NotNull PhpMDConfiguration configuration) {
    // A new form for each configuration it is given, bound to this page's project.
    return new PhpMDConfigurableForm<PhpMDConfiguration>(myProject, configuration);
  }

  @Override
  @NotNull
  public String getId() {
    return ID;
  }

  @Override
  public String getDisplayName() {
    return "PHP Mess Detector";
  }
}
