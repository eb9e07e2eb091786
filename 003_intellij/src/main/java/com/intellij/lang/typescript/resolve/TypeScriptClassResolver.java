package com.intellij.lang.typescript.resolve;

import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds TypeScript classes, interfaces, modules by qualified name. A place sees the elements of its own file and those
 * of the files that are not modules (a module's declarations are only seen through its exports).
 */
public class TypeScriptClassResolver extends JSClassResolver {
  private static final TypeScriptClassResolver INSTANCE = new TypeScriptClassResolver();

  public static TypeScriptClassResolver getInstance() {
    return INSTANCE;
  }

  @NotNull
  public Collection<JSQualifiedNamedElement> findElementsByQNameAndPlace(@Nullable String qName, @NotNull PsiElement place) {
    PsiFile placeFile = place.getContainingFile();
    List<JSQualifiedNamedElement> result = new ArrayList<JSQualifiedNamedElement>();
    for (JSQualifiedNamedElement element : findElementsByQName(qName, JSResolveUtil.getResolveScope(place))) {
      PsiFile file = element.getContainingFile();
      if (file == placeFile || !(file instanceof JSFile) || !JSResolveUtil.isModuleFile((JSFile)file)) result.add(element);
    }
    return result;
  }

  @Nullable
  public JSClass findAnyClassByQName(@Nullable String qName, @NotNull GlobalSearchScope scope) {
    PsiElement clazz = findClassByQName(qName, scope);
    return clazz instanceof JSClass ? (JSClass)clazz : null;
  }

  /** Whether the class is the interface Object of the standard library. */
  public static boolean isObjectInterface(@NotNull JSClass aClass) {
    return aClass.isInterface() && "Object".equals(aClass.getQualifiedName());
  }
}
