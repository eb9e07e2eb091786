// Part of the host stand-in: the element an action works on, and the reference search: the references to an element in
// the project's files (the files of the project folder, less hidden folders and node_modules), in the order of their
// paths and offsets.
package host;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public final class Usages {
  private Usages() {
  }

  /**
   * The element an action works on: the context's element, else what the reference at the caret of the context's
   * editor resolves to, else the named element there.
   */
  public static @Nullable PsiElement targetElement(@NotNull DataContext context) {
    PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(context);
    Editor editor = CommonDataKeys.EDITOR.getData(context);
    PsiFile file = CommonDataKeys.PSI_FILE.getData(context);
    if (element != null || editor == null || file == null) return element;
    int offset = editor.getCaretModel().getOffset();
    PsiReference reference = file.findReferenceAt(offset);
    if (reference != null) return reference.resolve();
    return PsiTreeUtil.getParentOfType(file.findElementAt(offset), PsiNamedElement.class, false);
  }

  public static @NotNull List<PsiReference> findReferences(@NotNull Project project, @NotNull PsiElement target) {
    List<PsiReference> result = new ArrayList<>();
    Path base = Path.of(project.getBasePath());
    List<Path> paths;
    try (Stream<Path> walk = Files.walk(base)) {
      paths = walk.filter(p -> Files.isRegularFile(p) && base.relativize(p).toString().replace('\\', '/').matches("([^./][^/]*/)*[^/]+") &&
                               !p.toString().contains("node_modules")).sorted().toList();
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    for (Path path : paths) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path.toString());
      PsiFile psiFile = file == null ? null : PsiManager.getInstance(project).findFile(file);
      if (psiFile != null) collect(psiFile, target, result);
    }
    return result;
  }

  private static void collect(PsiElement element, PsiElement target, List<PsiReference> result) {
    for (PsiReference reference : element.getReferences()) {
      if (reference.isReferenceTo(target)) result.add(reference);
    }
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collect(child, target, result);
  }
}
