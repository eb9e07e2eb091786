/*
 * Keeps the Gruntfiles read back from the project's workspace settings so other code can take them
 * once. loadState turns each saved path into a local VirtualFile, drops paths that no longer lead
 * to a valid regular file, and sets the initial flag. getGruntfilesAndClear then returns a
 * snapshot and empties the list, so a second call returns nothing until state is loaded again.
 * ManagerState, GruntfileState and GruntMultiTaskState form the bean tree that is serialized to
 * XML. Their list setters turn null into an empty list, so the list getters never return null.
 * Alias tasks and multi-tasks are held in the state, but loadState reads only each path.
 */
package com.intellij.lang.javascript.buildTools.gruntOld;

import com.google.common.collect.ImmutableList;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
  name = "JsGruntFileManager",
  storages = @Storage(file = StoragePathMacros.WORKSPACE_FILE))
public class GruntfileManager implements PersistentStateComponent<GruntfileManager.ManagerState> {
  /**
   * Fetches the per-project service instance, so every caller in one project shares the same list
   * and flag.
   */
  @NotNull
  public static GruntfileManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, GruntfileManager.class);
  }

  /**
   * Filled by loadState and emptied either by getGruntfilesAndClear or when the project is
   * disposed.
   */
  private final List<VirtualFile> myGruntfiles;
  /**
   * Starts true and stays true unless loadState finds saved Gruntfiles or a saved flag of false.
   */
  private boolean myInitial;

  public GruntfileManager(@NotNull Project project) {
    myGruntfiles = ContainerUtil.newArrayList();
    myInitial = true;
    // With the project as parent, the list is cleared on project disposal, so no VirtualFile
    // references outlive the project.
    Disposer.register(project, new Disposable() {
      @Override
      public void dispose() {
        myGruntfiles.clear();
      }
    });
  }

  public boolean isInitial() {
    return myInitial;
  }

  @NotNull
  public List<VirtualFile> getGruntfilesAndClear() {
    // The copy must be made before clearing, because the returned list must not share the mutable
    // backing list.
    List<VirtualFile> result = ImmutableList.copyOf(myGruntfiles);
    myGruntfiles.clear();
    return result;
  }

  @Nullable
  @Override
  public GruntfileManager.ManagerState getState() {
    return null;
  }

  @Override
  public void loadState(final ManagerState state) {
    // Clearing first means that loading state twice replaces the files instead of adding
    // duplicates.
    myGruntfiles.clear();
    for (GruntfileState gruntfileState : state.getGruntfileStates()) {
      VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByPath(gruntfileState.getPath());
      // Deleted files, paths that are now directories, and invalidated files are all skipped
      // without error.
      if (virtualFile != null && !virtualFile.isDirectory() && virtualFile.isValid()) {
        myGruntfiles.add(virtualFile);
      }
    }
    // The flag depends on the saved entries, not on the files that survived the filter above. Two
    // saved paths that no longer exist still make it false. An empty list with a saved
    // initial=true gives true, and an empty list with initial=false gives false.
    myInitial = state.getGruntfileStates().isEmpty() && state.isInitial();
  }

  @NotNull
  private static <E> List<E> notNullList(@Nullable List<E> list) {
    if (list != null) {
      return list;
    }
    return ContainerUtil.newArrayList();
  }


  /**
   * A fresh instance has an empty list and initial=true, which is the state that keeps the manager
   * initial.
   */
  public static class ManagerState {
    private List<GruntfileState> myGruntfileStates;
    private boolean myInitial;

    public ManagerState() {
      myGruntfileStates = ContainerUtil.newArrayList();
      myInitial = true;
    }

    @Tag("gruntfiles")
    @AbstractCollection(surroundWithTag = false, elementTag = "gruntfile")
    public List<GruntfileState> getGruntfileStates() {
      return myGruntfileStates;
    }

    public void setGruntfileStates(List<GruntfileState> gruntfileStates) {
      myGruntfileStates = notNullList(gruntfileStates);
    }

    @Tag("initial")
    public boolean isInitial() {
      return myInitial;
    }

    public void setInitial(boolean initial) {
      myInitial = initial;
    }
  }

  /**
   * The path stays null until setPath is called, while both task lists start out empty.
   */
  public static class GruntfileState {
    private String myPath;
    private List<String> myAliasTasks;
    private List<GruntMultiTaskState> myMultiTasks;

    public GruntfileState() {
      myAliasTasks = ContainerUtil.newArrayList();
      myMultiTasks = ContainerUtil.newArrayList();
    }

    @Tag("gruntfile-path")
    public String getPath() {
      return myPath;
    }

    public void setPath(String path) {
      myPath = path;
    }

    @Tag("alias-tasks")
    @AbstractCollection(surroundWithTag = false, elementTag = "alias-task")
    public List<String> getAliasTasks() {
      return myAliasTasks;
    }

    public void setAliasTasks(List<String> aliasTasks) {
      myAliasTasks = notNullList(aliasTasks);
    }

    @Tag("multi-tasks")
    @AbstractCollection(surroundWithTag = false, elementTag = "multi-task")
    public List<GruntMultiTaskState> getMultiTasks() {
      return myMultiTasks;
    }

    public void setMultiTasks(List<GruntMultiTaskState> multiTasks) {
      myMultiTasks = notNullList(multiTasks);
    }
  }

  /**
   * One named multi-task with its target names; targets start empty and are never null.
   */
  public static class GruntMultiTaskState {
    private String myName;
    private List<String> myTargets;

    public GruntMultiTaskState() {
      myTargets = ContainerUtil.newArrayList();
    }

    @Tag("name")
    public String getName() {
      return myName;
    }

    public void setName(String name) {
      myName = name;
    }

    @Tag("targets")
    @AbstractCollection(surroundWithTag = false, elementTag = "target")
    public List<String> getTargets() {
      return myTargets;
    }

    public void setTargets(List<String> targets) {
      myTargets = notNullList(targets);
    }
  }
}
