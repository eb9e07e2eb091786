/*
 * Walks the PSI tree of a file and fills a shared JSIndexContentBuilder. Each XML tag is turned
 * into implicit elements for its name and id attributes, and a script tag's data-main value is
 * stored as a single entry. A namespace stack is pushed when a tag is entered and popped when it
 * is finished, so a named tag gives its descendants a namespace nested under its own name. JS
 * properties, call expressions and doc comments are handed to framework indexing handlers, which
 * write into the same builder.
 */
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSRecursiveWalkingElementVisitor;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.impl.JSPropertyImpl;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSMixinTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTokenType;

import java.util.Collection;
import java.util.Deque;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

public class JSCustomIndexer extends JSRecursiveWalkingElementVisitor {
  @NotNull protected final PsiFile myFile;
  @NotNull protected final JSIndexContentBuilder myIndexBuilder;
  /**
   * The innermost enclosing tag's namespace is on top. An entry may be null for a tag with no
   * named ancestor, which LinkedList accepts.
   */
  @NotNull protected final Deque<JSQualifiedName> myNamespaces;

  public JSCustomIndexer(@NotNull PsiFile file, @NotNull JSIndexContentBuilder indexBuilder) {
    myFile = file;
    myIndexBuilder = indexBuilder;
    myNamespaces = new LinkedList<>();
  }

  @Override
  public void visitElement(PsiElement element) {
    if (element instanceof XmlTag) {
      // The namespace is computed and pushed before super visits the children, so the children see
      // it through peek.
      myNamespaces.push(processXmlTag((XmlTag) element));
    }

    super.visitElement(element);
  }

  @Override
  protected void elementFinished(@NotNull PsiElement element) {
    if (element instanceof XmlTag) {
      // Pops exactly what visitElement pushed for this tag, which keeps the stack matched to the
      // current nesting.
      myNamespaces.pop();
    }

    super.elementFinished(element);
  }

  /**
   * Returns the namespace for this tag's children. It is the parent's namespace when there is no
   * usable name attribute, and otherwise one nested under it. For example, a top-level tag with
   * name="a" is registered in namespace Document, and its children get the qualified name of a
   * under Document.
   */
  protected JSQualifiedName processXmlTag(XmlTag element) {
    final DialectOptionHolder dialect = DialectDetector.dialectOfFile(myFile);
    boolean isHtml = dialect != null && dialect.isJavaScript();
    JSQualifiedName currentNs = myNamespaces.peek();
    JSQualifiedName namespaceToVisitChildren = currentNs;

    XmlAttribute nameAttribute = element.getAttribute("name");
    XmlAttributeValue valueElement;
    if (nameAttribute != null && (valueElement = nameAttribute.getValueElement()) != null) {
      String name = valueElement.getValue();
      JSQualifiedName ns = currentNs;
      if (ns == null) {
        ns = JSQualifiedNameImpl.create("Document", null);
      }
      JSQualifiedName childNs = JSQualifiedNameImpl.create(name, ns);
      final JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder(name, null)
        .setNamespace(ns)
        .setNamespaceExplicitlyDeclared(true)
        .setType(JSImplicitElement.Type.Tag);

      // When the file's dialect reports JavaScript, the tag's type string is a serialized mixin of
      // the child namespace type and HTMLElement.
      if (isHtml) {
        JSType type = JSNamedType.createType(childNs.getQualifiedName(), JSTypeSource.EMPTY, JSContext.UNKNOWN);
        JSType mixed = JSNamedType.createType("HTMLElement", JSTypeSource.EMPTY, JSContext.UNKNOWN);
        JSMixinTypeImpl mixin = new JSMixinTypeImpl(type, mixed, JSTypeSource.EMPTY);
        builder.setTypeString(mixin.getTypeText(JSType.TypeTextFormat.SERIALIZED));
      }

      addImplicitElement(nameAttribute, builder);
      namespaceToVisitChildren = childNs;
    }

    XmlAttribute idAttribute = element.getAttribute("id");
    String id = idAttribute == null ? null: idAttribute.getValue();
    // This applies only to files that isBindowsXml accepts. The element has no namespace, and its
    // type string prefixes the local name, so a Button tag with id="x" gets BiButton.
    if (idAttribute != null && id != null && JSTypeEvaluator.isBindowsXml(myFile)) {
      final JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder(id, null)
        .setNamespace(null)
        .setNamespaceExplicitlyDeclared(true)
        .setType(JSImplicitElement.Type.Tag)
        .setTypeString("Bi" +element.getLocalName());

      addImplicitElement(idAttribute, builder);
    }

    if ("script".equals(element.getName())) {
      final String dataMain = element.getAttributeValue("data-main");
      if (dataMain != null) {
        // A later script tag with data-main replaces an earlier one, because the map keeps one
        // value per key.
        myIndexBuilder.myCustomSingleEntries.put(JSIndexContent.REQUIRE_DATA_MAIN_KEY, dataMain);
      }
    }

    return namespaceToVisitChildren;
  }

  /**
   * Indexes the raw value token text, not getValue, at the token's start offset. When the first
   * child's next sibling is missing or is not a value token, nothing is recorded.
   */
  protected void addImplicitElement(XmlAttribute source, JSImplicitElementImpl.Builder builder) {
    final XmlAttributeValue valueElement = source.getValueElement();
    final PsiElement openingQuote = valueElement == null ? null : valueElement.getFirstChild();
    final PsiElement actualAttrValue =  openingQuote == null ? null : openingQuote.getNextSibling();
    if (actualAttrValue != null &&
        actualAttrValue.getNode().getElementType() == XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN) {

      String name = actualAttrValue.getText();
      JSImplicitElementsIndex.JSElementProxy proxy = new JSImplicitElementsIndex.JSElementProxy
        (builder, actualAttrValue.getTextRange().getStartOffset());
      myIndexBuilder.addImplicitElement(name, proxy);
    }
  }

  @Override
  public void visitJSProperty(final JSProperty node) {
    String name = node.getName();
    // Handlers are looked up by property name, and the result is null when none is registered for
    // that name.
    Collection<FrameworkIndexingHandler> handlers = JSPropertyImpl.getFrameworkHandlersForPropertyName(name);
    if (handlers != null) {
      for (FrameworkIndexingHandler handler : handlers) {
        handler.processProperty(node, myIndexBuilder.myCustomSingleEntries);
      }
    }
    super.visitJSProperty(node);
  }

  @Override
  public void visitJSCallExpression(final JSCallExpression node) {
    // Every registered handler sees every call, and super then continues the walk.
    for (FrameworkIndexingHandler handler : Extensions.getExtensions(FrameworkIndexingHandler.EP_NAME)) {
      handler.processCallExpression(node, myIndexBuilder);
    }
    super.visitJSCallExpression(node);
  }

  @Override
  public void visitJSDocComment(final JSDocComment docComment) {
    for (FrameworkIndexingHandler handler : Extensions.getExtensions(FrameworkIndexingHandler.EP_NAME)) {
      handler.processJSDocComment(docComment, myIndexBuilder);
    }
    super.visitJSDocComment(docComment);
  }
}
