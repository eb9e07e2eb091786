package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileCachedData;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A file of JavaScript or one of its dialects, with what the index keeps of it as a module (worked out by its
 * dialect's evaluator, again after each change), and its declarations as the outermost scope.
 */
public abstract class JSFileBaseImpl extends PsiFileImpl implements JSFile {
  protected JSFileBaseImpl(@NotNull IFileElementType elementType, @NotNull FileViewProvider viewProvider) {
    super(elementType, viewProvider);
  }

  @NotNull
  public JSFileCachedData getCachedData() {
    return CachedValuesManager.getCachedValue(this, () -> {
      JSFileCachedData data = new JSFileCachedData();
      accept(JSDialectSpecificHandlersFactory.forElement(this).createFileCachedDataEvaluator(data));
      return CachedValueProvider.Result.create(data, PsiModificationTracker.MODIFICATION_COUNT);
    });
  }

  @Override
  public boolean isCommonJSModule() {
    return getCachedData().isCommonJSModule();
  }

  @Nullable
  @Override
  public JSType getExportsInnerAlias() {
    return getCachedData().getExportsInnerAlias();
  }

  @NotNull
  @Override
  public Set<String> getReferencedPaths() {
    return getCachedData().getReferencedPaths();
  }

  @NotNull
  @Override
  public Map<String, String> getImportReferences() {
    return getCachedData().getImportReferences();
  }

  /** Whether the file is a minified script: named so, or with lines longer than people write. */
  @Override
  public boolean isMinified() {
    if (getName().contains(".min.")) return true;
    CharSequence text = getViewProvider().getContents();
    int lineStart = 0;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '\n') lineStart = i + 1;
      else if (i - lineStart > 1000) return true;
    }
    return false;
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent,
                                     @NotNull PsiElement place) {
    return JSResolveUtil.processDeclarationsInScope(this, processor, state, lastParent, place);
  }

  /** A file made of text for a place (JSResolveUtil.contextKey) stands at that place; others as the host says. */
  @Override
  public PsiElement getContext() {
    PsiElement context = getUserData(com.intellij.lang.javascript.psi.resolve.JSResolveUtil.contextKey);
    return context != null ? context : super.getContext();
  }

  /** Renames the file's virtual file. */
  @Override
  public PsiElement setName(@NotNull String name) throws com.intellij.util.IncorrectOperationException {
    try {
      getVirtualFile().rename(this, name);
    }
    catch (java.io.IOException e) {
      throw new com.intellij.util.IncorrectOperationException(e.getMessage());
    }
    return this;
  }
}
