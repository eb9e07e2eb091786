/*
 * Base of the PHP run configurations. It holds one settings bean that the subclass creates, and
 * stores it with XmlSerializer next to the base data in readExternal and writeExternal. Commands
 * start either through the remote process util or as a local process. clone gives the copy its own
 * bean by serializing and deserializing the settings.
 */
package com.jetbrains.php.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializer;
import com.jetbrains.php.config.commandLine.PhpCommandSettings;
import com.jetbrains.php.remote.PhpRemoteProcessUtil;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * A run configuration that runs PHP with the settings bean it creates; the bean is what is stored.
 */
public abstract class PhpRunConfiguration<Settings extends PhpRunConfigurationSettings> extends RunConfigurationBase {
  private Settings mySettings;

  protected PhpRunConfiguration(@NotNull Project project, ConfigurationFactory factory, String name) {
    super(project, factory, name);
    // The abstract createSettings runs from this constructor, before any subclass field
    // initializers, so an implementation must not depend on its own fields.
    mySettings = createSettings();
  }

  @NotNull
  protected abstract Settings createSettings();

  @NotNull
  public Settings getSettings() {
    return mySettings;
  }

  public void setSettings(@NotNull Settings settings) {
    mySettings = settings;
  }

  /**
   * Starts the command: as a local process, or on the host of a remote interpreter.
   */
  @NotNull
  protected ProcessHandler createProcessHandler(@NotNull Project project, @NotNull PhpCommandSettings command) throws ExecutionException {
    // Remote additional data takes the remote path; any other data, null included, runs a local
    // process built from the command's general command line.
    if (command.getAdditionalData() instanceof PhpRemoteSdkAdditionalData) {
      return PhpRemoteProcessUtil.createProcessHandler(project, (PhpRemoteSdkAdditionalData)command.getAdditionalData(), command);
    }
    return new OSProcessHandler(command.createGeneralCommandLine());
  }

  @Override
  public void readExternal(@NotNull Element element) {
    super.readExternal(element);
    // Deserializes into the existing bean, so fields missing from the element keep their current
    // values.
    XmlSerializer.deserializeInto(mySettings, element);
  }

  @Override
  public void writeExternal(@NotNull Element element) {
    super.writeExternal(element);
    XmlSerializer.serializeInto(mySettings, element);
  }

  @Override
  @SuppressWarnings("unchecked")
  public RunConfiguration clone() {
    // super.clone copies the fields, so the copy would share mySettings until the steps below
    // replace it.
    PhpRunConfiguration<Settings> copy = (PhpRunConfiguration<Settings>)super.clone();
    Element element = new Element("configuration");
    // A round trip through a throwaway element gives the copy a fresh bean with the same
    // serialized values; any state that is not serialized starts at its default.
    XmlSerializer.serializeInto(mySettings, element);
    copy.mySettings = createSettings();
    XmlSerializer.deserializeInto(copy.mySettings, element);
    return copy;
  }
}
