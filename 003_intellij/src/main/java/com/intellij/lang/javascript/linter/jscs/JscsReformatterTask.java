/*
 * Runs jscs --fix on each given file in a cancellable background task, then makes the IDE pick up
 * the rewritten files. The settings are read once, when the task starts, and checked with
 * JscsExternalAnnotator.checkState; bad settings stop the task with an error notification before
 * any file is run. Files whose run fails are collected and reported together in one warning after
 * the loop.
 */
package com.intellij.lang.javascript.linter.jscs;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.lang.javascript.linter.JSLinterUtil;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reformats files with JSCS's fixes (jscs --fix, with the settings' rules, from each file's folder), then reads the
 * files again. What JSCS cannot fix or could not do is told in a notification.
 */
public class JscsReformatterTask extends Task.Backgroundable {
  @NotNull private final Collection<VirtualFile> myFiles;

  public JscsReformatterTask(@NotNull Project project, @NotNull Collection<VirtualFile> files) {
    super(project, "Reformatting with JSCS", true);
    myFiles = files;
  }

  @Override
  public void run(@NotNull ProgressIndicator indicator) {
    JscsState state = JscsConfiguration.getInstance(myProject).getExtendedState().getState();
    String problem = JscsExternalAnnotator.checkState(state);
    if (problem != null) {
      notify("JSCS: " + problem, NotificationType.ERROR);
      return;
    }
    List<String> failures = new ArrayList<String>();
    for (VirtualFile file : myFiles) {
      // Cancelling throws out of run before the next file; files already fixed stay rewritten but
      // skip the refresh below.
      indicator.checkCanceled();
      indicator.setText2(file.getPath());
      try {
        // The path goes as an argument with no input text, so JSCS rewrites the file on disk; this
        // is why the intention saves all documents first and why they are reloaded below.
        ProcessOutput output = JSLinterUtil.run(JscsExternalAnnotator.createCommandLine(state, file.getParent().getPath(), "--fix", file.getPath()), null);
        // 2: style errors are left that JSCS cannot fix
        if (output.getExitCode() != 0 && output.getExitCode() != 2) failures.add(file.getName() + ": " + output.getStderr().trim());
      }
      catch (ExecutionException e) {
        failures.add(file.getName() + ": " + e.getMessage());
      }
    }
    // JSCS changed the files outside the IDE, so the virtual files are refreshed synchronously
    // (first argument false) before their documents are reloaded.
    VfsUtil.markDirtyAndRefresh(false, false, false, myFiles.toArray(new VirtualFile[0]));
    // Documents are reloaded on the UI thread while this task waits; only files that already have
    // a loaded document need a reload.
    ApplicationManager.getApplication().invokeAndWait(() -> {
      for (VirtualFile file : myFiles) {
        Document document = FileDocumentManager.getInstance().getCachedDocument(file);
        if (document != null) FileDocumentManager.getInstance().reloadFromDisk(document, myProject);
      }
    });
    if (!failures.isEmpty()) notify("JSCS could not reformat " + String.join("; ", failures), NotificationType.WARNING);
  }

  private void notify(@NotNull String text, @NotNull NotificationType type) {
    Notifications.Bus.notify(new Notification("JSCS", "JSCS", text, type));
  }
}
