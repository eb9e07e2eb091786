/*
 * Classifies JavaScript and TypeScript PSI elements into semantic roles such as parameter, local
 * or global variable, field, method, global function, class or interface. Each role is painted as
 * an info annotation with a matching text attributes key. Reference expressions are resolved with
 * multiResolve and their targets are inspected, while declarations are classified directly. Most
 * paths end in lineMarker or justLineMarker, which choose the node to colour and call the
 * AnnotationHolder. Keys come from JSHighlighter.getMappedKey. Role keys are supplied by the
 * JSTextAttributeKeysProvider registered for the element's language, or by the default provider.
 */
package com.intellij.lang.javascript.highlighting;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.ecmascript6.psi.ES6Property;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecmal4.JSAttribute;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSOffsetBasedImplicitElement;
import com.intellij.lang.javascript.psi.resolve.ImplicitJSVariableImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Semantic highlighting
 */
public class JSSemanticHighlightingUtil {

  /**
   * Debug names shared by the reference and declaration paths; they become the annotation message
   * only in unit test mode, see debug.
   */
  @NonNls
  public static final String INSTANCE_FIELD = "instance field";
  @NonNls
  public static final String INSTANCE_METHOD = "instance method";
  @NonNls
  public static final String PARAMETER_MESSAGE = "parameter";

  private JSSemanticHighlightingUtil() {
  }

  /**
   * Mutable pair of colour key and debug name that highlight(JSReferenceExpression) fills in while
   * scanning resolve results and then hands to the language provider; the outer class writes the
   * private fields directly.
   */
  public final static class TextAttributeKeyInfo {
    private TextAttributesKey type;
    private String text;

    public TextAttributeKeyInfo(@NotNull final TextAttributesKey type, @NotNull final String text) {
      this.type = type;
      this.text = text;
    }

    /**
     * Leaves both fields null; a null type makes lineMarker draw nothing, so a reference whose
     * targets set no role stays uncoloured unless the provider fills it in.
     */
    public TextAttributeKeyInfo() {
    }

    @Nullable
    public TextAttributesKey getType() {
      return type;
    }

    @Nullable
    public String getText() {
      return text;
    }
  }

  /**
   * Treats a JSClass, or a JSFile that has a non-null context, as a class body; callers pass a
   * parent or grandparent here to decide whether a function or variable is a member.
   */
  private static boolean isClass(final PsiElement element) {
    if (element instanceof JSClass) {
      return true;
    }
    if (element instanceof JSFile && element.getContext() != null) {
      return true;
    }
    return false;
  }

  /**
   * True for a TypeScript object type whose parent counts as a class by isClass, so functions
   * declared inside it are still coloured as methods.
   */
  private static boolean isTypeScriptInterfaceReference(PsiElement element) {
    return element instanceof TypeScriptObjectType && isClass(element.getParent());

  }

  /**
   * Starts from the default provider and replaces it with the one registered for the element's
   * language, if any; a null element or a language without an extension keeps the default.
   */
  private static JSTextAttributeKeysProvider getTextAttributeKeysProvider(final PsiElement element) {
    JSTextAttributeKeysProvider result = DefaultJSTextAttributeKeysProvider.getInstance();
    if (element != null) {
      final Language lang = DialectDetector.languageOfElement(element);
      final JSTextAttributeKeysProvider attributeKeysProvider = JSTextAttributeKeysProvider.INSTANCE.forLanguage(lang);
      if (attributeKeysProvider != null) {
        result = attributeKeysProvider;
      }
    }
    return result;
  }

  /**
   * Classifies a reference by the elements it resolves to. Variable and class targets delegate and
   * return at once; other targets set flags that accumulate across results (isStatic is OR-ed),
   * and the flags are then ranked in the order method, global function, variable, field.
   */
  public static void highlight(final JSReferenceExpression node, final JSHighlighter highlighter, final AnnotationHolder holder) {
    // An unqualified primitive type name used in a type position gets no semantic colour here.
    if (node.getQualifier() == null &&
        node.getNode().findChildByType(JSDocumentationUtils.ourPrimitiveTypeFilter) != null &&
        JSResolveUtil.isExprInTypeContext(node)) {
      return;
    }
    final ResolveResult[] results = node.multiResolve(false);
    boolean isStatic = false;
    boolean isMethod = false;
    boolean isFunction = false;
    boolean isVariable = false;
    boolean isField = false;
    TextAttributeKeyInfo info = new TextAttributeKeyInfo();
    // Later results overwrite info and isMethod, so with several targets the last matching one
    // decides those values.
    for (ResolveResult r : results) {
      final PsiElement resolve = r.getElement();
      // Implicit elements of kind Tag are coloured as instance fields directly in info; no flag is
      // set, so a flag raised by another result still overrides it.
      if (resolve instanceof JSOffsetBasedImplicitElement && ((JSOffsetBasedImplicitElement)resolve).getType() == JSImplicitElement.Type.Tag) {
        info.type = highlighter.getMappedKey(JSHighlighter.JS_INSTANCE_MEMBER_VARIABLE);
        info.text = "field";
      } else if (resolve instanceof JSProperty) {
        // A property whose initializer is a function is a method, otherwise a field.
        if (((JSProperty)resolve).tryGetFunctionInitializer() != null) {
          isMethod = true;
        } else {
          isField = true;
        }
      } else if (resolve instanceof JSAttributeListOwner) {
        // Variables and classes end the scan: the first such target in results decides the colour
        // and later results are ignored.
        if (resolve instanceof JSVariable) {
          buildHighlightForVariable(resolve, node, highlighter, holder);
          return;
        }
        if (resolve instanceof JSClass) {
          buildHighlightForClass(node, ((JSClass)resolve).isInterface(), highlighter, holder);
          return;
        }
        final JSAttributeList attributeList = ((JSAttributeListOwner)resolve).getAttributeList();
        if (attributeList != null) {
          isStatic |= attributeList.hasModifier(JSAttributeList.ModifierType.STATIC);
        }

        final DialectOptionHolder dialect = DialectDetector.dialectOfFile(resolve.getContainingFile());
        // A constructor counts as a method only in a file whose dialect is JavaScript; every
        // constructor is also checked by the branch below, which may return first.
        isMethod =
          resolve instanceof JSFunction && (!((JSFunction)resolve).isConstructor() || (dialect != null && dialect.isJavaScript()));
        // A function whose parent is neither a class nor a class-parented TypeScript object type
        // becomes a global function, for example a top-level function foo referenced as foo().
        if (isMethod && !isClass(resolve.getParent()) && !isTypeScriptInterfaceReference(resolve.getParent())) {
          isMethod = false;
          isFunction = true;
        }

        // A reference to a constructor is coloured as a class, as in new Foo(), except when the
        // constructor itself is the reference's parent and the name is constructor, which gets the
        // keyword colour.
        if (resolve instanceof JSFunction && ((JSFunction)resolve).isConstructor()) {
          if (node.getParent() != resolve || !"constructor".equals(node.getReferencedName())) {
            buildHighlightForClass(node, false, highlighter, holder);
            return;
          } else {
            info.type = highlighter.getMappedKey(JSHighlighter.JS_KEYWORD);
            info.text = "constructor";
          }
        }
      } else if (resolve instanceof JSDefinitionExpression) {
        // An assignment target counts as a method when assigned a function expression, otherwise
        // as a field.
        if (((JSDefinitionExpression)resolve).tryGetFunctionExpressionInitializer() != null) {
          isMethod = true;
        } else {
          isField = true;
        }

      }
    }
    JSTextAttributeKeysProvider attributesKeyProvider = getTextAttributeKeysProvider(node);

    // Flags take precedence over info set in the loop. Example: one non-static class method target
    // gives isMethod true and isStatic false, so the instance method key and INSTANCE_METHOD text
    // are used.
    if (isMethod) {
      if (isStatic) {
        info.type = highlighter.getMappedKey(JSHighlighter.JS_STATIC_MEMBER_FUNCTION);
        info.text = "static method";
      } else {
        info.type =
          highlighter.getMappedKey(getTextAttributeKeysProvider(node).getTextAttributesKeyForInstanceMethod());
        info.text = INSTANCE_METHOD;
      }
    } else if (isFunction) {
      info.type = highlighter.getMappedKey(JSHighlighter.JS_GLOBAL_FUNCTION);
      info.text = "global function";
    } else if (isVariable) {
      info.type = highlighter.getMappedKey(attributesKeyProvider.getAttributesKeyForGlobalVariable());
      info.text = "global variable";
    } else if (isField) {
      info.type =
        highlighter.getMappedKey(attributesKeyProvider.getTextAttributesKeyForInstanceField());
      info.text = INSTANCE_FIELD;
    }


    // The language provider gets the last word and may replace the classification using the raw
    // results; if its type is null, lineMarker adds nothing.
    TextAttributeKeyInfo resultInfo = attributesKeyProvider.getTextAttributeKeyInfoForExpression(node, info, highlighter, results);
    lineMarker(node, resultInfo.type, resultInfo.text, holder);
  }

  /**
   * Colours a class or interface reference. With a generic signature child, as in Foo<T>, only the
   * reference name element is marked rather than the whole expression; justLineMarker is called
   * directly, skipping the identifier search in lineMarker.
   */
  private static void buildHighlightForClass(@NotNull final JSReferenceExpression node,
                                            final boolean isInterface,
                                            final JSHighlighter highlighter,
                                            final AnnotationHolder holder) {

    final ASTNode genericSignature = node.getNode().findChildByType(JSElementTypes.GENERIC_SIGNATURE);

    justLineMarker(genericSignature == null ? node : node.getReferenceNameElement(), isInterface ? highlighter
                  .getMappedKey(JSHighlighter.JS_INTERFACE) : highlighter
                  .getMappedKey(getTextAttributeKeysProvider(node).getTextAttributesKeyForClass()),
            isInterface ? "interface" : "class", holder);
  }

  /**
   * Picks a colour for a variable and puts it on markerAddTo, which is either the referencing
   * expression or the declaration itself. Checks run in order: parameter, variable initialized
   * with a function expression, class member, then local versus global.
   */
  private static void buildHighlightForVariable(@NotNull final PsiElement element,
                                               @NotNull final PsiElement markerAddTo,
                                               final JSHighlighter highlighter,
                                               final AnnotationHolder holder) {
    TextAttributesKey type;
    String text;

    JSTextAttributeKeysProvider attributesKeyProvider = getTextAttributeKeysProvider(element);

    if (element instanceof JSParameter) {
      type =
        highlighter.getMappedKey(attributesKeyProvider.getAttributesKeyForParameter());
      text = PARAMETER_MESSAGE;
    } else if (element instanceof JSVariable && ((JSVariable)element).tryGetFunctionExpressionInitializer() != null) {
      type = highlighter.getMappedKey(JSHighlighter.JS_GLOBAL_FUNCTION);
      text = "global function";
    } else if (isClass(element.getParent().getParent())) {
      final JSAttributeList attributeList = ((JSAttributeListOwner)element).getAttributeList();
      final boolean isStatic = attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.STATIC);
      type = isStatic ? highlighter.getMappedKey(JSHighlighter.JS_STATIC_MEMBER_VARIABLE) :
             highlighter.getMappedKey(JSHighlighter.JS_INSTANCE_MEMBER_VARIABLE);
      text = (isStatic ? "static " : "") + "field";
    } else {
      boolean localVariable = false;

      // Locals are variables reporting isLocal, plus implicit variables whose type string is
      // Arguments; anything else is coloured as global.
      if (element instanceof JSVariable && ((JSVariable)element).isLocal()) {
        localVariable = true;
      } else if (element instanceof ImplicitJSVariableImpl) {

        final ImplicitJSVariableImpl implicitVariable = (ImplicitJSVariableImpl)element;
        if ("Arguments".equals(implicitVariable.getTypeString())) {
          localVariable = true;
        }
      }

      if (localVariable) {
        type = highlighter.getMappedKey(attributesKeyProvider.getAttributesKeyForLocalVariable());
        text = "local variable";
      } else {
        type = highlighter.getMappedKey(attributesKeyProvider.getAttributesKeyForGlobalVariable());
        text = "global variable";
      }
    }
    lineMarker(markerAddTo, type, text, holder);
  }

  /**
   * Metadata attributes use a fixed key; lineMarker then marks the whole attribute rather than an
   * identifier inside it.
   */
  public static void highlight(final JSAttribute attribute, final AnnotationHolder holder) {
    lineMarker(attribute, ECMAL4Highlighter.ECMAL4_METADATA, "attribute", holder);
  }

  /**
   * Bypasses lineMarker and the debug message: the keyword node itself gets the keyword key with a
   * null message.
   */
  public static void highlightKeyword(final ASTNode keyword, final AnnotationHolder holder) {
    final Annotation anno = holder.createInfoAnnotation(keyword, null);
    anno.setTextAttributes(JSHighlighter.JS_KEYWORD);
  }

  /**
   * Chooses the node to colour inside element and annotates it; a null key means nothing is drawn.
   */
  private static void lineMarker(@NotNull final PsiElement element,
                                 final TextAttributesKey attrKey,
                                 final String debugName,
                                 final AnnotationHolder holder) {
    if (attrKey == null) {
      return;
    }

    // Walk back from the last child to the nearest identifier
    PsiElement markedNode = element.getLastChild();

    // A leaf element has no children, so the search starts from the element itself.
    if (markedNode == null) {
      markedNode = element;
    }

    // Stops at the first identifier met going backwards; if none exists, the walk ends on the
    // first child, which is then marked.
    while (markedNode.getNode().getElementType() != JSTokenTypes.IDENTIFIER && markedNode.getPrevSibling() != null) {
      markedNode = markedNode.getPrevSibling();
    }

    // The walk's result is overridden for attributes, which are marked whole, and for named
    // elements, which are marked at their name identifier.
    if (element instanceof JSAttribute) {
      markedNode = (JSAttribute)element;
    } else if (element instanceof JSNamedElement) {
      final ASTNode nameNode = ((JSNamedElement)element).findNameIdentifier();
      if (nameNode != null) {
        markedNode = nameNode.getPsi();
      } else if (element instanceof ES6Property) {
        // computed property
        markedNode = ((ES6Property)element).tryGetComputedPropertyName();
      }
    }

    // A computed property without a computed name leaves markedNode null, so nothing is annotated.
    if (markedNode == null) {
      return;
    }
    justLineMarker(markedNode, attrKey, debugName, holder);
  }

  /**
   * Read once when the class loads: in unit test mode the debug name becomes the annotation
   * message, so tests can see the chosen role; otherwise the message is null.
   */
  private static boolean debug = ApplicationManager.getApplication().isUnitTestMode();

  private static void justLineMarker(final PsiElement markedNode,
                                     final TextAttributesKey attrKey,
                                     final String debugName,
                                     final AnnotationHolder holder) {
    holder.createInfoAnnotation(markedNode, debug ? debugName:null).setTextAttributes(attrKey);
  }

  /**
   * A property with a function initializer is an instance method, with the provider taken from
   * that function's language; any other property is an instance field.
   */
  public static void highlight(final JSProperty node, final JSHighlighter highlighter, final AnnotationHolder holder) {
    final JSFunction expression = node.tryGetFunctionInitializer();
    TextAttributesKey type;
    String text;
    if (expression != null) {
       type = highlighter.getMappedKey(getTextAttributeKeysProvider(expression).getTextAttributesKeyForInstanceMethod());
      text = INSTANCE_METHOD;
    } else {
      // Here expression is always null, so the provider is looked up from the property itself.
      type = highlighter.getMappedKey(getTextAttributeKeysProvider(node).getTextAttributesKeyForInstanceField());
      text = INSTANCE_FIELD;
    }

    lineMarker(node, type, text, holder);
  }

  /**
   * Parameters are always coloured; other variables are skipped when they have no name identifier
   * or when that name is itself a reference expression.
   */
  public static void highlight(final JSVariable node, final JSHighlighter highlighter, final AnnotationHolder holder) {
    if (!(node instanceof JSParameter)) {
      final ASTNode nameIdentifier = node.findNameIdentifier();
      if (nameIdentifier == null || nameIdentifier.getPsi() instanceof JSReferenceExpression) {
        return;
      }
    }
    // The declaration serves as both the classified element and the marker target.
    buildHighlightForVariable(node, node, highlighter, holder);
  }

  /**
   * TypeScript signatures and type parameters get fixed keys regardless of the language provider;
   * lineMarker places the colour on their names.
   */
  public static void highlight(final TypeScriptPropertySignature signature, final JSHighlighter highlighter, final AnnotationHolder holder) {
    lineMarker(signature, highlighter.getMappedKey(JSHighlighter.JS_INSTANCE_MEMBER_VARIABLE), "TypeScript property signature", holder);
  }

  public static void highlight(final TypeScriptFunctionSignature signature, final JSHighlighter highlighter, final AnnotationHolder holder) {
    lineMarker(signature, highlighter.getMappedKey(JSHighlighter.JS_INSTANCE_MEMBER_FUNCTION), "TypeScript function signature", holder);
  }

  public static void highlight(final TypeScriptTypeParameter parameter, final JSHighlighter highlighter, final AnnotationHolder holder) {
    lineMarker(parameter, highlighter.getMappedKey(TypeScriptHighlighter.TS_TYPE_PARAMETER), "TypeScript type parameter", holder);
  }

  /**
   * Only the index parameter's name is coloured, as a member variable; a signature without one is
   * skipped.
   */
  public static void highlight(final TypeScriptIndexSignature signature, final JSHighlighter highlighter, final AnnotationHolder holder) {
    final PsiElement element = signature.getParameterNameElement();
    if (element != null) {
      lineMarker(element, highlighter.getMappedKey(JSHighlighter.JS_INSTANCE_MEMBER_VARIABLE), "TypeScript function signature", holder);
    }
  }
}
