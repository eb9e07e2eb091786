/*
 * Keeps the project's list of BehatSettings and persists it as XML in the project file or in
 * php.xml under directory-based storage. getState writes a root element holding a behat_settings
 * child, with one serialized element per entry. loadState reverses this: for each child, the first
 * loader that accepts the element name reads it; otherwise plain deserialization does. A state
 * without behat_settings is read as a single local entry. The local entry is found by the default
 * name "Local" and is created lazily, with its Behat path defaulting to behat.phar in the project
 * base dir or to the base dir itself.
 */
package com.jetbrains.php.behat;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xmlb.SerializationFilter;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;
import com.jetbrains.php.config.interpreters.PhpInterpreter;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name="Behat", storages = {
  @Storage(file = StoragePathMacros.PROJECT_FILE),
  @Storage(file = StoragePathMacros.PROJECT_CONFIG_DIR + "/php.xml", scheme=StorageScheme.DIRECTORY_BASED)
  } )
public class BehatSettingsManager implements PersistentStateComponent<Element> {

  private final static Logger LOG = Logger.getInstance(BehatSettingsManager.class.getName());
  private final Project myProject;
  // Fields equal to their default values are not written, which keeps the stored XML small.
  private final static SerializationFilter myFilter = new SkipDefaultValuesSerializationFilters();
  private final static String SETTINGS = "behat_settings";
  private final static String ROOT = "root";

  // setSettings replaces this with the caller's own list, and later calls such as
  // initLocalSettings then add to that list.
  private List<BehatSettings> mySettings = new ArrayList<BehatSettings>();

  /**
   * Invoked by reflection
   */
  @SuppressWarnings("UnusedDeclaration")
  public BehatSettingsManager(Project project) {
    myProject = project;
  }

  public static BehatSettingsManager getInstance(@NotNull final Project project) {
    return ServiceManager.getService(project, BehatSettingsManager.class);
  }

  public List<BehatSettings> getAllSettings(@NotNull Project project) {
    // An empty list gets a local entry appended, so the returned list is never empty.
    if (mySettings.isEmpty()) {
      initLocalSettings(project);
    }
    return mySettings;
  }

  public void setSettings(@NotNull List<BehatSettings> settings) {
    mySettings = settings;
  }

  @NotNull
  public BehatSettings getLocalSettings(@NotNull Project project) {
    // The first entry whose default name is "Local" wins, and any later duplicates are ignored.
    for (BehatSettings setting : mySettings) {
      if (StringUtil.equals("Local", setting.getDefaultName())) {
        return setting;
      }
    }

    LOG.info("Cannot find local settings for behat. New default settings will be created.");

    // The new entry is appended to the list, so the next call finds it in the loop above.
    return initLocalSettings(project);
  }

  @NotNull
  private BehatSettings initLocalSettings(@NotNull Project project) {
    BehatSettings local = new BehatSettings();
    fillLocalSettingsByDefaultValue(project, local);
    mySettings.add(local);
    return local;
  }

  private static void fillLocalSettingsByDefaultValue(@NotNull Project project, @NotNull final BehatSettings local) {
    final VirtualFile baseDir = project.getBaseDir();
    // With no base dir, the entry keeps the path it already has.
    if (baseDir == null) {
      return;
    }
    final VirtualFile behatPhar = baseDir.findChild("behat.phar");
    // For example, a base dir /p that contains behat.phar gives /p/behat.phar; without that file
    // the path is /p.
    final String defaultBehatPath = behatPhar == null ? baseDir.getPresentableUrl() : behatPhar.getPresentableUrl();
    if (StringUtil.isNotEmpty(defaultBehatPath)) {
      local.setBehatPath(defaultBehatPath);
    }
  }

  @Nullable
  public BehatSettings getSettingsByInterpreter(@Nullable PhpInterpreter interpreter) {
    if (interpreter == null) {
      return null;
    }
    // A remote interpreter named X maps to "Interpreter: X" and any local one maps to "Local";
    // unlike getLocalSettings, nothing is created when no entry matches.
    final String name = interpreter.isRemote() ? "Interpreter: " + interpreter.getName() : "Local";
    for (BehatSettings setting : mySettings) {
      if (StringUtil.equals(setting.getDefaultName(), name)) {
        return setting;
      }
    }

    return null;
  }

  @Override
  public Element getState() {
    final Element root = new Element(ROOT);
    // No behat_settings child is written here, so a later loadState takes the single-local-entry
    // branch and reads the bare root element.
    if (mySettings.isEmpty()) {
      return root;
    }
    final Element element = new Element(SETTINGS);
    for (BehatSettings behatSettings : mySettings) {
      Element settingElement = XmlSerializer.serialize(behatSettings, myFilter);
      element.addContent(settingElement);
    }
    root.addContent(element);
    return root;
  }

  @Override
  public void loadState(Element element) {
    // Clearing first stops repeated loads from piling up duplicate entries.
    mySettings.clear();
    final Element settings = element.getChild(SETTINGS);

    if (settings == null) {
      BehatSettings localBehat = loadLocal(element);
      if(localBehat != null) {
        mySettings.add(localBehat);
      }
    }
    else {
      final BehatSettingsLoader[] loaders = BehatSettingsLoader.getInstances();

      // Each child element becomes at most one entry; null results are dropped.
      for (Object child : settings.getChildren()) {
        Element settingElement = (Element)child;

        final BehatSettings behatSettings = load(loaders, settingElement);
        if(behatSettings != null) {
          mySettings.add(behatSettings);
        }
      }
    }
  }

  @Nullable
  private BehatSettings load(@NotNull BehatSettingsLoader[] loaders, @NotNull Element element) {
    for (BehatSettingsLoader loader : loaders) {
      // Once a loader accepts the name, its result is returned as it is, even null, without
      // falling back to loadLocal.
      if(loader.canLoad(element.getName())) {
        return loader.load(element);
      }
    }
    return loadLocal(element);
  }

  @Nullable
  private BehatSettings loadLocal(Element element) {
    BehatSettings settings = XmlSerializer.deserialize(element, BehatSettings.class);
    //fill empty properties by default values
    if (settings != null && settings.getBehatPath() == null && myProject != null) {
      fillLocalSettingsByDefaultValue(myProject, settings);
    }

    return settings;
  }

}
