package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.stubs.JSNamespaceMembersIndex;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedElementIndex;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds classes (and the other elements of a qualified name) by qualified name, in the index of qualified names.
 */
public class JSClassResolver {
  private static final JSClassResolver INSTANCE = new JSClassResolver();

  public static JSClassResolver getInstance() {
    return INSTANCE;
  }

  /** The elements whose qualified name is the one given, in the scope. */
  @NotNull
  public Collection<JSQualifiedNamedElement> findElementsByQName(@Nullable String qName, @NotNull GlobalSearchScope scope) {
    List<JSQualifiedNamedElement> result = new ArrayList<JSQualifiedNamedElement>();
    Project project = scope.getProject();
    if (qName == null || qName.isEmpty() || project == null) return result;
    StubIndex.getInstance().processElements(JSQualifiedElementIndex.KEY, qName.hashCode(), project, scope, JSElement.class, element -> {
      if (element instanceof JSQualifiedNamedElement && qName.equals(((JSQualifiedNamedElement)element).getQualifiedName())) {
        result.add((JSQualifiedNamedElement)element);
      }
      return true;
    });
    return result;
  }

  /** The class of the qualified name in the scope, or null. */
  @Nullable
  public PsiElement findClassByQName(@Nullable String qName, @NotNull GlobalSearchScope scope) {
    for (JSQualifiedNamedElement element : findElementsByQName(qName, scope)) {
      if (element instanceof JSClass) return element;
    }
    return null;
  }

  /** The class of the qualified name in the resolve scope of the place, or null. */
  @Nullable
  public PsiElement findClassByQName(@Nullable String qName, @NotNull PsiElement place) {
    return findClassByQName(qName, JSResolveUtil.getResolveScope(place));
  }

  /** The class of the qualified name that the place sees, or null. */
  @Nullable
  public static PsiElement findClassFromNamespace(@Nullable String qName, @Nullable PsiElement context) {
    if (context == null) return null;
    return JSDialectSpecificHandlersFactory.forElement(context).getClassResolver().findClassByQName(qName, JSResolveUtil.getResolveScope(context));
  }

  /** Gives the processor the indexed elements of the namespace ("" the global one) in the scope, until it returns false. */
  public boolean processNamespaceMembers(@NotNull String namespace, @NotNull GlobalSearchScope scope,
                                         @NotNull Processor<JSPsiElementBase> processor) {
    Project project = scope.getProject();
    if (project == null) return true;
    return StubIndex.getInstance().processElements(JSNamespaceMembersIndex.KEY, namespace, project, scope, JSElement.class, element ->
      !(element instanceof JSPsiElementBase) || processor.process((JSPsiElementBase)element));
  }

  /** The elements of the qualified name in the scope that the index knows by their names. */
  @NotNull
  public Collection<JSPsiElementBase> findElementsByQNameIncludingImplicit(@Nullable String qName, @NotNull GlobalSearchScope scope) {
    List<JSPsiElementBase> result = new ArrayList<JSPsiElementBase>();
    Project project = scope.getProject();
    if (qName == null || qName.isEmpty() || project == null) return result;
    StubIndex.getInstance().processElements(JSQualifiedElementIndex.KEY, qName.hashCode(), project, scope, JSElement.class, element -> {
      if (element instanceof JSQualifiedNamedElement && element instanceof JSPsiElementBase &&
          qName.equals(((JSQualifiedNamedElement)element).getQualifiedName())) {
        result.add((JSPsiElementBase)element);
      }
      addMatchingImplicitElements(element, qName, result);
      return true;
    });
    return result;
  }

  /** Adds the elements the element implies (its indexing data's implicit elements) whose qualified name is the one given. */
  public static void addMatchingImplicitElements(@NotNull JSElement element, @NotNull String qName, @NotNull List<JSPsiElementBase> result) {
    if (!(element instanceof JSImplicitElementProvider)) return;
    JSElementIndexingData data = ((JSImplicitElementProvider)element).getIndexingData();
    if (data == null || data.getImplicitElements() == null) return;
    for (JSImplicitElement implicit : data.getImplicitElements()) {
      if (qName.equals(implicit.getQualifiedName())) result.add(implicit);
    }
  }
}
