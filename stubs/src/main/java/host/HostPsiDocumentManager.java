// Part of the host stand-in: the PsiDocumentManager of a project. A document is committed by handing its text to its
// file's view provider, whose trees are then parsed again, and the PsiManager tells its tree listeners; a change made
// through a file's tree goes to its document at once (treeChanged).
package host;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.FileElement;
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
    if (provider != null && !provider.getContents().toString().equals(document.getText())) provider.contentsChanged(document.getText());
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

  /**
   * A tree of a file of the project was changed through its nodes: the file's document takes the tree's new text at
   * once (the changed part replaced, so that the document's markers stay), unless the document has edits that were not
   * committed yet. The tree stays: the document counts as committed.
   */
  public static void treeChanged(@NotNull ASTNode node) {
    ASTNode root = node;
    while (root.getTreeParent() != null) root = root.getTreeParent();
    if (!(root instanceof FileElement) || !(root.getPsi() instanceof PsiFileImpl file) || file.getTreeElementIfParsed() != root) return;
    if (!(file.getViewProvider() instanceof SingleRootFileViewProvider provider) || !provider.isPhysical()) return;
    Document document = FileDocumentManager.getInstance().getDocument(provider.getVirtualFile());
    if (document == null || !(getInstance(file.getProject()) instanceof HostPsiDocumentManager manager)) return;
    String base = provider.getContents().toString();
    String text = root.getText();
    if (!document.getText().equals(base) || text.equals(base)) return;
    int prefix = 0;
    while (prefix < base.length() && prefix < text.length() && base.charAt(prefix) == text.charAt(prefix)) prefix++;
    int suffix = 0;
    while (suffix < base.length() - prefix && suffix < text.length() - prefix &&
           base.charAt(base.length() - 1 - suffix) == text.charAt(text.length() - 1 - suffix)) {
      suffix++;
    }
    document.replaceString(prefix, base.length() - suffix, text.substring(prefix, text.length() - suffix));
    provider.treeChanged(text);
    synchronized (manager) {
      manager.myCommittedStamps.put(document, document.getModificationStamp());
    }
    com.intellij.psi.util.PsiModificationTracker.incCounter();
  }
}
