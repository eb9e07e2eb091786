// Stand-in for the host platform's HTML tag: a start tag (<name attr="value" ...>) that a language's lexer hands on as
// one token (XmlElementType.HTML_TAG) in the HTML around its own code; its node is the tag, parsed when first asked
// into its name, its attributes (XmlAttribute) and their values (XmlAttributeValue, whose references the registered
// providers give). The tag holds its start tag alone: what stands between it and its end tag is not its child.
package com.intellij.psi.impl.source.html;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.impl.source.tree.LazyParseableElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTokenType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlTagImpl extends LazyParseableElement implements XmlTag {
  public static final ILazyParseableElementType TYPE = new ILazyParseableElementType("HTML_TAG", Language.ANY) {
    @Override
    public ASTNode createNode(@NotNull CharSequence text) {
      return new HtmlTagImpl(text);
    }

    @Override
    public ASTNode parseContents(@NotNull ASTNode chameleon) {
      return parse(chameleon.getChars());
    }
  };

  private static final Pattern NAME = Pattern.compile("<([^\\s/>]+)");
  private static final Pattern ATTRIBUTE = Pattern.compile("\\G(\\s+)([^\\s=/>\"']+)(?:(\\s*=\\s*)(\"[^\"]*\"|'[^']*'|[^\\s>\"']+))?");

  public HtmlTagImpl(@NotNull CharSequence text) {
    super(TYPE, text);
  }

  /** The tag's children: '<', its name, each attribute after its white space, then the rest (the tag's end). */
  private static ASTNode parse(CharSequence text) {
    CompositeElement tag = new CompositeElement(TYPE);
    Matcher name = NAME.matcher(text);
    int end = name.lookingAt() ? name.end() : 0;
    if (end > 0) {
      tag.rawAddChild(new LeafPsiElement(XmlTokenType.XML_START_TAG_START, "<"));
      tag.rawAddChild(new LeafPsiElement(XmlTokenType.XML_TAG_NAME, name.group(1)));
    }
    for (Matcher m = ATTRIBUTE.matcher(text); m.find(end); end = m.end()) {
      tag.rawAddChild(new PsiWhiteSpaceImpl(TokenType.WHITE_SPACE, m.group(1)));
      Attribute attribute = new Attribute();
      attribute.rawAddChild(new LeafPsiElement(XmlTokenType.XML_NAME, m.group(2)));
      if (m.group(3) != null) {
        attribute.rawAddChild(new LeafPsiElement(XmlTokenType.XML_EQ, m.group(3)));
        Value value = new Value();
        String v = m.group(4);
        boolean quoted = v.startsWith("\"") || v.startsWith("'");
        if (quoted) value.rawAddChild(new LeafPsiElement(XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER, v.substring(0, 1)));
        value.rawAddChild(new LeafPsiElement(XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN, quoted ? v.substring(1, v.length() - 1) : v));
        if (quoted) value.rawAddChild(new LeafPsiElement(XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER, v.substring(v.length() - 1)));
        attribute.rawAddChild(value);
      }
      tag.rawAddChild(attribute);
    }
    if (end < text.length()) tag.rawAddChild(new LeafPsiElement(XmlTokenType.XML_TAG_END, text.subSequence(end, text.length())));
    return tag;
  }

  @Override
  protected @NotNull TreeElement copyNode() {
    return new HtmlTagImpl(getChars());
  }

  @Override
  public ASTNode getNode() {
    return this;
  }

  @Override
  public @NotNull String getName() {
    ASTNode name = findChildByType(XmlTokenType.XML_TAG_NAME);
    return name == null ? "" : name.getText();
  }

  @Override
  public @NotNull String getLocalName() {
    return getName();
  }

  @Override
  public @Nullable XmlAttribute getAttribute(String qname) {
    for (PsiElement child : getChildren()) {
      if (child instanceof XmlAttribute attribute && qname.equalsIgnoreCase(attribute.getName())) return attribute;
    }
    return null;
  }

  @Override
  public @Nullable String getAttributeValue(String qname) {
    XmlAttribute attribute = getAttribute(qname);
    return attribute == null ? null : attribute.getValue();
  }

  /** None: the tag holds its start tag alone. */
  @Override
  public @Nullable XmlTag findFirstSubTag(String qname) {
    return null;
  }

  @Override
  public String toString() {
    return "PsiElement(" + getElementType() + ")";
  }

  private static class Attribute extends CompositePsiElement implements XmlAttribute {
    Attribute() {
      super(XmlElementType.XML_ATTRIBUTE);
    }

    @Override
    public @NotNull String getName() {
      return getFirstChild().getText();
    }

    @Override
    public @Nullable XmlAttributeValue getValueElement() {
      return getLastChild() instanceof XmlAttributeValue value ? value : null;
    }

    @Override
    public @Nullable String getValue() {
      XmlAttributeValue value = getValueElement();
      return value == null ? null : value.getValue();
    }
  }

  private static class Value extends CompositePsiElement implements XmlAttributeValue {
    Value() {
      super(XmlElementType.XML_ATTRIBUTE_VALUE);
    }

    @Override
    public @NotNull String getValue() {
      ASTNode token = findChildByType(XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN);
      return token == null ? "" : token.getText();
    }

    @Override
    public PsiReference @NotNull [] getReferences() {
      // Asks the providers again on every call and keeps nothing, unlike the platform's attribute
      // value, which caches its references until the next modification.
      return ReferenceProvidersRegistry.getReferencesFromProviders(this);
    }
  }
}
