/*
 * Tracks a project's gulpfiles through the JsbtFileManager base and saves each file's path, task
 * names, task dependencies and a detection-done flag to the workspace file. The nested bean
 * classes are the saved form, which the platform serializer maps to XML through their tags.
 * getState walks the base's build files and converts each cached structure into these beans.
 * loadState clears the base, resolves each saved path on the local file system, rebuilds a
 * GulpfileStructure with its GulpTasks and registers it, so a save-then-load round trip restores
 * the cached structures without parsing the files.
 */
package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.lang.javascript.buildTools.base.JsbtFileManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "JsGulpfileManager", storages = {@Storage(file = StoragePathMacros.WORKSPACE_FILE)})
public class GulpfileManager extends JsbtFileManager implements PersistentStateComponent<GulpfileManager.ManagerState> {

  @NotNull
  public static GulpfileManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, GulpfileManager.class);
  }

  public GulpfileManager(@NotNull Project project) {
    // GulpService.getInstance() is passed to the base as its service.
    super(project, GulpService.getInstance());
  }

  @Nullable
  @Override
  public GulpfileStructure getCachedStructure(@NotNull VirtualFile gulpfile) {
    // The cast assumes every structure cached by the base is a GulpfileStructure, which holds for
    // those that loadState adds.
    return (GulpfileStructure)super.getCachedStructure(gulpfile);
  }

  // Serializer bean: a public no-arg constructor and getter/setter pairs are needed, and the tags
  // name the XML elements.
  public static class GulpTaskState {
    private String myName;
    private List<String> myDependencies;

    public GulpTaskState() {
      // Starts with an empty list so getDependencies does not return null for a freshly created
      // bean; the name may still be null.
      myDependencies = ContainerUtil.newArrayList();
    }

    @Tag("task-name")
    public String getName() {
      return myName;
    }

    public void setName(String name) {
      myName = name;
    }

    @Tag("dependencies")
    @AbstractCollection(surroundWithTag = false, elementTag = "dependency")
    public List<String> getDependencies() {
      return myDependencies;
    }

    public void setDependencies(List<String> dependencies) {
      // A null argument becomes an empty list; a non-null list is kept as the same instance, not
      // copied.
      myDependencies = notNullList(dependencies);
    }
  }

  public static class GulpfileState {
    private String myPath;
    private List<GulpTaskState> myTasks;

    public GulpfileState() {
      myTasks = ContainerUtil.newArrayList();
    }

    @Tag("gulpfile-path")
    public String getPath() {
      return myPath;
    }

    public void setPath(String path) {
      myPath = path;
    }

    @Tag("tasks")
    @AbstractCollection(surroundWithTag = false, elementTag = "task")
    public List<GulpTaskState> getTasks() {
      return myTasks;
    }

    public void setTasks(List<GulpTaskState> tasks) {
      myTasks = notNullList(tasks);
    }
  }

  public static class ManagerState {
    private List<GulpfileState> myGulpfileStates;
    /**
     * Defaults to false, so state saved without this element reads as not detected.
     */
    private boolean myDetectionDone;

    public ManagerState() {
      myGulpfileStates = ContainerUtil.newArrayList();
      myDetectionDone = false;
    }

    @Tag("gulpfiles")
    @AbstractCollection(surroundWithTag = false, elementTag = "gulpfile")
    public List<GulpfileState> getGulpfileStates() {
      return myGulpfileStates;
    }

    public void setGulpfileStates(List<GulpfileState> gulpfileStates) {
      myGulpfileStates = notNullList(gulpfileStates);
    }

    @Tag("detection-done")
    public boolean isDetectionDone() {
      return myDetectionDone;
    }

    public void setDetectionDone(boolean detectionDone) {
      myDetectionDone = detectionDone;
    }
  }

  @Nullable
  @Override
  public ManagerState getState() {
    List<GulpfileState> gulpfileStates = ContainerUtil.newArrayList();
    for (VirtualFile gulpfile : getBuildfiles()) {
      // Invalid files and directories are left out; a valid file with no cached structure is still
      // saved, with its path and an empty task list.
      if (gulpfile.isValid() && !gulpfile.isDirectory()) {
        GulpfileState gulpfileState = toGulpfileState(gulpfile, getCachedStructure(gulpfile));
        gulpfileStates.add(gulpfileState);
      }
    }
    ManagerState state = new ManagerState();
    state.setGulpfileStates(gulpfileStates);
    state.setDetectionDone(isDetectionDone());
    return state;
  }

  @NotNull
  private static GulpfileState toGulpfileState(@NotNull VirtualFile gulpfile, @Nullable GulpfileStructure structure) {
    GulpfileState state = new GulpfileState();
    state.setPath(gulpfile.getPath());
    if (structure != null) {
      // Each task's name and dependency list are moved onto a GulpTaskState; the list reference is
      // passed through notNullList rather than copied.
      List<GulpTaskState> taskStates = ContainerUtil.map(structure.getTasks(), new Function<GulpTask, GulpTaskState>() {
        @Override
        public GulpTaskState fun(GulpTask task) {
          GulpTaskState taskState = new GulpTaskState();
          taskState.setName(task.getName());
          taskState.setDependencies(task.getDependencies());
          return taskState;
        }
      });
      state.setTasks(taskStates);
    }
    return state;
  }

  @Override
  public void loadState(ManagerState state) {
    // Clearing first means build files missing from the loaded state do not remain registered.
    clearAllBuildfiles();
    for (final GulpfileState gulpfileState : state.getGulpfileStates()) {
      // Saved paths that no longer resolve, are invalid or are now directories are skipped without
      // error.
      VirtualFile gulpfile = LocalFileSystem.getInstance().findFileByPath(gulpfileState.getPath());
      if (gulpfile != null && gulpfile.isValid() && !gulpfile.isDirectory()) {
        // The structure is created before its tasks because each GulpTask takes it as a
        // constructor argument; setTasks then attaches them.
        final GulpfileStructure structure = new GulpfileStructure(gulpfile);
        List<GulpTask> tasks = ContainerUtil.map(gulpfileState.getTasks(), new Function<GulpTaskState, GulpTask>() {
          @Override
          public GulpTask fun(GulpTaskState state) {
            return new GulpTask(structure, state.getName(), state.getDependencies());
          }
        });
        structure.setTasks(tasks);
        addBuildfileStructure(structure);
      }
    }
    // Detection counts as done when the saved detection-done flag is set or any gulpfile entry was
    // saved, even if none of those files still exist.
    if (state.isDetectionDone() || !state.getGulpfileStates().isEmpty()) {
      setDetectionDone();
    }
  }

  @NotNull
  private static <E> List<E> notNullList(@Nullable List<E> list) {
    // Returns the given list itself, so callers share it with the bean.
    if (list != null) {
      return list;
    }
    return ContainerUtil.newArrayList();
  }
}
