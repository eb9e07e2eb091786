/*
 * Project service that owns the external TypeScript compiler, its tool window and a queue of files
 * waiting to be compiled. The constructor starts two self-rescheduling alarm tasks on their own
 * threads. One task runs every 5 seconds and schedules a restart on the UI thread when the
 * compiler reports ERROR_OR_TIMEOUT. The other task runs every 2 seconds, drains the files added
 * through addFileToCompileQueue, groups them by content-root and source-root pair, and compiles
 * each group. getCompiler creates the compiler lazily under myLock, and a restart clears it so the
 * next call creates a fresh one. dispose disposes the compiler and sets the queue to null, which
 * stops all further queuing.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.lang.javascript.compiler.JSLanguageCompilerResult;
import com.intellij.lang.javascript.compiler.JSLanguageExternalCompiler;
import com.intellij.lang.javascript.compiler.JSLanguageExternalCompilerImpl;
import com.intellij.lang.javascript.compiler.ui.JSLanguageCompilerToolWindowManager;
import com.intellij.lang.typescript.compiler.action.TypeScriptCompileAllAction;
import com.intellij.lang.typescript.compiler.action.TypeScriptCompileCurrentAction;
import com.intellij.lang.typescript.compiler.protocol.TypeScriptCompilerProtocol;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Alarm;
import com.intellij.util.containers.ContainerUtil;

import icons.JavaScriptLanguageIcons;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The alarms and the tool window manager are registered with this service as their parent, so they
 * are released when it is disposed.
 */
public class TypeScriptCompilerService implements Disposable {

  public static final Logger LOGGER = Logger.getInstance("#com.intellij.lang.javascript.compiler.JSLanguageExternalCompilerImpl");

  /**
   * Volatile so that getCompiler and the alive check can read the field without the lock; every
   * write happens under myLock.
   */
  @Nullable
  private volatile JSLanguageExternalCompiler myCompiler;

  @NotNull
  private final Project myProject;

  @NotNull
  private final Alarm myCompilerQueueAlarm;

  @Nullable
  private final JSLanguageCompilerToolWindowManager myToolWindowManager;

  /**
   * Guarded by myLock. It becomes null after dispose, and both the queue task and
   * addFileToCompileQueue treat null as stopped.
   */
  private Set<VirtualFile> myQueueFiles = ContainerUtil.newHashSet();
  /**
   * Guards the queue, the creation and replacement of the compiler, and the tool window reset
   * during a restart. It is exposed through getCompilerStartLock.
   */
  private final Object myLock = new Object();

  private final Alarm myCheckCompilerAliveAlarm;

  @Nullable
  public JSLanguageCompilerToolWindowManager getToolWindowManager() {
    return myToolWindowManager;
  }

  public static TypeScriptCompilerService getService(@NotNull Project project) {
    return ServiceManager.getService(project, TypeScriptCompilerService.class);
  }

  public TypeScriptCompilerService(@NotNull Project project) {
    myProject = project;

    // The compile-current action compiles the files selected in the editor and logs errors from an
    // immutable copy of the results; the compile-all action is passed unchanged.
    myToolWindowManager =
      new JSLanguageCompilerToolWindowManager(myProject,
                                              "TypeScript Compiler",
                                              "reference.tool.windows.typescript",
                                              JavaScriptLanguageIcons.Typescript.TypeScript_Compiler,
                                              new TypeScriptCompileCurrentAction() {
                                                @Override
                                                protected VirtualFile[] getFiles(Project project, DataContext dataContext) {
                                                  return FileEditorManager.getInstance(project).getSelectedFiles();
                                                }

                                                @Override
                                                protected void logErrors(JSLanguageCompilerToolWindowManager manager,
                                                                         Collection<JSLanguageCompilerResult> infos) {
                                                  manager.logCurrentErrors(ContainerUtil.immutableList(ContainerUtil.newArrayList(infos)),
                                                                           true);
                                                }
                                              },
                                              new TypeScriptCompileAllAction());
    Disposer.register(this, myToolWindowManager);

    myCheckCompilerAliveAlarm = new Alarm(Alarm.ThreadToUse.OWN_THREAD, this);
    // periodically restart the compiler if it failed or timed out
    new Runnable() {
      @Override
      public void run() {
        if (myCheckCompilerAliveAlarm.isDisposed() || myProject.isDisposed()) {
          return;
        }

        JSLanguageExternalCompiler instance = myCompiler;
        if (instance != null) {
          synchronized (myLock) {
            // The compiler is re-read under the lock so that a compiler already swapped out by a
            // restart is not acted on.
            instance = myCompiler;
            if (instance != null && instance.getState() == JSLanguageExternalCompiler.State.ERROR_OR_TIMEOUT) {
              ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                  // Passing false cleans the tool window panel only when it is connected to a
                  // process handler.
                  restartCompilerImpl(false);
                }
              });
            }
          }
        }

        if (myCheckCompilerAliveAlarm.isDisposed() || myProject.isDisposed()) {
          return;
        }
        myCheckCompilerAliveAlarm.addRequest(this, 5 * 1000);
      }
    }.run();

    myCompilerQueueAlarm = new Alarm(Alarm.ThreadToUse.OWN_THREAD, this);
    new Runnable() {
      @Override
      public void run() {
        if (myCompilerQueueAlarm.isDisposed() || myProject.isDisposed()) {
          return;
        }

        Set<VirtualFile> filesToProcess;

        synchronized (myLock) {
          if (myQueueFiles == null) {
            return;
          }

          //always make copy to release lock
          filesToProcess = ContainerUtil.newHashSet(myQueueFiles);
          myQueueFiles.clear();
        }

        if (!filesToProcess.isEmpty()) {
          // group by content root and source root
          Map<Pair<String, String>, Map<String, Long>> fileGroupsByPackageFile = ContainerUtil.newLinkedHashMap();
          Map<String, Long> fileGroupsByInlineFile = ContainerUtil.newLinkedHashMap();

          // The project file index and scope lookups run inside a read action, and finally
          // releases the lock even if one of them throws.
          AccessToken token = ApplicationManager.getApplication().acquireReadActionLock();
          try {
            for (VirtualFile file : filesToProcess) {
              if (!file.isInLocalFileSystem()) {
                continue;
              }
              if (!file.isValid()) {
                continue;
              }
              if (!TypeScriptCompilerAnnotator.getCompileScope(myProject).accept(file)) {
                continue;
              }


              Pair<String, String> moduleInfoPair = getModuleInfoIfNeed(file, project);

              Map<String, Long> mapToProcess;
              if (moduleInfoPair != null) {
                mapToProcess = ContainerUtil.getOrCreate(fileGroupsByPackageFile, moduleInfoPair, new Factory<Map<String, Long>>() {
                  @Override
                  public Map<String, Long> create() {
                    return ContainerUtil.newLinkedHashMap();
                  }
                });
              }
              else {
                mapToProcess = fileGroupsByInlineFile;
              }

              mapToProcess.put(normalizeNameAndPath(file), file.getModificationStamp());
            }
          }
          finally {
            token.finish();
          }

          for (Map.Entry<Pair<String, String>, Map<String, Long>> entry : fileGroupsByPackageFile.entrySet()) {
            Map<String, Long> value = entry.getValue();
            if (value != null && value.size() > 0) {
              // Each group is compiled on its own, with no unsaved-text map and with the group key
              // as module info. The annotator, in contrast, sends unsaved texts and passes true
              // for the third argument.
              getCompiler().compile(new TypeScriptCompileInfo(value, null, false, true, entry.getKey()));
            }
          }

          LOGGER.debug("Compile from queue");

          // compile files that have no module info
          if (fileGroupsByInlineFile.size() > 0) {
            getCompiler().compile(new TypeScriptCompileInfo(fileGroupsByInlineFile,
                                                            null,
                                                            false,
                                                            true,
                                                            null));
          }
        }

        if (myCompilerQueueAlarm.isDisposed() || myProject.isDisposed()) {
          return;
        }
        //2sec
        myCompilerQueueAlarm.addRequest(this, 2000);
      }
    }.run();

    // Tool window setup is deferred until the project is initialized; see initToolWindow.
    initToolWindow();
  }

  @NotNull
  public JSLanguageExternalCompiler getCompiler() {
    // Double-checked lazy creation: the volatile read skips the lock once a compiler exists, and
    // the second read under the lock keeps two threads from each creating one.
    JSLanguageExternalCompiler instance = myCompiler;
    if (instance != null) {
      return instance;
    }
    synchronized (myLock) {
      instance = myCompiler;
      if (instance == null) {
        instance = new JSLanguageExternalCompilerImpl(myProject, new TypeScriptCompilerProtocol(myProject), myToolWindowManager);
        myCompiler = instance;
      }
    }

    return instance;
  }

  /**
   * After dispose the queue is null, so the files are silently dropped.
   */
  public void addFileToCompileQueue(@NotNull List<VirtualFile> files) {
    synchronized (myLock) {
      if (myQueueFiles != null) {
        myQueueFiles.addAll(files);
      }
    }
  }

  @Override
  public void dispose() {
    final JSLanguageExternalCompiler compiler = myCompiler;
    if (compiler != null) {
      Disposer.dispose(compiler);
    }
    synchronized (myLock) {
      // Once the queue is null, the queue task returns on its next run and stops rescheduling.
      myQueueFiles = null;
    }
  }

  /**
   * Returns the canonical path in system-dependent form for local files and null otherwise; on
   * Windows, for example, "/src/a.ts" becomes "\src\a.ts".
   */
  public static String normalizeNameAndPath(@NotNull VirtualFile name) {
    String path = name.getCanonicalPath();
    if (name.isInLocalFileSystem() && null != path) {
      return FileUtil.toSystemDependentName(path);
    }
    return null;
  }

  public static String normalizeNameAndPath(@Nullable String path) {
    if (null == path) {
      return null;
    }
    return FileUtil.toSystemDependentName(path);
  }

  /**
   * Returns null when no output directory is configured. Otherwise it returns the normalized
   * content root and source root, either of which is null when the file lies under no such root.
   * The pair serves as the queue's grouping key and as the module info in the compile input.
   */
  @Nullable
  public static Pair<String, String> getModuleInfoIfNeed(@NotNull VirtualFile file, @NotNull Project project) {
    TypeScriptCompilerSettings settings = TypeScriptCompilerSettings.getSettings(project);
    if (settings.isHasOutDirectory()) {
      final ProjectFileIndex projectFileIndex = ProjectFileIndex.SERVICE.getInstance(project);
      VirtualFile contentRootForFile = projectFileIndex.getContentRootForFile(file);
      String contentRoot = null;
      if (contentRootForFile != null) {
        contentRoot = normalizeNameAndPath(contentRootForFile.getCanonicalPath());
      }

      VirtualFile sourceRootForFile = projectFileIndex.getSourceRootForFile(file);
      String sourceRoot = null;
      if (sourceRootForFile != null) {
        sourceRoot = normalizeNameAndPath(sourceRootForFile.getCanonicalPath());
      }

      return Pair.create(contentRoot, sourceRoot);
    }
    return null;
  }

  /**
   * Setting null makes the next getCompiler call create a new compiler.
   */
  public void setCompiler(@Nullable JSLanguageExternalCompiler compiler) {
    synchronized (myLock) {
      myCompiler = compiler;
    }
  }

  public void restartCompiler() {
    restartCompilerImpl(true);
  }

  /**
   * The old compiler is detached at once so that getCompiler builds a new one. It is disposed on a
   * pooled thread unless it is already DISPOSED, so the lock is not held during disposal.
   */
  private void restartCompilerImpl(boolean recreateToolWindow) {
    synchronized (myLock) {
      if (myToolWindowManager != null && (recreateToolWindow || myToolWindowManager.isConnectedToProcessHandler())) {
        myToolWindowManager.cleanPanel();
      }
      final JSLanguageExternalCompiler instance = myCompiler;
      initToolWindow();
      if (instance != null) {
        myCompiler = null;
        ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
          @Override
          public void run() {
            if (instance.getState() == JSLanguageExternalCompiler.State.DISPOSED) {
              return;
            }
            Disposer.dispose(instance);
          }
        });
      }
      initToolWindow();
    }
  }

  private boolean isCompilerEnabled() {
    // The default project, a disposed project, or a project with the compiler disabled never
    // initializes the tool window.
    return !myProject.isDefault() && !myProject.isDisposed() && TypeScriptCompilerSettings.getSettings(myProject).isCompilerEnabled();
  }

  private void initToolWindow() {
    if (myToolWindowManager == null) {
      return;
    }
    // Initialization waits for the project to finish starting, then runs on the UI thread, and the
    // enabled check is made only at that moment.
    StartupManager.getInstance(myProject).runWhenProjectIsInitialized(new Runnable() {
      @Override
      public void run() {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
          @Override
          public void run() {
            if (isCompilerEnabled()) {
              myToolWindowManager.init();
            }
          }
        });
      }
    });
  }

  /**
   * Lets callers synchronize with compiler creation, replacement and restart by using the same
   * lock.
   */
  public Object getCompilerStartLock() {
    return myLock;
  }
}
