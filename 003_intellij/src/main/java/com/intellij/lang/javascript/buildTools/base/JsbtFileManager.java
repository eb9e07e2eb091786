package com.intellij.lang.javascript.buildTools.base;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.CatchingConsumer;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The build files of one tool that a project knows, each with the structure last listed for it,
 * and the listeners told of their changes. The files are first found by a detection in the project
 * folder, done once per project.
 */
public abstract class JsbtFileManager {
  private static final Logger LOG = Logger.getInstance(JsbtFileManager.class);

  private final Project myProject;
  private final JsbtService myService;
  // insertion order is the order the tree shows the files in
  private final Map<VirtualFile, JsbtFileStructure> myStructures = ContainerUtil.newLinkedHashMap();
  private final List<JsbtFileListener> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();
  private boolean myDetectionDone;

  protected JsbtFileManager(@NotNull Project project, @NotNull JsbtService service) {
    myProject = project;
    myService = service;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public JsbtService getService() {
    return myService;
  }

  @NotNull
  public synchronized List<VirtualFile> getBuildfiles() {
    return ContainerUtil.newArrayList(myStructures.keySet());
  }

  public synchronized boolean containsBuildfile(@NotNull VirtualFile buildfile) {
    return myStructures.containsKey(buildfile);
  }

  /**
   * The structure listed last for the build file, or null when it was never listed.
   */
  @Nullable
  public synchronized JsbtFileStructure getCachedStructure(@NotNull VirtualFile buildfile) {
    return myStructures.get(buildfile);
  }

  public boolean isDetectionDone() {
    return myDetectionDone;
  }

  public void setDetectionDone() {
    myDetectionDone = true;
  }

  /**
   * Adds the build file and tells the listeners; a file already known is selected instead. The
   * tool window is shown with the file in it.
   */
  public void addBuildfile(@NotNull VirtualFile buildfile) {
    boolean added;
    synchronized (this) {
      added = !myStructures.containsKey(buildfile);
      if (added) {
        myStructures.put(buildfile, null);
      }
    }
    for (JsbtFileListener listener : myListeners) {
      if (added) {
        listener.onBuildfileAdded(buildfile);
      }
      else {
        listener.onBuildfileSelected(buildfile);
      }
    }
    // shown after the listeners: a tool window made now reads the file from getBuildfiles()
    myService.getToolWindowManager(myProject).show(false);
  }

  public void removeBuildfile(@NotNull VirtualFile buildfile) {
    boolean removed;
    synchronized (this) {
      removed = myStructures.containsKey(buildfile);
      myStructures.remove(buildfile);
    }
    if (removed) {
      for (JsbtFileListener listener : myListeners) {
        listener.onBuildfileRemoved(buildfile);
      }
    }
  }

  /**
   * Adds a build file with a structure read from the stored state; no listener is told.
   */
  protected synchronized void addBuildfileStructure(@NotNull JsbtFileStructure structure) {
    myStructures.put(structure.getBuildfile(), structure);
  }

  protected synchronized void clearAllBuildfiles() {
    myStructures.clear();
  }

  public void addListener(@NotNull final JsbtFileListener listener, @Nullable Disposable parentDisposable) {
    myListeners.add(listener);
    if (parentDisposable != null) {
      Disposer.register(parentDisposable, new Disposable() {
        @Override
        public void dispose() {
          removeListener(listener);
        }
      });
    }
  }

  public void removeListener(@NotNull JsbtFileListener listener) {
    myListeners.remove(listener);
  }

  /**
   * Finds the build files of the project folder once per project. Returns true when the project
   * has build files.
   */
  public boolean detectBuildfilesIfNeeded() {
    if (!myDetectionDone) {
      for (VirtualFile buildfile : myService.detectAllBuildfiles(myProject)) {
        synchronized (this) {
          if (!myStructures.containsKey(buildfile)) {
            myStructures.put(buildfile, null);
          }
        }
      }
      setDetectionDone();
    }
    return !getBuildfiles().isEmpty();
  }

  /**
   * Lists the build file's tasks on a pooled thread. The result is kept as the file's structure
   * and handed to the consumer on the event dispatch thread, as is a failure.
   */
  public void fetchStructure(@NotNull final VirtualFile buildfile,
                             @NotNull final CatchingConsumer<JsbtFileStructure, JsbtTaskFetchException> consumer) {
    ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
      @Override
      public void run() {
        JsbtFileStructure structure = null;
        JsbtTaskFetchException exception = null;
        try {
          structure = myService.fetchBuildfileStructure(myProject, buildfile);
          synchronized (JsbtFileManager.this) {
            if (myStructures.containsKey(buildfile)) {
              myStructures.put(buildfile, structure);
            }
          }
        }
        catch (JsbtTaskFetchException e) {
          exception = e;
        }
        catch (RuntimeException e) {
          LOG.error("Failed to list tasks of " + buildfile.getPath(), e);
          return;
        }
        final JsbtFileStructure result = structure;
        final JsbtTaskFetchException error = exception;
        ApplicationManager.getApplication().invokeLater(new Runnable() {
          @Override
          public void run() {
            if (error != null) {
              consumer.consume(error);
            }
            else {
              consumer.consume(result);
            }
          }
        });
      }
    });
  }
}
