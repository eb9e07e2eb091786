// Part of the host stand-in: the stub indexes and the file-based indexes of a project's files (the files in the project's
// folder, less hidden folders and node_modules). A file is indexed when first asked for and again after its text changed
// (on disk, or committed from its document): its stub tree (host.StubTrees) puts its elements under the keys of the stub
// indexes, and each registered <fileBasedIndex> takes its values from the file.
package host;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.Processor;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;

public final class HostIndex {
  private static final Logger LOG = Logger.getInstance(HostIndex.class);
  private static final ExtensionPointName<FileBasedIndexExtension<?, ?>> FILE_BASED_INDEXES = ExtensionPointName.create("com.intellij.fileBasedIndex");
  private static final Map<Project, HostIndex> ourIndexes = new HashMap<>();

  private final Project myProject;
  private final Map<VirtualFile, FileData> myFiles = new LinkedHashMap<>();
  private long myCheckedCount = -1;
  private boolean myUpdating;

  private HostIndex(Project project) {
    myProject = project;
  }

  /** What one file put in the indexes, and the state of the file it was taken from. */
  private static final class FileData {
    final long timeStamp;
    final long length;
    final Object tree;
    /** The text the tree had when it was indexed (a tree changed in place is indexed again). */
    String text = "";
    final Map<String, Map<Object, List<PsiElement>>> stubKeys = new HashMap<>();
    final Map<String, Map<Object, Object>> values = new HashMap<>();

    FileData(long timeStamp, long length, Object tree) {
      this.timeStamp = timeStamp;
      this.length = length;
      this.tree = tree;
    }
  }

  public static synchronized @NotNull HostIndex getInstance(@NotNull Project project) {
    return ourIndexes.computeIfAbsent(project, HostIndex::new);
  }

  /** Indexes the files that are new or changed since the last time and forgets the ones that are gone. */
  private synchronized void update() {
    long count = PsiModificationTracker.MODIFICATION_COUNT.getModificationCount();
    if (myUpdating || count == myCheckedCount) return;
    myUpdating = true;
    try {
      Set<VirtualFile> files = new LinkedHashSet<>();
      VirtualFile base = myProject.getBaseDir();
      if (base != null) collectFiles(base, files);
      myFiles.keySet().retainAll(files);
      PsiManager manager = PsiManager.getInstance(myProject);
      for (VirtualFile file : files) {
        FileData old = myFiles.get(file);
        if (old != null && (old.timeStamp != file.getTimeStamp() || old.length != file.getLength())) {
          if (manager instanceof HostPsiManager host) host.dropViewProvider(file);
          old = null;
        }
        PsiFile psiFile = manager.findFile(file);
        boolean stubbed = psiFile != null && StubTrees.stubFileType(psiFile) != null;
        List<FileBasedIndexExtension<?, ?>> extensions = new ArrayList<>();
        for (FileBasedIndexExtension<?, ?> extension : FILE_BASED_INDEXES.getExtensionList()) {
          if (psiFile != null && extension.acceptsInput(file)) extensions.add(extension);
        }
        if (!stubbed && extensions.isEmpty()) {
          myFiles.remove(file);
          continue;
        }
        Object tree = psiFile.getNode();
        if (old != null && old.tree == tree && old.text.equals(psiFile.getText())) continue;
        myFiles.put(file, index(file, psiFile, tree, stubbed, extensions));
      }
      myCheckedCount = PsiModificationTracker.MODIFICATION_COUNT.getModificationCount();
    }
    finally {
      myUpdating = false;
    }
  }

  /** The files of the project's folder (but hidden folders and node_modules). */
  public static @NotNull List<VirtualFile> contentFiles(@NotNull Project project) {
    Set<VirtualFile> files = new LinkedHashSet<>();
    VirtualFile base = project.getBaseDir();
    if (base != null) collectFiles(base, files);
    return new ArrayList<>(files);
  }

  /**
   * Only files under the project folder are indexed here, with folders skipped by their names,
   * whereas IntelliJ also indexes libraries and SDKs and takes excluded folders from the project's
   * settings.
   */
  private static void collectFiles(VirtualFile dir, Set<VirtualFile> files) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) {
        if (!child.getName().startsWith(".") && !child.getName().equals("node_modules")) collectFiles(child, files);
      }
      else {
        files.add(child);
      }
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private FileData index(VirtualFile file, PsiFile psiFile, Object tree, boolean stubbed, List<FileBasedIndexExtension<?, ?>> extensions) {
    FileData data = new FileData(file.getTimeStamp(), file.getLength(), tree);
    data.text = psiFile.getText();
    if (stubbed) {
      try {
        StubElement root = StubTrees.build(psiFile);
        if (root != null) indexStubs(root, data);
      }
      catch (Exception e) {
        LOG.warn("cannot index the stubs of " + file.getPath(), e);
      }
    }
    FileContent content = new Content(file, psiFile, myProject);
    for (FileBasedIndexExtension extension : extensions) {
      try {
        Map<Object, Object> map = extension.getIndexer().map(content);
        data.values.put(extension.getName().getName(), new HashMap<>(map));
      }
      catch (Exception e) {
        LOG.warn("index " + extension.getName() + " cannot read " + file.getPath(), e);
      }
    }
    return data;
  }

  @SuppressWarnings("unchecked")
  private static void indexStubs(StubElement<?> stub, FileData data) {
    for (StubElement child : stub.getChildrenStubs()) {
      IStubElementType type = child.getStubType();
      PsiElement psi = child.getPsi();
      type.indexStub(child, new IndexSink() {
        @Override
        public <Psi extends PsiElement, K> void occurrence(@NotNull StubIndexKey<K, Psi> indexKey, @NotNull K value) {
          data.stubKeys.computeIfAbsent(indexKey.getName(), k -> new LinkedHashMap<>()).computeIfAbsent(value, k -> new ArrayList<>()).add(psi);
        }
      });
      indexStubs(child, data);
    }
  }

  /** The keys of the index (a stub index's or a file-based index's name) and, for each, the files and the values or elements. */
  public synchronized @NotNull SortedMap<String, List<Object>> dump(@NotNull String indexName) {
    update();
    SortedMap<String, List<Object>> result = new TreeMap<>();
    for (Map.Entry<VirtualFile, FileData> entry : myFiles.entrySet()) {
      Map<Object, ?> keys = entry.getValue().stubKeys.containsKey(indexName) ? entry.getValue().stubKeys.get(indexName)
                                                                            : entry.getValue().values.get(indexName);
      if (keys == null) continue;
      for (Map.Entry<Object, ?> key : keys.entrySet()) {
        List<Object> list = result.computeIfAbsent(String.valueOf(key.getKey()), k -> new ArrayList<>());
        if (key.getValue() instanceof List<?> elements) list.addAll(elements);
        else list.add(key.getValue());
      }
    }
    return result;
  }

  private static final class Content extends UserDataHolderBase implements FileContent {
    private final VirtualFile myFile;
    private final PsiFile myPsiFile;
    private final Project myProject;

    Content(VirtualFile file, PsiFile psiFile, Project project) {
      myFile = file;
      myPsiFile = psiFile;
      myProject = project;
    }

    @Override
    public @NotNull VirtualFile getFile() {
      return myFile;
    }

    @Override
    public @NotNull String getFileName() {
      return myFile.getName();
    }

    @Override
    public @NotNull Project getProject() {
      return myProject;
    }

    @Override
    public @NotNull CharSequence getContentAsText() {
      return myPsiFile.getViewProvider().getContents();
    }

    @Override
    public @NotNull PsiFile getPsiFile() {
      return myPsiFile;
    }
  }

  private static Project projectOf(@Nullable GlobalSearchScope scope) {
    Project project = scope == null ? null : scope.getProject();
    return project != null ? project : Main.getProject();
  }

  public static final StubIndex STUBS = new StubIndex() {
    @Override
    public <K, Psi extends PsiElement> boolean processElements(@NotNull StubIndexKey<K, Psi> indexKey, @NotNull K key, @NotNull Project project,
                                                               @Nullable GlobalSearchScope scope, @NotNull Class<Psi> requiredClass,
                                                               @NotNull Processor<? super Psi> processor) {
      HostIndex index = HostIndex.getInstance(project);
      List<Psi> found = new ArrayList<>();
      synchronized (index) {
        index.update();
        for (Map.Entry<VirtualFile, FileData> entry : index.myFiles.entrySet()) {
          if (scope != null && !scope.contains(entry.getKey())) continue;
          Map<Object, List<PsiElement>> keys = entry.getValue().stubKeys.get(indexKey.getName());
          List<PsiElement> elements = keys == null ? null : keys.get(key);
          if (elements == null) continue;
          for (PsiElement element : elements) {
            if (requiredClass.isInstance(element)) found.add(requiredClass.cast(element));
          }
        }
      }
      for (Psi element : found) {
        if (!processor.process(element)) return false;
      }
      return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public @NotNull <K> Collection<K> getAllKeys(@NotNull StubIndexKey<K, ?> indexKey, @NotNull Project project) {
      HostIndex index = HostIndex.getInstance(project);
      Set<K> keys = new LinkedHashSet<>();
      synchronized (index) {
        index.update();
        for (FileData data : index.myFiles.values()) {
          Map<Object, List<PsiElement>> map = data.stubKeys.get(indexKey.getName());
          if (map != null) keys.addAll((Set<K>)map.keySet());
        }
      }
      return keys;
    }
  };

  public static final FileBasedIndex FILES = new FileBasedIndex() {
    @SuppressWarnings("unchecked")
    @Override
    public <K, V> boolean processValues(@NotNull ID<K, V> indexId, @NotNull K dataKey, @Nullable VirtualFile inFile,
                                        @NotNull ValueProcessor<? super V> processor, @NotNull GlobalSearchScope filter) {
      HostIndex index = HostIndex.getInstance(projectOf(filter));
      Map<VirtualFile, V> found = new LinkedHashMap<>();
      synchronized (index) {
        index.update();
        for (Map.Entry<VirtualFile, FileData> entry : index.myFiles.entrySet()) {
          if (inFile != null && !inFile.equals(entry.getKey()) || !filter.contains(entry.getKey())) continue;
          Map<Object, Object> values = entry.getValue().values.get(indexId.getName());
          if (values != null && values.containsKey(dataKey)) found.put(entry.getKey(), (V)values.get(dataKey));
        }
      }
      for (Map.Entry<VirtualFile, V> entry : found.entrySet()) {
        if (!processor.process(entry.getKey(), entry.getValue())) return false;
      }
      return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public @NotNull <K> Collection<K> getAllKeys(@NotNull ID<K, ?> indexId, @NotNull Project project) {
      HostIndex index = HostIndex.getInstance(project);
      Set<K> keys = new LinkedHashSet<>();
      synchronized (index) {
        index.update();
        for (FileData data : index.myFiles.values()) {
          Map<Object, Object> values = data.values.get(indexId.getName());
          if (values != null) keys.addAll((Set<K>)values.keySet());
        }
      }
      return keys;
    }

    @Override
    public @NotNull <K, V> List<V> getValues(@NotNull ID<K, V> indexId, @NotNull K dataKey, @NotNull GlobalSearchScope filter) {
      List<V> values = new ArrayList<>();
      processValues(indexId, dataKey, null, (file, value) -> values.add(value), filter);
      return values;
    }
  };
}
