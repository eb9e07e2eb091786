// Stand-in for the host platform's VariableInplaceRenamer: renames an element in the editor: a template over its scope
// whose variable is the element's name and, following it, the name at each reference (and the other text usages);
// what the user types there (see TemplateState) is the new name.
package com.intellij.refactoring.rename.inplace;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.lang.Language;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VariableInplaceRenamer {
  protected static final Logger LOG = Logger.getInstance(VariableInplaceRenamer.class);
  private static final String NAME = "NAME";
  private static final String OTHER = "OTHER";

  protected PsiNameIdentifierOwner myElementToRename;
  protected final Editor myEditor;
  protected Language myLanguage;

  public VariableInplaceRenamer(@Nullable PsiNameIdentifierOwner elementToRename, @NotNull Editor editor) {
    myElementToRename = elementToRename;
    myEditor = editor;
    myLanguage = elementToRename != null ? elementToRename.getLanguage() : null;
  }

  protected Collection<PsiReference> collectRefs(SearchScope referencesSearchScope) {
    return ReferencesSearch.search(myElementToRename, referencesSearchScope).findAll();
  }

  /** Adds the text usages (an element and the range of the name in it) to rename along with the references. */
  protected void collectAdditionalElementsToRename(List<Pair<PsiElement, TextRange>> stringUsages) {
  }

  public boolean performInplaceRename() {
    SearchScope scope = myElementToRename.getUseScope();
    PsiElement container = scope instanceof LocalSearchScope local && local.getScope().length == 1
                           ? local.getScope()[0] : myElementToRename.getContainingFile();
    Collection<PsiReference> refs = collectRefs(scope instanceof LocalSearchScope ? scope : new LocalSearchScope(container));
    List<Pair<PsiElement, TextRange>> stringUsages = new ArrayList<>();
    collectAdditionalElementsToRename(stringUsages);
    return buildTemplateAndStart(refs, stringUsages, container, container.getContainingFile());
  }

  protected boolean buildTemplateAndStart(Collection<PsiReference> refs, Collection<Pair<PsiElement, TextRange>> stringUsages,
                                          PsiElement scope, PsiFile containingFile) {
    PsiElement name = myElementToRename.getNameIdentifier();
    if (name == null) return false;
    TemplateBuilderImpl builder = new TemplateBuilderImpl(scope);
    String oldName = name.getText();
    // This expression offers no lookup items, so no names are suggested while typing, unlike the
    // platform's renamer, which lists suggested names.
    builder.replaceElement(name, NAME, new com.intellij.codeInsight.template.Expression() {
      @Override
      public com.intellij.codeInsight.template.Result calculateResult(com.intellij.codeInsight.template.ExpressionContext context) {
        return new TextResult(oldName);
      }

      @Override
      public com.intellij.codeInsight.template.Result calculateQuickResult(com.intellij.codeInsight.template.ExpressionContext context) {
        return calculateResult(context);
      }

      @Override
      public com.intellij.codeInsight.lookup.LookupElement[] calculateLookupItems(com.intellij.codeInsight.template.ExpressionContext context) {
        return com.intellij.codeInsight.lookup.LookupElement.EMPTY_ARRAY;
      }
    }, true);
    int i = 0;
    for (PsiReference ref : refs) {
      builder.replaceRange(ref.getElement(), ref.getRangeInElement(), OTHER + i++, NAME);
    }
    for (Pair<PsiElement, TextRange> usage : stringUsages) {
      builder.replaceRange(usage.first, usage.second, OTHER + i++, NAME);
    }
    Template template = builder.buildInlineTemplate();
    myEditor.getCaretModel().moveToOffset(scope.getTextRange().getStartOffset());
    // Nothing here acts when the template finishes, whereas the platform's renamer then completes
    // the rename as a refactoring and can revert it.
    TemplateManager.getInstance(containingFile.getProject()).startTemplate(myEditor, template);
    PsiDocumentManager.getInstance(containingFile.getProject()).commitDocument(myEditor.getDocument());
    return true;
  }
}
