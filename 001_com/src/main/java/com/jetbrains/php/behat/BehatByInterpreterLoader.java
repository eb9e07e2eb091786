/*
 * Adds the remote-interpreter kind of Behat settings to the loader scheme. Entries stored under
 * one XML tag are read back by the XML serializer, and the settings page gets a form for them. New
 * entries come from a dialog that picks an interpreter. A new entry is filled by the inherited
 * fillSettingsByDefaultValue, which passes each local path through a function that converts it
 * with the interpreter's path mappings or returns null.
 */
package com.jetbrains.php.behat;

import com.intellij.openapi.project.Project;
import com.intellij.util.NullableFunction;
import com.intellij.util.xmlb.XmlSerializer;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;

import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads and creates the Behat settings of one remote interpreter.
 */
public class BehatByInterpreterLoader extends BehatSettingsLoader {
  private static final String TAG = "behat_by_interpreter";

  @Override
  public boolean canLoad(@NotNull String nodeName) {
    // Only elements written under this tag are routed to load.
    return TAG.equals(nodeName);
  }

  @Override
  @Nullable
  public BehatSettings load(@NotNull Element element) {
    return XmlSerializer.deserialize(element, BehatByInterpreterSettings.class);
  }

  @Override
  @NotNull
  public String getPresentableType() {
    return "By Remote Interpreter";
  }

  @Override
  @Nullable
  public BehatConfigurableForm createConfigurationForm(@NotNull Project project, @NotNull BehatSettings settings) {
    // Null for any other settings type, so BehatConfigurable.createForm goes on to ask the next
    // loader.
    return settings instanceof BehatByInterpreterSettings ? new BehatByInterpreterConfigurableForm(project, (BehatByInterpreterSettings)settings) : null;
  }

  /**
   * Asks for the interpreter; null when the dialog is cancelled.
   */
  @Override
  @Nullable
  public BehatSettings createNewInstance(@NotNull Project project, @NotNull List<BehatSettings> existingSettings) {
    BehatByInterpreterDialog dialog = new BehatByInterpreterDialog(project, existingSettings);
    if (!dialog.showAndGet()) {
      return null;
    }
    // The dialog yields a name, so the id is looked up by that name; createSettings accepts a
    // nullable id.
    return createSettings(project, PhpInterpretersManager.getInstance().findInterpreterId(dialog.getSelectedInterpreterName()));
  }

  /**
   * Settings of the interpreter with this id, filled from the local settings with their paths mapped to the remote host.
   */
  @NotNull
  public BehatByInterpreterSettings createSettings(@NotNull Project project, @Nullable String interpreterId) {
    BehatByInterpreterSettings settings = new BehatByInterpreterSettings();
    settings.setInterpreterId(interpreterId);
    final PhpSdkAdditionalData data = PhpInterpretersManager.getInstance().findInterpreterDataById(interpreterId);
    fillSettingsByDefaultValue(project, settings, new NullableFunction<String, String>() {
      @Override
      @Nullable
      public String fun(String path) {
        // A null path, or interpreter data that is not remote (including none found for the id),
        // gives null instead of a mapping.
        if (path == null || !(data instanceof PhpRemoteSdkAdditionalData)) {
          return null;
        }
        PhpRemoteSdkAdditionalData remote = (PhpRemoteSdkAdditionalData)data;
        // Only a path that the mappings can replace is converted to its remote form; any other
        // path gives null.
        return remote.getPathMappings().canReplaceLocal(path) ? remote.getPathMappings().convertToRemote(path) : null;
      }
    });
    return settings;
  }
}
