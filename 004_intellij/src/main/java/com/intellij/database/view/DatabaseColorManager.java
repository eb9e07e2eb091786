/*
 * Keeps database element color names for a project in two persisted maps: a shared one kept with
 * the project files and a local one kept in the workspace file. getColor resolves a color by
 * walking from an element up its DbParent chain, checking the local map before the shared one at
 * each level, and caches the resulting Color on the element. setColorName edits the maps under
 * write access and bumps a static tracker, which, together with the UI settings count, makes every
 * cached color stale. Map keys are element paths built by getElementId. When a project close is
 * checked, keys that mention no current data source are pruned from both maps.
 */
package com.intellij.database.view;

import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.ide.ui.UISettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerAdapter;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.FileColorManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashSet;
import com.intellij.util.containers.hash.HashMap;
import com.intellij.util.xmlb.annotations.MapAnnotation;
import com.intellij.util.xmlb.annotations.OptionTag;
import com.intellij.util.xmlb.annotations.Tag;

import java.awt.Color;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseColorManager<T extends DatabaseColorManager.SharedColors> implements PersistentStateComponent<T> {
  /**
   * User-data key for the per-element color cache; see getColor for when an entry is reused.
   */
  private static Key<CachedColor> COLOR_KEY = Key.create("COLOR_KEY");
  /**
   * Static, so one increment invalidates cached colors in every project, not only the one that
   * changed.
   */
  private static SimpleModificationTracker ourModificationTracker = new SimpleModificationTracker();
  protected T myState;

  /**
   * Display toggles persisted only with the local (workspace) settings; all default to true.
   */
  public static class LocalColors extends SharedColors {
    @OptionTag("use-colors")
    public boolean useColors = true;
    @OptionTag("in-editor-tabs")
    public boolean inEditorTabs = true;
    @OptionTag("in-database-view")
    public boolean inDatabaseView = true;
    @OptionTag("in-toolbars")
    public boolean useInToolbars = true;
  }

  public static class SharedColors {
    /**
     * Maps an element id from getElementId to a color name that FileColorManager turns into a
     * Color.
     */
    @Tag("colors")
    @MapAnnotation(surroundWithTag = false)
    public Map<String, String> colors = new HashMap<String, String>();
  }

  /**
   * Shared state goes to the project file or to databaseColors.xml in the config directory,
   * depending on the project's storage scheme.
   */
  @State(
    name = "DatabaseColorSettings",
    storages = {
      @Storage(file = StoragePathMacros.PROJECT_FILE),
      @Storage(file = StoragePathMacros.PROJECT_CONFIG_DIR + "/databaseColors.xml", scheme = StorageScheme.DIRECTORY_BASED)
    }
  )
  private static class Shared extends DatabaseColorManager<SharedColors> {
    public Shared() {
      myState = new SharedColors();
    }
  }

  /**
   * Local state is stored in the workspace file.
   */
  @State(
    name = "DatabaseLocalColorSettings",
    storages = {
      @Storage(file = StoragePathMacros.WORKSPACE_FILE)
    }
  )
  private static class Local extends DatabaseColorManager<LocalColors> {
    public Local(Project project) {
      myState = new LocalColors();
      // The listener is registered with the project as its parent; canCloseProject prunes stale
      // colors and always returns true, so it never vetoes closing.
      ProjectManager.getInstance().addProjectManagerListener(project, new ProjectManagerAdapter() {
        @Override
        public boolean canCloseProject(Project project) {
          cleanupColors(project);
          return true;
        }
      });
    }
  }

  /**
   * Both managers are per-project services, so each project has its own pair of maps.
   */
  public static DatabaseColorManager<LocalColors> getLocalColorManager(@NotNull Project project) {
    return ServiceManager.getService(project, Local.class);
  }

  public static DatabaseColorManager<SharedColors> getSharedColorManager(@NotNull Project project) {
    return ServiceManager.getService(project, Shared.class);
  }

  private static long getModCount() {
    // Sums both counters, so a color change or a UI settings change alters the value and forces
    // recomputation.
    return ourModificationTracker.getModificationCount() + UISettings.getInstance().getModificationCount();
  }

  @NotNull
  @Override
  public T getState() {
    return myState;
  }

  @Override
  public void loadState(T sharedColors) {
    // The loaded object replaces the current state as a whole; later reads and writes go to it.
    myState = sharedColors;
  }

  /**
   * One cached lookup result; color stays null when the element has no color, so misses are cached
   * too.
   */
  private static class CachedColor {
    Color color;
    long modCount;
  }

  @Nullable
  public static Color getColorImpl(Project project, @Nullable final VirtualFile file) {
    // Console files map to their data source; database element files map to their table or view,
    // falling back to the data source when no element is found.
    DbElement element = null;
    if (DbConsoleRootType.isConsoleFile(file)) {
      element = DbConsoleRootType.getDataSource(project, file);
    }
    else if (file instanceof DatabaseElementVirtualFileImpl) {
      DatabaseElementVirtualFileImpl dbFile = (DatabaseElementVirtualFileImpl)file;
      DbElement tableOrView = dbFile.findElement();
      element = tableOrView != null ? tableOrView : dbFile.findDataSource();
    }
    return getColor(element);
  }

  @Nullable
  public static Color getColor(@Nullable final DbElement element) {
    if (element == null) return null;

    CachedColor info = element.getUserData(COLOR_KEY);
    long modificationCount = getModCount();
    // A cache entry only counts if it was computed at the current combined count.
    if (info != null && info.modCount != modificationCount) {
      // cached value is outdated
      info = null;
    }
    if (info == null) {
      String colorName = getColorName(element, null);
      ((info = new CachedColor())).modCount = modificationCount;
      if (colorName != null) {
        Color c = FileColorManager.getInstance(element.getProject()).getColor(colorName);
        if (c != null) {
          info.color = c;
        }
      }
      element.putUserData(COLOR_KEY, info);
    }
    return info.color;
  }

  public static void setColorName(@NotNull DbElement element, @Nullable String colorName, boolean recursively, boolean isShared) {
    ApplicationManager.getApplication().assertWriteAccessAllowed();
    Project project = element.getProject();
    SharedColors local = getLocalColorManager(project).getState();
    SharedColors shared = getSharedColorManager(project).getState();
    String elementId = getElementId(element);
    // The element's own entry is removed from both maps first, so afterwards it lives in at most
    // one of them.
    boolean changed = shared.colors.remove(elementId) != null;
    changed |= local.colors.remove(elementId) != null;
    if (colorName != null) {
      boolean doNotChange;
      Ref<Boolean> sharedRef = Ref.create(null);
      // getColorName now sees only inherited colors. If the element had no own entry and an
      // ancestor already supplies the same name with the same sharedness, nothing is stored: e.g.
      // with schema S red and shared, setting table T in S to red and shared leaves both maps
      // unchanged.
      doNotChange = !changed && colorName.equals(getColorName(element, sharedRef)) && isShared == Boolean.TRUE.equals(sharedRef.get());
      if (!doNotChange) {
        changed = true;
        (isShared ? shared : local).colors.put(elementId, colorName);
      }
    }
    // Recursive clearing drops descendants' own colors so they inherit from this element.
    if (recursively) {
      changed |= clearChildren(elementId, shared.colors);
      changed |= clearChildren(elementId, local.colors);
    }
    if (changed) {
      ourModificationTracker.incModificationCount();
    }
  }

  private static boolean clearChildren(String elementId, final Map<String, String> colors) {
    boolean changed = false;
    // Strips the type suffix: for id "t/s/ds:table", prefix is "t/s/ds:". A child key
    // "c/t/s/ds:column" contains it at index 2, preceded by '/', so it is removed. The element's
    // own key matches at index 0 and is skipped.
    String id = elementId.substring(0, elementId.lastIndexOf(':') + 1);
    // Iterates over a copy of the keys because entries are removed during the loop.
    for (String s : ArrayUtil.toStringArray(colors.keySet())) {
      int idx = s.indexOf(id);
      if (idx > 0 && s.charAt(idx - 1) == '/') {
        changed |= colors.remove(s) != null;
      }
    }
    return changed;
  }

  @Nullable
  public static String getColorName(@Nullable DbElement element, Ref<Boolean> sharedRef) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    if (element != null) {
      Project project = element.getProject();
      SharedColors local = getLocalColorManager(project).getState();
      SharedColors shared = getSharedColorManager(project).getState();
      // Skips the parent walk when no colors are stored at all.
      if (!shared.colors.isEmpty() || !local.colors.isEmpty()) {
        for (DbElement e = element; e != null; e = e.getDbParent()) {
          String elementId = getElementId(e);
          String s = local.colors.get(elementId);
          boolean isShared = s == null;
          if (s == null) {
            s = shared.colors.get(elementId);
            isShared = s != null;
          }
          if (s != null) {
            if (sharedRef != null) sharedRef.set(isShared);
            return s;
          }
        }
      }
    }
    return null;
  }

  private static String getElementId(@NotNull DbElement element) {
    // Builds the element's name, then "/" plus each ancestor's name up to the root, then ":" and
    // the type name, e.g. "c/t/s/<data source id>:column" for column c in table t of schema s.
    StringBuilder sb = new StringBuilder(getElementName(element));
    return getElementId(element.getDbParent(), sb)
      .append(":")
      .append(element.getType().getName())
      .toString();
  }

  @NotNull
  private static StringBuilder getElementId(DbElement element, @NotNull StringBuilder sb) {
    return element == null ? sb : getElementId(element.getDbParent(), sb.append("/").append(getElementName(element)));
  }

  private static String getElementName(DbElement element) {
    // Data sources use their unique id, so renaming one keeps its key; other elements use their
    // escaped name.
    return element instanceof DbDataSourceElement ?
           ((DbDataSourceElement)element).getUniqueId() :
           DatabaseElementVirtualFileImpl.escape(element.getName());
  }

  private static void cleanupColors(Project project) {
    Map<String, String> local = getLocalColorManager(project).getState().colors;
    Map<String, String> shared = getSharedColorManager(project).getState().colors;
    // Returns early so the data source list is not loaded when there is nothing to prune.
    if (local.isEmpty() && shared.isEmpty()) return;

    Set<String> existingRoots = new HashSet<String>();
    for (DbDataSourceElement element : DbPsiFacade.getInstance(project).getDataSources()) {
      ContainerUtil.addIfNotNull(existingRoots, getElementName(element));
    }
    cleanupColors(local, existingRoots);
    cleanupColors(shared, existingRoots);
  }

  private static void cleanupColors(Map<String, String> colors, Set<String> existingRoots) {
    String[] keys = ArrayUtil.toStringArray(colors.keySet());
    for (String s : keys) {
      boolean contains = false;
      for (String id : existingRoots) {
        // Substring match: a key survives if it contains any current root name anywhere. If there
        // are no data sources, every key is removed.
        if (s.contains(id)) {
          contains = true;
          break;
        }
      }
      if (!contains) {
        colors.remove(s);
      }
    }
  }
}
