// Stand-in for the host platform's RunManagerImpl: keeps a project's run configurations and templates in the workspace
// file, each as <configuration type="TYPE_ID" factoryName="NAME" name="NAME"> (templates with default="true") holding
// what the configuration's writeExternal wrote. A stored one is read when its factory is first asked for.
package com.intellij.execution.impl;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@State(name = "RunManager", storages = @Storage(file = StoragePathMacros.WORKSPACE_FILE))
public class RunManagerImpl extends RunManager implements PersistentStateComponent<Element> {
  private static final ExtensionPointName<ConfigurationType> CONFIGURATION_TYPE = ExtensionPointName.create("com.intellij.configurationType");

  private final Project myProject;
  private final Map<ConfigurationFactory, Settings> myTemplates = new LinkedHashMap<>();
  private final List<Settings> myConfigurations = new ArrayList<>();
  /** Stored configurations not read yet: their factory has not been asked for. */
  private final List<Element> myUnread = new ArrayList<>();

  public RunManagerImpl(@NotNull Project project) {
    myProject = project;
  }

  private static final class Settings implements RunnerAndConfigurationSettings {
    private final RunConfiguration myConfiguration;
    private final boolean myTemplate;
    private boolean myTemporary;
    private boolean myShared;

    Settings(RunConfiguration configuration, boolean template) {
      myConfiguration = configuration;
      myTemplate = template;
    }

    @Override
    public @NotNull RunConfiguration getConfiguration() {
      return myConfiguration;
    }

    @Override
    public String getName() {
      return myConfiguration.getName();
    }

    @Override
    public void setName(String name) {
      myConfiguration.setName(name);
    }

    @Override
    public boolean isTemplate() {
      return myTemplate;
    }

    @Override
    public boolean isTemporary() {
      return myTemporary;
    }

    @Override
    public void setTemporary(boolean temporary) {
      myTemporary = temporary;
    }

    @Override
    public boolean isShared() {
      return myShared;
    }

    @Override
    public void setShared(boolean shared) {
      myShared = shared;
    }

    @Override
    public String toString() {
      return String.valueOf(myConfiguration);
    }
  }

  @Override
  public synchronized @NotNull RunnerAndConfigurationSettings getConfigurationTemplate(@NotNull ConfigurationFactory factory) {
    Settings template = myTemplates.get(factory);
    if (template == null) {
      RunConfiguration configuration = factory.createTemplateConfiguration(myProject);
      template = new Settings(configuration, true);
      myTemplates.put(factory, template);
      Element stored = takeUnread(factory, true);
      if (stored != null) configuration.readExternal(stored);
      readUnreadConfigurations(factory);
    }
    return template;
  }

  @Override
  public synchronized @NotNull RunnerAndConfigurationSettings createConfiguration(@NotNull String name, @NotNull ConfigurationFactory factory) {
    RunConfiguration copy = getConfigurationTemplate(factory).getConfiguration().clone();
    return new Settings(factory.createConfiguration(name, copy), false);
  }

  @Override
  public synchronized void addConfiguration(@NotNull RunnerAndConfigurationSettings settings) {
    // Replaces any configuration of the same name, whatever its type, while the platform matches
    // on type and name together.
    myConfigurations.remove(findConfigurationByName(settings.getName()));
    myConfigurations.add(settings instanceof Settings ? (Settings)settings : new Settings(settings.getConfiguration(), false));
  }

  @Override
  public synchronized @NotNull List<RunnerAndConfigurationSettings> getAllSettings() {
    for (ConfigurationType type : CONFIGURATION_TYPE.getExtensionList()) {
      for (ConfigurationFactory factory : type.getConfigurationFactories()) {
        if (hasUnread(factory)) getConfigurationTemplate(factory);
      }
    }
    return new ArrayList<>(myConfigurations);
  }

  @Override
  public synchronized @Nullable RunnerAndConfigurationSettings findConfigurationByName(@NotNull String name) {
    for (RunnerAndConfigurationSettings settings : getAllSettings()) {
      if (name.equals(settings.getName())) return settings;
    }
    return null;
  }

  private void readUnreadConfigurations(ConfigurationFactory factory) {
    Element stored;
    while ((stored = takeUnread(factory, false)) != null) {
      RunConfiguration configuration = myTemplates.get(factory).getConfiguration().clone();
      configuration.setName(stored.getAttributeValue("name"));
      configuration.readExternal(stored);
      Settings settings = new Settings(configuration, false);
      settings.setTemporary(Boolean.parseBoolean(stored.getAttributeValue("temporary")));
      settings.setShared(Boolean.parseBoolean(stored.getAttributeValue("shared")));
      myConfigurations.add(settings);
    }
  }

  private boolean hasUnread(ConfigurationFactory factory) {
    for (Element element : myUnread) {
      if (matches(element, factory)) return true;
    }
    return false;
  }

  private @Nullable Element takeUnread(ConfigurationFactory factory, boolean template) {
    for (Element element : myUnread) {
      if (matches(element, factory) && template == Boolean.parseBoolean(element.getAttributeValue("default"))) {
        myUnread.remove(element);
        return element;
      }
    }
    return null;
  }

  private static boolean matches(Element element, ConfigurationFactory factory) {
    String factoryName = element.getAttributeValue("factoryName");
    return factory.getType().getId().equals(element.getAttributeValue("type")) &&
           (factoryName == null || factoryName.equals(factory.getName()));
  }

  @Override
  public synchronized @Nullable Element getState() {
    Element state = new Element("state");
    for (Settings template : myTemplates.values()) state.addContent(write(template));
    for (Settings settings : myConfigurations) state.addContent(write(settings));
    for (Element unread : myUnread) state.addContent((Element)unread.clone());
    return state;
  }

  private static Element write(Settings settings) {
    RunConfiguration configuration = settings.getConfiguration();
    Element element = new Element("configuration");
    if (settings.isTemplate()) element.setAttribute("default", "true");
    else element.setAttribute("name", configuration.getName());
    if (settings.isTemporary()) element.setAttribute("temporary", "true");
    // Shared configurations stay in the workspace file here, marked by this attribute; the
    // platform stores shared configurations in the project's files instead.
    if (settings.isShared()) element.setAttribute("shared", "true");
    element.setAttribute("type", configuration.getType().getId());
    element.setAttribute("factoryName", configuration.getFactory().getName());
    configuration.writeExternal(element);
    return element;
  }

  @Override
  public synchronized void loadState(@NotNull Element state) {
    myUnread.clear();
    for (Object o : state.getChildren("configuration")) myUnread.add((Element)((Element)o).clone());
  }
}
