/*
 * Represents a JSDoc comment in the PSI tree and answers questions about its tags: typedefs,
 * names, namespaces, access, class, interface and enum markers, generic parameters and base types.
 * Tag data is parsed once from the AST into a cached data object; queries that the stub can answer
 * read the stub first and fall back to that cache. getReferences builds type references for
 * single-line doc comments on function parameters and caches them against the PSI modification
 * count. calculateIndexingData combines the cached tags with the element the comment is attached
 * to and produces index entries: typedefs, implicit classes, named elements, namespaces, base
 * types, enum bases and record members. clearCaches drops the parsed data so that the next query
 * parses it again.
 */
package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSDocTokenTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationProcessor;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSImplicitElementProviderImpl;
import com.intellij.lang.javascript.psi.impl.JSParameterImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.lang.javascript.psi.stubs.JSDocCommentStub;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElementProviderStub;
import com.intellij.lang.javascript.psi.stubs.impl.JSElementIndexingDataImpl;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitFunctionImpl;
import com.intellij.lang.javascript.psi.stubs.impl.JSStubIndexingUtils;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSParameterTypeDecoratorImpl;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSSpecialNamedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeParser;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeVisitor;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSDocCommentImpl extends JSImplicitElementProviderImpl<JSDocCommentStub> implements JSDocComment, StubBasedPsiElement<JSDocCommentStub> {

  /**
   * Last computed reference array, valid while myModificationCount equals the PSI manager's
   * modification count.
   */
  private volatile PsiReference[] myRefs;
  /**
   * -1 marks that no references have been computed yet.
   */
  private volatile long myModificationCount = -1;
  /**
   * Parsed tag data, filled lazily by initCachedData and reset to null by clearCaches; null means
   * the comment has not been parsed yet.
   */
  private JSDocCommentCachedData myCachedData;

  public JSDocCommentImpl(ASTNode node) {
    super(node);
  }

  public JSDocCommentImpl(final JSDocCommentStub commentStub, final IStubElementType elementType) {
    super(commentStub, elementType);
  }
  
  public IElementType getTokenType() {
    return getNode().getElementType();
  }

  /**
   * JavaScript visitors get the doc-comment callback; any other visitor treats this element as a
   * plain comment.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSDocComment(this);
    else visitor.visitComment(this);
  }

  public JSDocTag[] getTags() {
    final PsiElement firstChild = getFirstChild();

    // When the first child is itself a doc comment, tag lookup is delegated to it; otherwise the
    // tags are this element's own DOC_TAG children.
    if (firstChild instanceof JSDocComment) {
      return ((JSDocComment)firstChild).getTags();
    }
    return findChildrenByType(JSDocTokenTypes.DOC_TAG, JSDocTag.class);
  }

  /**
   * The owner is always the direct parent, whatever kind of element it is.
   */
  public PsiElement getOwner() {
    return getParent();
  }

  public PsiReference getReference() {
    // Yields the first reference, or null when getReferences finds none.
    return ArrayUtil.getFirstElement(getReferences());
  }

  @NotNull
  public PsiReference[] getReferences() {
    // References are rebuilt only when any PSI change has moved the global modification count
    // since the last computation; otherwise the stored array is returned.
    long modCount = getManager().getModificationTracker().getModificationCount();

    if (modCount != myModificationCount) {
      List<PsiReference> result = new ArrayList<>();
      PsiElement data = findChildByType(JSDocTokenTypes.DOC_COMMENT_DATA);
      PsiElement parent = getParent();

      String text;
      if (data != null &&
          (parent instanceof JSFunction && JSPsiImplUtils.getPrevSiblingIgnoreWhitespace(this) instanceof JSParameterList ||

           parent instanceof JSParameterList) &&
          (text = data.getText()).indexOf('\n') == -1) {
        final PsiElement finalData = data;
        // The parser reports each simple type name with its offset inside text; adding the data
        // child's offset within this comment places the reference range in comment coordinates, so
        // a data child at 4 and a name at offset 0 give a range starting at 4.
        final JSParameterTypeDecorator type = new JSTypeParser(text,  new JSTypeVisitor() {
          @Override
          public void visitSingleType(int offset, String s) {
            // The name void gets no reference.
            if (!"void".equals(s)) {
              final JSDocReferenceSet references = new JSDocReferenceSet(JSDocCommentImpl.this,s, finalData.getStartOffsetInParent() + offset, false);
              Collections.addAll(result, references.getReferences());
            }
          }

          // Record property names produce no references.
          public void visitRecordProperty(final int offset, final String property, @Nullable final String type) {}
        }).parseParameterType();

        // If the text does not parse as a parameter type, the partial references collected during
        // parsing are discarded, so an unparsable type yields an empty array.
        if (type == null) result.clear();
      }
      // The result is stored together with the count it was computed for, so later calls reuse it
      // until the PSI changes.
      myRefs = result.toArray(new PsiReference[result.size()]);
      myModificationCount = modCount;
    }
    final PsiReference[] references = myRefs;
    // Throws if no array has been stored, which keeps the non-null return contract.
    if (references == null) {
      throw new IllegalStateException(String.format(
        "@NotNull method %s.%s must not return null",
        "com/intellij/lang/javascript/psi/jsdoc/impl/JSDocCommentImpl",
        "getReferences"
      ));
    }
    return references;
  }

  @Nullable
  public String getTypedefType() {
    initCachedData();
    return myCachedData.getTypedefType();
  }

  @Nullable
  public String getTypedefName() {
    initCachedData();
    return myCachedData.getTypedefName();
  }

  @NotNull
  public List<String> getGenericParameters() {
    // When a stub exists, the generic parameters come from it without touching the AST; a null
    // list from the stub or the cache raises IllegalStateException.
    final JSDocCommentStub stub = getStub();
    if (stub != null) {
      final List genericParameters = stub.getGenericParameters();
      if (genericParameters == null) {
        throw new IllegalStateException(String.format(
          "@NotNull method %s.%s must not return null",
          "com/intellij/lang/javascript/psi/jsdoc/impl/JSDocCommentImpl",
          "getGenericParameters"
        ));
      }
      return genericParameters;
    }

    // Without a stub, the @template tags are parsed from the AST into the cache.
    initCachedData();
    final List genericParameters = myCachedData.getGenericParameters();
    if (genericParameters == null) {
      throw new IllegalStateException(String.format(
        "@NotNull method %s.%s must not return null",
        "com/intellij/lang/javascript/psi/jsdoc/impl/JSDocCommentImpl",
        "getGenericParameters"
      ));
    }
    return genericParameters;
  }

  @Nullable
  public JSAttributeList.AccessType getAccessType() {
    initCachedData();
    return myCachedData.getAccessType();
  }

  @Nullable
  public String getExplicitName() {
    initCachedData();
    final JSQualifiedName className = myCachedData.getClassName();
    // A name from @class takes precedence over a name from @name, @namespace or similar tags; for
    // example, "@class a.B" yields "B".
    return className != null ? className.getName() : myCachedData.getExplicitName();
  }

  @Nullable
  public JSQualifiedName getNamespace() {
    initCachedData();
    return myCachedData.getNamespace();
  }

  public boolean isNamespaceExplicitlyDeclared() {
    initCachedData();
    return myCachedData.isNamespaceExplicitlyDeclared();
  }

  @Override
  @Nullable
  public String getType() {
    initCachedData();
    return myCachedData.getType();
  }

  @Nullable
  public Map<JSQualifiedName, String> getProperties() {
    initCachedData();
    return myCachedData.getProperties();
  }

  @NotNull
  public JSContext getJSContext() {
    // The stub's context is preferred; the cached one is used only for AST-backed comments, and a
    // null from either throws.
    JSDocCommentStub stub = getStub();

    if (stub != null) {
      final JSContext jsContext = stub.getJSContext();
      if (jsContext == null) {
        throw new IllegalStateException(String.format(
          "@NotNull method %s.%s must not return null",
          "com/intellij/lang/javascript/psi/jsdoc/impl/JSDocCommentImpl",
          "getJSContext"
        ));
      }
      return jsContext;
    }
    initCachedData();
    final JSContext context = myCachedData.getContext();
    if (context == null) {
      throw new IllegalStateException(String.format(
        "@NotNull method %s.%s must not return null",
        "com/intellij/lang/javascript/psi/jsdoc/impl/JSDocCommentImpl",
        "getJSContext"
      ));
    }
    return context;
  }

  public boolean isClassExplicitly() {
    JSDocCommentStub stub = getStub();
    if (stub != null) {
      return stub.isClassExplicitly();
    }

    initCachedData();
    return myCachedData.isClassExplicitly();
  }

  public boolean hasInterfaceTag() {
    final JSDocCommentStub stub = getStub();
    if (stub != null) return stub.hasInterfaceTag();
    initCachedData();
    return myCachedData.isInterface();
  }

  /**
   * Unlike the neighbouring flags, the deprecated flag is always read from the parsed cache, never
   * from the stub.
   */
  public boolean hasDeprecatedTag() {
    initCachedData();
    return myCachedData.hasDeprecatedTag();
  }

  public boolean hasConstructsTag() {
    final JSDocCommentStub stub = getStub();
    if (stub != null) return stub.hasConstructsTag();
    initCachedData();
    return myCachedData.hasConstructsTag();
  }

  @NotNull
  public BrowserFamily getBrowserFamily() {
    // Without a stub, the value comes from a @browser tag in the parsed cache; a null from either
    // source throws.
    JSDocCommentStub stub = getStub();
    if (stub != null) {
      final BrowserFamily browserFamily = stub.getBrowserFamily();
      if (browserFamily == null) {
        throw new IllegalStateException(String.format(
          "@NotNull method %s.%s must not return null",
          "com/intellij/lang/javascript/psi/jsdoc/impl/JSDocCommentImpl",
          "getBrowserFamily"
        ));
      }
      return browserFamily;
    }

    initCachedData();
    final BrowserFamily browserFamily = myCachedData.getBrowserFamily();
    if (browserFamily == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                    "com/intellij/lang/javascript/psi/jsdoc/impl/JSDocCommentImpl",
                                                    "getBrowserFamily"));
    }
    return browserFamily;
  }

  public boolean hasNamespaceTag() {
    final JSDocCommentStub stub = getStub();
    if (stub != null) return stub.hasNamespaceTag();
    initCachedData();
    return myCachedData.hasNamespaceTag();
  }

  @Override
  @Nullable
  protected JSElementIndexingData calculateIndexingData() {
    initCachedData();
    JSElementIndexingDataImpl indexingData = null;
    PsiElement element = JSDocumentationUtils.findAttachedElementFromComment(this);
    JSQualifiedName qualifiedName = element instanceof JSQualifiedNamedElement ? JSQualifiedNameImpl.fromQualifiedNamedElement((JSQualifiedNamedElement)element) : null;
    String typedefName = myCachedData.getTypedefName();

    // A named typedef registers both the typedef mapping and an implicit element under the
    // typedef's name.
    if (typedefName != null) {
      if (indexingData == null) indexingData = new JSElementIndexingDataImpl();
      indexingData.addTypedef(typedefName, myCachedData.getTypedefType());
      indexingData.addImplicitElement(JSImplicitElementImpl.fromQualifiedName(typedefName, this));
    }

    final JSQualifiedName className = myCachedData.getClassName();
    if (className != null) {
      String classNameTag = className.getQualifiedName();
      // The @class name wins unless the attached element's name already ends with it; for example,
      // an element "M.C.prototype.foo" with "@class M.C" switches to "M.C", while an element
      // "x.M.C" keeps its own name.
      boolean classNameIsMorePrecise = qualifiedName == null || !qualifiedName.getQualifiedName().endsWith(classNameTag);
      final boolean addClassFromComment = element == null || classNameIsMorePrecise;
      if (classNameIsMorePrecise) {
        qualifiedName = className;
      }
      // Namespaces are indexed when the class comes from the comment or when the chosen name has a
      // parent; a top-level class that is already on its element adds nothing.
      if (addClassFromComment || qualifiedName.getParent() != null) {
        if (indexingData == null) indexingData = new JSElementIndexingDataImpl();
        Collection<JSImplicitElement> elements=indexingData.getImplicitElements();

        if (elements==null) {
          indexingData.setImplicitElements(elements = new SmartList());
        }
        if (addClassFromComment) {
          // specific case: class declared in jsdoc ("@class M.C") and attached to variable "M.C.prototype.foo = function(){...}"
          // we want index "M.C" in such a case
          JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder(qualifiedName.getName(), this)
            .setNamespace(qualifiedName.getParent())
            .setType(JSImplicitElement.Type.Class)
            .setProperties(JSImplicitElement.Property.MinorImportance);
          indexingData.addImplicitElement(new JSImplicitElementImpl(builder));
        }
        // Adds implicit namespace elements for the enclosing parts of the qualified name to the
        // same collection.
        JSStubIndexingUtils.addImplicitNamespaces(qualifiedName, elements, this);
      }
    }

    String name = myCachedData.getExplicitName();
    JSQualifiedName namespace = myCachedData.getNamespace();

    // Because && binds tighter than ||, this branch runs for an explicit name without @lends, or
    // for an attached reference expression that JSSymbolUtil accepts as accurate, even if there is
    // no explicit name.
    if (name != null && !myCachedData.hasLendsTag() || element instanceof JSReferenceExpression && JSSymbolUtil.isAccurateReferenceExpression((JSReferenceExpression)element)) {
      // explicit naming, for example, "/** @name Something.Foo" or "/** @name Bar */"
      if (name == null) {
        // With no explicit name, the name comes from the attached reference text; "a.b.c" gives
        // name "c" and namespace "a.b".
        qualifiedName = JSQualifiedNameImpl.fromQualifiedName(element.getText());
        name = qualifiedName.getName();
        namespace = qualifiedName.getParent();
      } else {
        qualifiedName = JSQualifiedNameImpl.create(name, namespace);
      }
      
      if (indexingData == null) indexingData = new JSElementIndexingDataImpl();
      // @interface wins over the class marker, which wins over @namespace; anything else is
      // indexed as a variable.
      JSImplicitElement.Type elementType = myCachedData.isInterface() ? JSImplicitElement.Type.Interface :
        myCachedData.isClassExplicitly() ? JSImplicitElement.Type.Class :
        myCachedData.hasNamespaceTag() ? JSImplicitElement.Type.Namespace :
        JSImplicitElement.Type.Variable;

      // add implicit element for javascript comments that have name that is not equal to element name
      PsiElement attachedElement = JSDocumentationUtils.findAttachedElementFromComment(this);
      // For a reference expression, the name check below is made against its parent element.
      if (attachedElement instanceof JSReferenceExpression) attachedElement = attachedElement.getParent();
      // The empty branch skips creating a duplicate when the attached named element already
      // carries the same name.
      if (attachedElement instanceof JSNamedElement &&
          name.equals(((JSNamedElement)attachedElement).getName())) {
        // but avoid implicit elements creation in cases like
        // /**
        //  * @param a
        //  */
        // function a(){}
      } else {
        addImplicitElement(indexingData, name, namespace, elementType);
      }

      // A namespace that does not look like a function also gets its enclosing namespaces indexed.
      if (!myCachedData.seemsToBeFunction() && elementType == JSImplicitElement.Type.Namespace) {
        Collection<JSImplicitElement> elements = indexingData.getImplicitElements();
        if (elements == null) {
          elements = new SmartList();
          indexingData.setImplicitElements(elements);
        }
        JSStubIndexingUtils.addImplicitNamespaces(qualifiedName, elements, this);
      }
    }

    Collection<String> baseTypes = myCachedData.getBaseTypes();

    if (baseTypes != null && !baseTypes.isEmpty()) {
      String currentName = null;

      // With @constructs, the base types belong to the class named by the doc comment of the
      // enclosing object literal, for example explicit name "Foo" in namespace "a" gives "a.Foo";
      // without such a comment the base types are not indexed.
      if (myCachedData.hasConstructsTag()) {
        final JSObjectLiteralExpression parent = PsiTreeUtil.getParentOfType(this, JSObjectLiteralExpression.class);
        if (parent != null) {
          final PsiComment parentComment = JSDocumentationUtils.findDocComment(parent);
          if (parentComment instanceof JSDocComment) {
            final String explicitName = ((JSDocComment)parentComment).getExplicitName();
            if (explicitName != null) {
              currentName = JSQualifiedNameImpl.create(explicitName, ((JSDocComment)parentComment).getNamespace()).getQualifiedName();
            }
          }
        }
      }
      else if (qualifiedName != null) {
        // Otherwise the base types are recorded against the qualified name chosen above, if there
        // is one.
        currentName = qualifiedName.getQualifiedName();
      }
      if (currentName != null) {
        if (indexingData == null) indexingData = new JSElementIndexingDataImpl();
        for (String baseType : baseTypes) {
          indexingData.addBaseType(currentName, baseType);
        }
      }
    }

    String enumType = myCachedData.getEnumType();
    if (enumType != null && qualifiedName != null) {
      // The enum's value type, which defaults to "number" when @enum has no type, becomes a base
      // type of the enum's name only if it parses to a plain named or special named type.
      JSType parse = new JSTypeParser(enumType, JSTypeSource.EMPTY).parse();
      if (parse instanceof JSTypeImpl || parse instanceof JSSpecialNamedTypeImpl) {
        if (indexingData == null) indexingData = new JSElementIndexingDataImpl();

        indexingData.addBaseType(
          qualifiedName.getQualifiedName(),
          parse.getTypeText(JSType.TypeTextFormat.SIMPLE)
        );
      }
    }

    final Map<JSQualifiedName, String> properties = myCachedData.getProperties();
    // Properties are indexed unless there is exactly one property whose last name segment equals
    // the qualified name's last segment; for example, qualified name "a.b" with the single
    // property "b" is skipped.
    if (properties != null &&
        (properties.size() != 1 || qualifiedName == null ||
         !qualifiedName.getName().equals(ContainerUtil.getFirstItem(properties.keySet()).getName()))) {
      if (indexingData == null) indexingData = new JSElementIndexingDataImpl();

      // Builds a record type from the @property tags and their optional flags, then turns its
      // members into implicit elements under qualifiedName.
      JSRecordTypeImpl propertiesType = JSTypeUtils.buildRecordTypeFromProperties(properties, myCachedData.getOptionals(), JSTypeSource.EMPTY);
      if (propertiesType != null) {
        final Collection<JSImplicitElement> elements = JSParameterImpl.getImplicitMembersFromRecordType(
          propertiesType, qualifiedName, this
        );
        indexingData.addImplicitElements(elements);
      }
    }

    if (qualifiedName != null) {
      // A record-typed @type adds its members under the qualified name, and a record typedef adds
      // its members under the typedef name; for example, "@typedef {{x: number}} P" adds member x
      // under P.
      indexingData = processRecordType(indexingData, myCachedData.getType(), qualifiedName.getQualifiedName());
    }

    if (myCachedData.getTypedefName() != null) {
      indexingData = processRecordType(indexingData, myCachedData.getTypedefType(), myCachedData.getTypedefName());
    }

    return indexingData;
  }

  private void addImplicitElement(JSElementIndexingDataImpl indexingData, String name, JSQualifiedName namespace, JSImplicitElement.Type elementType) {
    final JSContext context = myCachedData.getContext();

    if (myCachedData.seemsToBeFunction()) {
      List<Pair<String, JSParameterTypeDecorator>> parameters = new ArrayList<>();
      for (Pair<String, String> param : JSDocumentationUtils.findParameters(this)) {
        JSParameterTypeDecorator decorator = JSTypeUtils.createParameterType(
          param.second, JSTypeSource.EXPLICITLY_DECLARED
        );
        // An unparsable parameter type becomes the EMPTY decorator, so the parameter is still
        // listed by name.
        if (decorator == null) {
          decorator = JSParameterTypeDecoratorImpl.EMPTY;
        }
        parameters.add(Pair.create(param.first, decorator));
      }

      JSImplicitElementImpl.Builder builder = new JSImplicitFunctionImpl.Builder(name, this)
          .setParameters(parameters)
          .setReturnType(myCachedData.getReturnType())
          .setNamespace(namespace)
          .setContext(context);

      // The cast holds because the builder was created as a JSImplicitFunctionImpl.Builder above.
      final JSImplicitFunctionImpl implicitFunction = new JSImplicitFunctionImpl((JSImplicitFunctionImpl.Builder)builder);
      indexingData.addImplicitElement(implicitFunction);
    } else {
      JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder(name, this)
          .setNamespace(namespace)
          .setType(elementType)
          .setContext(context)
          .setTypeString(myCachedData.getType());

      indexingData.addImplicitElement(new JSImplicitElementImpl(builder));
    }
  }
  /**
   * Returns data unchanged unless typeName parses to a record type with members; it allocates data
   * when null, so callers must use the returned value.
   */
  private JSElementIndexingDataImpl processRecordType(JSElementIndexingDataImpl data, String typeName, @NotNull String baseName) {
    final JSType type = JSTypeUtils.createType(typeName, JSTypeSource.EMPTY);

    if (type instanceof JSRecordTypeImpl) {
      final JSQualifiedName namespace = JSQualifiedNameImpl.fromQualifiedName(baseName);
      final Collection<JSImplicitElement> members = JSParameterImpl.getImplicitMembersFromRecordType((JSRecordTypeImpl)type, namespace, this);
      if (data == null && !members.isEmpty()) {
        data = new JSElementIndexingDataImpl();
      }
      if (!members.isEmpty()) data.addImplicitElements(members);
    }
    return data;
  }

  /**
   * Every doc comment node gets a stub.
   */
  public static boolean shouldCreateStub(final ASTNode node) {
    return true;
  }

  private static JSDocCommentCachedData calculateCachedData(final ASTNode node) {
    final JSDocCommentCachedData cachedData = new JSDocCommentCachedData();
    JSDocumentationUtils.processDocumentationTextFromComment(node, new JSDocumentationProcessor() {
      // Last @name, @external, @alias, @callback or named @member value seen; a later tag
      // overwrites an earlier one.
      private String myNameTag;
      private String myMemberOfTag;
      public boolean needsPlainCommentData() {
        return false;
      }

      public boolean onCommentLine(@NotNull String tagName) {
        return false;
      }

      public boolean onPatternMatch(@NotNull MetaDocType type, @Nullable String matchName, @Nullable String matchValue, @Nullable final String remainingLineContent, @NotNull String tagName, @NotNull String docLine) {
        // A typedef is recorded only when its type is non-empty.
        if (type == MetaDocType.TYPEDEF && StringUtil.isNotEmpty(matchValue)) {
          cachedData.setTypedefType(matchName, matchValue);
        } else if (type == MetaDocType.TYPE) {
          cachedData.setType(matchName);
        } else if (type == MetaDocType.NAME || type == MetaDocType.EXTERNAL || type == MetaDocType.ALIAS) {
          myNameTag = matchName;
        } else if (type == MetaDocType.CALLBACK) {
          myNameTag = matchName;
          // @callback declares a function typedef named by the tag.
          cachedData.setSeemsToBeFunction(); // for case like
          // @callback addRunnable
          // @param pane
          // @param runnable
          cachedData.setTypedefType(matchName,"Function"); 
        } else if (type == MetaDocType.MEMBER_OF) {
          myMemberOfTag = matchName;
        } else if (type == MetaDocType.CLASS) {
          // @class with a name records it as a qualified class name; without a name it only sets
          // the class flag.
          if (matchName != null) cachedData.setClassName(JSQualifiedNameImpl.fromQualifiedName(matchName));
          cachedData.setIsClassExplicitly();
        } else if (type == MetaDocType.NAMESPACE) {
          cachedData.setHasNamespaceTag();
          if (matchName != null) {
            // "a.b.C" gives explicit name "C" and namespace "a.b".
            final JSQualifiedNameImpl qName = JSQualifiedNameImpl.fromQualifiedName(matchName);
            cachedData.setExplicitName(qName.getName());
            cachedData.setNamespace(qName.getParent());
          }
        } else if (type == MetaDocType.PROPERTY && matchName != null) {
          final JSQualifiedNameImpl prop = JSQualifiedNameImpl.fromQualifiedName(matchName);
          cachedData.addProperty(prop, matchValue);
        } else if (type == MetaDocType.OPTIONAL_PARAMETERS && matchName != null) {
          final JSQualifiedNameImpl prop = JSQualifiedNameImpl.fromQualifiedName(matchName);
          cachedData.setOptional(prop);
        } else if (type == MetaDocType.TEMPLATE && matchName != null) {
          // "T, U" gives the generic parameters "T" and "U".
          final List<String> generics = StringUtil.split(matchName, ",");
          for (String generic : generics) {
            cachedData.addGenericParameter(generic.trim());
          }
        } else if (type == MetaDocType.PRIVATE) {
          cachedData.setAccessType(JSAttributeList.AccessType.PRIVATE);
        } else if (type == MetaDocType.PROTECTED) {
          cachedData.setAccessType(JSAttributeList.AccessType.PROTECTED);
        } else if (type == MetaDocType.PUBLIC) {
          cachedData.setAccessType(JSAttributeList.AccessType.PUBLIC);
        } else if (type == MetaDocType.STATIC) {
          cachedData.setContext(JSContext.STATIC);
        } else if (type == MetaDocType.EXTENDS || type == MetaDocType.IMPLEMENTS || type == MetaDocType.MIXES) {
          if (matchName != null) cachedData.addBaseType(matchName);
          cachedData.setIsClassExplicitly();
        } else if (type == MetaDocType.ENUM) {
          // An @enum without a type defaults to "number".
          cachedData.setEnumType(matchName != null && !matchName.isEmpty()? matchName : "number");
          cachedData.setIsClassExplicitly();
        } else if (type == MetaDocType.CONFIG) {
          cachedData.setExplicitName(matchName);
          final PsiElement comment = node.getPsi();
          // A @config option is placed in the "options" namespace of the class or lends target
          // documented on the parent; for example, "Foo.prototype" gives namespace "Foo.options".
          String className = JSDocumentationUtils.findDocForAnchor(comment.getParent(), MetaDocType.CLASS, MetaDocType.LENDS);
          if (className != null) {
            className = computeClassName(className).first;
            cachedData.setNamespace(JSQualifiedNameImpl.fromQualifiedName(className + "." + "options"));
          }
        } else if (type == MetaDocType.LENDS) {
          if (matchName != null) {
            applyNamepath(matchName);
          }
          // hasLendsTag keeps calculateIndexingData from indexing the explicit name taken from the
          // namepath.
          cachedData.setHasLendsTag();
        } else if (type == MetaDocType.INTERFACE) {
          cachedData.setIsInterface();
          if (matchName != null) {
            applyNamepath(matchName);
          }
        } else if (type == MetaDocType.MIXIN) {
          if (matchName != null) {
            applyNamepath(matchName);
          }
        }        else if (type == MetaDocType.CONSTRUCTOR) {
          cachedData.setIsClassExplicitly();
        } else if (type == MetaDocType.DEPRECATED) {
          cachedData.setHasDeprecatedTag();
        } else if (type == MetaDocType.CONSTRUCTS) {
          cachedData.setHasConstructsTag();
        } else if (type == MetaDocType.RETURN) {
          cachedData.setReturnType(matchName);
        } else if (type == MetaDocType.BROWSER) {
          // The rest of the line is compared case-insensitively; any other value leaves the
          // browser family unchanged.
          if ("ie".equalsIgnoreCase(remainingLineContent)) {
            cachedData.setBrowserFamily(BrowserFamily.IE);
          } else if ("gecko".equalsIgnoreCase(remainingLineContent)) {
            cachedData.setBrowserFamily(BrowserFamily.GECKO);
          } else if ("opera".equalsIgnoreCase(remainingLineContent)) {
            cachedData.setBrowserFamily(BrowserFamily.OPERA);
          }
        } else if (type == MetaDocType.GLOBAL) {
          // @global clears any namespace set by earlier tags, although postProcess can still set
          // one afterwards.
          cachedData.setNamespace(null);
        } else if (type == MetaDocType.MEMBER) {
          if (matchName != null) myNameTag = matchName;
          cachedData.setType(matchValue);
        }

        // @param, @function and @return mark the comment as function-like, in addition to any
        // handling above.
        if (type == MetaDocType.PARAMETER || type == MetaDocType.FUNCTION || type == MetaDocType.RETURN) {
          cachedData.setSeemsToBeFunction();
        }
        return true;
      }

      // Sets the explicit name, namespace and context from a namepath; "a.B#" gives name "B",
      // namespace "a" and the instance context.
      private void applyNamepath(@NotNull String matchName) {
        Pair<String, JSContext> p = computeClassName(matchName);
        final JSQualifiedNameImpl qName = JSQualifiedNameImpl.fromQualifiedName(p.first);
        cachedData.setExplicitName(qName.getName());
        cachedData.setNamespace(qName.getParent());
        cachedData.setContext(p.second);
      }

      // strips a trailing ".prototype" or "#" and tells whether the name refers to instance members
      private Pair<String, JSContext> computeClassName(@NotNull String className) {
        // "a.B.prototype" has length 13; removing 9 characters for "prototype" and 1 for the dot
        // leaves "a.B".
        if (className.endsWith(".prototype")) {
          return Pair.create(className.substring(0, className.length() - "prototype".length() - 1),
                             JSContext.INSTANCE);
        }
        else if (className.endsWith("#")) {
          return Pair.create(className.substring(0, className.length() - 1), JSContext.INSTANCE);
        }
        else {
          return Pair.create(className, JSContext.STATIC);
        }
      }

      // Runs after all tags and overrides the namespace and context set by earlier tags. "@name
      // a.B#c" gives namespace "a.B", name "c" and the instance context; "@name a.B.c" without
      // @memberof gives the static context; "@name c" with "@memberof a.B" gives namespace "a.B"
      // and the instance context.
      public void postProcess() {
        if (myNameTag != null || myMemberOfTag != null) {
          boolean isStatic = false;

          JSQualifiedName qualifiedName = null;

          if (myNameTag != null) {
            int delimiterPos = myNameTag.lastIndexOf('#');
            String property;

            if (delimiterPos < 0) {
              delimiterPos = myNameTag.lastIndexOf('.');
              // A dotted or plain name is static only when no @memberof is present.
              if (myMemberOfTag == null) {
                isStatic = true;
              }
            }

            if (delimiterPos >= 0) {
              String namespace = myNameTag.substring(0, delimiterPos);
              property = myNameTag.substring(delimiterPos + 1);
              qualifiedName = JSQualifiedNameImpl.fromQualifiedName(namespace);
            } else {
              property = myNameTag;
              qualifiedName = (myMemberOfTag != null? JSQualifiedNameImpl.fromQualifiedName(myMemberOfTag) : null);
            }
            cachedData.setExplicitName(property);
          } else {
            String memberOf = myMemberOfTag;
            // myMemberOfTag is non-null here because the outer condition held while myNameTag is
            // null; a trailing "#" selects the instance context.
            if (memberOf.endsWith("#")) {
              memberOf = memberOf.substring(0, memberOf.length() - 1);
            } else {
              isStatic = true;
            }

            qualifiedName = JSQualifiedNameImpl.fromQualifiedName(memberOf);
          }

          cachedData.setNamespace(qualifiedName);
          cachedData.setContext(isStatic ? JSContext.STATIC : JSContext.INSTANCE);
        }
      }
    });
    return cachedData;
  }

  /**
   * Parses the tags, then adjusts typedef data; the result is assigned to the field only after
   * every adjustment is done.
   */
  private void initCachedData() {
    if (myCachedData != null) return;

    final JSDocCommentCachedData cachedData = calculateCachedData(getNode());

    if (cachedData.getTypedefType() != null && cachedData.getTypedefName() == null) {
      // A typedef without its own name takes the name of the class it applies to.
      cachedData.setTypedefType(JSDocumentationUtils.findNameOfClassAppliedTo(this), cachedData.getTypedefType());
    }

    if (cachedData.getTypedefName() != null) {
      String typedefType = cachedData.getTypedefType();
      final Map<JSQualifiedName, String> properties = cachedData.getProperties();
      if (properties != null && !properties.isEmpty()) {
        // A typedef with @property tags becomes a record of those properties; if the typedef's own
        // type is not an object type, the two are combined into a composite type.
        JSType newType = JSTypeUtils.buildRecordTypeFromProperties(properties, cachedData.getOptionals(), JSTypeSource.EMPTY);
        final JSType typedefJSType = JSTypeUtils.createType(typedefType, JSTypeSource.EMPTY);

        if (!(typedefJSType instanceof JSObjectType)) {
          newType = new JSCompositeTypeImpl(JSTypeSource.EMPTY, newType, typedefJSType);
        }
        typedefType = newType.getTypeText();

        cachedData.clearProperties(); // Do not register implicit elements twice
      } else if (cachedData.seemsToBeFunction()) {
        List<JSParameterTypeDecorator> decorators = new SmartList<>();
        for (Pair<String, String> param : JSDocumentationUtils.findParameters(this)) {
          JSParameterTypeDecorator decorator = JSTypeUtils.createParameterType(
            param.second, JSTypeSource.EXPLICITLY_DECLARED
          );
          if (decorator == null) {
            decorator = JSParameterTypeDecoratorImpl.EMPTY;
          }
          decorators.add(decorator);
        }

        final JSType returnType = JSTypeUtils.createType(JSDocumentationUtils.findReturnType(this), JSTypeSource.EMPTY);
        if (!decorators.isEmpty() || returnType != null) {
          final JSFunctionTypeImpl functionType = new JSFunctionTypeImpl(JSTypeSource.EMPTY, decorators, returnType);
          typedefType = functionType.getTypeText(JSType.TypeTextFormat.SERIALIZED);
        }
      }
      // A typedef that ends up with no type text is stored as "*".
      cachedData.setTypedefType(cachedData.getTypedefName(), typedefType != null ? typedefType : "*");
    }

    myCachedData = cachedData;
  }


  @Override
  public void clearCaches() {
    super.clearCaches();
    // References need no reset here because they are checked against the modification count.
    myCachedData = null;
  }
}
