// Part of the host stand-in: a directory of the project as an element; it has no syntax tree.
package host;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class HostPsiDirectory extends UserDataHolderBase implements PsiDirectory {
  private final PsiManager myManager;
  private final VirtualFile myFile;

  public HostPsiDirectory(@NotNull PsiManager manager, @NotNull VirtualFile file) {
    myManager = manager;
    myFile = file;
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  @Override
  public @NotNull Language getLanguage() {
    return Language.ANY;
  }

  @Override
  public @NotNull String getName() {
    return myFile.getName();
  }

  @Override
  public boolean isDirectory() {
    return true;
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public @Nullable PsiDirectory getParent() {
    return getParentDirectory();
  }

  @Override
  public @Nullable PsiDirectory getParentDirectory() {
    VirtualFile parent = myFile.getParent();
    return parent == null ? null : myManager.findDirectory(parent);
  }

  @Override
  public PsiDirectory @NotNull [] getSubdirectories() {
    List<PsiDirectory> result = new ArrayList<>();
    for (VirtualFile child : myFile.getChildren()) {
      if (child.isDirectory()) result.add(myManager.findDirectory(child));
    }
    return result.toArray(EMPTY_ARRAY);
  }

  @Override
  public PsiFile @NotNull [] getFiles() {
    List<PsiFile> result = new ArrayList<>();
    for (VirtualFile child : myFile.getChildren()) {
      PsiFile file = child.isDirectory() ? null : myManager.findFile(child);
      if (file != null) result.add(file);
    }
    return result.toArray(PsiFile.EMPTY_ARRAY);
  }

  @Override
  public @Nullable PsiDirectory findSubdirectory(@NotNull String name) {
    VirtualFile child = myFile.findChild(name);
    return child == null ? null : myManager.findDirectory(child);
  }

  @Override
  public @Nullable PsiFile findFile(@NotNull String name) {
    VirtualFile child = myFile.findChild(name);
    return child == null || child.isDirectory() ? null : myManager.findFile(child);
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    List<PsiElement> result = new ArrayList<>(List.of(getSubdirectories()));
    result.addAll(List.of(getFiles()));
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
  }

  @Override
  public @NotNull Project getProject() {
    return myManager.getProject();
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @Override
  public String getText() {
    return null;
  }

  @Override
  public TextRange getTextRange() {
    return null;
  }

  @Override
  public int getTextLength() {
    return -1;
  }

  @Override
  public @Nullable PsiElement findElementAt(int offset) {
    return null;
  }

  @Override
  public boolean isValid() {
    return myFile.isValid();
  }

  @Override
  public boolean isPhysical() {
    return true;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof HostPsiDirectory d && d.myFile.equals(myFile);
  }

  @Override
  public int hashCode() {
    return myFile.hashCode();
  }

  @Override
  public String toString() {
    return "PsiDirectory:" + myFile.getPath();
  }

  @Override
  public @NotNull PsiDirectory createSubdirectory(@NotNull String name) {
    java.nio.file.Path path = java.nio.file.Path.of(myFile.getPath(), name);
    try {
      // An existing directory of that name is kept and returned here, and the name is not checked
      // first; IntelliJ's PsiDirectory throws IncorrectOperationException when the subdirectory
      // already exists.
      java.nio.file.Files.createDirectories(path);
    }
    catch (java.io.IOException e) {
      throw new java.io.UncheckedIOException(e);
    }
    VirtualFile dir = com.intellij.openapi.vfs.LocalFileSystem.getInstance().refreshAndFindFileByPath(path.toString());
    if (dir == null) throw new IllegalStateException("cannot create " + path);
    return myManager.findDirectory(dir);
  }
}
