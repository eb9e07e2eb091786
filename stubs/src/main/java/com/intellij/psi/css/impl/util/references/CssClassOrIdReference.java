// Stand-in for the CSS plug-in's CssClassOrIdReference: a CSS class or id named in another language's text (its range
// in the element; the text inside the quotes without one). It resolves to the selectors of that class or id in the
// project's .css files (.name, #name) and the class and id attributes of its HTML files. The host has no CSS or HTML
// trees, so the target stands for the range of its text.
package com.intellij.psi.css.impl.util.references;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CssClassOrIdReference implements PsiPolyVariantReference {
  private final PsiElement myElement;
  private final TextRange myRange;
  private final boolean mySoft;

  protected CssClassOrIdReference(@NotNull PsiElement element, @Nullable TextRange range, boolean soft) {
    myElement = element;
    myRange = range != null ? range : new TextRange(Math.min(1, element.getTextLength()), Math.max(1, element.getTextLength() - 1));
    mySoft = soft;
  }

  /** Whether it names an id, else a class. */
  protected abstract boolean isId();

  /** Whether it stands in another language's text (not in a style sheet). */
  protected boolean isExternalCssReference() {
    return false;
  }

  protected boolean hasExplicitIdMark() {
    return false;
  }

  protected boolean hasExplicitClassMark() {
    return false;
  }

  @Override
  public @NotNull PsiElement getElement() {
    return myElement;
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    return myRange;
  }

  /** The class or id name: the range's text without a written # or dot. */
  @Override
  public @NotNull String getCanonicalText() {
    String text = myRange.substring(myElement.getText());
    return (hasExplicitIdMark() || hasExplicitClassMark()) && (text.startsWith("#") || text.startsWith(".")) ? text.substring(1) : text;
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    String name = getCanonicalText();
    Project project = myElement.getProject();
    VirtualFile base = project.getBaseDir();
    List<ResolveResult> results = new ArrayList<>();
    if (name.isEmpty() || base == null) return ResolveResult.EMPTY_ARRAY;
    String quoted = Pattern.quote(name);
    Pattern css = Pattern.compile((isId() ? "#" : "\\.") + quoted + "(?![\\w-])");
    Pattern html = Pattern.compile(isId() ? "\\bid\\s*=\\s*[\"']" + quoted + "[\"']"
                                          : "\\bclass\\s*=\\s*[\"'](?:[^\"']*\\s)?" + quoted + "(?=[\\s\"'])");
    ProjectFileIndex.SERVICE.getInstance(project).iterateContentUnderDirectory(base, file -> {
      String extension = file.getExtension();
      boolean isCss = "css".equals(extension);
      if (file.isDirectory() || !isCss && !"html".equals(extension) && !"htm".equals(extension)) return true;
      String text;
      try {
        text = VfsUtilCore.loadText(file);
      }
      catch (java.io.IOException e) {
        return true;
      }
      Matcher matcher = (isCss ? css : html).matcher(text);
      while (matcher.find()) {
        if (isCss && text.lastIndexOf('{', matcher.start()) > text.lastIndexOf('}', matcher.start())) continue;
        int start = isCss ? matcher.start() + 1 : matcher.end() - name.length() - (isId() ? 1 : 0);
        results.add(new PsiElementResolveResult(new Selector(file, new TextRange(start, start + name.length()), isCss)));
      }
      return true;
    });
    return results.toArray(ResolveResult.EMPTY_ARRAY);
  }

  @Override
  public @Nullable PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? results[0].getElement() : null;
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) {
    throw new IncorrectOperationException("A CSS name in text is not renamed");
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    for (ResolveResult result : multiResolve(false)) {
      if (element.equals(result.getElement())) return true;
    }
    return false;
  }

  @Override
  public Object @NotNull [] getVariants() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  @Override
  public boolean isSoft() {
    return mySoft;
  }

  /** Where a class or id is declared: a range of a style sheet's or a page's text. */
  private final class Selector extends FakePsiElement {
    private final VirtualFile myFile;
    private final TextRange myTextRange;
    private final boolean myCss;

    Selector(VirtualFile file, TextRange range, boolean css) {
      myFile = file;
      myTextRange = range;
      myCss = css;
    }

    @Override
    public PsiElement getParent() {
      PsiManager manager = myElement.getManager();
      return myCss ? manager.findDirectory(myFile.getParent()) : manager.findFile(myFile);
    }

    @Override
    public @Nullable String getName() {
      return getCanonicalText();
    }

    @Override
    public TextRange getTextRange() {
      return myTextRange;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Selector selector && selector.myFile.equals(myFile) && selector.myTextRange.equals(myTextRange);
    }

    @Override
    public int hashCode() {
      return myFile.hashCode() * 31 + myTextRange.hashCode();
    }

    @Override
    public String toString() {
      String what = (myCss ? "selector " : "attribute ") + (isId() ? "#" : ".") + getName();
      return myCss ? what + " in " + FileUtil.getRelativePath(myElement.getProject().getBasePath(), myFile.getPath(), '/') + " " +
                     myTextRange.getStartOffset() + ".." + myTextRange.getEndOffset() : what;
    }
  }
}
