// Stand-in for the host platform's FileBasedIndex: the indexes registered as com.intellij.fileBasedIndex over the files
// of a project's folder. The stand-in indexes in memory, when asked: each file the index's filter accepts is read once
// per modification of it, and its keys and values are kept.
package com.intellij.util.indexing;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileBasedIndex {
  private static final ExtensionPointName<FileBasedIndexExtension<?, ?>> EP = ExtensionPointName.create("com.intellij.fileBasedIndex");
  private static final FileBasedIndex INSTANCE = new FileBasedIndex();

  /** What an index has of a file: the keys and values of one modification of it. */
  private record Entry(long stamp, Map<?, ?> data) {
  }

  private final Map<List<Object>, Entry> myEntries = new ConcurrentHashMap<>();

  /** Which files an index reads. */
  public interface InputFilter {
    boolean acceptInput(@NotNull VirtualFile file);
  }

  public static @NotNull FileBasedIndex getInstance() {
    return INSTANCE;
  }

  /** The keys of the index in the project's files. */
  public @NotNull <K> Collection<K> getAllKeys(@NotNull ID<K, ?> indexId, @NotNull Project project) {
    Collection<K> result = new LinkedHashSet<>();
    for (Map<K, ?> data : dataOf(indexId, project, null)) result.addAll(data.keySet());
    return result;
  }

  /** The values of the key in the files of the scope, one per file that has the key. */
  public @NotNull <K, V> List<V> getValues(@NotNull ID<K, V> indexId, @NotNull K dataKey, @NotNull GlobalSearchScope filter) {
    List<V> result = new ArrayList<>();
    Project project = host.Main.getProject();
    if (project == null) return result;
    for (Map<K, V> data : this.<K, V>dataOf(indexId, project, filter)) {
      V value = data.get(dataKey);
      if (value != null) result.add(value);
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  private <K, V> List<Map<K, V>> dataOf(ID<K, ?> indexId, Project project, GlobalSearchScope scope) {
    FileBasedIndexExtension<K, V> extension = null;
    for (FileBasedIndexExtension<?, ?> e : EP.getExtensionList()) {
      if (e.getName() == indexId) extension = (FileBasedIndexExtension<K, V>)e;
    }
    VirtualFile base = project.getBaseDir();
    if (extension == null || base == null) return Collections.emptyList();
    List<Map<K, V>> result = new ArrayList<>();
    for (VirtualFile file : filesOf(base)) {
      if (!extension.getInputFilter().acceptInput(file) || scope != null && !scope.contains(file)) continue;
      List<Object> key = Arrays.asList(indexId, file);
      Entry entry = myEntries.get(key);
      if (entry == null || entry.stamp != file.getModificationStamp()) {
        PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
        Map<K, V> data = psiFile == null ? Collections.emptyMap() : extension.getIndexer().map(content(file, project, psiFile));
        myEntries.put(key, entry = new Entry(file.getModificationStamp(), data));
      }
      result.add((Map<K, V>)entry.data);
    }
    return result;
  }

  /** The files under the folder, those of the project's own .idea folder and of build output folders left out. */
  private static List<VirtualFile> filesOf(VirtualFile folder) {
    List<VirtualFile> result = new ArrayList<>();
    for (VirtualFile child : folder.getChildren()) {
      String name = child.getName();
      if (child.isDirectory()) {
        if (!name.equals(".idea") && !name.startsWith("target") && !name.equals("node_modules")) result.addAll(filesOf(child));
      }
      else {
        result.add(child);
      }
    }
    return result;
  }

  private static FileContent content(VirtualFile file, Project project, PsiFile psiFile) {
    return new FileContent() {
      @Override
      public @NotNull VirtualFile getFile() {
        return file;
      }

      @Override
      public @NotNull Project getProject() {
        return project;
      }

      @Override
      public @NotNull CharSequence getContentAsText() {
        return psiFile.getText();
      }

      @Override
      public @NotNull PsiFile getPsiFile() {
        return psiFile;
      }
    };
  }
}
