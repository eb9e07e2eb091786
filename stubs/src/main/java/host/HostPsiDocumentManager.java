// Part of the host stand-in: the PsiDocumentManager of a project. A document is committed by handing its text to its
// file's view provider, whose trees are then parsed again, and the PsiManager tells its tree listeners.
package host;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public class HostPsiDocumentManager extends PsiDocumentManager {
  private final Project myProject;
  private final Map<Document, Long> myCommittedStamps = new HashMap<>();

  public HostPsiDocumentManager(@NotNull Project project) {
    myProject = project;
  }

  @Override
  public @Nullable PsiFile getPsiFile(@NotNull Document document) {
    VirtualFile file = FileDocumentManager.getInstance().getFile(document);
    return file == null ? null : PsiManager.getInstance(myProject).findFile(file);
  }

  @Override
  public @Nullable Document getDocument(@NotNull PsiFile file) {
    VirtualFile virtualFile = file.getViewProvider().getVirtualFile();
    return FileDocumentManager.getInstance().getDocument(virtualFile);
  }

  @Override
  public synchronized void commitDocument(@NotNull Document document) {
    Long committed = myCommittedStamps.get(document);
    if (committed != null && committed == document.getModificationStamp()) return;
    VirtualFile file = FileDocumentManager.getInstance().getFile(document);
    FileViewProvider provider = file == null ? null : PsiManager.getInstance(myProject).findViewProvider(file);
    if (provider != null) provider.contentsChanged(document.getText());
    myCommittedStamps.put(document, document.getModificationStamp());
    if (provider != null && PsiManager.getInstance(myProject) instanceof HostPsiManager manager) {
      for (Language language : provider.getLanguages()) {
        PsiFile psiFile = provider.getPsi(language);
        if (psiFile != null) manager.fireChildrenChanged(psiFile);
      }
    }
  }

  @Override
  public synchronized boolean isCommitted(@NotNull Document document) {
    Long committed = myCommittedStamps.get(document);
    return document.getModificationStamp() == (committed == null ? 0 : committed);
  }

  @Override
  public void commitAllDocuments() {
    // every document the file document manager loaded may have changed
    FileDocumentManager manager = FileDocumentManager.getInstance();
    if (manager instanceof HostFileDocumentManager host) {
      for (Document document : host.getLoadedDocuments()) commitDocument(document);
    }
  }

  @Override
  public void doPostponedOperationsAndUnblockDocument(@NotNull Document document) {
  }
}
