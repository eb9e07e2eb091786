package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stub index of the JSDoc comments that declare generic parameters ({@code @template T}), by the qualified name of
 * what they document.
 */
public class JSGenericsIndex extends StringStubIndexExtension<JSElement> {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.generics.index");

  @NotNull
  @Override
  public StubIndexKey<String, JSElement> getKey() {
    return KEY;
  }

  @Override
  public int getVersion() {
    return super.getVersion() + JSFileElementType.getVersion();
  }

  /** The generic parameters declared for the qualified name, in the scope of the file; null if none are. */
  @Nullable
  public static List<String> findGenericParameters(@NotNull String qualifiedName, @NotNull PsiFile file) {
    return findGenericParameters(qualifiedName, JSResolveUtil.getResolveScope(file));
  }

  @Nullable
  public static List<String> findGenericParameters(@NotNull String qualifiedName, @NotNull GlobalSearchScope scope) {
    if (scope.getProject() == null) return null;
    for (JSElement element : StubIndex.getElements(KEY, qualifiedName, scope.getProject(), scope, JSElement.class)) {
      if (element instanceof JSDocComment) {
        List<String> parameters = ((JSDocComment)element).getGenericParameters();
        if (!parameters.isEmpty()) return parameters;
      }
    }
    return null;
  }
}
