/*
 * Resolves TypeScript type names, which may be dotted, to the PSI elements that declare them,
 * searching enclosing modules and following import statements, export assignments and ES6 import
 * specifiers. A dotted name is handled by a chain of SubTypeVisitor objects, one per segment: the
 * leftmost segment is looked up from the source element, and each module or file it yields becomes
 * the scope for the next segment's lookup. Elements found for the last segment go to a top-level
 * TypeScriptHierarchyVisitor that either collects them all or stops at the first match. One
 * visited set of (name, place) pairs is shared by the whole chain, so cyclic import or export
 * chains end.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifierAlias;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSImportHandler;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.typescript.psi.TypeScriptEntityName;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shared through the static INSTANCE; the constructor is protected, so only subclasses or this
 * package can create others.
 */
public class TypeScriptImportHandler extends JSImportHandler {
  private static final TypeScriptImportHandler INSTANCE = new TypeScriptImportHandler();

  protected TypeScriptImportHandler() {
  }

  public static TypeScriptImportHandler getInstance() {
    return INSTANCE;
  }

  @Override
  @NotNull 
  public JSTypeResolveResult resolveTypeName(@NotNull String type, @NotNull PsiElement source) {
    return resolveTypeName(type, source, null, null);
  }

  @NotNull
  private static JSTypeResolveResult resolveTypeName(@NotNull String type, @NotNull PsiElement sourceRaw, @Nullable PsiFile scopeFile, @Nullable Set<PsiFile> visitedFiles) {
    // Starts from the nearest enclosing TypeScript module or file, the element itself included; if
    // there is none, the raw element is used.
    PsiElement source = PsiTreeUtil.getNonStrictParentOfType(sourceRaw, TypeScriptModule.class, PsiFile.class);
    if (source == null) source = sourceRaw;

    // Outside TypeScript the name comes back unresolved: the same string with no elements.
    if (!DialectDetector.isTypeScript(source)) {
      return new JSTypeResolveResult(type, null);
    }

    final JSQualifiedNameImpl qualifiedName = JSQualifiedNameImpl.fromQualifiedName(type);
    // Each call gets a fresh visited set, so no state is kept between resolutions.
    final Collection<? extends PsiElement> elements = resolveTypeElements(qualifiedName, source, new THashSet<Pair<JSQualifiedName, PsiElement>>());

    if (elements.isEmpty()) {
      return new JSTypeResolveResult(type, null);
    }

    // All found elements are returned, but the reported name comes from the first one only; it
    // becomes "" when that element has no qualified name.
    PsiElement element = elements.iterator().next();
    String qName = element instanceof JSQualifiedNamedElement ? ((JSQualifiedNamedElement)element).getQualifiedName() : "";
    if (qName == null) {
      qName = "";
    }
    return new JSTypeResolveResult(qName, elements);
  }

  @Override
  public String getQualifiedNameResolvedType(@NotNull String type, @NotNull PsiElement context) {
    // Keeps the first qualified named element found; once it is set, isDone turns true and every
    // SubTypeVisitor in the chain reports done, so the search stops early.
    final Ref<JSQualifiedNamedElement> resultValue = new Ref<JSQualifiedNamedElement>();
    SubTypeVisitor visitor = new SubTypeVisitor();
    visitor.source = context;
    visitor.visited = new THashSet<Pair<JSQualifiedName, PsiElement>>();
    visitor.parent = new TypeScriptHierarchyVisitor() {

      public boolean accept(PsiElement element) {
        if (element instanceof JSQualifiedNamedElement) {
          resultValue.set((JSQualifiedNamedElement)element);
          return true;
        }
        return false;
      }

      public boolean isDone() {
        return resultValue.get() != null;
      }
    };
    visitor.processQualifier(JSQualifiedNameImpl.fromQualifiedName(type));
    // Returns "" when nothing with a qualified name was found.
    return resultValue.get() == null ? "" : resultValue.get().getQualifiedName();
  }

  /**
   * Returning true from accept asks the caller to stop the search.
   */
  private static interface TypeScriptElementVisitor {

    boolean accept(PsiElement element);
  }

  /**
   * Like TypeScriptElementVisitor, but it also exposes isDone, so visitors of earlier segments can
   * check whether the top level wants to stop.
   */
  private static interface TypeScriptHierarchyVisitor {

    boolean accept(PsiElement element);

    boolean isDone();
  }

  @NotNull
  private static Set<? extends PsiElement> resolveTypeElements(@NotNull final JSQualifiedName qualifiedName, @NotNull PsiElement source, @NotNull Set<Pair<JSQualifiedName, PsiElement>> visited) {
    final THashSet<PsiElement> result = new THashSet<PsiElement>();
    SubTypeVisitor visitor = new SubTypeVisitor();
    visitor.source = source;
    visitor.visited = visited;
    // Collects every element and never reports done, so all matches of all segments are explored.
    visitor.parent = new TypeScriptHierarchyVisitor() {

      public boolean accept(PsiElement element) {
        result.add(element);
        return false;
      }

      public boolean isDone() {
        return false;
      }
    };
    visitor.processQualifier(qualifiedName);

    return result;
  }

  /**
   * Looks up one simple name from source and expands what it finds: external module imports become
   * the module or file, or whatever its export assignment names; internal module imports become
   * their qualified named targets; ES6 specifiers and aliases are resolved over aliases; anything
   * else is passed on as itself. Returns true as soon as the visitor asks to stop, otherwise true
   * if at least one local result was seen.
   */
  private static boolean findReferencedElements(@NotNull String name,
                                                @NotNull PsiElement source,
                                                boolean localResolve,
                                                @NotNull Set<Pair<JSQualifiedName, PsiElement>> visited,
                                                TypeScriptElementVisitor accumulatedElementsVisitor) {
    // Configured for a declaration-only type lookup that skips class hierarchies; the localResolve
    // argument controls getLocalResults, not this processor.
    SinkResolveProcessor<?> processor = new SinkResolveProcessor<ResolveResultSink>(name, new ResolveResultSink(null, name));
    processor.setLocalResolve(true);
    processor.setTypeContext(true);
    processor.setToProcessHierarchy(false);

    Collection<? extends PsiElement> localResults = getLocalResults(name, source, localResolve, processor);
    boolean methodAccepted = false;
    for (final PsiElement element : localResults) {
      boolean accepted = false;
      if (element instanceof TypeScriptImportStatement) {
        final TypeScriptExternalModuleReference externalModuleReference =
          ((TypeScriptImportStatement)element).getExternalModuleReference();
        final TypeScriptEntityName internalModuleReference =
          ((TypeScriptImportStatement)element).getInternalModuleReference();
        if (externalModuleReference != null) {
          final ResolveResult[] resolveResults = externalModuleReference.multiResolve();
          for (ResolveResult resolveResult : resolveResults) {
            PsiElement resolve = resolveResult.getElement();
            if (resolve != null && (resolve instanceof TypeScriptModule || resolve instanceof PsiFile)) {
              TypeScriptExportAssignment exportAssignment = TypeScriptPsiUtil.findExportAssignment(resolve);
              if (exportAssignment != null) {
                String value = exportAssignment.getExportedValue();
                // The (exported name, export assignment) pair is recorded before recursing, so two
                // export assignments that refer to each other cannot recurse forever.
                if (value != null &&
                    visited.add(new Pair<JSQualifiedName, PsiElement>(JSQualifiedNameImpl.fromQualifiedName(value), exportAssignment))) {
                  // Looking up from the export assignment itself makes the exported name resolve
                  // inside the module that declares it.
                  accepted = findReferencedElements(value, exportAssignment, true, visited, accumulatedElementsVisitor);
                }
              } else {
                // Without an export assignment the module or file is itself the imported entity.
                if (accumulatedElementsVisitor.accept(resolve)) {
                  return true;
                }
                accepted = true;
              }
            }
          }
        } else if (internalModuleReference != null) {
          final ResolveResult[] resolveResults = internalModuleReference.multiResolve(false);
          for (ResolveResult resolveResult : resolveResults) {
            PsiElement resolve = resolveResult.getElement();
            if (resolve instanceof JSQualifiedNamedElement) {
              if (accumulatedElementsVisitor.accept(resolve)) {
                return true;
              }
              accepted = true;
            }
          }
        }
      } else if (element instanceof TypeScriptModule) {
        String qName = ((TypeScriptModule)element).getQualifiedName();
        if (qName != null) {
          if (accumulatedElementsVisitor.accept(element)) {
            return true;
          }
          accepted = true;
        }
      }
      // These are separate if blocks, not else-if, so this test is made for every local result.
      if (element instanceof ES6ImportSpecifier) {
        final ResolveResult[] results = ((ES6ImportSpecifier)element).resolveOverAliases();
        for (ResolveResult result : results) {
          PsiElement resultElement = result.getElement();
          if (accumulatedElementsVisitor.accept(resultElement)) {
            return true;
          }
          accepted = true;
        }
      }

      if (element instanceof ES6ImportSpecifierAlias) {
        final ES6ImportExportSpecifier specifier = ((ES6ImportSpecifierAlias)element).findSpecifierElement();
        if (specifier != null) {
          final ResolveResult[] results = specifier.resolveOverAliases();
          for (ResolveResult result : results) {
            PsiElement resultElement = result.getElement();
            if (accumulatedElementsVisitor.accept(resultElement)) {
              return true;
            }
            accepted = true;
          }
        } else {
          // An alias with no specifier element is passed on as itself.
          accumulatedElementsVisitor.accept(element);
          accepted = true;
        }
      }
      // Results that none of the branches above handled are passed on unchanged.
      if (!accepted && accumulatedElementsVisitor.accept(element)) {
        return true;
      }
      methodAccepted = true;
    }
    return methodAccepted;
  }

  @NotNull
  private static Collection<? extends PsiElement> getLocalResults(@NotNull String name,
                                                                  @NotNull PsiElement source,
                                                                  boolean localResolve,
                                                                  SinkResolveProcessor<?> processor) {
    // Scopes are searched from the innermost enclosing module or file outward.
    PsiElement module = PsiTreeUtil.getNonStrictParentOfType(source, TypeScriptModule.class, PsiFile.class);

    Collection<PsiElement> result = ContainerUtil.newSmartList();
    while (module != null) {

      // First try local resolve
      module.processDeclarations(processor, ResolveState.initial(), module, source);

      Collection<? extends PsiElement> elements = processor.getResults();
      // In local mode the first scope with any declaration wins, and its results are returned as
      // they are.
      if (localResolve) {
        if (elements != null && !elements.isEmpty()) {
          return elements;
        }
      } else {

        // Otherwise keep import specifiers and look the name up globally
        if (elements != null) {
          for (PsiElement element : elements) {
            if (element instanceof ES6ImportSpecifier || element instanceof ES6ImportSpecifierAlias) {
              result.add(element);
            }
          }
        }
        String qName = module instanceof TypeScriptModule ? ((TypeScriptModule)module).getQualifiedName() + "." + name : name;
        result.addAll(TypeScriptClassResolver.getInstance().findElementsByQNameAndPlace(qName, source));
      }
      
      // The search stops at the innermost scope that yielded anything.
      if (!result.isEmpty()) break;
      // A file is the outermost scope; a module moves on to its enclosing module or file.
      module = module instanceof PsiFile ? null : (NavigatablePsiElement)PsiTreeUtil.getParentOfType(module, TypeScriptModule.class, PsiFile.class);
    }

    return result;
  }

  /**
   * Handles one segment of a qualified name: parent is the visitor for the segment to its right,
   * or the top-level visitor for the last segment, and name is set by processQualifier.
   */
  private static class SubTypeVisitor implements TypeScriptHierarchyVisitor {

    protected TypeScriptHierarchyVisitor parent;
    protected PsiElement source;
    protected String name;
    protected Set<Pair<JSQualifiedName, PsiElement>> visited;

    /**
     * Each visitor passes an element to its parent only once; a repeat returns false, so the
     * caller keeps going instead of stopping.
     */
    private TypeScriptElementVisitor createSimpleExpressionVisitor() {
      return new TypeScriptElementVisitor() {
          private THashSet<PsiElement> accepted;
          public boolean accept(PsiElement element) {
            if (accepted == null) {
              accepted = new THashSet<PsiElement>();
            }
            if (!accepted.add(element)) {
              return false;
            }
            return parent.accept(element);
          }
      };
    }

    /**
     * Called with each result of the qualifier segment; only modules and JS files can contain this
     * segment's name, so other results are skipped. The return value passes the top-level stop
     * request back down the chain.
     */
    public boolean accept(PsiElement qualifierResult) {
      if (qualifierResult instanceof TypeScriptModule || qualifierResult instanceof JSFile) {
        findReferencedElements(name, qualifierResult, true, visited,  createSimpleExpressionVisitor());
      }
      return parent.isDone();
    }

    /**
     * The sub-visitor shares source and the visited set, so cycle detection spans every segment.
     */
    public SubTypeVisitor createSubVisitor() {
      SubTypeVisitor visitor = new SubTypeVisitor();
      visitor.parent = this;
      visitor.source = source;
      visitor.visited = visited;
      return visitor;
    }

    /**
     * For "A.B.C" this visitor takes C and creates one for B, which creates one for A. A is looked
     * up from source, each module or file found for A is searched locally for B, each for B is
     * searched for C, and the C results reach the top-level parent.
     */
    public void processQualifier(JSQualifiedName qualifiedName) {
      // A (name, source) pair that has already been processed is skipped, which ends cycles.
      if (!visited.add(new Pair<JSQualifiedName, PsiElement>(qualifiedName, source))) {
        return;
      }
      name = qualifiedName.getName();
      JSQualifiedName qualifier = qualifiedName.getParent();
      if (qualifier != null) {
        createSubVisitor().processQualifier(qualifier);
      } else {
        findReferencedElements(name, source, false, visited, createSimpleExpressionVisitor());
      }
    }

    public boolean isDone() {
      return parent.isDone();
    }
  }

  /**
   * Replaces only the first segment of type with the qualified name of the first class of that
   * name found in an enclosing module or file, searching outward. For example, "Foo.Bar" where Foo
   * is a class with qualified name "ns.Foo" gives "ns.Foo.Bar".
   */
  @NotNull
  public static String resolveClassNameInParentModules(@NotNull String type, @NotNull PsiElement source) {
    int firstDotIndex = type.indexOf('.');
    String name = firstDotIndex >= 0 ? type.substring(0, firstDotIndex) : type;

    // getParentOfType is strict, so if source is itself a module its own scope is not searched
    // first.
    JSElement context = PsiTreeUtil.getParentOfType(source, TypeScriptModule.class, JSFile.class);
    while (context != null) {
      final Collection<JSElement> results = JSResolveUtil.findNamedElementsInScope(name, context);
      for (JSElement result : results) {
        if (result instanceof JSClass) {
          final String resultQName = ((JSClass)result).getQualifiedName();
          if (resultQName != null) {
            return firstDotIndex >= 0 && firstDotIndex < type.length() ? resultQName + "." + type.substring(firstDotIndex + 1) : resultQName;
          }
        }
      }
      context = PsiTreeUtil.getParentOfType(context, TypeScriptModule.class, JSFile.class);
    }
    // With no matching class in any enclosing scope, the name is returned unchanged.
    return type;
  }
}
