/*
 * A shared base for TypeScript class-like declarations that resolves superclasses from the extends
 * list and feeds declarations to resolve processors. processDeclarations first offers the class
 * itself, along with its type parameters when the lookup is in a type context. It then offers the
 * class's own members and, when the processor asks for the hierarchy, the members of each resolved
 * extends type. Last come the members of the built-in Object or Function type. During the
 * hierarchy walk it raises the result sink's nesting level and turns off statics processing, and
 * it restores both in a finally block.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.ecmascript6.TypeScriptImportHandler;
import com.intellij.lang.javascript.ecmascript6.TypeScriptQualifiedItemProcessor;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSClassBase;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.resolve.ResultSink;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TypeScriptClassBase<StubT extends JSQualifiedStub> extends JSClassBase<StubT> implements TypeScriptTypeParameterListOwner {

  protected TypeScriptClassBase(ASTNode node) {
    super(node);
  }

  public TypeScriptClassBase(final StubT stub, IStubElementType<StubT, ?> elementType) {
    super(stub, elementType);
  }

  @Override
  public JSClass[] getSuperClasses() {
    // Each extends reference text is resolved from the extends list's parent, and any result that
    // is not a JSClass is dropped. One reference can add several classes, and an empty array is
    // returned when there is no extends list.
    final JSReferenceList extendsList = getExtendsList();
    if (extendsList == null) {
      return JSClass.EMPTY_ARRAY;
    }
    final ArrayList<JSClass> superClasses = new ArrayList<JSClass>(1);
    for (String reference : extendsList.getReferenceTexts()) {
      JSTypeResolveResult elements = TypeScriptImportHandler.getInstance().resolveTypeName(reference, extendsList.getParent());
      for (PsiElement element : elements.getElements()) {
        if (element instanceof JSClass) {
          superClasses.add((JSClass)element);
        }
      }
    }
    return superClasses.toArray(new JSClass[superClasses.size()]);
  }
  @Override
  @Nullable
  public TypeScriptTypeParameterList getTypeParameterList() {
    // The list is read from the stub when one exists; the result is null when the declaration has
    // no type parameter list.
    return getStubOrPsiChild(TypeScriptElementTypes.TYPE_PARAMETER_LIST);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // This stays null for a plain PsiScopeProcessor. The later uses that dereference it are
    // reached only when toProcessMembers is false, which needs a non-null value, or after
    // toProcessHierarchy has confirmed a ResolveProcessor.
    final ResolveProcessor resolveProcessor = (processor instanceof ResolveProcessor) ? (ResolveProcessor)processor : null;
    boolean isTypeContext = resolveProcessor != null && resolveProcessor.isTypeContext();

    // The class is offered as a candidate in a type context or when the lookup comes from outside
    // it (lastParent null). Type parameters are visible only from inside the class in a type
    // context, for example `T` in `class A<T> { x: T }`.
    if (isTypeContext || lastParent == null) {
      if (isTypeContext && lastParent != null) {
        final TypeScriptTypeParameterList typeParameters = getTypeParameterList();
        if (typeParameters != null && !typeParameters.processDeclarations(processor, state, lastParent, place)) {
          return false;
        }
      }

      if (!processor.execute(this, state)) return false;
    }

    // A null lastParent means the lookup started outside this class, so neither the members nor
    // the superclasses are searched.
    if (lastParent == null) return true;
    processor.handleEvent(PsiScopeProcessor.Event.SET_DECLARATION_HOLDER, this);

    // Read this as `null || (!skipOnce && toProcessMembers)`. A skip-once request bypasses the
    // members, and the flag is then cleared so that the next class reached in the walk is
    // processed normally.
    boolean toProcessMembers = resolveProcessor == null || !resolveProcessor.isToSkipClassDeclarationOnce() &&
                                                           resolveProcessor.isToProcessMembers();

    if (toProcessMembers) {
      if (!processMembers(processor, state, lastParent, place)) {
        return false;
      }
    }
    else {
      resolveProcessor.setToSkipClassDeclarationsOnce(false);
    }

    // Process super classes
    final boolean toProcessHierarchy = processor instanceof ResolveProcessor && ((ResolveProcessor)processor).isToProcessHierarchy();
    if (!toProcessHierarchy) return true;

    // checkVisited ends the walk at a class that has already been seen, so a cyclic chain such as
    // A extends B, B extends A stops instead of recursing.
    if (((ResolveProcessor)processor).checkVisited(this)) return true;

    final int savedNestingLevel;

    // The nesting level is raised by one so that matches found in supertypes rank below the
    // class's own members. The saved level is put back in the finally block.
    if (processor instanceof SinkResolveProcessor) {
      ResultSink resultSink = ((SinkResolveProcessor)processor).getResultSink();
      savedNestingLevel = resultSink.getNestingLevel();
      resultSink.setNestingLevel(savedNestingLevel + 1);
    }
    else savedNestingLevel = 0;

    boolean processStatics = resolveProcessor.getAccessibilityProcessingHandler().isProcessStatics();
    try {
      JSReferenceList extendsList = getExtendsList();
      if (extendsList != null) {
        for (String reference : extendsList.getReferenceTexts()) {

          // Here each reference is resolved relative to this class, whereas getSuperClasses
          // resolves it relative to the extends list's parent.
          JSTypeResolveResult elements = TypeScriptImportHandler.getInstance().resolveTypeName(reference, this);
          for (PsiElement element : elements.getElements()) {
            if (element instanceof JSClass) {
              if (!TypeScriptQualifiedItemProcessor.processNamespaceChildren(resolveProcessor, state, lastParent, place, (JSQualifiedNamedElement)element)) {
                return false;
              }
            }
          }
        }
      }

      if (processor instanceof SinkResolveProcessor) {
        final ResultSink sink = ((SinkResolveProcessor)processor).getResultSink();
        // Walking class hierarchy should have rather low priority
        sink.setNestingLevel(10);
      }

      resolveProcessor.getAccessibilityProcessingHandler().setProcessStatics(false);
      // A static lookup, or an interface that has a call signature, searches Function; anything
      // else searches Object. For example, `interface F { (x: number): string }` gets Function's
      // members, while an instance lookup on `class C {}` gets Object's. Statics processing is
      // switched off just before this call.
      return processClassByQName(!processStatics && !hasCallSignature() ? "Object" : "Function", this, resolveProcessor, state, lastParent, place);
    }
    finally {
      // This block runs on every exit, including the early `return false` inside the extends loop,
      // so callers get back their statics flag and nesting level unchanged.
      resolveProcessor.setProcessStatics(processStatics);
      if (processor instanceof SinkResolveProcessor) {
        ((SinkResolveProcessor)processor).getResultSink().setNestingLevel(savedNestingLevel);
      }
    }
  }

  /**
   * Only an interface can answer true here. A class always gives false, and so does an interface
   * with no body or no call-signature member.
   */
  private boolean hasCallSignature() {
    if (!(this instanceof TypeScriptInterface)) return false;
    final TypeScriptObjectType body = ((TypeScriptInterface)this).getBody();

    if (body != null) {
      for (TypeScriptTypeMember member : body.getTypeMembers()) {
        if (member instanceof TypeScriptCallSignature) return true;
      }
    }

    return false;
  }

  private static boolean processClassByQName(@NotNull String qName,
                                             @NotNull PsiElement resolvePlace,
                                             ResolveProcessor processor,
                                             ResolveState state,
                                             PsiElement lastParent,
                                             PsiElement place) {
    // Every element found for the name is searched in turn, and the search stops at the first
    // rejection from the processor. If nothing is found, the result is true.
    final Collection<JSQualifiedNamedElement> elements = TypeScriptClassResolver.getInstance().findElementsByQNameAndPlace(qName, resolvePlace);
    for (JSQualifiedNamedElement element : elements) {
      if (!TypeScriptQualifiedItemProcessor.processNamespaceChildren(processor, state, lastParent, place, element)) {
        return false;
      }
    }
    return true;
  }
}
