// Part of the host stand-in: what the verbs that work on one file of the project share: finding the file named on the
// command line (relative to the project folder), writing texts and ranges on one line, an editor of a file with its
// data context, and printing files after a change.
package host;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;

public final class HostFiles {
  private HostFiles() {
  }

  /** The file at the path, taken relative to the project folder unless absolute; null (after a message) if none. */
  public static @Nullable VirtualFile findFile(@NotNull Project project, @NotNull String path) {
    Path p = Path.of(path);
    if (!p.isAbsolute()) p = Path.of(project.getBasePath()).resolve(p);
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(p.toString());
    if (file == null || file.isDirectory()) {
      System.err.println("no file " + path);
      return null;
    }
    return file;
  }

  /** The path of the file relative to the project folder, or absolute when outside it. */
  public static @NotNull String relativePath(@NotNull Project project, @NotNull VirtualFile file) {
    Path base = Path.of(project.getBasePath());
    Path path = Path.of(file.getPath());
    return path.startsWith(base) ? base.relativize(path).toString().replace('\\', '/') : file.getPath();
  }

  public static @NotNull String range(@NotNull TextRange range) {
    return "[" + range.getStartOffset() + "," + range.getEndOffset() + ")";
  }

  /** The text in double quotes, with line breaks, tabs, quotes and backslashes escaped. */
  public static @NotNull String quote(@NotNull CharSequence text) {
    StringBuilder result = new StringBuilder("\"");
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '\n' -> result.append("\\n");
        case '\r' -> result.append("\\r");
        case '\t' -> result.append("\\t");
        case '"' -> result.append("\\\"");
        case '\\' -> result.append("\\\\");
        default -> result.append(c);
      }
    }
    return result.append('"').toString();
  }

  /** An editor of the file with the caret at the offset (and the range up to END selected, when END is past it). */
  public static @NotNull Editor openEditor(@NotNull Project project, @NotNull VirtualFile file, int offset, int end) {
    Editor editor = FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, file, offset), true);
    if (editor == null) throw new IllegalStateException("no editor for " + file.getPath());
    editor.getCaretModel().moveToOffset(offset);
    if (end > offset) editor.getSelectionModel().setSelection(offset, end);
    return editor;
  }

  /** The data context of the editor (as an action in it sees): the project, the editor and its file. */
  public static @NotNull DataContext dataContext(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    return dataId -> CommonDataKeys.PROJECT.is(dataId) ? project : CommonDataKeys.EDITOR.is(dataId) ? editor
                                                                     : CommonDataKeys.PSI_FILE.is(dataId) ? file : null;
  }

  /** Commits and saves the documents, then prints the text of each file: its path and its lines. */
  public static void printFiles(@NotNull Project project, @NotNull java.util.Collection<VirtualFile> files) {
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    FileDocumentManager.getInstance().saveAllDocuments();
    for (VirtualFile file : files) {
      PsiFile psiFile = file.isValid() ? PsiManager.getInstance(project).findFile(file) : null;
      if (psiFile == null) continue;
      System.out.println("--- " + relativePath(project, file));
      System.out.print(psiFile.getText());
      if (!psiFile.getText().endsWith("\n")) System.out.println();
    }
  }
}
