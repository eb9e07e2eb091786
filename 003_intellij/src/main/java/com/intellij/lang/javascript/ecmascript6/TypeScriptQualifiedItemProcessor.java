/*
 * Resolves the members of a TypeScript type while a qualified reference is being resolved.
 * process() unwraps the type and finds the declarations behind its qualified name. It feeds their
 * declarations into this processor, then hands over to the base QualifiedItemProcessor. A global
 * type scoped to a JS file contributes that file's exported elements instead. For generic or array
 * types that resolve to a class with a type parameter list, parameter names are mapped to the
 * actual arguments in myGenericArguments, which is set back to null once process() finishes.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.resolve.QualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.resolve.ResultSink;
import com.intellij.lang.javascript.psi.types.JSArrayTypeImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGlobalTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.typescript.resolve.TypeScriptResolveUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.util.SmartList;

import gnu.trove.THashMap;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptQualifiedItemProcessor<T extends ResultSink> extends QualifiedItemProcessor<T> {

  public TypeScriptQualifiedItemProcessor(final T sink, final PsiFile containingFile) {
    super(sink, containingFile);
  }

  /**
   * Feeds one element's declarations into the processor and returns false only when processing was
   * stopped. Variables contribute their scope declarations only while the processor handles
   * statics. Import statements contribute nothing, and every other element processes its own
   * declarations.
   */
  public static boolean processNamespaceChildren(final ResolveProcessor processor,
                                                 final ResolveState state,
                                                 final PsiElement lastParent, final PsiElement place,
                                                 final JSQualifiedNamedElement element) {
    if (element instanceof JSVariable) {
      if (processor.getAccessibilityProcessingHandler().isProcessStatics() &&
          !JSResolveUtil.processDeclarationsInScope(element, processor, state, lastParent, place)) {
        return false;
      }
    }
    else if (element instanceof TypeScriptImportStatement) {
      // imports don't export their names
    }
    else {
      if (!element.processDeclarations(processor, state, lastParent, place)) return false;
    }
    return true;
  }

  /**
   * Maps type parameter names to the actual argument types. It is filled only inside process()
   * when the type has arguments and resolves to a parameterized class, and is null at other times.
   */
  @Nullable protected Map<String, JSType> myGenericArguments;

  @Override
  public void process(@NotNull JSType _type,
                      @NotNull BaseJSSymbolProcessor.EvaluateContext evaluateContext,
                      @Nullable final PsiElement source) {

    // The instanceof checks below run on the unwrapped type, but super.process still receives the
    // original _type.
    final JSType type = JSTypeUtils.unwrapDecorations(_type);
    if (type instanceof JSNamedType) {
      final JSNamedType named = (JSNamedType)type;

      // A named type in STATIC context switches the lookup to static members, and any other
      // context switches it to instance members.
      setProcessStatics(named.isStaticOrInstance() == JSContext.STATIC);
    }

    String name = JSTypeUtils.getQualifiedNameMatchingType(type, false);
    PsiElement sourceElement = type.getSource().getSourceElement();
    // An explicitly declared global type whose scope is a JSFile takes that file's exports as its
    // members and is marked resolved without any name lookup.
    if (type instanceof JSGlobalTypeImpl && type.getSource().isExplicitlyDeclared()) {
      PsiFile scope = type.getSource().getScope();
      if (scope instanceof JSFile) {
        final JSFile jsFile = (JSFile)scope;
        TypeScriptResolveUtil.processExportedElements(jsFile, this, null, place);
        resolved = TypeResolveState.Resolved;
      }
    }
    else if (name != null && sourceElement != null) {
      Collection<JSQualifiedNamedElement> elements;

      // When the source element itself carries the same qualified name, it is the only candidate
      // and no name resolution is done.
      if (source != null && source instanceof JSQualifiedNamedElement && name.equals(((JSQualifiedNamedElement)source).getQualifiedName())) {
        elements = Collections.singleton((JSQualifiedNamedElement)source);
      }
      else {
        // Otherwise the name is resolved relative to the source element, and only qualified named
        // results are kept.
        final JSTypeResolveResult result = TypeScriptImportHandler.getInstance().resolveTypeName(name, sourceElement);

        elements = new SmartList<JSQualifiedNamedElement>();
        for (PsiElement psiElement : result.getElements()) {
          if (psiElement instanceof JSQualifiedNamedElement) {
            elements.add((JSQualifiedNamedElement)psiElement);
          }
        }
      }

      if (!elements.isEmpty()) {
        // A generic type supplies its argument list and an array type supplies a one-element list
        // with its element type. Any other type gives null, so no mapping is built.
        final List<JSType> arguments = type instanceof JSGenericTypeImpl
                                 ? ((JSGenericTypeImpl)type).getArguments()
                                 : type instanceof JSArrayTypeImpl ? Collections.singletonList(((JSArrayTypeImpl)type).getType()) : null;
        if (arguments != null) {
          JSClass aClass = null;
          // Only the first class among the candidates supplies the type parameters.
          for (JSQualifiedNamedElement element : elements) {
            if (element instanceof JSClass) {
              aClass = (JSClass)element;
              break;
            }
          }

          if (aClass instanceof TypeScriptTypeParameterListOwner) {
            TypeScriptTypeParameterList typeParameterList = ((TypeScriptTypeParameterListOwner)aClass).getTypeParameterList();

            if (typeParameterList != null) {
              myGenericArguments = new THashMap<String, JSType>();
              
              TypeScriptTypeParameter[] params = typeParameterList.getTypeParameters();

              // Parameters and arguments are paired by position up to the shorter length. For
              // example, two parameters K and V with one argument map only K, and V gets no entry.
              for (int i = 0; i < Math.min(params.length, arguments.size()); i++) {
                myGenericArguments.put(params[i].getName(), arguments.get(i));
              }
            }
          }
        }

        for (JSQualifiedNamedElement element : elements) {
          if (element instanceof TypeScriptTypeAlias) {
            final JSType declaration = ((TypeScriptTypeAlias)element).getParsedTypeDeclaration();
            // The processing-item marker stops alias cycles such as A aliasing B and B aliasing A.
            // The finally block removes the marker even if the recursive call throws.
            if (declaration != null && !evaluateContext.isAlreadyProcessingItem(element)) {
              try {
                evaluateContext.addProcessingItem(element);
                process(declaration, evaluateContext, source);
              } finally {
                evaluateContext.removeProcessingItem(element);
              }
            }
          }
          else {
            // The boolean result is ignored, so every candidate element is processed.
            processNamespaceChildren(this, ResolveState.initial(), element, place, element);
          }
        }

        // This marks the type resolved only for explicitly declared types with a non-null place in
        // TypeScript; otherwise the state is left as it is.
        if (type.getSource().isExplicitlyDeclared() && place != null && DialectDetector.isTypeScript(place)) {
          resolved = TypeResolveState.Resolved;
        }
      }
    }

    super.process(_type, evaluateContext, source);

    // Cleared so that one call's parameter mapping does not carry over into the next call.
    myGenericArguments = null;
  }

}
