/*
 * Gathers code-completion variants for JavaScript references. For each reference found at the
 * completion position, it picks a variant source by the reference's class. For property names it
 * runs a `VariantsProcessor` over symbols from every acceptable JS file in the resolve scope, read
 * from stub trees or, where no stub tree exists, from a walk of the PSI tree. Where the file is
 * not ActionScript, it then adds entries from the implicit-elements file index and from injected
 * contexts. Every source feeds the same processor through `doAdd`, so results pile up in that one
 * object. `processCompeteMatchedElements` instead adds namespace members for the processor's
 * context levels and reports whether a full index scan is still needed.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.LegacyCompletionContributor;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.completion.ES6ExportSpecifierCompletionContributor;
import com.intellij.lang.ecmascript6.completion.ES6ImportSpecifierCompletionContributor;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6Property;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.index.JSImplicitElementsIndex;
import com.intellij.lang.javascript.index.JavaScriptIndex;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSRecursiveWalkingElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.impl.JSOffsetBasedImplicitElement;
import com.intellij.lang.javascript.psi.impl.JSPropertyNameReference;
import com.intellij.lang.javascript.psi.impl.JSTextReference;
import com.intellij.lang.javascript.psi.jsdoc.impl.JSDocParamReference;
import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSCompletionProcessor;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.VariantsProcessor;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubTree;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PairConsumer;
import com.intellij.util.Processor;
import com.intellij.util.indexing.FileBasedIndex;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JSReferenceCompletionContributor extends CompletionContributor {

  @Override
  public void fillCompletionVariants(@NotNull final CompletionParameters parameters, @NotNull final CompletionResultSet result) {
    // The `instanceof` chain is checked in order and only the first matching branch runs. A
    // reference that matches no branch adds nothing to the result set.
    LegacyCompletionContributor.processReferences(parameters, result, new PairConsumer<PsiReference, CompletionResultSet>() {
      @Override
      public void consume(final PsiReference reference, CompletionResultSet set) {
        if (reference instanceof JSTextReference) {
          set.addAllElements(JSTextReferenceCompletion.addVariants((JSTextReference)reference));
        }
        else if (reference instanceof JSDocParamReference) {
          set.addAllElements(JSDocParamReferenceCompletion.getVariants((JSDocParamReference)reference));
        }
        else if (reference instanceof JSPropertyNameReference) {
          set.addAllElements(getPropertyNameReferenceVariants((JSPropertyNameReference)reference));
        }
        else if (reference instanceof ES6ImportSpecifier) {
          set.addAllElements(ES6ImportSpecifierCompletionContributor.getVariants((ES6ImportSpecifier)reference));
        }
        else if (reference instanceof ES6ExportSpecifier) {
          set.addAllElements(ES6ExportSpecifierCompletionContributor.getVariants((ES6ExportSpecifier)reference));
        }
        else if (reference instanceof JSReferenceExpression && ((JSReferenceExpression)reference).getParent() instanceof ES6Property) {
          JSReferenceExpression referenceExpression = (JSReferenceExpression)reference;
          JSProperty parent = (JSProperty)referenceExpression.getParent();
          PsiElement firstElement = parent.getNode().getFirstChildNode().getPsi();
          // Acts only when the reference is the property's first child node, that is, in the name
          // position. In that case it borrows the property's first reference, if that reference is
          // a property-name reference, and gives the same variants as an ordinary property name.
          // If the property has no references, nothing is added.
          if (firstElement.isEquivalentTo(referenceExpression)) {
            PsiReference[] parentReferences = parent.getReferences();
            if (parentReferences.length > 0) {
              PsiReference parentReference = ArrayUtil.getFirstElement(parentReferences);
              if (parentReference instanceof JSPropertyNameReference) {
                set.addAllElements(getPropertyNameReferenceVariants((JSPropertyNameReference)parentReference));
              }
            }
          }
        }
      }
    });
  }

  /**
   * Builds a strict-match `VariantsProcessor` anchored at the property and its file. It runs the
   * full indexed-symbol scan, including the file scan, into that processor and returns whatever
   * the processor collected.
   */
  private static Iterable<LookupElement> getPropertyNameReferenceVariants(@NotNull final JSPropertyNameReference reference) {
    final JSProperty property = reference.getElement();
    final VariantsProcessor processor = new VariantsProcessor(null, property.getContainingFile(), property, BaseJSSymbolProcessor.MatchMode.Strict);

    processIndexedSymbols(reference.getElement(), processor);

    return processor.getResultsAsElements();
  }

  /**
   * Passes `false` for `skipSymbolIndex`, so the per-file symbol scan always runs.
   */
  public static void processIndexedSymbols(final PsiElement referenceElement, final JSCompletionProcessor processor) {
    processIndexedSymbols(referenceElement, processor, false);
  }

  /**
   * The scope is the file's resolve scope, narrowed to the processor's limiting scope when one is
   * set. The steps run in this order: the file symbol scan (unless skipped), then an early return
   * for ActionScript, which skips the implicit-element and injected-context steps. For other
   * dialects, implicit elements are added next and injected-context elements last.
   */
  public static void processIndexedSymbols(final PsiElement referenceElement, final JSCompletionProcessor processor, boolean skipSymbolIndex) {
    final Project project = referenceElement.getProject();
    final PsiFile file = referenceElement.getContainingFile();
    GlobalSearchScope scope = JSResolveUtil.getResolveScope(file);
    GlobalSearchScope limitingScope = processor.getLimitingScope();
    
    if (limitingScope != null) scope = scope.intersectWith(limitingScope);
    
    if (!skipSymbolIndex) processAllIndexedSymbols(processor, project, scope);

    final boolean isAS = DialectDetector.isActionScript(referenceElement);
    if (isAS) return;

    processImplicitElements(processor, project, scope);
    processElementsInInjectedContext(processor, file);
  }

  public static void processElementsInInjectedContext(final JSCompletionProcessor processor, final PsiFile file) {
    // Returning `true` keeps the iteration going, so every injected element reaches `doAdd`
    // unfiltered.
    JSResolveUtil.tryProcessAllElementsInInjectedContext(file, new Processor<JSPsiElementBase>() {
      @Override
      public boolean process(JSPsiElementBase element) {
        processor.doAdd(element);
        return true;
      }
    });
  }

  public static void processImplicitElements(final JSCompletionProcessor processor, final Project project, final GlobalSearchScope scope) {
    final PsiManager psiManager = PsiManager.getInstance(project);
    // For each file whose PSI can be found, wraps every index proxy as an offset-based implicit
    // element anchored in that file. Files with no PSI are skipped, and the processor returns
    // `true` so the index walk continues.
    final FileBasedIndex.ValueProcessor<Collection<JSImplicitElementsIndex.JSElementProxy>> implicitElementsProcessor =
        new FileBasedIndex.ValueProcessor<Collection<JSImplicitElementsIndex.JSElementProxy>>() {
          @Override
          public boolean process(VirtualFile file, Collection<JSImplicitElementsIndex.JSElementProxy> value) {
            final PsiFile psiFile = psiManager.findFile(file);
            if (psiFile != null) {
              for (JSImplicitElementsIndex.JSElementProxy proxy : value) {
                processor.doAdd(new JSOffsetBasedImplicitElement(proxy.getBuilder(), proxy.getOffset(), psiFile));
              }
            }
            return true;
          }
        };
    // Enumerates every key in the implicit-elements index for the project. It then processes each
    // key's values limited to the scope, so all indexed implicit elements in the scope are
    // offered.
    final Collection<String> implicitKeys =
        FileBasedIndex.getInstance().getAllKeys(JSImplicitElementsIndex.INDEX_ID, project);
    for (String key : implicitKeys) {
      FileBasedIndex.getInstance()
          .processValues(JSImplicitElementsIndex.INDEX_ID, key, null, implicitElementsProcessor, scope);
    }
  }

  /**
   * Returns whether the caller still needs to scan the whole index. Namespace members are added
   * for each context level, so a caller can skip the costly scan when the namespaces already cover
   * the context.
   */
  public static boolean processCompeteMatchedElements(@NotNull final PsiElement referenceElement, @NotNull final VariantsProcessor processor) {
    final Project project = referenceElement.getProject();
    final PsiFile file = referenceElement.getContainingFile();
    GlobalSearchScope scope = JSResolveUtil.getResolveScope(file);

    GlobalSearchScope limitingScope = processor.getLimitingScope();
    if (limitingScope != null) scope = scope.intersectWith(limitingScope);
    
    boolean shouldProcessWholeIndex = true;

    final BaseJSSymbolProcessor.TypeInfo typeInfo = processor.getTypeInfo();
    // The capacity leaves room for one more entry, the global namespace `""` that may be added
    // below.
    final Set<String> namespaces = new THashSet<String>(typeInfo.myContextLevels.size() + 1);
    
    boolean globalAdded = false;
    for(BaseJSSymbolProcessor.TypeInfo.ContextLevel contextLevel:typeInfo.myContextLevels) {
      // Each level's qualified-name parts are joined with dots; for example, `["a","b"]` gives
      // `"a.b"`. An empty array joins to `""`, which marks that level as global.
      namespaces.add(StringUtil.join(contextLevel.myQualifiedName, "."));
      globalAdded |= contextLevel.myQualifiedName.length == 0;
    }
    // `""` is added only for a global-context processor, and only when no level already produced
    // it. The set also drops duplicate names.
    if (!globalAdded && processor.isGlobalContext()) namespaces.add("");
      
    if (!namespaces.isEmpty()) {
      for(String namespace:namespaces) {
        JSClassResolver.getInstance().processNamespaceMembers(namespace, scope, new Processor<JSPsiElementBase>() {
          @Override
          public boolean process(final JSPsiElementBase element) {
            // Members from files the processor rejects are skipped. Returning `true` keeps the
            // namespace walk going.
            if (processor.acceptsFile(element.getContainingFile())) {
              processor.doAdd(element);
            }
            return true;
          }
        });
      }
      shouldProcessWholeIndex = false;
    }

    // Worked cases: if the processor does not restrict itself to complete matches, this returns
    // `true` whatever namespaces were found. Otherwise it returns `true` only when no namespace
    // was collected, since a non-empty set cleared the flag above.
    if (!processor.addOnlyCompleteMatches()) {
      return true;
    }

    return shouldProcessWholeIndex;
  }

  @NotNull
  private static PsiManager processAllIndexedSymbols(final JSCompletionProcessor processor, final Project project, final GlobalSearchScope scope) {
    final PsiManager psiManager = PsiManager.getInstance(project);

    // One visitor instance is shared across all files that lack a stub tree; it holds only the
    // processor.
    final MyJSRecursiveWalkingElementVisitor visitor = new MyJSRecursiveWalkingElementVisitor(processor);

    // Walks the files of each JS completion file type in the scope. It skips files that
    // `isAcceptableFile` rejects, files with no PSI, and files the processor does not accept.
    for (FileType fileType : JavaScriptIndex.getFileTypesForJSCompletion()) {
      for (VirtualFile vFile : FileTypeIndex.getFiles(fileType, scope)) {
        if (!JavaScriptIndex.isAcceptableFile(vFile)) continue;
        final PsiFile psi = psiManager.findFile(vFile);
        if (psi != null && processor.acceptsFile(psi)) {
          // A file with several languages has more than one root. Each root is scanned, and the
          // cast assumes each root is a `PsiFileImpl`.
          for (PsiFile root : psi.getViewProvider().getAllFiles()) {
            final PsiFileImpl psiFile = (PsiFileImpl)root;
            final StubTree stubTree = psiFile.getStubTree();
          
            if (stubTree != null) {
              final List<StubElement<?>> plainList = stubTree.getPlainList();
          
              // The plain list holds every stub in the tree. Only stubs of a JS stub element type
              // are passed on, so stubs of other languages are ignored.
              for (StubElement<?> el : plainList) {
                final IStubElementType type = el.getStubType();
                final PsiElement psiElement = el.getPsi();
                    
                if (type instanceof JSStubElementType) {
                  processElement(processor, (JSElement)psiElement, (JSStubElementType)type);
                }
              }
            } else {
              // no stubs available: walk the PSI tree instead
              root.accept(visitor);
            }
          }
        }
      }
    }
    return psiManager;
  }

  /**
   * Function expressions are skipped entirely, including any implicit elements they carry.
   */
  private static <PsiT extends JSElement> void processElement(final JSCompletionProcessor processor, final PsiT element, final JSStubElementType<?, PsiT> type) {
    if (element instanceof JSFunctionExpression) {
      return;
    }
    // A named element is added only when its stub type says the symbol should be indexed.
    // `StringUtil.isEmpty` treats a `null` name as empty, so unnamed elements are dropped.
    if (element instanceof JSPsiElementBase && !StringUtil.isEmpty(element.getName()) && type.shouldIndexSymbol(element)) {
      processor.doAdd((JSPsiElementBase)element);
    }
    // Implicit elements are added regardless of the name check above. Missing indexing data, or a
    // `null` element collection, adds nothing.
    if (element instanceof JSImplicitElementProvider) {
      final JSElementIndexingData elementIndexingData = ((JSImplicitElementProvider)element).getIndexingData();
      final Collection<JSImplicitElement> elements = elementIndexingData != null ? elementIndexingData.getImplicitElements() : null;
          
      if (elements != null) {
        for (JSImplicitElement implicitElement : elements) {
          processor.doAdd(implicitElement);
        }
      }
    }
  }

  /**
   * Fallback walker for roots without a stub tree. It calls `processElement` only on nodes whose
   * JS stub type would create a stub, so it picks the nodes a stub tree would hold.
   */
  private static class MyJSRecursiveWalkingElementVisitor extends JSRecursiveWalkingElementVisitor {
    private final JSCompletionProcessor myProcessor;

    public MyJSRecursiveWalkingElementVisitor(JSCompletionProcessor processor) {
      myProcessor = processor;
    }

    @Override
    public void visitElement(PsiElement element) {
      final ASTNode node = element.getNode();
      // A `null` node gives a `null` type, which fails the `instanceof` check, so such elements
      // are only descended into.
      final IElementType type = node != null ? node.getElementType() : null;
      if (type instanceof JSStubElementType && ((JSStubElementType)type).shouldCreateStub(node)) {
        processElement(myProcessor, (JSElement)element, (JSStubElementType)type);
      }
      // The `super` call continues the recursion into children. Without it, nested declarations
      // would never be visited.
      super.visitElement(element);
    }
  }
}
