/*
 * Keeps a per-project, persisted map from a name to a detected Behat version string, saved under
 * the "BehatInfoCache" state in the project file or in php.xml in the config directory for
 * directory-based projects. The platform reads the map through getState and replaces it through
 * loadState, and setVersion, getVersion and clear all read and change that same live State object.
 */
package com.jetbrains.php.behat.version;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.annotations.MapAnnotation;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@com.intellij.openapi.components.State(
  name = "BehatInfoCache",
  storages = {@Storage(file = StoragePathMacros.PROJECT_FILE), @Storage(file = StoragePathMacros.PROJECT_CONFIG_DIR + "/php.xml", scheme = StorageScheme.DIRECTORY_BASED)}
)
public class BehatVersionCache implements PersistentStateComponent<BehatVersionCache.State> {
  public static BehatVersionCache getInstance(@NotNull final Project project) {
    return ServiceManager.getService(project, BehatVersionCache.class);
  }

  // Starts as an empty map so that lookups work before any saved state has been loaded.
  private State myState = new State();

  @Override
  public State getState() {
    return myState;
  }

  @Override
  public void loadState(State state) {
    // Stores the passed object itself, so later edits through setVersion and clear change the
    // object the platform persists.
    myState = state;
  }

  public static class State {
    /**
     * Written as one "info" element per entry, with the key in a "name" attribute and the value in
     * a "version" attribute, inside a behat_settings element.
     */
    @Tag("behat_settings")
    @MapAnnotation(entryTagName = "info", keyAttributeName = "name", valueAttributeName = "version",
      surroundWithTag = false, surroundKeyWithTag = false, surroundValueWithTag = false)
    @NotNull
    public Map<String, String> getVersionCache() {
      return myVersionCache;
    }

    public void setVersionCache(@NotNull Map<String, String> versionCache) {
      myVersionCache = versionCache;
    }

    private Map<String, String> myVersionCache = new HashMap<String, String>();
  }

  // A null version removes the entry instead of storing null, so the map only ever holds non-null
  // versions.
  public void setVersion(@NotNull String name, @Nullable String version) {
    Map<String, String> cache = getState().getVersionCache();
    if (version == null) {
      cache.remove(name);
    } else {
      cache.put(name, version);
    }
  }

  @Nullable
  public String getVersion(@Nullable String name) {
    // A null name returns null without a map lookup, as does a name that has no entry.
    return name == null ? null : getState().getVersionCache().get(name);
  }

  public void clear() {
    getState().getVersionCache().clear();
  }
}
