// Part of the host stand-in: `move FILE FOLDER` does what Refactor | Move does with a file: the registered move file
// handlers that process the file (<moveFileHandler>) prepare the move (moving files that go with it) and find the
// usages to update, the file moves into the folder (relative to the project), the handlers update the usages and the
// moved file. Prints the files of the two folders after.
package host.verbs;

import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.refactoring.move.moveFilesOrDirectories.MoveFileHandler;
import com.intellij.refactoring.move.moveFilesOrDirectories.MoveFilesOrDirectoriesUtil;
import com.intellij.usageView.UsageInfo;
import host.HostFiles;
import host.Verb;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoveVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) throws Exception {
    if (args.size() != 2) {
      System.err.println("usage: move FILE FOLDER");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    VirtualFile folder = LocalFileSystem.getInstance().findFileByPath(Path.of(project.getBasePath()).resolve(args.get(1)).toString());
    if (file == null) return 1;
    if (folder == null || !folder.isDirectory()) {
      System.err.println("no folder " + args.get(1));
      return 1;
    }
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    PsiDirectory target = PsiManager.getInstance(project).findDirectory(folder);
    VirtualFile source = file.getParent();
    FileDocumentManager.getInstance().saveAllDocuments();
    Map<PsiElement, PsiElement> oldToNew = new HashMap<>();
    Map<MoveFileHandler, List<UsageInfo>> handlers = new HashMap<>();
    for (MoveFileHandler handler : MoveFileHandler.EP_NAME.getExtensionList()) {
      if (!handler.canProcessElement(psiFile)) continue;
      List<UsageInfo> usages = handler.findUsages(psiFile, target, false, false);
      handlers.put(handler, usages != null ? usages : new ArrayList<>());
      handler.prepareMovedFile(psiFile, target, oldToNew);
    }
    MoveFilesOrDirectoriesUtil.doMoveFile(psiFile, target);
    PsiFile moved = PsiManager.getInstance(project).findFile(folder.findChild(file.getName()));
    for (Map.Entry<MoveFileHandler, List<UsageInfo>> handler : handlers.entrySet()) {
      handler.getKey().retargetUsages(handler.getValue(), oldToNew);
      if (moved != null) handler.getKey().updateMovedFile(moved);
    }
    for (VirtualFile dir : List.of(source, folder)) {
      List<String> names = new ArrayList<>();
      for (VirtualFile child : dir.getChildren()) names.add(child.getName());
      names.sort(null);
      String path = HostFiles.relativePath(project, dir);
      System.out.println((path.isEmpty() ? "." : path) + "/: " + String.join(" ", names));
    }
    return 0;
  }
}
