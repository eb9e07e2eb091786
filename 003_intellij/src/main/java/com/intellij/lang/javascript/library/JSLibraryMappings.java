package com.intellij.lang.javascript.library;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The JavaScript libraries (by name) that the project's folders use; a null folder is the whole project. The predefined
 * libraries (those that come with the IDE) the project uses besides those on by default are included, those it does
 * not use though on by default are excluded. Kept in .idea/jsLibraryMappings.xml: &lt;file url libraries="{a, b}"/&gt;
 * per folder ("PROJECT" for the whole project), &lt;includedPredefinedLibrary name/&gt;, &lt;excludedPredefinedLibrary
 * name/&gt;; names read are renamed as the predefined-library providers say.
 */
@State(name = "JavaScriptLibraryMappings", storages = @Storage("jsLibraryMappings.xml"))
public class JSLibraryMappings implements PersistentStateComponent<Element> {
  private static final String PROJECT_URL = "PROJECT";

  private final Map<VirtualFile, Set<String>> myMappings = new LinkedHashMap<>();
  private final Set<String> myIncludedPredefined = new LinkedHashSet<>();
  private final Set<String> myExcludedPredefined = new LinkedHashSet<>();

  public static JSLibraryMappings getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, JSLibraryMappings.class);
  }

  /**
   * Makes the folder use the library.
   *
   * @param predefined whether the library comes with the IDE (the language level's libraries) rather than the project
   */
  public synchronized void associate(@Nullable VirtualFile file, @NotNull String libraryName, boolean predefined) {
    if (predefined && file == null) {
      myExcludedPredefined.remove(libraryName);
      myIncludedPredefined.add(libraryName);
      return;
    }
    myMappings.computeIfAbsent(file, f -> new LinkedHashSet<>()).add(libraryName);
  }

  public synchronized void disassociate(@Nullable VirtualFile file, @NotNull String libraryName) {
    if (file == null && isPredefined(libraryName)) {
      myIncludedPredefined.remove(libraryName);
      myExcludedPredefined.add(libraryName);
    }
    Set<String> libraries = myMappings.get(file);
    if (libraries != null) libraries.remove(libraryName);
  }

  /**
   * Whether the project uses the predefined library, given whether it is on by default.
   */
  public synchronized boolean isPredefinedLibraryUsed(@NotNull String libraryName, boolean onByDefault) {
    return myIncludedPredefined.contains(libraryName) || onByDefault && !myExcludedPredefined.contains(libraryName);
  }

  /**
   * The libraries of each folder (null: the project), as mapped.
   */
  @NotNull
  public synchronized Map<VirtualFile, Set<String>> getMappings() {
    Map<VirtualFile, Set<String>> copy = new LinkedHashMap<>();
    for (Map.Entry<VirtualFile, Set<String>> entry : myMappings.entrySet()) copy.put(entry.getKey(), new LinkedHashSet<>(entry.getValue()));
    return Collections.unmodifiableMap(copy);
  }

  private static boolean isPredefined(@NotNull String libraryName) {
    for (JSPredefinedLibraryProvider provider : JSPredefinedLibraryProvider.EP_NAME.getExtensions()) {
      for (com.intellij.webcore.libraries.ScriptingLibraryModel library : provider.getPredefinedLibraries()) {
        if (library.getName().equals(libraryName)) return true;
      }
    }
    return false;
  }

  @Nullable
  @Override
  public synchronized Element getState() {
    Element state = new Element("state");
    for (Map.Entry<VirtualFile, Set<String>> entry : myMappings.entrySet()) {
      if (entry.getValue().isEmpty()) continue;
      String libraries = entry.getValue().size() == 1 ? entry.getValue().iterator().next() : "{" + StringUtil.join(entry.getValue(), ", ") + "}";
      state.addContent(new Element("file").setAttribute("url", entry.getKey() == null ? PROJECT_URL : entry.getKey().getUrl())
                         .setAttribute("libraries", libraries));
    }
    for (String name : myIncludedPredefined) state.addContent(new Element("includedPredefinedLibrary").setAttribute("name", name));
    for (String name : myExcludedPredefined) state.addContent(new Element("excludedPredefinedLibrary").setAttribute("name", name));
    return state;
  }

  @Override
  public synchronized void loadState(@NotNull Element state) {
    myMappings.clear();
    myIncludedPredefined.clear();
    myExcludedPredefined.clear();
    Map<String, String> renaming = new LinkedHashMap<>();
    for (JSPredefinedLibraryProvider provider : JSPredefinedLibraryProvider.EP_NAME.getExtensions()) {
      renaming.putAll(provider.getPredefinedLibraryRenamingMap());
    }
    for (Object o : state.getChildren("file")) {
      Element file = (Element)o;
      String url = file.getAttributeValue("url");
      String libraries = file.getAttributeValue("libraries");
      if (url == null || libraries == null) continue;
      VirtualFile folder = PROJECT_URL.equals(url) ? null : VirtualFileManager.getInstance().findFileByUrl(url);
      if (folder == null && !PROJECT_URL.equals(url)) continue;
      for (String name : names(libraries)) myMappings.computeIfAbsent(folder, f -> new LinkedHashSet<>()).add(renamed(renaming, name));
    }
    for (Object o : state.getChildren("includedPredefinedLibrary")) {
      String name = ((Element)o).getAttributeValue("name");
      if (name != null) myIncludedPredefined.add(renamed(renaming, name));
    }
    for (Object o : state.getChildren("excludedPredefinedLibrary")) {
      String name = ((Element)o).getAttributeValue("name");
      if (name != null) myExcludedPredefined.add(renamed(renaming, name));
    }
  }

  private static String renamed(Map<String, String> renaming, String name) {
    String newName = renaming.get(name);
    return newName != null ? newName : name;
  }

  /**
   * The names of a "libraries" value: one name, or "{a, b}".
   */
  private static List<String> names(String libraries) {
    List<String> names = new ArrayList<>();
    for (String name : libraries.replace("{", "").replace("}", "").split(",")) {
      if (!name.trim().isEmpty()) names.add(name.trim());
    }
    return names;
  }
}
