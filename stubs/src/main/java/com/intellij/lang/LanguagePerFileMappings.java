// Stand-in for the host platform's LanguagePerFileMappings: values (such as a language dialect) mapped to files and
// folders of a project, and to the whole project; a file takes the mapping of its nearest mapped folder, else the
// project's, else the default. The state is <file url="..." value="..."/> per mapping (url "PROJECT" for the
// project), a value by its serialized text, found among the available values when first asked for.
package com.intellij.lang;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.impl.FilePropertyPusher;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class LanguagePerFileMappings<T> implements PersistentStateComponent<Element> {
  private static final String PROJECT = "PROJECT";
  private static final String PROJECT_DIR = "$PROJECT_DIR$";

  private final Project myProject;
  /** The mappings by file; the null key is the project's. */
  private final Map<VirtualFile, T> myMappings = new LinkedHashMap<>();
  /** Mappings read from the state whose value is not resolved yet, by url. */
  private final Map<String, String> myUnresolved = new LinkedHashMap<>();

  public LanguagePerFileMappings(@NotNull Project project) {
    myProject = project;
  }

  /** Pushes the mapped values into the files' user data, where getMappingInner finds them without a project. */
  protected @Nullable FilePropertyPusher<T> getFilePropertyPusher() {
    return null;
  }

  protected abstract String serialize(T t);

  public abstract List<T> getAvailableValues();

  public @Nullable T getDefaultMapping(@Nullable VirtualFile file) {
    return null;
  }

  public synchronized @Nullable T getMapping(@Nullable VirtualFile file) {
    resolve();
    T value = getMappingInner(file, myMappings, null);
    return value != null ? value : getDefaultMapping(file);
  }

  /**
   * The value mapped to the file or its nearest folder, then to the project, in the mappings; without mappings, the
   * value pushed into the user data of the file or its nearest folder under the key.
   */
  protected static @Nullable <T> T getMappingInner(@Nullable VirtualFile file, @Nullable Map<VirtualFile, T> mappings, @Nullable Key<T> pusherKey) {
    for (VirtualFile f = file; f != null; f = f.getParent()) {
      T value = mappings != null ? mappings.get(f) : pusherKey != null ? f.getUserData(pusherKey) : null;
      if (value != null) return value;
    }
    return mappings == null ? null : mappings.get(null);
  }

  /** The mappings by file, the project's under null. */
  public synchronized @NotNull Map<VirtualFile, T> getMappings() {
    resolve();
    return new LinkedHashMap<>(myMappings);
  }

  /** Maps the file (the project when null) to the value; a null value takes the mapping away. */
  public synchronized void setMapping(@Nullable VirtualFile file, @Nullable T value) {
    resolve();
    if (value == null) myMappings.remove(file);
    else myMappings.put(file, value);
    push(file, value);
  }

  private void push(@Nullable VirtualFile file, @Nullable T value) {
    FilePropertyPusher<T> pusher = getFilePropertyPusher();
    if (pusher != null && file != null) file.putUserData(pusher.getFileDataKey(), value);
  }

  @Override
  public synchronized @Nullable Element getState() {
    resolve();
    Element state = new Element("x");
    for (Map.Entry<VirtualFile, T> e : myMappings.entrySet()) {
      state.addContent(new Element("file").setAttribute("url", urlOf(e.getKey())).setAttribute("value", serialize(e.getValue())));
    }
    for (Map.Entry<String, String> e : myUnresolved.entrySet()) {
      state.addContent(new Element("file").setAttribute("url", e.getKey()).setAttribute("value", e.getValue()));
    }
    return state;
  }

  @Override
  public synchronized void loadState(@NotNull Element state) {
    myMappings.clear();
    myUnresolved.clear();
    for (Object o : state.getChildren("file")) {
      Element e = (Element)o;
      String url = e.getAttributeValue("url");
      String value = e.getAttributeValue("value");
      if (url != null && value != null) myUnresolved.put(url, value);
    }
  }

  /** Turns the read mappings into values, for those whose file exists and whose value is available by now. */
  private void resolve() {
    if (myUnresolved.isEmpty()) return;
    for (T value : getAvailableValues()) {
      String text = serialize(value);
      myUnresolved.entrySet().removeIf(e -> {
        if (!text.equals(e.getValue())) return false;
        if (PROJECT.equals(e.getKey())) {
          myMappings.put(null, value);
          return true;
        }
        VirtualFile file = fileOf(e.getKey());
        if (file == null) return false;
        myMappings.put(file, value);
        push(file, value);
        return true;
      });
    }
  }

  private String urlOf(@Nullable VirtualFile file) {
    if (file == null) return PROJECT;
    String base = myProject.getBasePath();
    String path = file.getPath();
    if (base != null && (path.equals(base) || path.startsWith(base + "/"))) path = PROJECT_DIR + path.substring(base.length());
    return "file://" + path;
  }

  private @Nullable VirtualFile fileOf(@NotNull String url) {
    String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
    String base = myProject.getBasePath();
    if (path.startsWith(PROJECT_DIR) && base != null) path = base + path.substring(PROJECT_DIR.length());
    return LocalFileSystem.getInstance().findFileByIoFile(new File(path));
  }
}
