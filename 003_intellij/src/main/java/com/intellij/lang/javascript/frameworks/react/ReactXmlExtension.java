/*
 * Teaches the IDE's XML/HTML tag support about React JSX tags in JavaScript files, and in HTML
 * files when the project's language level is JSX. For tags that are JSX literals, tag-name
 * resolution and tag-name completion look at local JS declarations reachable from the tag and keep
 * those that pass the shared component test. Tags that are not JSX, and names with no matching
 * component, fall back to the HTML behaviour of the parent class.
 */
package com.intellij.lang.javascript.frameworks.react;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.XmlTagInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.e4x.impl.JSXmlLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveType;
import com.intellij.lang.javascript.settings.JSRootConfiguration;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.html.HtmlFileImpl;
import com.intellij.psi.impl.source.xml.TagNameReference;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ObjectUtils;
import com.intellij.xml.HtmlXmlExtension;
import com.intellij.xml.XmlTagNameProvider;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReactXmlExtension extends HtmlXmlExtension implements XmlTagNameProvider {
  @Override
  public boolean isAvailable(PsiFile file) {
    // Since && binds tighter than ||, any JSFile qualifies, while an HTML file qualifies only when
    // the project language level is JSX.
    return file instanceof JSFile || file instanceof HtmlFileImpl &&
                                     JSRootConfiguration.getInstance(file.getProject()).getLanguageLevel() == JSLanguageLevel.JSX;
  }

  @Nullable
  @Override
  public TagNameReference createTagNameReference(ASTNode nameElement, boolean startTagFlag) {
    // Only name nodes whose direct parent is a JSX literal get the React-aware reference; all
    // other tags keep the inherited reference.
    return nameElement.getTreeParent() instanceof JSXmlLiteralExpressionImpl ? new ReactTagNameReference(nameElement, startTagFlag)
                                                                             : super.createTagNameReference(nameElement, startTagFlag);
  }

  /**
   * Accepts a variable whose initializer is a JSX literal or a React.createClass call, or whose
   * inferred type is neither primitive nor a record type. For example, var x = 5 gives a primitive
   * type and is rejected. If the type comes back null, both instanceof checks fail and the method
   * returns true.
   */
  private static boolean isReactComponent(@NotNull final JSPsiElementBase candidate) {
    // Any declaration that is not a JSVariable is rejected here.
    if (!(candidate instanceof JSVariable)) return false;

    final JSExpression initializer = ((JSVariable)candidate).getInitializer();
    if (initializer instanceof JSXmlLiteralExpressionImpl) return true;
    // ES5: var A = React.createClass
    if (initializer instanceof JSCallExpression) {
      JSExpression call = ((JSCallExpression)initializer).getMethodExpression();
      if (call instanceof JSReferenceExpression &&
          JSSymbolUtil.isAccurateReferenceExpressionName((JSReferenceExpression)call, "React", "createClass")
      ) {
        return true;
      }
    }
    final JSType type = JSResolveUtil.getExpressionJSType(initializer);
    return !(type instanceof JSPrimitiveType) && !(type instanceof JSRecordTypeImpl);
  }

  static class ReactTagNameReference extends TagNameReference {
    public ReactTagNameReference(ASTNode nameElement, boolean startTagFlag) {
      super(nameElement, startTagFlag);
    }

    @Override
    public PsiElement resolve() {
      XmlTag tag = getTagElement();

      // A null tag also counts as non-JSX, so the parent's resolution handles it.
      if (nonJsxTag(tag)) return super.resolve();

      // Holds the first matching declaration found during the walk.
      final Ref<PsiElement> var = Ref.create();
      final String tagName = tag.getName();
      JSReferenceExpressionImpl.doProcessLocalDeclarations(tag, null, new ResolveProcessor(tagName, tag) {
        @Override
        public boolean execute(@NotNull final PsiElement element, @NotNull ResolveState state) {
          final JSPsiElementBase jsElement = ObjectUtils.tryCast(element, JSPsiElementBase.class);
          if (jsElement != null && StringUtil.equals(tagName, jsElement.getName()) && isReactComponent(jsElement)) {
            // setIfNull keeps the earliest match, so the first declaration the walk reaches wins
            // over later ones with the same name.
            var.setIfNull(element);
          }
          // Returning false once a match is stored stops the declaration walk early.
          return var.isNull();
        }
      }, false, false, null);
      // With no matching component, as for a plain <div>, resolution falls back to the HTML tag
      // descriptor lookup.
      return !var.isNull() ? var.get() : super.resolve();
    }
  }

  @Override
  public void addTagNameVariants(List<LookupElement> elements, @NotNull XmlTag tag, String prefix) {
    if (nonJsxTag(tag)) return;

    // Names already offered are skipped, so a name declared more than once yields a single lookup
    // item, taken from the first declaration visited.
    final Set<String> collectedNames = new HashSet<String>();
    JSReferenceExpressionImpl.doProcessLocalDeclarations(tag, null, new ResolveProcessor(null, tag) {
      @Override
      public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
        final JSPsiElementBase jsElement = ObjectUtils.tryCast(element, JSPsiElementBase.class);
        final String name = jsElement != null? jsElement.getName() : null;
        if (name != null &&
            !collectedNames.contains(name) &&
            ReactXmlExtension.isReactComponent(jsElement)) {
          // The XML tag insert handler completes the tag markup after the chosen name, and the
          // location string is shown as grey type text.
          final LookupElementBuilder lookup = LookupElementBuilder.create(element, name)
                                          .withInsertHandler((InsertHandler) XmlTagInsertHandler.INSTANCE)
                                          .withTypeText(jsElement.getPresentation().getLocationString(), true)
                                          .withIcon(AllIcons.Nodes.Tag);
          elements.add(lookup);
          collectedNames.add(name);
        }
        // Always returns true, so the walk continues and collects every qualifying declaration.
        return true;
      }
    }, false, true, null);
  }

  /**
   * Returns true for null or non-JSX tags, and also for JSX literals in the ECMA_4 dialect. Both
   * resolution and completion use this to skip React handling.
   */
  private static boolean nonJsxTag(@Nullable XmlTag tag) {
    return !(tag instanceof JSXmlLiteralExpressionImpl)
           || DialectDetector.dialectOfElement(tag) == DialectOptionHolder.ECMA_4;
  }
}
