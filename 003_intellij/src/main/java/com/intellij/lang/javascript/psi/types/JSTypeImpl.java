/*
 * A named JavaScript or TypeScript type, kept as its written text and resolved lazily through the
 * dialect's import handler into a qualified name, a type alias declaration and an enum flag.
 * resolveType fills these fields and then marks itself done; getResolvedTypeText, isEnum,
 * getTypedef and copyWithNewSource rely on it. Assignability checks cache the qualified name per
 * instance and expanded typedefs per name inside a ProcessingContext, so repeated comparisons
 * within one context reuse results. Serialized text normalizes TypeScript module names, escapes
 * double quotes and marks static context with a suffix.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.ecmascript6.TypeScriptImportHandler;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSImportHandler;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import gnu.trove.THashMap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTypeImpl extends JSNamedType implements JSType {
  /**
   * The type name as written; never changes, and getTypeText returns it unresolved.
   */
  private @NotNull final String myType;
  private String myResolvedType;
  /**
   * Alias declaration found during resolution, or the typedef expansion stored later by
   * getTypedef.
   */
  private JSType myTypedef;
  /**
   * Set only after a resolution attempt ran; when the source element is missing or invalid it
   * stays false, so later calls try again.
   */
  private boolean myIsResolved;
  private boolean myIsEnum;

  JSTypeImpl(@NotNull final String type, @NotNull JSTypeSource source, @NotNull final JSTypeContext staticOrInstance) {
    super(source, staticOrInstance);
    myType = type;
  }

  public void resolveType() {
    if (myIsResolved) return;

    PsiElement sourceElement = getSource().getSourceElement();
    if (isSourceElementNotValid(sourceElement)) return; // do not resolve if original PsiElement for JSType instance is missing or invalid

    final JSTypeResolveResult typeResolveResult = JSDialectSpecificHandlersFactory
      .forElement(sourceElement)
      .getImportHandler()
      .resolveTypeName(myType, sourceElement);

    myResolvedType = typeResolveResult.getQualifiedName();

    // Elements are scanned in order and the first type alias stops the loop, so an enum listed
    // after an alias does not set the flag.
    for(PsiElement e:typeResolveResult.getElements()) {
      if (e instanceof TypeScriptTypeAlias) {
        myTypedef = ((TypeScriptTypeAlias)e).getParsedTypeDeclaration();
        break;
      } else if (e instanceof TypeScriptEnum) {
        myIsEnum = true;
      }
    }
    myIsResolved = true;
  }

  @Override
  @Nullable
  public JSClass resolveClass() {
    // A non-ECMA type without a file has no scope to look its class up in.
    if (!isEcma() && getScope() == null) return null;

    ProgressManager.checkCanceled();
    String text = myType;
    final JSTypeSource source = getSource();
    final JSClassResolver resolver = JSDialectSpecificHandlersFactory.forElement(getScope()).getClassResolver();

    // Only the first resolved element is kept; if it is not a JSClass the fallback lookup is
    // skipped and the method returns null.
    PsiElement clazz = null;
    if (source.getSourceElement() != null) {
      final JSImportHandler importHandler = JSDialectSpecificHandlersFactory.forElement(getScope()).getImportHandler();
      final JSTypeResolveResult typeResolveResult = importHandler.resolveTypeName(myType, source.getSourceElement());
      text = typeResolveResult.getQualifiedName();
      for (PsiElement e : typeResolveResult.getElements()) {
        clazz = e;
        break;
      }
    }
    if (clazz == null) {
      // Here text is the import handler's qualified name when a source element exists, otherwise
      // the raw written name.
      clazz = isEcma() ? JSResolveUtil.findType(text, getScope(), true):resolver.findClassByQName(text, JSResolveUtil.getResolveScope(getScope()));
    }
    return (clazz instanceof JSClass) ? (JSClass)clazz:null;
  }

  public boolean isEnum() {
    resolveType();
    return myIsEnum;
  }

  @Override
  @NotNull public String getResolvedTypeText() {

    PsiElement sourceElement = getSource().getSourceElement();
    // Without a valid source element nothing can be resolved, so the written text is returned and
    // the resolved fields stay untouched.
    if (isSourceElementNotValid(sourceElement)) {
      return myType;
    }

    if (!myIsResolved) resolveType();
    return myResolvedType;
  }

  private static boolean isSourceElementNotValid(PsiElement sourceElement) {
    return sourceElement == null || !sourceElement.isValid();
  }

  @Nullable
  public static JSType fromElement(PsiElement originalElement, PsiElement context) {
    JSType elementType = null;
    if (originalElement instanceof JSVariable) {
      elementType = ((JSVariable)originalElement).getType();
    }
    else if (originalElement instanceof JSFunction) {
      JSFunction function = (JSFunction)originalElement;
      elementType = JSFunctionImpl.getReturnTypeInContext(function, JSTypeUtils.getScopeInOriginalTree(context));
    }
    return elementType;
  }

  @Override
  @NotNull
  public String getTypeText() {
    return myType;
  }

  @Override
  @NotNull
  public String getTypeText(TypeTextFormat types) {
    // A null format, and any format not handled below, falls back to the written text.
    if (types == null) return getTypeText();
    switch (types) {
      case RESOLVED:
      case CODE:
        return getResolvedTypeText();
      case SERIALIZED:
        String result = myType;

        if (isTypeScript()) {
          PsiElement sourceElement = getSource().getSourceElement();
          if (sourceElement != null) {
            result = TypeScriptImportHandler.resolveClassNameInParentModules(myType, sourceElement);
          }
          result = TypeScriptUtil.unifyModuleName(result);
        }

        // For example, a static type Foo serializes as Foo^s, with any double quote replaced by
        // QUOTE_ESCAPE.
        result = result.replace("\"", QUOTE_ESCAPE);
        if (isStaticOrInstance() == JSContext.STATIC) {
          result += "^s";
        }
        return result;
    }
    return getTypeText();
  }

  /**
   * Stored in the per-instance map that addToContextQualifierName keeps in the context under this
   * object.
   */
  private static Key<String> ourQualifiedTypeNameKey = Key.create("qualified.type.name");
  /**
   * Maps a resolved type name to its expansion, shared by every type checked with the same
   * context; null expansions are cached too.
   */
  static Key<Map<String,JSType>> ourTypedefsExpandedKey = Key.create("typedefs.expanded");

  @Override
  public boolean isDirectlyAssignableType(@Nullable JSType type, @Nullable ProcessingContext context) {
    // With a null context the qualified name is still computed, just not cached.
    String qualifiedTypeName = addToContextQualifierName(context);

    // Explicitly declared non-ECMA types are first compared through their typedef; a fresh context
    // is created so the typedef cache and comparison tracking have somewhere to live.
    if (isExplicitlyDeclared() && !isEcma()) {
      if (context == null) {
        context = new ProcessingContext();
      }
      JSType myTypeDef = getTypedef(qualifiedTypeName, context);

      if (myTypeDef != null) {
        // A name pair already compared in this context is treated as assignable, so descent
        // through the typedef stops there.
        if (JSTypeCastUtil.checkClassesAlreadyCompared(qualifiedTypeName, myTypeDef.getResolvedTypeText(), context)) return true;
        if (type instanceof JSNamedType) {
          boolean b = getTypeHelper().isAssignableToNamedType(this, type, context);
          if (b) return b;
        }
        return myTypeDef.isDirectlyAssignableType(type, context);
      }
    }

    // A strict common result is final; otherwise the named-type helper decides, which requires a
    // non-null type.
    JSTypeCastUtil.AssignableResult common = JSTypeCastUtil.isDirectlyAssignableTypeCommon(this, type, context);

    if (common.isStrict()) {
      return common.isAssignable();
    }

    assert type != null;
    return getTypeHelper().isAssignableToNamedType(this, type, context);
  }

  @NotNull
  private String addToContextQualifierName(@Nullable ProcessingContext context) {
    // Each type instance owns its own cache map in the context, keyed by the instance itself.
    Map<Key, Object> cachesMap = context != null ? (Map<Key, Object>)context.get(this) : null;

    if (cachesMap == null && context != null) {
      cachesMap = new THashMap<Key, Object>();
      context.put(this, cachesMap);
    }

    String result = ourQualifiedTypeNameKey.get(cachesMap);

    if (result == null) {
      resolveType();
      result = getResolvedTypeText();
      ourQualifiedTypeNameKey.set(cachesMap, result);
    }
    return result;
  }

  @Override
  public boolean isEquivalentTo(JSType type, ProcessingContext processingContext) {
    if (JSTypeCastUtil.isEquivalentCommon(this, type, processingContext)) {
      return true;
    }
    // Beyond the common rules, only two JSTypeImpl instances can be equivalent, and then only when
    // their resolved names match exactly.
    if (!(type instanceof JSTypeImpl)) {
      return false;
    }
    String typeName1 = getResolvedTypeText();
    String typeName2 = type.getResolvedTypeText();
    return typeName1.equals(typeName2);
  }

  @Nullable
  public JSType getTypedef(@Nullable String myTypeName, @NotNull final ProcessingContext context) {
    // A null name means this type's own resolved text.
    if (myTypeName == null) {
      myTypeName = getResolvedTypeText();
    }

    Map<String, JSType> contextCache = context.get(ourTypedefsExpandedKey);
    if (contextCache == null) {
      contextCache = new THashMap<String, JSType>();
      context.put(ourTypedefsExpandedKey, contextCache);
    }

    // containsKey is used so that a cached null result is also returned without expanding again.
    if (contextCache.containsKey(myTypeName)) return contextCache.get(myTypeName);

    JSType resultType;
    resolveType();
    // An alias found during resolution takes precedence; an expansion computed here is also kept
    // in the field and outlives the context.
    if (myTypedef == null) {
      myTypedef = JSTypeEvaluateManager.expandTypedefs(getScope(), myTypeName);
    }
    resultType = myTypedef;
    contextCache.put(myTypeName, resultType);
    return resultType;
  }

  @Override
  public void accept(JSRecursiveTypeVisitor visitor) {
    visitor.visitJSTypeImpl(this);
  }

  /**
   * True only for a JS-language source whose element is a function item.
   */
  public boolean inheritsFunction() {
    final JSTypeSource source = getSource();
    if (source.getLanguage() == JSTypeSource.SourceLanguage.JS) {
      final PsiElement sourceElement = source.getSourceElement();
      if (sourceElement instanceof JSFunctionItem) return true;
    }

    return false;
  }

  public JSTypeImpl copyWithNewSource(JSTypeSource source, final boolean resolve) {
    // Resolution runs against this type's current source, and its results are copied onto the new
    // type; if the source was invalid, the copy carries the same unresolved state.
    if (myIsResolved || resolve) {
      resolveType();

      JSTypeImpl newType = new JSTypeImpl(getTypeText(),source,getTypeContext());
      newType.myIsResolved = myIsResolved;

      newType.myResolvedType = myResolvedType;
      newType.myIsEnum = myIsEnum;
      newType.myTypedef = myTypedef;
      return newType;
    }

    // An unresolved copy resolves later against its new source.
    return new JSTypeImpl(getTypeText(),source,getTypeContext());
  }
}
