/*
 * Keeps the project's SQL-file-backed data sources in step with their files, and exposes each one
 * as a PSI data source element. The constructor registers two listeners, both tied to the
 * project's lifetime. A PSI tree listener maps file and directory edits to the data sources whose
 * files or URLs they touch. A data source listener reacts to add, remove and change events. Both
 * feed the private clearCaches, which widens the affected set to child data sources before
 * clearing facade caches. Adding and removing go through undoable write commands that call the
 * storage-and-map helpers. Each element also gets a drag-and-drop target that appends dropped SQL
 * file URLs to its data source.
 */
package com.intellij.sql.database;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.dataSource.DataSource;
import com.intellij.database.dataSource.DataSourceListener;
import com.intellij.database.dataSource.DataSourceManager;
import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.psi.BasicDbPsiManager;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtil;
import com.intellij.ide.dnd.DnDEvent;
import com.intellij.ide.dnd.DnDTarget;
import com.intellij.ide.projectView.impl.AbstractProjectViewPane;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.command.undo.GlobalUndoableAction;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.command.undo.UndoableAction;
import com.intellij.openapi.command.undo.UnexpectedUndoException;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiTreeChangeAdapter;
import com.intellij.psi.PsiTreeChangeEvent;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.psi.SqlFileType;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import icons.DatabaseIcons;

import java.awt.Image;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDbManager extends BasicDbPsiManager<SqlDataSource> {
  /**
   * The only template returned by getDataSourceTemplates.
   */
  static final DataSourceTemplate DEFAULT_TEMPLATE = new SqlDataSourceTemplate();

  /**
   * Backing store that addDataSourceInner and removeDataSourceInner update before the element map
   * is changed.
   */
  private final SqlDataSourceStorage myStorage;

  public SqlDbManager(final DbPsiFacade dbFacade, final SqlDataSourceStorage storage) {
    // The base manager builds its element map from the data sources already in storage.
    super(dbFacade, storage.getDataSources());
    myStorage = storage;


    final Project project = myDbFacade.getProject();
    PsiManager.getInstance(project).addPsiTreeChangeListener(new PsiTreeChangeAdapter() {
      private void processChanges(PsiElement element) {
        // A null or invalid element yields no containing file, so only a directory element can
        // still produce a file below.
        final PsiFile containingFile = element == null ? null : (element.isValid() ? element.getContainingFile() : null);
        final boolean isDirectory = element instanceof PsiDirectory;
        final VirtualFile file;

        // Directories are used as they are, while a file counts only when its type is SQL. Any
        // other file becomes null and the event is ignored.
        if (isDirectory) {
          file = ((PsiDirectory)element).getVirtualFile();
        }
        else {
          VirtualFile vf = containingFile == null ? null : containingFile.getVirtualFile();
          file = vf != null && vf.getFileType() == SqlFileType.INSTANCE ? vf : null;
        }

        if (file == null) return;
        // An invalid file is treated like a deletion: it is matched by URL below, because file
        // lookups no longer apply to it.
        final boolean valid = file.isValid();


        List<DbDataSourceElement> dataSourceElements = getDataSources();
        THashSet<String> dataSourcesToClean = new THashSet<String>();


        for (DbDataSourceElement sourceElement : dataSourceElements) {
          // Every element is assumed to wrap a SqlDataSourceImpl; any other delegate makes this
          // cast throw.
          SqlDataSourceImpl source = (SqlDataSourceImpl)sourceElement.getDelegate();

          // A still-valid SQL file that belongs to this source marks the source for cleaning at
          // once.
          if (!isDirectory && valid && ContainerUtil.find(source.getFiles(), file) != null) {
            dataSourcesToClean.add(source.getUniqueId());
            continue;
          }

          // A valid plain file that is not among the source's files needs no URL check. URL
          // matching only runs for directories or invalid files.
          if (valid && !isDirectory) continue;

          final String url = isDirectory ? file.getUrl() + "/" : file.getUrl();

          if (null != ContainerUtil.find(source.getUrls(), new Condition<String>() {
            public boolean value(String s) {
              return isDirectory ? s.startsWith(url) : s.equals(url);
            }
          })) {
            dataSourcesToClean.add(source.getUniqueId());
          }
        }

        if (!dataSourcesToClean.isEmpty()) {
          // Uses force=false, so only the affected elements are cleared, not the facade as a
          // whole.
          clearCaches(dataSourceElements, dataSourcesToClean, false);
        }
      }


      public void childAdded(@NotNull PsiTreeChangeEvent event) {
        processChanges(event.getChild());
      }

      public void childRemoved(@NotNull PsiTreeChangeEvent event) {
        // On removal the parent is used, since it is the node that still sits in the tree.
        processChanges(event.getParent());
      }

      public void childReplaced(@NotNull PsiTreeChangeEvent event) {
        processChanges(event.getNewChild());
      }

      public void childMoved(@NotNull PsiTreeChangeEvent event) {
        // Both the old parent and the moved child are checked, so sources tied to either the old
        // or the new location get cleaned.
        processChanges(event.getOldParent());
        processChanges(event.getChild());
      }

      public void childrenChanged(@NotNull PsiTreeChangeEvent event) {
        processChanges(event.getParent());
      }

      public void propertyChanged(@NotNull PsiTreeChangeEvent event) {
        processChanges(event.getElement());
      }
    }, project);

    DataSourceManager.getInstance(project).addDataSourceListener(new DataSourceListener() {
      private void processChanges(DataSource dataSource, boolean force) {
        // A null data source means the change cannot be pinned to one source. The element map is
        // rebuilt from storage and the facade is cleared with null.
        if (dataSource == null) {
          resetElementMap(storage.getDataSources());
          myDbFacade.clearCaches(null);
        }
        else {
          clearCaches(dataSource, force);
        }
      }

      public void dataSourceAdded(@NotNull DataSource dataSource) {
        // Additions and removals use force=true; plain changes below use false.
        processChanges(dataSource, true);
      }

      public void dataSourceRemoved(@NotNull DataSource dataSource) {
        processChanges(dataSource, true);
      }

      public void dataSourceChanged(DataSource dataSource) {
        processChanges(dataSource, false);
      }
    }, project);
  }

  /**
   * Clears one data source by id; the set is fresh and mutable because the private overload adds
   * to it.
   */
  public void clearCaches(DataSourceInfo info, boolean force) {
    clearCaches(getDataSources(), ContainerUtil.newHashSet(info.getUniqueId()), force);
  }

  /**
   * Mutates uniqueIdsToClean. Each pass adds sources whose parent id is already in the set and
   * stops once a pass adds nothing. With no cycles, a chain needs at most as many passes as there
   * are sources. Example: A is parent of B, B of C, start {A}, list order C, B: pass 1 adds B,
   * pass 2 adds C, pass 3 adds nothing and stops.
   */
  private void clearCaches(List<DbDataSourceElement> dataSourceElements, Set<String> uniqueIdsToClean, boolean force) {
    // extend the set with all data sources whose parent is being cleaned, transitively
    for (int i = 0; i < dataSourceElements.size(); i++) {
      boolean changed = false;
      for (DbDataSourceElement sourceElement : dataSourceElements) {
        if (uniqueIdsToClean.contains(sourceElement.getUniqueId())) continue;
        String parentID = ((SqlDataSourceImpl)sourceElement.getDelegate()).getParentID();
        if (StringUtil.isNotEmpty(parentID) && uniqueIdsToClean.contains(parentID)) {
          uniqueIdsToClean.add(sourceElement.getUniqueId());
          changed = true;
        }
      }
      if (!changed) break;
    }

    for (DbDataSourceElement element : dataSourceElements) {
      if (uniqueIdsToClean.contains(element.getUniqueId())) {
        myDbFacade.clearCaches(element);
      }
    }
    // With force, the facade is additionally cleared with a null element after the per-element
    // clears.
    if (force) myDbFacade.clearCaches(null);
  }

  @Override
  public void removeDataSource(DbDataSourceElement element) {
    if (!(element.getDelegate() instanceof SqlDataSource)) throw new UnsupportedOperationException();
    SqlDataSourceImpl dataSource = (SqlDataSourceImpl)element.getDelegate();
    // Removal runs as an undoable write command, so it can be undone through the IDE.
    processAddOrRemove(dataSource, false);
  }

  public void setDataSourceName(@NotNull DbDataSourceElement element, String name) {
    if (!(element.getDelegate() instanceof SqlDataSource)) throw new UnsupportedOperationException();
    SqlDataSourceImpl dataSource = (SqlDataSourceImpl)element.getDelegate();
    dataSource.setName(name);
    // Only the renamed element's caches are cleared, not its children.
    myDbFacade.clearCaches(element);
  }

  @NotNull
  public ModificationTracker getModificationTracker(@NotNull DbElement element) {
    // The delegate must implement ModificationTracker; otherwise this cast throws
    // ClassCastException.
    ModificationTracker delegate = (ModificationTracker)element.getDataSource().getDelegate();
    if (delegate == null) throw new IllegalStateException();
    return delegate;
  }

  @NotNull
  public Configurable createDataSourceEditor(DbDataSourceElement template) {
    if (!(template.getDelegate() instanceof SqlDataSource)) throw new UnsupportedOperationException();
    SqlDataSourceImpl dataSource = (SqlDataSourceImpl)template.getDelegate();
    SqlDataSourceConfigurable configurable = new SqlDataSourceConfigurable(this, template.getProject(), dataSource, false);
    if (configurable == null) throw new IllegalStateException();
    return configurable;
  }

  public void fireDataSourceUpdated(DbDataSourceElement element) {
  }

  @NotNull
  public List<DataSourceTemplate> getDataSourceTemplates() {
    List list = Collections.singletonList(DEFAULT_TEMPLATE);
    if (list == null) throw new IllegalStateException();
    return list;
  }

  public boolean canCreateDataSourceByFiles(Collection<VirtualFile> files) {
    for (VirtualFile file : files) {
      // True when at least one SQL file is present; an empty collection gives false.
      if (file.getFileType() == SqlFileType.INSTANCE) return true;
    }
    return false;
  }

  @NotNull
  public Collection<DbDataSourceElement> createDataSourceByFiles(Collection<VirtualFile> files) {
    ArrayList<VirtualFile> sqlFiles = new ArrayList<VirtualFile>();
    for (VirtualFile virtualFile : files) {
      if (virtualFile.getFileType() == SqlFileType.INSTANCE) {
        sqlFiles.add(virtualFile);
      }
    }

    // With no SQL files, nothing is created and storage is left unchanged.
    if (sqlFiles.isEmpty()) {
      List list = Collections.emptyList();
      if (list == null) throw new IllegalStateException();
      return list;
    }

    // The default name is derived from the first SQL file's name without extension: "schema.sql"
    // gives a name based on "schema".
    String defaultName = DbImplUtil.createNewDataSourceName(myDbFacade.getProject(), sqlFiles.get(0).getNameWithoutExtension());
    SqlDataSourceImpl dataSource = new SqlDataSourceImpl(defaultName, myDbFacade.getProject(), null);
    dataSource.setFiles(sqlFiles.toArray(new VirtualFile[sqlFiles.size()]));

    // Added directly through the inner helper, not through the undoable command that
    // processAddOrRemove builds.
    addDataSourceInner(dataSource);

    // The element is looked up again by unique id; if the facade finds none, the result is empty.
    List list = ContainerUtil.createMaybeSingletonList(myDbFacade.findDataSource(dataSource.getUniqueId()));
    if (list == null) throw new IllegalStateException();
    return list;
  }

  /**
   * Builds an action whose undo and redo are mirror images, chosen by the added flag. Removal
   * undoes by adding back the same instance, so its state is kept.
   */
  public void processAddOrRemove(final SqlDataSourceImpl dataSource, final boolean added) {
    final Project project = myDbFacade.getProject();
    final UndoableAction action = new GlobalUndoableAction() {
      public void undo() throws UnexpectedUndoException {
        if (added) removeDataSourceInner(dataSource);
        else addDataSourceInner(dataSource);
      }

      @Override
      public void redo() throws UnexpectedUndoException {
        if (added) addDataSourceInner(dataSource);
        else removeDataSourceInner(dataSource);
      }
    };

    new WriteCommandAction(project, added ?
                                    DatabaseMessages.message("command.name.add.data.source") :
                                    DatabaseMessages.message("command.name.remove.data.source")) {
      protected void run(@NotNull Result result) throws Throwable {
        // The first run reuses redo, so the forward change and its later redo share one code path.
        // The action is registered only after it has succeeded.
        action.redo();
        UndoManager.getInstance(project).undoableActionPerformed(action);
      }

      @Override
      protected UndoConfirmationPolicy getUndoConfirmationPolicy() {
        // Undoing this global action asks the user for confirmation first.
        return UndoConfirmationPolicy.REQUEST_CONFIRMATION;
      }
    }.execute();
  }

  public void removeDataSourceInner(SqlDataSourceImpl dataSource) {
    // Storage is updated before the map and the caches, so anything rebuilt during clearCaches
    // sees the new set of sources.
    myStorage.removeDataSource(dataSource);
    getElementsMap().remove(dataSource);
    clearCaches(dataSource, true);
  }

  public void addDataSourceInner(SqlDataSourceImpl dataSource) {
    // A new element is created on each add, so a re-add after undo gets a fresh element with its
    // DnD target.
    myStorage.addDataSource(dataSource);
    getElementsMap().put(dataSource, createDataSourceElement(dataSource));
    clearCaches(dataSource, true);
  }

  @SuppressWarnings("unchecked")
  private static List<String> getFileUrls(DnDEvent aEvent) {
    try {
      PsiElement[] elements = AbstractProjectViewPane.getTransferedPsiElements(aEvent);
      if (elements != null) {
        ArrayList<String> result = new ArrayList<String>();
        for (PsiElement element : elements) {
          if (element instanceof PsiFile) {
            VirtualFile file = ((PsiFile)element).getVirtualFile();
            if (file != null && file.getFileType() == SqlFileType.INSTANCE) {
              result.add(file.getUrl());
            }
          }
        }
        return result;
      }
    }
    catch (Exception ignored) {
    }
    return Collections.emptyList();
  }

  public DatabaseDialectEx getDatabaseDialect(@NotNull DbDataSourceElement element) {
    // Assumes a SQL delegate; unlike the methods above, this one has no instanceof check.
    return ((SqlDataSourceImpl)element.getDelegate()).getDatabaseDialect();
  }

  @NotNull
  @Override
  protected DbDataSourceElement createDataSourceElement(@NotNull SqlDataSource info) {
    DbDataSourceElement element = super.createDataSourceElement(info);
    // Attaching the target here gives every element made through this manager a drop handler,
    // including the elements made in addDataSourceInner.
    element.putUserData(DatabaseDataKeys.DND_TARGET_KEY, new MyDnDTarget(element));
    if (element == null) throw new IllegalStateException();
    return element;
  }

  private static class SqlDataSourceTemplate implements DataSourceTemplate {

    @NotNull
    public String getName() {
      String s = SqlMessages.message("action.text.create.sql.datasource");
      if (s == null) throw new IllegalStateException();
      return s;
    }

    @NotNull
    public String getFullName() {
      String name = getName();
      if (name == null) throw new IllegalStateException();
      return name;
    }

    @NotNull
    public List<DataSourceTemplate> getSubConfigurations() {
      List list = Collections.emptyList();
      if (list == null) throw new IllegalStateException();
      return list;
    }

    @NotNull
    public DataSourceInfo createDataSource(@NotNull Project project, @Nullable DataSourceInfo copyFrom, @Nullable String newName) {
      SqlDataSourceImpl result;
      // Copies an existing SQL data source when given one; otherwise starts from an empty name
      // that is overwritten below.
      if (copyFrom instanceof SqlDataSource) {
        result = ((SqlDataSourceImpl)copyFrom).copy();
      }
      else {
        result = new SqlDataSourceImpl("", project, null);
      }
      // A null newName falls back to "DDL data source", even for copies.
      result.setName(StringUtil.notNullize(newName, "DDL data source"));
      SqlDataSourceImpl impl = result;
      if (impl == null) throw new IllegalStateException();
      return impl;
    }

    public Icon getIcon(@Iconable.IconFlags int flags) {
      // The same icon whatever the flags.
      return DatabaseIcons.DbVirtual;
    }
  }

  private static class MyDnDTarget implements DnDTarget {
    private final DbDataSourceElement myElement;

    public MyDnDTarget(DbDataSourceElement element) {
      myElement = element;
    }

    public boolean update(DnDEvent aEvent) {
      List<String> files = getFileUrls(aEvent);
      // A drop is accepted only when at least one SQL file is being dragged.
      if (!files.isEmpty()) return true;
      return false;
    }

    public void drop(DnDEvent aEvent) {
      List<String> files = getFileUrls(aEvent);
      ArrayList<String> newList = new ArrayList<String>();
      SqlDataSourceImpl sqlDataSource = (SqlDataSourceImpl)myElement.getDelegate();
      ContainerUtil.addAll(newList, sqlDataSource.getUrls());
      // Removing then appending moves the dropped URLs to the end without duplicates. Existing [a,
      // b] plus dropped [b, c] gives [a], then [a, b, c].
      newList.removeAll(files);
      newList.addAll(files);

      // If the dialect check returns false, the URLs stay unchanged and no caches are cleared.
      if (!SqlDataSourceConfigurable.checkGenericDialectUsage(myElement.getProject(), newList)) return;
      sqlDataSource.setUrls(newList);

      ((SqlDbManager)myElement.getDbManager()).clearCaches(myElement, false);
    }

    /**
     * Nothing to undo on leave, since update holds no state.
     */
    public void cleanUpOnLeave() {
    }

    public void updateDraggedImage(Image image, Point dropPoint, Point imageOffset) {
    }
  }
}
