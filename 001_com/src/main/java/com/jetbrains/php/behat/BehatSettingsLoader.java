/*
 * Defines the pluggable loaders that turn saved XML elements into BehatSettings and create new
 * settings entries. getInstances builds its loader list lazily, and only when the plugin with the
 * given id is installed, has a descriptor and is enabled. While that check fails, getInstances
 * returns an empty array and runs the check again on the next call. Subclasses can call
 * fillSettingsByDefaultValue to copy paths from the project's local settings into another entry.
 */
package com.jetbrains.php.behat;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.NullableFunction;

import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BehatSettingsLoader {

  /**
   * Cached loader array; it stays null until the plugin check passes, so the check is repeated on
   * every call until then.
   */
  private static BehatSettingsLoader[] LOADERS = null;


  @NotNull
  public static BehatSettingsLoader[] getInstances() {
    if (LOADERS == null) {
      final PluginId id = PluginId.getId("org.jetbrains.plugins.phpstorm-remote-interpreter");
      final IdeaPluginDescriptor ideaPluginDescriptor = PluginManager.getPlugin(id);
      // All three conditions must hold, so a plugin that is installed but disabled yields no
      // loaders.
      if (PluginManager.isPluginInstalled(id) && ideaPluginDescriptor != null && ideaPluginDescriptor.isEnabled()) {
        LOADERS = new BehatSettingsLoader[]{
          new BehatByInterpreterLoader()
        };
      }
    }
    if (LOADERS == null) {
      // A fresh empty array each time, so callers simply iterate over nothing.
      return new BehatSettingsLoader[0];
    } else {
      return LOADERS;
    }
  }


  /**
   * The manager passes the XML element's name here to choose which loader handles it.
   */
  public abstract boolean canLoad(@NotNull String nodeName);

  @Nullable
  public abstract BehatSettings load(@NotNull Element element);

  @NotNull
  public abstract String getPresentableType();

  @Nullable
  public abstract BehatConfigurableForm createConfigurationForm(@NotNull final Project project, @NotNull final BehatSettings settings);

  public abstract BehatSettings createNewInstance(@NotNull Project project, @NotNull List<BehatSettings> existingSettings);

  /**
   * Copies the local settings into the given ones, mapping paths through preparePath.
   */
  protected void fillSettingsByDefaultValue(@NotNull Project project, @NotNull BehatSettings settings, @NotNull NullableFunction<String, String> preparePath) {
    // getLocalSettings creates and stores a local entry if none exists, so this never works from a
    // missing source.
    final BehatSettings localSettings = BehatSettingsManager.getInstance(project).getLocalSettings(project);
    String remotepath = preparePath.fun(localSettings.getBehatPath());
    // A null or empty mapped path leaves the target's existing Behat path untouched.
    if (StringUtil.isNotEmpty(remotepath)) {
      settings.setBehatPath(remotepath);
    }
    String remoteConfigurationFile = preparePath.fun(localSettings.getConfigurationFilePath());
    if (StringUtil.isNotEmpty(remoteConfigurationFile)) {
      settings.setConfigurationFilePath(remoteConfigurationFile);
    }
    // Unlike the two paths, this flag is copied even when it is false.
    settings.setUseConfigurationFile(localSettings.isUseConfigurationFile());
  }
}
