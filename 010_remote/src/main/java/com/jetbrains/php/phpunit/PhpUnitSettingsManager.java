/*
 * Holds the project's list of PhpUnitSettings and persists it as XML through the platform's state
 * storage. getState writes every entry under a phpunit_settings element. loadState rebuilds the
 * list, letting a loader claim elements by tag name and deserializing the rest as the base class.
 * getAllSettings keeps a non-remote entry at the head, and setSettings replaces the list as a
 * whole.
 */
package com.jetbrains.php.phpunit;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * The PHPUnit settings of a project: the local ones and one per remote target, kept in .idea/php.xml.
 */
@State(name = "PhpUnit", storages = {
  @Storage(file = StoragePathMacros.PROJECT_FILE),
  @Storage(file = StoragePathMacros.PROJECT_CONFIG_DIR + "/php.xml", scheme = StorageScheme.DIRECTORY_BASED)
})
public class PhpUnitSettingsManager implements PersistentStateComponent<Element> {
  private static final String SETTINGS = "phpunit_settings";

  private List<PhpUnitSettings> mySettings = new ArrayList<PhpUnitSettings>();

  public static PhpUnitSettingsManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, PhpUnitSettingsManager.class);
  }

  /** All settings, the local ones first (made when missing). */
  @NotNull
  public List<PhpUnitSettings> getAllSettings() {
    // Inserts a new local entry when the list is empty or starts with a remote one, so [remote A]
    // becomes [local, remote A]. This changes the stored list itself.
    if (mySettings.isEmpty() || mySettings.get(0).isRemote()) {
      mySettings.add(0, new PhpUnitSettings());
    }
    return mySettings;
  }

  public void setSettings(@NotNull List<PhpUnitSettings> settings) {
    mySettings = settings;
  }

  @Override
  public Element getState() {
    Element root = new Element("root");
    // No settings gives an empty root, which loadState reads back as an empty list.
    if (mySettings.isEmpty()) {
      return root;
    }
    Element settings = new Element(SETTINGS);
    for (PhpUnitSettings setting : mySettings) {
      // Values equal to the defaults are left out, so an unset path writes no attribute.
      settings.addContent(XmlSerializer.serialize(setting, new SkipDefaultValuesSerializationFilters()));
    }
    root.addContent(settings);
    return root;
  }

  @Override
  public void loadState(Element state) {
    mySettings.clear();
    Element settings = state.getChild(SETTINGS);
    // A missing phpunit_settings element loads no entries.
    for (Object o : settings == null ? new ArrayList<Object>() : settings.getChildren()) {
      PhpUnitSettings loaded = load((Element)o);
      if (loaded != null) {
        mySettings.add(loaded);
      }
    }
  }

  private static PhpUnitSettings load(@NotNull Element element) {
    for (PhpUnitSettingsLoader loader : PhpUnitSettingsLoader.getInstances()) {
      // The first loader that recognises the tag loads the element. With no loaders, every element
      // goes to the base class.
      if (loader.canLoad(element.getName())) {
        return loader.load(element);
      }
    }
    return XmlSerializer.deserialize(element, PhpUnitSettings.class);
  }
}
