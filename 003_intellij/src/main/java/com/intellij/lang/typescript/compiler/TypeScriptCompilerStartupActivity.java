/*
 * Runs when a project opens: it starts the TypeScript compiler service if compilation is enabled,
 * then registers two listeners that are disconnected when the project is disposed. The file-system
 * listener walks each event batch. Deleted, renamed and moved local TypeScript files go into a
 * list of paths to drop from the compiler cache, while created, copied, changed and moved files
 * are queued for compilation. Any directory event, or a create or copy while the parameters name a
 * project config, triggers a full cache clean in place of the per-file removal. The editor
 * listener compiles a newly selected in-scope TypeScript file on a pooled thread.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.lang.javascript.compiler.JSLanguageExternalCompilerImpl;
import com.intellij.lang.typescript.compiler.protocol.commands.TypeScriptCompilerCommandClean;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManagerAdapter;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.util.messages.MessageBusConnection;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TypeScriptCompilerStartupActivity implements StartupActivity {

  @Override
  public void runActivity(@NotNull final Project project) {
    // Default (template) projects and projects already disposed get no service and no listeners.
    if (project.isDefault() || project.isDisposed()) {
      return;
    }
    final TypeScriptCompilerSettings settings = TypeScriptCompilerSettings.getSettings(project);
    if (settings.isCompilerEnabled()) {
      // Services are created lazily, so fetching it here builds the compiler service at startup
      // rather than on the first event.
      initAndGetService(project);
    }

    // Connecting with the project as parent disposable ends the subscription when the project
    // closes.
    final MessageBusConnection vfsConnection = project.getMessageBus().connect(project);
    vfsConnection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener.Adapter() {
      @Override
      public void after(@NotNull List<? extends VFileEvent> events) {
        // Settings are read on every batch, so toggling them takes effect without re-subscribing.
        if (!settings.isCompilerEnabled() || !settings.isTrackFileSystemChanges() || project.isDisposed()) {
          return;
        }
        // Both lists stay null until an event passes all filters; ContainerUtil.isEmpty treats
        // null as empty below.
        List<String> filesToRemoveFromCompilerCache = null;
        List<VirtualFile> filesToCompile = null;
        boolean cleanAllCache = false;
        boolean hasCreateEvent = false;
        for (VFileEvent event : events) {
          if ((!(event.getFileSystem() instanceof LocalFileSystem))) {
            continue;
          }
          VirtualFile file = event.getFile();
          if (file == null) {
            continue;
          }

          // One directory event anywhere in the batch is enough to force a full cache clean after
          // the loop.
          if (file.isDirectory()) {
            cleanAllCache = true;
            continue;
          }
          if (file.getFileType() != TypeScriptCompilerSettings.fileTypeForCompiler()) {
            continue;
          }
          // Remembered for the whole batch; a new file can matter to a config-based project, which
          // leads to a full clean below.
          hasCreateEvent |= event instanceof VFileCreateEvent || event instanceof VFileCopyEvent;

          JSLanguageExternalCompilerImpl.LOGGER.debug("event " + event.getClass() + " file " + file.toString() + event.getRequestor());

          if (filesToRemoveFromCompilerCache == null) {
            filesToRemoveFromCompilerCache = ContainerUtil.newArrayList();
          }
          if (filesToCompile == null) {
            filesToCompile = ContainerUtil.newArrayList();
          }

          // One event may match several handlers: a move both removes the old path and queues the
          // file.
          processDeleteFile(event, filesToRemoveFromCompilerCache);
          processRenamedFiles(event, filesToRemoveFromCompilerCache);
          processMovedFiles(event, filesToRemoveFromCompilerCache, filesToCompile);
          processCreateAndChangeFiles(event, filesToCompile);
        }
        // A full clean replaces the per-file removal, and the collected removal list is then
        // dropped; queued compiles still run either way.
        if (cleanAllCache || (hasCreateEvent && hasConfigParameter(settings))) {
          // A null file list with true marks a full clean; the per-file form passes the list with
          // false.
          TypeScriptCompilerService.getService(project).getCompiler().sendCommandToCompiler(new TypeScriptCompilerCommandClean(null, true));
        }
        else if (!ContainerUtil.isEmpty(filesToRemoveFromCompilerCache)) {
          TypeScriptCompilerService.getService(project).getCompiler()
            .sendCommandToCompiler(new TypeScriptCompilerCommandClean(filesToRemoveFromCompilerCache, false));
        }
        if (!ContainerUtil.isEmpty(filesToCompile)) {
          initAndGetService(project).addFileToCompileQueue(filesToCompile);
        }
      }
    });

    project.getMessageBus().connect(project).subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, new FileEditorManagerAdapter() {
      @Override
      public void selectionChanged(@NotNull FileEditorManagerEvent event) {
        if (!settings.isCompilerEnabled() || !settings.isTrackFileSystemChanges() || project.isDisposed()) {
          return;
        }
        final VirtualFile file = event.getNewFile();
        if (file == null
            || file.getFileType() != TypeScriptCompilerSettings.fileTypeForCompiler()
            || !file.isInLocalFileSystem()) {
          return;
        }
        // Files outside the configured compile scope are not compiled on selection.
        if (!TypeScriptCompilerAnnotator.getCompileScope(project).accept(file)) {
          return;
        }
        // Compilation runs on a pooled thread so the selection event returns at once, and inside a
        // read action because building the input reads project data.
        ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
          @Override
          public void run() {
            ApplicationManager.getApplication().runReadAction(new Runnable() {
              @Override
              public void run() {
                TypeScriptCompilerService.getService(project).getCompiler()
                  .compile(TypeScriptCompilerAnnotator.createCompilerInputWithUnSavedFiles(project, file, false, -1L));
              }
            });
          }
        });
      }
    });
  }

  private static boolean hasConfigParameter(@NotNull TypeScriptCompilerSettings settings) {
    String params = settings.getTypeScriptCompilerParams();
    // Null or empty parameters mean no config flag. Example: "--project tsconfig.json" parses to
    // two tokens, and "--project" matches CONFIG_PARAMS, giving true.
    if (StringUtil.isEmpty(params)) {
      return false;
    }
    for (String param : ParametersListUtil.parse(params)) {
      if (!StringUtil.isEmpty(param)) {
        if (ArrayUtil.contains(param, TypeScriptCompilerSettings.CONFIG_PARAMS)) {
          return true;
        }
      }
    }
    return false;
  }

  private static void processDeleteFile(final VFileEvent event, List<String> filesToRemove) {
    if (event instanceof VFileDeleteEvent) {
      VirtualFile file = event.getFile();
      // The listener skips events with a null file before calling here, so the assertion holds.
      assert file != null;//we check is dir already
      filesToRemove.add(TypeScriptCompilerService.normalizeNameAndPath(file));
    }
  }

  private static void processMovedFiles(final VFileEvent event, List<String> filesToRemove, List<VirtualFile> filesToCompile) {
    //delete moved files
    if (event instanceof VFileMoveEvent) {
      VFileMoveEvent moveEvent = (VFileMoveEvent)event;
      // The old path is normalized through the service; the file is queued again under its new
      // location.
      filesToRemove.add(TypeScriptCompilerService.normalizeNameAndPath(moveEvent.getOldPath()));
      filesToCompile.add(moveEvent.getFile());
    }
  }

  private static void processRenamedFiles(final VFileEvent event, List<String> filesToRemove) {
    // Only a change of the "name" property counts as a rename; other property changes add nothing.
    if (event instanceof VFilePropertyChangeEvent && ((VFilePropertyChangeEvent)event).getPropertyName().equals("name")) {
      //delete files from compiler cache
      filesToRemove.add(((VFilePropertyChangeEvent)event).getOldPath());
    }
  }

  private static void processCreateAndChangeFiles(final VFileEvent event, List<VirtualFile> filesToCompile) {
    if (event instanceof VFileCreateEvent || event instanceof VFileCopyEvent || event instanceof VFileContentChangeEvent) {
      // Content changes are included, so each saved edit of a tracked file is queued for
      // compilation.
      filesToCompile.add(event.getFile());
    }
  }

  /**
   * Plain lookup; the service instance is shared per project, so repeated calls return the same
   * object.
   */
  private TypeScriptCompilerService initAndGetService(final Project project) {
    return TypeScriptCompilerService.getService(project);
  }

}
