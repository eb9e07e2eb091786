/*
 * An XML tag node that also works as a JavaScript literal expression, so an E4X XML literal can be
 * treated both as markup and as an expression. Only the empty namespace gets a descriptor, which
 * is taken from the project's default HTML doctype. Every literal-kind query answers false.
 * JavaScript visitors are sent to visitJSLiteralExpression, and any other visitor gets the normal
 * XML tag handling.
 */
package com.intellij.lang.javascript.psi.e4x.impl;

import com.intellij.javaee.ExternalResourceManagerEx;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.impl.source.html.dtd.HtmlNSDescriptorImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.util.XmlUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSXmlLiteralExpressionImpl extends XmlTagImpl implements JSLiteralExpression, HtmlTag {
  public JSXmlLiteralExpressionImpl() {
    super(JSElementTypes.XML_LITERAL_EXPRESSION);
  }

  /**
   * The descriptor comes from the document metadata of the default doctype file, wrapped in an
   * HtmlNSDescriptorImpl. The result is null for any non-empty namespace, and also when that file
   * or its document can't be found. The strict flag is not read.
   */
  public XmlNSDescriptor getNSDescriptor(String namespace, boolean strict) {
    if (namespace.isEmpty()) {
      final XmlFile xmlFile = XmlUtil.findNamespace(getContainingFile(), ExternalResourceManagerEx.getInstanceEx().getDefaultHtmlDoctype(getProject()));
      if (xmlFile != null) {
        final XmlDocument document = xmlFile.getDocument();
        if (document != null) {
          return new HtmlNSDescriptorImpl((XmlNSDescriptor)document.getMetaData());
        }
      }
    }
    return null;
  }

  @Override
  public boolean isQuotedLiteral() {
    return false;
  }

  @Override
  public boolean isRegExpLiteral() {
    return false;
  }

  @Override
  public boolean isOctalLiteral() {
    return false;
  }

  public boolean isBinaryLiteral() {
    return false;
  }

  public boolean isHexLiteral() {
    return false;
  }

  @Override
  public boolean isNumericLiteral() {
    return false;
  }

  @Override
  public boolean isBooleanLiteral() {
    return false;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A JavaScript visitor sees this element only as a literal expression, never as a tag, while
    // any other visitor gets XmlTagImpl's dispatch.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSLiteralExpression(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable public String getValueAsPropertyName() {
    return null;
  }

  @Override
  public JSExpression replace(JSExpression expression) {
    return JSChangeUtil.replaceExpression(this, expression);
  }

  @Override
  @Nullable
  public JSElementIndexingData getIndexingData() {
    // No indexing data is offered, so callers that read it get null for every XML literal.
    return null;
  }
}
