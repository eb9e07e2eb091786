/*
 * Provides an action that reformats the selected JavaScript files with JSCS. A Helper built from
 * the event's data context decides visibility in update and whether actionPerformed goes ahead.
 * Its enabled check also builds the search scope, so getFilesFromScope relies on enabled having
 * run first. The action asks for confirmation on broad selections, saves documents, makes the
 * files writable and runs a JscsReformatterTask through the progress manager.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.linter.jscs.JscsConfiguration;
import com.intellij.lang.javascript.linter.jscs.JscsReformatterTask;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class JscsFixAction extends AnAction {

  public JscsFixAction() {
    super(JSBundle.message("jscs.action.fix.problems.name"));
  }

  /**
   * A new Helper is made for each update and each action run, so its cached scope lasts only for
   * one event.
   */
  private static class Helper {

    private final Project myProject;
    private final VirtualFile[] myFiles;
    private GlobalSearchScope myScope;

    public Helper(DataContext context) {
      myProject = CommonDataKeys.PROJECT.getData(context);
      myFiles = CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(context);
    }

    public boolean enabled() {
      if (myProject == null) return false;
      // The project is checked first because the JSCS configuration is looked up per project. When
      // JSCS is disabled in the settings, the action is hidden.
      if (!JscsConfiguration.getInstance(myProject).getExtendedState().isEnabled()) return false;
      if (myFiles == null) return false;
      // getFilesFromScope reads this stored scope, so enabled must run before it.
      myScope = createScope();
      return FileTypeIndex.containsFileOfType(JavaScriptSupportLoader.JAVASCRIPT, myScope);
    }

    @NotNull
    private GlobalSearchScope createScope() {
      // An empty selection gives the empty scope, which contains no JavaScript file, so the action
      // ends up disabled.
      if (myFiles.length == 0) {
        return GlobalSearchScope.EMPTY_SCOPE;
      }
      GlobalSearchScope scope = null;
      for (VirtualFile file : myFiles) {
        final GlobalSearchScope current;
        if (file.isDirectory()) {
          current = GlobalSearchScopesCore.directoryScope(myProject, file, true);
        }
        else {
          current = GlobalSearchScope.fileScope(myProject, file);
        }
        // The first entry seeds the scope and each later entry is joined in. For example, a
        // directory plus a file becomes that directory tree plus the file.
        scope = scope == null ? current : scope.union(current);
      }
      // The scope is limited to project content, so selected files outside the project are not
      // reformatted.
      return scope.intersectWith(GlobalSearchScope.projectScope(myProject));
    }

    public Project getProject() {
      return myProject;
    }

    public VirtualFile[] getFiles() {
      return myFiles;
    }

    public Collection<VirtualFile> getFilesFromScope() {
      return FileTypeIndex.getFiles(JavaScriptSupportLoader.JAVASCRIPT, myScope);
    }
  }

  @Override
  public void update(AnActionEvent e) {
    boolean enabled = new Helper(e.getDataContext()).enabled();
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Helper helper = new Helper(e.getDataContext());
    if (!helper.enabled()) return;

    VirtualFile[] selected = helper.getFiles();
    // Confirmation is asked only for two or more items or for a single directory; a single file
    // runs without a prompt.
    if (selected.length > 1 || selected.length == 1 && selected[0].isDirectory()) {
      int result = Messages.showOkCancelDialog(helper.getProject(),
                                               "Reformat selected files with JSCS?",
                                               JSBundle.message("jscs.action.fix.problems.name"), Messages.getQuestionIcon());
      if (result != Messages.OK) return;
    }

    final Collection<VirtualFile> fromScope = helper.getFilesFromScope();
    // Documents are saved before the task runs, so the files on disk include the current editor
    // changes.
    FileDocumentManager.getInstance().saveAllDocuments();
    final ReadonlyStatusHandler.OperationStatus operationStatus = ReadonlyStatusHandler.getInstance(helper.getProject())
      .ensureFilesWritable(fromScope);
    // If any file remains read-only after the request, the whole run stops and nothing is
    // reformatted.
    if (operationStatus.hasReadonlyFiles()) {
      return;
    }
    final JscsReformatterTask task = new JscsReformatterTask(helper.getProject(), fromScope);

    ProgressManager.getInstance().run(task);
  }
}
