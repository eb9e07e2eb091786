/*
 * Turns string literals used as call arguments into implicit elements for stub indexing, using
 * providers looked up by the called method's name plus a list of custom providers. The static
 * initializer fills both registries once, when the class loads: first the built-in providers for
 * several method names, then those contributed by each FrameworkIndexingHandler extension.
 * shouldCreateStub checks raw AST nodes to decide whether a literal needs a stub at all.
 * calculateIndexingData builds the actual data through PSI, running every provider registered for
 * the enclosing call's method name, or else each custom provider whose candidate check passes.
 * Providers append to one shared JSElementIndexingData, so several of them can add elements for
 * the same literal.
 */
package com.intellij.lang.javascript.psi.literal;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSymbolNamespace;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.impl.JSElementIndexingDataImpl;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitFunctionImpl;
import com.intellij.lang.javascript.psi.stubs.impl.JSStubIndexingUtils;
import com.intellij.lang.javascript.psi.types.JSParameterTypeDecoratorImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.util.SmartList;

import gnu.trove.THashMap;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLiteralImplicitElementProvidersRegistry {
  
  /**
   * Keyed by the called method's referenced name only, so a.b.extend and extend both map to
   * "extend". Each value keeps its providers in registration order, and one name can hold several
   * providers. The map is written only from the static initializer and only read afterwards.
   */
  private static final Map<String, Collection<JSLiteralImplicitElementProvider>> ourCallArgumentsProvidersRegistry =
    new THashMap<String, Collection<JSLiteralImplicitElementProvider>>();
  
  /**
   * Custom providers from framework handlers. They are consulted only when the literal is not an
   * argument of a call whose method name is registered in the map above.
   */
  private static final Collection<JSLiteralImplicitElementCustomProvider> ourCustomProvidersRegistry =
    new SmartList<JSLiteralImplicitElementCustomProvider>();

  /**
   * Creates the list on the first use of a name and appends on later uses. Registering the same
   * provider twice keeps both entries, so it would run twice.
   */
  private static void addImplicitElementProvider(String methodName, JSLiteralImplicitElementProvider type) {
    Collection<JSLiteralImplicitElementProvider> list = ourCallArgumentsProvidersRegistry.get(methodName);
    if (list == null) {
      list = new SmartList<JSLiteralImplicitElementProvider>();
      ourCallArgumentsProvidersRegistry.put(methodName, list);
    }
    list.add(type);
  }

  static {
    // Handles defineProperty(obj, "foo", desc): only the second argument of a call with at least
    // three arguments is indexed. It yields element "foo", placed in obj's namespace when
    // evaluateNamespaceLocally can resolve it and otherwise with no namespace. Its type string
    // comes from JSDocumentationUtils.findType on the call.
    addImplicitElementProvider("defineProperty", new JSLiteralImplicitElementProvider() {
        @Override
        public void fillIndexingData(final @NotNull JSLiteralExpression argument,
                                     final @NotNull JSCallExpression callExpression,
                                     @NotNull final JSElementIndexingData outIndexingData) {
          final JSExpression[] arguments = callExpression.getArguments();
          // The identity comparison means a literal elsewhere in the call with the same text does
          // not match.
          if (arguments.length >= 3 && argument == arguments[1]) {
            final String name = argument.getValueAsPropertyName();
            if (name != null) {
              final JSSymbolNamespace ns = JSSymbolUtil.evaluateNamespaceLocally(arguments[0]);
              final JSQualifiedName qualifiedName = ns != null ? ns.getQualifiedName() : null;
              final JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder(name, argument)
                .setNamespace(qualifiedName)
                .setTypeString(JSDocumentationUtils.findType(callExpression));
              outIndexingData.addImplicitElement(new JSImplicitElementImpl(builder));
            }
          }
        }
      }
    );

    {
      // Shared by __defineGetter__, __defineSetter__ and method. For q.method("prop", fn), with
      // exactly two arguments, the first one becomes an element in the namespace that q
      // references. An unqualified call such as method("x", f) is ignored.
      final JSLiteralImplicitElementProvider type = new JSLiteralImplicitElementProvider() {
        @Override
        public void fillIndexingData(final @NotNull JSLiteralExpression argument,
                                     final @NotNull JSCallExpression callExpression,
                                     final @NotNull JSElementIndexingData outIndexingData) {
          final JSExpression methodExpression = callExpression.getMethodExpression();
          // calculateIndexingData dispatches only when the method expression is a
          // JSReferenceExpression, so this cast holds for calls routed through it.
          assert methodExpression instanceof JSReferenceExpression;
          final JSExpression qualifier = ((JSReferenceExpression) methodExpression).getQualifier();
          if (qualifier == null) return;
          final JSExpression[] arguments = callExpression.getArguments();
          if (arguments.length == 2 && arguments[0] == argument) {
            final String name = argument.getValueAsPropertyName();
            if (name != null) {
              final JSQualifiedName namespace = JSSymbolUtil.evaluateReferencedNamespace(qualifier);
              outIndexingData.addImplicitElement(new JSImplicitElementImpl(name, namespace, argument));
            }
          }
        }
      };
      addImplicitElementProvider("__defineGetter__", type);
      addImplicitElementProvider("__defineSetter__", type);
      addImplicitElementProvider("method", type);
    }

    // For provide("a.b.C") with a single argument, the dotted value is split into the Class
    // element C inside namespace a.b and marked MinorImportance. The full name and the collected
    // element list are then passed to addImplicitNamespaces.
    addImplicitElementProvider("provide", new JSLiteralImplicitElementProvider() {
        @Override
        public void fillIndexingData(final @NotNull JSLiteralExpression argument,
                                     final @NotNull JSCallExpression callExpression,
                                     @NotNull final JSElementIndexingData outIndexingData) {
          final JSExpression[] jsExpressions = callExpression.getArguments();
          //noinspection ConstantConditions
          if (jsExpressions.length == 1 && jsExpressions[0] == argument) {
            final JSQualifiedName qualifiedName = JSSymbolUtil.getLiteralValueAsQualifiedName(argument);
            if (qualifiedName != null) {
              final JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder(qualifiedName.getName(), argument)
                .setNamespace(qualifiedName.getParent())
                .setProperties(JSImplicitElement.Property.MinorImportance)
                .setType(JSImplicitElement.Type.Class);
              final JSImplicitElement element = new JSImplicitElementImpl(builder);
              outIndexingData.addImplicitElement(element);
              // Runs after the class element is added, so the list it receives already contains
              // that element.
              JSStubIndexingUtils.addImplicitNamespaces(qualifiedName, outIndexingData.getImplicitElements(), argument);
            }
          }
        }
      }
    );

    // For q.addProperty("foo", mode) with exactly two arguments, up to three elements are created
    // from the text of the second argument. For example, READ_WRITE lowercases to "read_write",
    // which contains both "read" and "write", so a getter, a setter and the field "_foo" are all
    // added.
    addImplicitElementProvider("addProperty", new JSLiteralImplicitElementProvider() {
        @Override
        public void fillIndexingData(final @NotNull JSLiteralExpression argument,
                                     final @NotNull JSCallExpression callExpression,
                                     @NotNull final JSElementIndexingData outIndexingData) {
          final JSExpression methodExpression = callExpression.getMethodExpression();
          assert methodExpression instanceof JSReferenceExpression;

          final JSExpression qualifier = ((JSReferenceExpression) methodExpression).getQualifier();
          if (qualifier == null) return;
          final JSExpression[] jsExpressions = callExpression.getArguments();
          if (jsExpressions.length == 2 && jsExpressions[0] == argument) {
            final JSQualifiedName namespace = JSSymbolUtil.evaluateReferencedNamespace(qualifier);
            final String propertyName = argument.getValueAsPropertyName();
            // Lowercasing makes the test case-insensitive, and the checks below are substring
            // tests. Any argument text that contains "read" or "write" therefore counts.
            final String type = jsExpressions[1].getText().toLowerCase();
            if (propertyName != null) {
              // Without a JSDoc comment on the call, typeString stays null. The getter then has no
              // return type, the setter parameter type is built from null, and the field has no
              // type string.
              PsiComment comment = JSDocumentationUtils.findDocComment(callExpression);
              String typeString = null;
              if (comment instanceof JSDocComment) {
                typeString = ((JSDocComment)comment).getType();
              }
              if (type.contains("read")) {
                final JSImplicitElementImpl.Builder builder = new JSImplicitFunctionImpl.Builder(JSSymbolUtil.suggestGetterName(propertyName), argument)
                  .setReturnType(typeString)
                  .setNamespace(namespace);
                outIndexingData.addImplicitElement(builder.toImplicitElement());
              }

              if (type.contains("write")) {
                JSType jsType = JSTypeUtils.createType(typeString, JSTypeSource.EXPLICITLY_DECLARED);
                final JSParameterTypeDecorator decorator =
                  new JSParameterTypeDecoratorImpl(jsType, false, false, true);
                // The setter's single parameter is named after the property itself and typed from
                // the same doc type the getter returns.
                final JSImplicitElementImpl.Builder builder = new JSImplicitFunctionImpl.Builder(JSSymbolUtil.suggestSetterName(propertyName), argument)
                  .setParameters(Collections.singletonList(Pair.create(propertyName, decorator)))
                  .setNamespace(namespace);
                outIndexingData.addImplicitElement(builder.toImplicitElement());
              }
              // Added regardless of the mode, so even a mode with neither "read" nor "write" still
              // produces "_foo".
              final JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder("_" + propertyName, argument)
                .setNamespace(namespace)
                .setTypeString(typeString);
              outIndexingData.addImplicitElement(builder.toImplicitElement());
            }
          }
        }
      }
    );

    {
      // Shared by namespace, ns, defineClass and define. It runs for a literal at any argument
      // position of a qualified call, with no count or position check. Any literal that
      // getLiteralValueAsQualifiedName accepts becomes a Class element named by its last segment
      // inside its parent namespace.
      final JSLiteralImplicitElementProvider type = new JSLiteralImplicitElementProvider() {
        @Override
        public void fillIndexingData(final @NotNull JSLiteralExpression argument,
                                     final @NotNull JSCallExpression callExpression,
                                     @NotNull final JSElementIndexingData outIndexingData) {
          final JSExpression methodExpression = callExpression.getMethodExpression();
          assert methodExpression instanceof JSReferenceExpression;

          final JSExpression qualifier = ((JSReferenceExpression)methodExpression).getQualifier();
          if (qualifier == null) return;
          final JSQualifiedName qualifiedName = JSSymbolUtil.getLiteralValueAsQualifiedName(argument);
          if (qualifiedName != null) {
            JSQualifiedName name = qualifiedName;
            // If the literal's last segment is YAHOO and it has a parent, the name is kept as
            // written. Otherwise, when the call's qualifier text is exactly "YAHOO", withQualifier
            // attaches a YAHOO qualifier to the name.
            if ("YAHOO".equals(name.getName()) && name.getParent()!= null) {
              // already qualified with YAHOO
            } else {
              if ("YAHOO".equals(qualifier.getText())) {
                name = ((JSQualifiedNameImpl)name).withQualifier(JSQualifiedNameImpl.create("YAHOO", null));
              }
            }

            final JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder(name.getName(), argument)
              .setNamespace(name.getParent())
              .setType(JSImplicitElement.Type.Class);

            PsiComment docComment = JSDocumentationUtils.findDocComment(callExpression);
            // The element is marked deprecated only when the call has a JSDoc comment carrying a
            // deprecated tag.
            if (docComment instanceof JSDocComment && ((JSDocComment) docComment).hasDeprecatedTag()) {
              builder.setDeprecated(true);
            }

            outIndexingData.addImplicitElement(new JSImplicitElementImpl(builder));
            // Uses the possibly YAHOO-qualified name, so the namespaces recorded agree with the
            // element just added.
            JSStubIndexingUtils.addImplicitNamespaces(name, outIndexingData.getImplicitElements(), argument);
          }
        }
      };
      addImplicitElementProvider("namespace", type);
      addImplicitElementProvider("ns", type);
      addImplicitElementProvider("defineClass", type);
      addImplicitElementProvider("define", type);
    }

    {
      // Handles extend and implement with exactly two arguments, indexing the first one.
      // Window.implement("foo", f) indexes foo with a null namespace. a.Window.implement("foo", f)
      // instead evaluates the namespace that a.Window references, because only a bare Window
      // qualifier is treated specially.
      final JSLiteralImplicitElementProvider type = new JSLiteralImplicitElementProvider() {
        @Override
        public void fillIndexingData(final @NotNull JSLiteralExpression argument,
                                     final @NotNull JSCallExpression callExpression,
                                     @NotNull final JSElementIndexingData outIndexingData) {
          final JSExpression methodExpression = callExpression.getMethodExpression();
          assert methodExpression instanceof JSReferenceExpression;

          final JSExpression qualifier = ((JSReferenceExpression) methodExpression).getQualifier();
          // This provider also rejects qualifiers that are not references, such as call results,
          // and a null qualifier fails instanceof too.
          if (!(qualifier instanceof JSReferenceExpression)) return;
          final JSExpression[] jsExpressions = callExpression.getArguments();
          if (jsExpressions.length == 2 && jsExpressions[0] == argument) {
            final JSReferenceExpression referenceExpression = (JSReferenceExpression)qualifier;
            final JSQualifiedName namespace;
            if ("Window".equals(referenceExpression.getReferencedName()) && referenceExpression.getQualifier() == null) {
              namespace = null;
            } else {
              namespace = JSSymbolUtil.evaluateReferencedNamespace(qualifier);
            }
            final String propertyName = argument.getValueAsPropertyName();
            if (propertyName != null) {
              outIndexingData.addImplicitElement(new JSImplicitElementImpl(propertyName, namespace, argument));
            }
          }
        }
      };
      addImplicitElementProvider("extend", type);
      addImplicitElementProvider("implement", type);
    }

    // Extensions are read once, during class initialization, so handlers registered later are
    // never added. A handler's provider for a name is appended after any built-in provider for the
    // same name, and both run.
    for (FrameworkIndexingHandler handler : Extensions.getExtensions(FrameworkIndexingHandler.EP_NAME)) {
      for (String methodName : handler.interestedMethodNames()) {
        addImplicitElementProvider(methodName, handler.createLiteralImplicitElementProvider(methodName));
      }

      // A null result means the handler has no custom provider to add.
      final JSLiteralImplicitElementCustomProvider customProvider = handler.createLiteralImplicitElementCustomProvider();
      if (customProvider != null) {
        ourCustomProvidersRegistry.add(customProvider);
      }
    }
  }

  /**
   * Once the call's method name is registered, this returns data even if no provider added
   * anything. It returns null only when no registered call matched and no custom provider accepted
   * the literal.
   */
  @Nullable
  public static JSElementIndexingData calculateIndexingData(@NotNull final JSLiteralExpression literalExpression) {
    final PsiElement parent = literalExpression.getParent();
    if (parent instanceof JSArgumentList) {
      final PsiElement grandParent = parent.getParent();
      if (grandParent instanceof JSCallExpression) {
        final JSExpression methodExpression = ((JSCallExpression)grandParent).getMethodExpression();
        if (methodExpression instanceof JSReferenceExpression) {
          final String name = ((JSReferenceExpression)methodExpression).getReferencedName();
          // When a registered name matches, the method returns before reaching the custom
          // providers, so they are never consulted for such a call.
          if (name != null && ourCallArgumentsProvidersRegistry.containsKey(name)) {
            final Collection<JSLiteralImplicitElementProvider> elementProviderTypes =
              ourCallArgumentsProvidersRegistry.get(name);
            final JSElementIndexingDataImpl data = new JSElementIndexingDataImpl();
            for (JSLiteralImplicitElementProvider type : elementProviderTypes) {
              type.fillIndexingData(literalExpression, (JSCallExpression)grandParent, data);
            }
            return data;
          }
        }
      }
    }

    // Created lazily, so a literal that no custom provider accepts yields null rather than empty
    // data. Every accepting provider writes into the same instance.
    JSElementIndexingData result = null;
    final ASTNode node = literalExpression.getNode();
    for (JSLiteralImplicitElementCustomProvider provider : ourCustomProvidersRegistry) {
      if (provider.checkIfCandidate(node)) {
        if (result == null) {
          result = new JSElementIndexingDataImpl();
        }
        provider.fillIndexingDataForCandidate(literalExpression, result);
      }
    }
    return result;
  }

  /**
   * Repeats calculateIndexingData's call-argument test on raw AST nodes. It expects the node to
   * have a tree parent, takes the call's first child as the method expression, and takes the
   * reference's last child as the referenced name.
   */
  public static boolean shouldCreateStub(final ASTNode node) {
    ASTNode parent = node.getTreeParent();
    if (parent.getElementType() == JSElementTypes.ARGUMENT_LIST) {
      ASTNode grandParent = parent.getTreeParent();
      if (grandParent.getElementType() == JSStubElementTypes.CALL_EXPRESSION) {
        ASTNode methodExpression = grandParent.getFirstChildNode();
        if (methodExpression.getElementType() == JSElementTypes.REFERENCE_EXPRESSION) {
          // For a.b.extend("x", y), the reference's last child is the name token "extend", which
          // matches the registry key used by calculateIndexingData.
          final String name = methodExpression.getLastChildNode().getText();
          if (ourCallArgumentsProvidersRegistry.containsKey(name)) {
            return true;
          }
        }
      }
    }

    // Returns true at the first custom provider that accepts the node; later providers are not
    // asked.
    for (JSLiteralImplicitElementCustomProvider customProvider : ourCustomProvidersRegistry) {
      if (customProvider.checkIfCandidate(node)) {
        return true;
      }
    }
    return false;
  }
}
