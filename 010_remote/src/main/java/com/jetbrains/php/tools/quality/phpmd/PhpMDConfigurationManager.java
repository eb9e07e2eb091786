/*
 * Registers the phpmd configuration list as a project service stored under the PhpMessDetector
 * component, either in the project file or in php.xml of the config folder depending on the
 * project's storage format. The base class maps the list to and from XML.
 */
package com.jetbrains.php.tools.quality.phpmd;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.tools.quality.QualityToolConfigurationManager;

import org.jetbrains.annotations.NotNull;

/**
 * The phpmd configurations of a project, kept in .idea/php.xml.
 */
@State(name = "PhpMessDetector", storages = {
  @Storage(file = StoragePathMacros.PROJECT_FILE),
  @Storage(file = StoragePathMacros.PROJECT_CONFIG_DIR + "/php.xml", scheme = StorageScheme.DIRECTORY_BASED)
})
public class PhpMDConfigurationManager extends QualityToolConfigurationManager<PhpMDConfiguration> {
  public static PhpMDConfigurationManager getInstance(@NotNull Project project) {
    // One instance per project; the platform loads the stored state into it.
    return ServiceManager.getService(project, PhpMDConfigurationManager.class);
  }

  @Override
  @NotNull
  public PhpMDConfiguration createConfiguration() {
    // A configuration with the defaults; the base class inserts one as the local entry when the
    // list lacks one.
    return new PhpMDConfiguration();
  }

  @Override
  @NotNull
  protected Class<PhpMDConfiguration> getConfigurationClass() {
    // Tells deserialisation which class each stored element becomes.
    return PhpMDConfiguration.class;
  }
}
