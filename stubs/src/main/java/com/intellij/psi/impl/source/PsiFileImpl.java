// Stand-in for the host platform's PsiFileImpl: a file's element whose tree its language's parser builds from the view
// provider's text when first asked for, and again after the text changed.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LazyParseableElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiFileImpl extends UserDataHolderBase implements PsiFile {
  private final FileViewProvider myViewProvider;
  private final IElementType myElementType;
  private FileElement myTreeElement;
  private PsiFile myOriginalFile;

  protected PsiFileImpl(@NotNull IElementType elementType, @NotNull FileViewProvider viewProvider) {
    myElementType = elementType;
    myViewProvider = viewProvider;
  }

  /** The file's tree, parsed now if it was not. */
  public synchronized @NotNull FileElement getTreeElement() {
    if (myTreeElement == null) {
      Language language = myElementType.getLanguage();
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
      if (definition == null) throw new IllegalStateException("No parser definition for " + language);
      Project project = getProject();
      PsiBuilderImpl builder = new PsiBuilderImpl(project, definition, definition.createLexer(project), myViewProvider.getContents());
      builder.putUserData(PsiBuilderImpl.CONTAINING_FILE_KEY, this);
      ASTNode root = definition.createParser(project).parse(myElementType, builder);
      if (!(root instanceof FileElement)) throw new IllegalStateException("The parser of " + language + " made no file root: " + root);
      myTreeElement = (FileElement)root;
      myTreeElement.setPsi(this);
    }
    return myTreeElement;
  }

  /** The file's tree if it was parsed, else null. */
  public synchronized @Nullable FileElement getTreeElementIfParsed() {
    return myTreeElement;
  }

  /**
   * The text changed: the tree is parsed again. Only the part of the old tree that spans the change takes the new tree's
   * nodes: the smallest node around the changed text that the new tree has too (of its type, over the same text around
   * the change) keeps its place and gets the new nodes as its children; the nodes outside it stay as they are.
   */
  public synchronized void contentsChanged() {
    FileElement old = myTreeElement;
    myTreeElement = null;
    clearCaches();
    if (old != null) {
      FileElement fresh = getTreeElement();
      if (graft(old, fresh)) myTreeElement = old;
    }
    com.intellij.psi.util.PsiModificationTracker.incCounter();
  }

  /** The file's stub tree (built from its tree, written and read back); null for a file that keeps no stubs. */
  public @Nullable com.intellij.psi.stubs.StubTree getStubTree() {
    try {
      StubElement root = host.StubTrees.build(this);
      return root == null ? null : new com.intellij.psi.stubs.StubTree(root);
    }
    catch (java.io.IOException e) {
      return null;
    }
  }

  private static boolean graft(FileElement old, FileElement fresh) {
    String oldText = old.getText();
    String newText = fresh.getText();
    if (oldText.equals(newText)) return true;
    int prefix = 0;
    while (prefix < oldText.length() && prefix < newText.length() && oldText.charAt(prefix) == newText.charAt(prefix)) prefix++;
    int suffix = 0;
    while (suffix < oldText.length() - prefix && suffix < newText.length() - prefix &&
           oldText.charAt(oldText.length() - 1 - suffix) == newText.charAt(newText.length() - 1 - suffix)) {
      suffix++;
    }
    int changeEnd = oldText.length() - suffix;
    int delta = newText.length() - oldText.length();
    CompositeElement target = old;
    boolean deeper = true;
    while (deeper) {
      deeper = false;
      for (ASTNode child = target.getFirstChildNode(); child != null; child = child.getTreeNext()) {
        if (child instanceof CompositeElement c && !(child instanceof LazyParseableElement) &&
            c.getStartOffset() < prefix && c.getEndOffset() > changeEnd) {
          target = c;
          deeper = true;
          break;
        }
      }
    }
    for (CompositeElement node = target; node != null; node = node.getTreeParent()) {
      CompositeElement match = find(fresh, node.getStartOffset(), node.getEndOffset() + delta, node);
      if (match != null) {
        java.util.List<TreeElement> children = new java.util.ArrayList<>();
        for (ASTNode child = match.getFirstChildNode(); child != null; child = child.getTreeNext()) children.add((TreeElement)child);
        node.rawReplaceChildren(children);
        return true;
      }
    }
    return false;
  }

  /** The node of the tree over the range that is of the same type as the given one, or null. */
  private static CompositeElement find(CompositeElement root, int start, int end, CompositeElement like) {
    for (CompositeElement node = root; node != null; ) {
      if (node.getStartOffset() == start && node.getEndOffset() == end && node.getElementType() == like.getElementType() &&
          node.getClass() == like.getClass()) {
        return node;
      }
      CompositeElement next = null;
      for (ASTNode child = node.getFirstChildNode(); child != null && next == null; child = child.getTreeNext()) {
        if (child instanceof CompositeElement c && c.getStartOffset() <= start && c.getEndOffset() >= end) next = c;
      }
      node = next;
    }
    return null;
  }

  /** The stub tree of the file, had from an index without parsing; the stand-in keeps none and parses. */
  public @Nullable StubElement getStub() {
    return null;
  }

  @Override
  public void clearCaches() {
  }

  @Override
  public ASTNode getNode() {
    return getTreeElement();
  }

  @Override
  public @NotNull Language getLanguage() {
    return myElementType.getLanguage();
  }

  @Override
  public PsiFileImpl getContainingFile() {
    return this;
  }

  @Override
  public @NotNull FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myViewProvider.getVirtualFile();
  }

  @Override
  public @NotNull String getName() {
    return myViewProvider.getVirtualFile().getName();
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  @Override
  public @Nullable PsiDirectory getContainingDirectory() {
    VirtualFile parent = getVirtualFile().getParent();
    return parent == null ? null : getManager().findDirectory(parent);
  }

  @Override
  public @NotNull FileType getFileType() {
    return getVirtualFile().getFileType();
  }

  /** The file this one is a copy of (as completion copies a file), else this one. */
  @Override
  public @NotNull PsiFile getOriginalFile() {
    return myOriginalFile != null ? myOriginalFile : this;
  }

  public void setOriginalFile(@NotNull PsiFile originalFile) {
    myOriginalFile = originalFile.getOriginalFile();
  }

  @Override
  public @NotNull Project getProject() {
    return getManager().getProject();
  }

  @Override
  public PsiManager getManager() {
    return myViewProvider.getManager();
  }

  @Override
  public boolean isValid() {
    return getVirtualFile().isValid();
  }

  @Override
  public boolean isPhysical() {
    return myViewProvider.isPhysical();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }

  /** A file stands in no other element: its context is the element it is injected into, none for a file of its own. */
  @Override
  public com.intellij.psi.PsiElement getContext() {
    return com.intellij.lang.injection.InjectedLanguageManager.getInstance(getProject()).getInjectionHost(this);
  }
}
