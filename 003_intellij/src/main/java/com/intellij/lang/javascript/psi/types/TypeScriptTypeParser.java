/*
 * Converts TypeScript type syntax and class-like declarations into JSType values, mostly record
 * types built from property, call and index signatures. buildTypeFromTypeScript recurses over the
 * syntax of a type annotation. buildTypeFromClass and buildTypeMember turn interface bodies and
 * class members into record members, filtered by static or instance side. buildResolvedType works
 * the other way: it looks up the declarations a type names and joins their members into one
 * record, threading an evaluation context through aliases so cyclic aliases stop.
 * resolveCompositeType reduces a composite type to the members its parts share; every method is
 * static and no fields hold state.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.TypeScriptImportHandler;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptArrayType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptStringLiteralType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeofType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveArrayType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTypeParser {
  @NotNull
  public static JSType buildTypeFromTypeScript(@NotNull final JSTypeDeclaration type) {
    // The source made from this declaration is shared by the result and by every member built at
    // this level, while recursive calls for nested declarations make their own.
    final JSTypeSource source = JSTypeSourceFactory.createTypeSource(type, true);
    if (type instanceof TypeScriptObjectType) {
      final List<JSRecordTypeImpl.TypeMember> typeMembers = new ArrayList<JSRecordTypeImpl.TypeMember>();
      // Members that buildTypeMember cannot build are left out, so the record holds the rest in
      // source order.
      addObjectTypeProperties(typeMembers, (TypeScriptObjectType)type, source);
      return new JSRecordTypeImpl(source, typeMembers);
    }
    else if (type instanceof TypeScriptFunctionType) {
      final TypeScriptFunctionType functionType = (TypeScriptFunctionType)type;
      List<JSParameterTypeDecorator> decorators = new SmartList<JSParameterTypeDecorator>();
      for (JSParameter p : functionType.getParameters()) {
        decorators.add(p.getTypeDecorator());
      }
      final JSFunctionTypeImpl jsType = new JSFunctionTypeImpl(source, decorators, functionType.getReturnType());
      // A constructor type such as new (x: number) => Foo is not returned as a plain function type
      // but wrapped in a record with a single new-call signature, matching the new signatures
      // built for classes below.
      if (((TypeScriptFunctionType)type).isConstructor()) {
        List<JSRecordTypeImpl.TypeMember> typeMembers = new SmartList<JSRecordTypeImpl.TypeMember>(
          new JSRecordTypeImpl.CallSignature(true, jsType));
        return new JSRecordTypeImpl(source, typeMembers);
      }
      return jsType;
    }
    else if (type instanceof TypeScriptArrayType) {
      final TypeScriptType arrayBaseType = ((TypeScriptArrayType)type).getType();
      // When the element type is absent the array holds any, passed false as its explicitly
      // declared flag.
      final JSType baseType = arrayBaseType != null ? buildTypeFromTypeScript(arrayBaseType) : JSAnyType.get(type, false);
      return new JSArrayTypeImpl(baseType, source);
    }
    else if (type instanceof TypeScriptSingleType) {
      final String typeName = ((TypeScriptSingleType)type).getQualifiedTypeName();
      // partOfList is non-null when the reference sits inside some type parameter list, for
      // example inside another parameter's constraint.
      TypeScriptTypeParameterListOwner parameterListOwner = PsiTreeUtil.getParentOfType(type, TypeScriptTypeParameterListOwner.class);
      TypeScriptTypeParameterList partOfList  = PsiTreeUtil.getParentOfType(type, TypeScriptTypeParameterList.class);
      JSType baseType = null;
      // Walks outward through the enclosing type-parameter owners and stops at the first match,
      // so the innermost owner declaring a parameter of this name wins.
      while (parameterListOwner != null && baseType == null) {
        TypeScriptTypeParameterList typeParameterList = parameterListOwner.getTypeParameterList();
        if (typeParameterList != null) {
          final TypeScriptTypeParameter[] parameters = typeParameterList.getTypeParameters();
          for (TypeScriptTypeParameter parameter : parameters) {
            if (StringUtil.equals(typeName, parameter.getName())) {
              TypeScriptType constraint = parameter.getTypeConstraint();
              JSType constraintType = null;
              // Constraints are built only for references outside a parameter list. In <T extends
              // Array<T>> the inner T lies inside the list, so it gets no constraint; building one
              // would rebuild Array<T>, which holds the same T again, and recurse without end.
              if (constraint != null && partOfList == null) {
                constraintType = buildTypeFromTypeScript(constraint);
              }
              baseType = new JSGenericParameterImpl(typeName, source, constraintType);
            }
          }
        }
        // getParentOfType is strict here, so this moves to the next owner above rather than
        // returning the same one.
        parameterListOwner = PsiTreeUtil.getParentOfType(parameterListOwner, TypeScriptTypeParameterListOwner.class);
      }

      // A name that no enclosing owner declares as a type parameter becomes a named type in
      // instance context, left to be resolved by name.
      if (baseType == null) {
        baseType = JSNamedType.createType(typeName, source, JSContext.INSTANCE);
      }

      final TypeScriptTypeArgumentList typeArguments = ((TypeScriptSingleType)type).getTypeArguments();
      // Type arguments wrap whatever base was found: Map<string, T> becomes a generic over the
      // named type Map, with string built as a named type and, inside an owner declaring T, T
      // built as a generic parameter.
      if (typeArguments != null) {
        JSGenericTypeImpl genericType = new JSGenericTypeImpl(source, baseType);
        for (JSTypeDeclaration typeArgument : typeArguments.getTypeArguments()) {
          genericType.addGenericArgument(buildTypeFromTypeScript(typeArgument));
        }
        return genericType;
      }
      return baseType;
    }
    else if (type instanceof TypeScriptStringLiteralType) {
      final String literal = ((TypeScriptStringLiteralType)type).getInnerText();
      // A literal with no inner text falls through to the any fallback at the end.
      if (literal != null) {
        return new JSStringLiteralTypeImpl(literal, source);
      }
    }
    else if (type instanceof TypeScriptTypeofType) {
      final JSExpression expression = ((TypeScriptTypeofType)type).getExpression();
      if (expression != null) {
        // No resolution happens here; the type keeps only the text range of the queried
        // expression.
        return new JSTypeofTypeImpl(expression.getTextRange(), source);
      }
    }
    else if (type instanceof TypeScriptUnionType) {
      // Each alternative is converted recursively in order, with no flattening or deduplication,
      // so string | string yields two parts.
      List<JSType> types = ContainerUtil.newArrayList();
      for (TypeScriptType scriptType : ((TypeScriptUnionType)type).getTypes()) {
        types.add(buildTypeFromTypeScript(scriptType));
      }
      return new JSCompositeTypeImpl(source, types);
    }
    // Declaration kinds not handled above, and the null-text and null-expression cases, end here
    // as any that is not explicitly declared.
    return JSAnyType.get(type, false);
  }

  private static void addObjectTypeProperties(final List<JSRecordTypeImpl.TypeMember> typeMembers,
                                              @Nullable final TypeScriptObjectType type,
                                              final JSTypeSource source) {
    // A null body adds nothing.
    if (type == null) return;
    final TypeScriptTypeMember[] members = type.getTypeMembers();
    for (TypeScriptTypeMember member : members) {
      final JSRecordTypeImpl.TypeMember typeMember = buildTypeMember(member, source);
      if (typeMember != null) {
        typeMembers.add(typeMember);
      }
    }
  }

  /**
   * Maps one member of an object type or interface body to a record member. It returns null for
   * kinds other than property, method, call and index signatures, and for properties or methods
   * without a name. A property with no type annotation still yields a signature whose type is
   * null.
   */
  @Nullable
  public static JSRecordTypeImpl.TypeMember buildTypeMember(@NotNull final TypeScriptTypeMember member, final JSTypeSource source) {
    JSRecordTypeImpl.TypeMember typeMember = null;
    if (member instanceof TypeScriptPropertySignature) {
      final JSTypeDeclaration propertyType = ((TypeScriptPropertySignature)member).getType();
      String name = member.getName();
      if (name != null) {
        final JSType type = propertyType != null ? buildTypeFromTypeScript(propertyType) : null;
        typeMember = new JSRecordTypeImpl.PropertySignature(name, type, ((TypeScriptPropertySignature)member).isOptional());
      }
    }
    else if (member instanceof TypeScriptFunctionSignature) {
      final TypeScriptFunctionSignature functionSignature = (TypeScriptFunctionSignature)member;
      String name = functionSignature.getName();
      if (name != null) {
        // A method signature such as foo(x: number): string is stored as an ordinary property
        // named foo whose type is the function type, keeping its optional flag.
        typeMember = new JSRecordTypeImpl.PropertySignature(name, buildTypeFromClassMember(functionSignature, source), functionSignature.isOptional());
      }
    } else if (member instanceof TypeScriptCallSignature) {
      final TypeScriptCallSignature callSignature = (TypeScriptCallSignature)member;
      final JSParameter[] parameters = callSignature.getParameters();
      List<JSParameterTypeDecorator> decorators = new SmartList<JSParameterTypeDecorator>();
      for (JSParameter p : parameters) {
        decorators.add(p.getTypeDecorator());
      }
      JSFunctionTypeImpl functionType = new JSFunctionTypeImpl(source, decorators, callSignature.getReturnType());
      // Plain call signatures and new signatures both become CallSignature, told apart only by the
      // constructor flag; the return type is taken from the signature as it is.
      typeMember = new JSRecordTypeImpl.CallSignature(callSignature.isConstructor(), functionType);

    } else if (member instanceof TypeScriptIndexSignature) {
      TypeScriptType typePsi = ((TypeScriptIndexSignature)member).getType();
      JSType signatureType = typePsi != null ? buildTypeFromTypeScript(typePsi) : null;
      TypeScriptType parameterTypePsi = ((TypeScriptIndexSignature)member).getParameterType();
      JSType parameterType = parameterTypePsi != null ? buildTypeFromTypeScript(parameterTypePsi) : null;
      // For [key: string]: number the parameter type is string and the value type is number;
      // either is null when its annotation is absent.
      typeMember = new JSRecordTypeImpl.IndexSignature(parameterType, signatureType);
    }
    return typeMember;
  }

  /**
   * Builds the instance side of a class, or its static side when _static is set, from the members
   * of every class that TypeScriptUtil.getNonStrictParents returns for it.
   */
  @NotNull
  public static JSRecordTypeImpl buildTypeFromClass(@NotNull final JSClass clazz, final boolean _static) {
    return buildTypeFromClass(clazz, _static, TypeScriptUtil.getNonStrictParents(clazz, true));
  }

  /**
   * addMembersFrom decides where members come from, while clazz only picks the alias shortcut, the
   * type source and whether a default constructor is added. Members of all listed classes are
   * concatenated with no removal of duplicates or overridden members.
   */
  @NotNull
  public static JSRecordTypeImpl buildTypeFromClass(@NotNull final JSClass clazz, final boolean _static, Collection<JSClass> addMembersFrom) {
    if (clazz instanceof TypeScriptTypeAlias) {
      final JSType declaration = ((TypeScriptTypeAlias)clazz).getParsedTypeDeclaration();
      // An alias with a parsed declaration is answered by resolving that declaration, ignoring
      // both _static and addMembersFrom; an alias without one falls through to the member walk.
      if (declaration != null) {
        return buildResolvedType(declaration);
      }
    }
    final JSTypeSource source = JSTypeSourceFactory.createTypeSource(clazz, true);
    ArrayList<JSRecordTypeImpl.TypeMember> typeMembers = new ArrayList<JSRecordTypeImpl.TypeMember>();
    for (JSClass currentClass : addMembersFrom) {
      // Interface body members are added without the static-side filter that members of other
      // classes go through.
      if (currentClass instanceof TypeScriptInterface) {
        final TypeScriptObjectType body = ((TypeScriptInterface)currentClass).getBody();
        addObjectTypeProperties(typeMembers, body, source);
      } else {
        for (JSElement element : currentClass.getMembers()) {

          JSRecordTypeImpl.TypeMember typeMember = buildTypeMemberFromClassMember(_static, source, element);
          if (typeMember != null) {
            typeMembers.add(typeMember);
          }
        }
      }
    }
    // Example: for class Foo { x: number } the static side has no new signature, so it gets new ()
    // => Foo. A constructor taken from any class in addMembersFrom, a parent included, counts and
    // suppresses the default.
    if (clazz instanceof TypeScriptClass && _static) {
      boolean hasConstructorSignature = false;
      for (JSRecordTypeImpl.TypeMember member : typeMembers) {
        if (member instanceof JSRecordTypeImpl.CallSignature && ((JSRecordTypeImpl.CallSignature)member).hasNew()) {
          hasConstructorSignature = true;
          break;
        }
      }
      if (!hasConstructorSignature) {
        //add a default new() signature to the static side of the class
        JSType returnType = JSNamedType.createType(clazz.getQualifiedName(), source, JSContext.INSTANCE);
        JSFunctionTypeImpl functionType = new JSFunctionTypeImpl(source, ContainerUtil.<JSParameterTypeDecorator>emptyList(), returnType);
        typeMembers.add(new JSRecordTypeImpl.CallSignature(true, functionType));
      }
    }
    return new JSRecordTypeImpl(source, typeMembers);
  }

  /**
   * Returns null when the member belongs to the other side. Constructors appear only on the static
   * side, as new signatures, and members whose static modifier does not match _static are dropped.
   */
  @Nullable
  public static JSRecordTypeImpl.TypeMember buildTypeMemberFromClassMember(final boolean _static, final JSTypeSource source, final JSElement element) {
    if (element instanceof JSFunction && ((JSFunction)element).isConstructor()) {
      return _static ? new JSRecordTypeImpl.CallSignature(true, JSFunctionTypeImpl.buildFromJSFunction((JSFunction)element, source)) : null;
    }
    if (element instanceof JSAttributeListOwner) {
      JSAttributeList attributeList = ((JSAttributeListOwner)element).getAttributeList();
      // The parentheses make a missing attribute list count as non-static before the comparison,
      // so such elements land on the instance side.
      if ((attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.STATIC)) != _static) {
        return null;
      }
    }
    // TypeScript member signatures keep their own optional flag; other named members become
    // required properties typed by buildTypeFromClassMember.
    if (element instanceof TypeScriptTypeMember) {
      return buildTypeMember((TypeScriptTypeMember)element, source);
    }
    final String name = element.getName();
    if (name == null) return null;
    return new JSRecordTypeImpl.PropertySignature(name, buildTypeFromClassMember(element, source), false);
  }

  /**
   * Gives the type a class member exposes as a property. A getter exposes its return type, a
   * setter its single parameter's type, and any other function its function type. A setter with
   * another parameter count, a non-matching element, or a property signature without annotation
   * gives null.
   */
  @Nullable
  public static JSType buildTypeFromClassMember(PsiElement element, final JSTypeSource source) {
    if (element instanceof JSFunction) {
      if (((JSFunction)element).isGetProperty()) {
        return ((JSFunction)element).getReturnType();
      } else if (((JSFunction)element).isSetProperty()) {
        final JSParameter[] parameters = ((JSFunction)element).getParameters();
        if (parameters.length == 1) {
          return parameters[0].getType();
        }
      }
      else {
        return JSFunctionTypeImpl.buildFromJSFunction((JSFunction)element, source);
      }
    }
    else if (element instanceof JSVariable) {
      return ((JSVariable)element).getType();
    }
    else if (element instanceof TypeScriptPropertySignature) {
      final JSTypeDeclaration type = ((TypeScriptPropertySignature)element).getType();
      if (type != null) {
        return buildTypeFromTypeScript(type);
      }
    }
    return null;
  }

  public static JSRecordTypeImpl buildResolvedType(final Collection<JSQualifiedNamedElement> elements,
                                                   final JSType type,
                                                   @Nullable BaseJSSymbolProcessor.EvaluateContext evaluateContext) {
    // Only a named type in the static context selects static sides; any other type, generics and
    // arrays included, builds instance sides.
    boolean isStatic = type instanceof JSNamedType && ((JSNamedType)type).isStaticOrInstance() == JSContext.STATIC;
    final List<JSRecordTypeImpl.TypeMember> members = new ArrayList<JSRecordTypeImpl.TypeMember>();
    // Members of all resolved declarations are appended in order, so several declarations for one
    // name yield all their member lists together, duplicates included.
    for (JSQualifiedNamedElement element : elements) {
      addTypeMembersFromClass(type, isStatic, members, element, evaluateContext);
    }
    // The record keeps the source of the requested type, not that of the declarations.
    return new JSRecordTypeImpl(type.getSource(), members);
  }

  public static JSRecordTypeImpl buildResolvedType(final Collection<JSQualifiedNamedElement> elements, final JSType type) {
    // Starts without an evaluation context; addTypeMembersFromClass creates one when it first
    // meets an alias.
    return buildResolvedType(elements, type, null);
  }

  @NotNull
  public static JSRecordTypeImpl buildResolvedType(final JSType type) {
    // An unresolvable type gives an empty element list and so an empty record.
    final Collection<JSQualifiedNamedElement> elements = resolveElementsByType(type);
    return buildResolvedType(elements, type);
  }

  /**
   * Returns an empty list when the type is null, has no source element to resolve from, or has no
   * matching qualified name. Otherwise the import handler resolves the name in the scope of the
   * source element, and only qualified named results are kept.
   */
  @NotNull
  public static Collection<JSQualifiedNamedElement> resolveElementsByType(JSType type) {
    if (type == null) {
      return Collections.emptyList();
    }
    final PsiElement sourceElement = type.getSource().getSourceElement();
    if (sourceElement == null) {
      return Collections.emptyList();
    }
    String qName = JSTypeUtils.getQualifiedNameMatchingType(type, false);
    if (qName == null) {
      return Collections.emptyList();
    }

    final JSTypeResolveResult result = TypeScriptImportHandler.getInstance().resolveTypeName(qName, sourceElement);
    final SmartList<JSQualifiedNamedElement> elements = new SmartList<JSQualifiedNamedElement>();
    for (PsiElement element : result.getElements()) {
      if (element instanceof JSQualifiedNamedElement) {
        elements.add((JSQualifiedNamedElement)element);
      }
    }
    return elements;
  }


  /**
   * Appends the members one resolved declaration contributes for the given type; declarations that
   * are not classes contribute nothing.
   */
  private static void addTypeMembersFromClass(JSType type,
                                              boolean isStatic,
                                              List<JSRecordTypeImpl.TypeMember> members,
                                              JSQualifiedNamedElement element,
                                              @Nullable BaseJSSymbolProcessor.EvaluateContext evaluateContext) {
    if (element instanceof JSClass) {
      // An array such as string[] is rewritten as a generic over the primitive array type with
      // string as its argument, so the generic branch below applies it to the resolved
      // declaration's type parameters.
      if (type instanceof JSArrayTypeImpl) {
        JSGenericTypeImpl genericType = new JSGenericTypeImpl(type.getSource(),
                                                              new JSPrimitiveArrayType(type.getSource(), JSTypeContext.INSTANCE));
        genericType.addGenericArgument(((JSArrayTypeImpl)type).getType());
        type = genericType;
      }
      JSRecordTypeImpl classType = null;
      // Generic types are checked first, so an alias referenced with type arguments takes argument
      // substitution instead of the alias branch.
      if (type instanceof JSGenericTypeImpl) {
        classType = JSTypeCastUtil.buildWithAppliedGenericArguments((JSClass)element, ((JSGenericTypeImpl)type));
      }
      else if (element instanceof TypeScriptTypeAlias) {
        // The context is created once and then passed down the recursive buildResolvedType call,
        // so every alias on one chain shares the same set of items in progress.
        if (evaluateContext == null) {
          evaluateContext = new BaseJSSymbolProcessor.EvaluateContext(element.getContainingFile());
        }
        // For type A = B; type B = A, resolving A enters B, which meets A again and returns here
        // with no members instead of recursing forever.
        if (evaluateContext.isAlreadyProcessingItem(element)) {
          return;
        }
        evaluateContext.addProcessingItem(element);
        try {
          JSType declaration = ((TypeScriptTypeAlias)element).getParsedTypeDeclaration();
          if (declaration != null) {
            classType = buildResolvedType(resolveElementsByType(declaration), declaration, evaluateContext);
          }
        }
        finally {
          // Removal in finally keeps the set limited to the current chain, so a later sibling
          // reference to the same alias is still expanded and an exception leaves no stale entry.
          evaluateContext.removeProcessingItem(element);
        }
      }
      else {
        // Other classes and interfaces build their static or instance side from themselves and
        // what getNonStrictParents returns.
        classType = buildTypeFromClass((JSClass)element, isStatic);
      }
      if (classType != null) {
        members.addAll(classType.getTypeMembers());
      }
    }
  }


  /**
   * Turns a TypeScript composite type into one record holding the members its parts share.
   * Composites from other languages are returned unchanged, a single part is returned as it is,
   * and no parts gives any.
   */
  public static JSType resolveCompositeType(JSCompositeTypeImpl type) {
    if (type.getSource().getLanguage() != JSTypeSource.SourceLanguage.TS) {
      return type;
    }
    List<JSType> types = type.getTypes();
    if (types.size() == 1) {
      return ContainerUtil.getFirstItem(types, null);
    }
    if (types.isEmpty()) {
      return JSAnyType.get(type.getSource().getSourceElement(), type.isExplicitlyDeclared());
    }

    List<JSRecordTypeImpl> resolvedTypes = ContainerUtil.newArrayList();
    for (JSType jsType : types) {
      // Record parts are added as they are. Other parts are resolved repeatedly until a record
      // appears or resolveType returns the same object, which ends the loop at a fixed point;
      // parts without a source element cannot be resolved and are skipped.
      if (jsType instanceof JSRecordTypeImpl) {
        resolvedTypes.add((JSRecordTypeImpl)jsType);
      }
      if (jsType.getSource().getSourceElement() == null) {
        continue;
      }
      JSType currentType = jsType;
      JSType resolvedType = JSTypeUtils.resolveType(currentType);
      while (!(resolvedType instanceof JSRecordTypeImpl) && currentType != resolvedType) {
        currentType = resolvedType;
        resolvedType = JSTypeUtils.resolveType(currentType);
      }
      // A nested composite is reduced the same way, and the identity check keeps this call from
      // re-entering for the type being reduced. If no record results, the last type reached is
      // resolved by name into its declarations' members.
      if (resolvedType instanceof JSCompositeTypeImpl && resolvedType != type) {
        resolvedType = resolveCompositeType((JSCompositeTypeImpl)resolvedType);
      }
      resolvedTypes.add(resolvedType instanceof JSRecordTypeImpl ? (JSRecordTypeImpl)resolvedType : buildResolvedType(currentType));
    }
    if (resolvedTypes.isEmpty()) {
      return JSAnyType.get(type.getSource().getSourceElement(), type.isExplicitlyDeclared());
    }
    // The first record is the base, and only its members can reach the result, so a member found
    // only in later parts is never kept.
    JSRecordTypeImpl item = ContainerUtil.getFirstItem(resolvedTypes);
    resolvedTypes.remove(item);
    assert item != null;
    final PsiElement sourceElement = type.getSource().getSourceElement();
    List<JSRecordTypeImpl.TypeMember> resultMembers = ContainerUtil.newArrayList();
    // A base member is kept when every other record holds an equivalent one. With {a: string; b:
    // number} and {a: number; c: boolean}, if the two a members are not equivalent, the names
    // still match, so a property a with the common type of string and number is added under the
    // dialect of the composite's source element; b has no counterpart and is dropped; c was never
    // in the base.
    member:
    for (JSRecordTypeImpl.TypeMember member : item.getTypeMembers()) {
      for (JSRecordTypeImpl resolvedType : resolvedTypes) {
        boolean hasCurrent = false;
        for (JSRecordTypeImpl.TypeMember typeMember : resolvedType.getTypeMembers()) {
          if (member.isEquivalentTo(typeMember)) {
            hasCurrent = true;
            continue;
          }
          if (member instanceof JSRecordTypeImpl.PropertySignature && typeMember instanceof JSRecordTypeImpl.PropertySignature) {
            JSRecordTypeImpl.PropertySignature memberProperty = (JSRecordTypeImpl.PropertySignature)member;
            JSRecordTypeImpl.PropertySignature typeMemberProperty = (JSRecordTypeImpl.PropertySignature)typeMember;
            // A name match with both types known settles the member at once: the merged property
            // is added, its optional flag taken from the base member, and the remaining records
            // are not checked for it.
            if (sourceElement != null && StringUtil.equals(memberProperty.getName(), typeMemberProperty.getName())) {
              final JSType memberType = memberProperty.getType();
              final JSType otherMemberType = typeMemberProperty.getType();
              if (memberType != null && otherMemberType != null) {
                JSRecordTypeImpl.PropertySignature commonType = new JSRecordTypeImpl.PropertySignature(typeMemberProperty.getName(),
                                                                                                       JSTypeUtils.getCommonType(memberType,
                                                                                                                                 otherMemberType,
                                                                                                                                 DialectDetector.dialectOfElement(
                                                                                                                                   sourceElement)),
                                                                                                       memberProperty.optional);
                resultMembers.add(commonType);
                continue member;
              }
            }
          }
        }
        // A record with neither an equivalent nor a mergeable member drops the base member.
        if (!hasCurrent) {
          continue member;
        }
      }
      // With a single record part, resolvedTypes is empty after the base is removed, so every base
      // member reaches here unchanged.
      resultMembers.add(member);
    }
    // The result keeps the composite's own source, not that of any part.
    return new JSRecordTypeImpl(type.getSource(), resultMembers);
  }
}
