/*
 * Supplies code completion for JavaScript-family files by registering three completion variants
 * that split positions into three kinds: after a "." or "::", inside documentation comments and
 * tags, and everywhere else. Keyword candidates come from getTopLevelVariants, which lets a
 * dialect-specific contributor add or cut short the list and then adds keywords chosen by the
 * caret's parent and grandparent nodes. createKeywordItems folds duplicate keywords by priority.
 * Every variant shares one JSInsertHandler, which after insertion fixes the tail, opens member or
 * parameter popups, adds call parentheses or an object-literal colon, and for ActionScript adds
 * imports.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.TailTypeEx;
import com.intellij.codeInsight.completion.CompletionContext;
import com.intellij.codeInsight.completion.CompletionData;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.CompletionVariant;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.TemplateInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupItem;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSDocTokenTypes;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.documentation.JSDocumentationProvider;
import com.intellij.lang.javascript.flex.ImportUtils;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSBreakStatement;
import com.intellij.lang.javascript.psi.JSCaseClause;
import com.intellij.lang.javascript.psi.JSContinueStatement;
import com.intellij.lang.javascript.psi.JSDoWhileStatement;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionCodeFragment;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSTryStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttribute;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeNameValuePair;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSImportStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSTextReference;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTagValue;
import com.intellij.lang.javascript.psi.jsdoc.impl.JSDocReference;
import com.intellij.lang.javascript.psi.jsdoc.impl.JSDocReferenceSet;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.util.JSPsiTreeUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ClassFilter;
import com.intellij.psi.filters.ContextGetter;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.NotFilter;
import com.intellij.psi.filters.OrFilter;
import com.intellij.psi.filters.PlainTextFilter;
import com.intellij.psi.filters.ScopeFilter;
import com.intellij.psi.filters.TrueFilter;
import com.intellij.psi.filters.position.LeftNeighbour;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class JavaScriptCompletionData extends CompletionData {
  /**
   * Lets a LookupItem carry its own tail type; JSInsertHandler reads this attribute only when the
   * completion character maps to TailType.UNKNOWN.
   */
  public static final Key<TailType> FORCED_TAIL_TYPE = Key.create("forced.tail.type");

  public JavaScriptCompletionData() {
    // Matches positions whose scope has a comment, JSDocTag or JSDocTagValue as parent, so it
    // marks documentation positions for the variants below.
    final ElementFilter afterAtFilter =
      new ScopeFilter(
        new OrFilter(new ElementFilter[]{new ParentElementFilter(new ClassFilter(PsiComment.class)),
          new ParentElementFilter(new ClassFilter(JSDocTag.class)), new ParentElementFilter(new ClassFilter(JSDocTagValue.class))}));
    // Member-access positions: the element directly to the left is the text "." or "::".
    final LeftNeighbour afterDotFilter = new LeftNeighbour(new PlainTextFilter(".", "::"));
    // First variant: neither after a member-access token nor in documentation; only this variant
    // offers keywords, through JSTopLevelVariantsGetter with no tail.
    CompletionVariant variant = new CompletionVariant(new NotFilter(new OrFilter(new ElementFilter[]{afterDotFilter, afterAtFilter})));
    variant.includeScopeClass(LeafPsiElement.class, true);
    variant.addCompletionFilter(TrueFilter.INSTANCE);
    // One handler instance is shared by all three registered variants.
    JSInsertHandler handler = new JSInsertHandler();
    variant.addCompletion(new JSTopLevelVariantsGetter(), TailType.NONE);
    variant.setInsertHandler(handler);

    registerVariant(variant);

    // Second variant: member access outside documentation; it registers no getter of its own, only
    // the filter and the shared insert handler.
    variant = new CompletionVariant(new AndFilter(afterDotFilter, new NotFilter(afterAtFilter)));
    variant.includeScopeClass(LeafPsiElement.class, true);
    variant.addCompletionFilter(TrueFilter.INSTANCE);
    variant.setInsertHandler(handler);

    registerVariant(variant);

    // Third variant: documentation positions, where JSDogVariantsGetter supplies tag names or doc
    // reference variants.
    variant = new CompletionVariant(afterAtFilter);
    variant.includeScopeClass(LeafPsiElement.class, true);
    variant.addCompletionFilter(TrueFilter.INSTANCE);
    variant.addCompletion(new JSDogVariantsGetter(), TailType.NONE);
    variant.setInsertHandler(handler);

    registerVariant(variant);
  }

  /**
   * For a GWT_FIELD_OR_METHOD token the prefix is the token's text up to the caret; a token
   * starting at 10 with the caret at 14 gives its first four characters. Any other element uses
   * the Java identifier prefix.
   */
  public String findPrefix(PsiElement insertedElement, int offset) {
    if (insertedElement instanceof LeafPsiElement && ((LeafPsiElement)insertedElement).getElementType() == JSTokenTypes.GWT_FIELD_OR_METHOD) {
      return insertedElement.getText().substring(0, offset - insertedElement.getTextRange().getStartOffset());
    }
    return CompletionUtil.findJavaIdentifierPrefix(insertedElement, offset);
  }

  static class JSDogVariantsGetter implements ContextGetter {
    /**
     * Scans the text before the caret backwards to decide between tag names (just after '@') and
     * references inside a doc tag value.
     */
    public Object[] get(PsiElement context, final CompletionContext completionContext) {

      final String[] asdocTags = {
        "copy", "default", "eventType", "example", "exampleText", "includeExample", "inheritDoc", "internal",
        "param", "private", "return", "see", "since", "throws", "module", "final", "title", "config", "global"
      };
      final String[] jsdocTags = {
        "abstract", "access", "alias", "augments", "author", "borrows", "callback", "cfg", "class", "classdesc",
        "constant", "constructor", "constructs", "copyright", "default", "deprecated", "desc", "description",
        "enum", "event", "example", "exports", "extends", "external", "field", "fieldOf", "file", "fileOverview",
        "fires", "function", "global", "ignore", "inner", "instance", "kind", "lends", "licence", "link", "member",
        "memberOf", "method", "methodOf", "mixes", "mixin", "module", "name", "namespace", "param", "private",
        "property", "protected", "public", "readonly", "requires", "returns", "see", "since", "static", "summary",
        "this", "throws", "todo", "tutorial", "type", "typedef", "variation", "version", "mixes", "mixin"
      };

      final String[] closureTags = {
        "author", "code", "const", "constructor", "define", "deprecated", "enum", "export",
        "extends", "externs", "fileoverview", "implements", "inheritDoc", "interface", "lends", "license",
        "preserve", "noalias", "nosideeffects", "override", "param", "private", "protected", "return", "see",
        "supported", "suppress", "template", "this", "type", "typedef"
      };
        
      if (context != null) {
        final String text = context.getText();
        // index is the caret position inside the context's text, so s holds only the characters
        // before the caret.
        final int index = completionContext.getStartOffset() - context.getTextOffset();
        final String s = text.substring(0, index);
        // Walks back over identifier characters; for "@par" with the caret after "r", i stops on
        // '@' at 0, and for plain "foo" it ends at -1.
        int i = s.length() - 1;
        for (; i >= 0 && Character.isJavaIdentifierPart(s.charAt(i)); i--) {
            // do nothing
        }
        // Directly after '@' only tag names are offered: the asdoc list for ECMA_SCRIPT_L4 files,
        // otherwise the jsdoc and closure lists merged as sorted arrays under case-insensitive
        // order, with equal entries folded into one.
        if (i >= 0 && s.charAt(i) == '@') {
          return (completionContext.file.getLanguage() == JavaScriptSupportLoader.ECMA_SCRIPT_L4)
                 ? asdocTags
                 : ContainerUtil.mergeSortedArrays(jsdocTags,closureTags,String.CASE_INSENSITIVE_ORDER, true,null).toArray();
        }
        // Steps back over each ".segment" so that, for "@see a.b.c", i + 1 is the start of "a"
        // rather than of "c".
        while (i >= 0 && s.charAt(i) == '.') {
          for (i--; i >= 0 && Character.isJavaIdentifierPart(s.charAt(i)); i--) {
              // do nothing
          }
        }
        // A reference already at the caret is left to its own completion; only otherwise is a doc
        // reference set built here.
        final PsiReference ref = context.getContainingFile().findReferenceAt(completionContext.getStartOffset());
        if (!(ref instanceof JSDocReference)) {
          // The range runs from the start of the dotted path through one character past the caret,
          // at offset i + 1 in the context; the last reference in the set is the segment being
          // typed.
          final PsiReference[] references = new JSDocReferenceSet(context, text.substring(i + 1, index + 1), i + 1, true).getReferences();
          final List<LookupElement> variants = JSTextReferenceCompletion.addVariants((JSTextReference)references[references.length - 1]);
          return variants.toArray();
        }
      }
      // Reached when the context is null or a JSDocReference already sits at the caret.
      return ArrayUtil.EMPTY_OBJECT_ARRAY;
    }
  }

  /**
   * Shared by several keyword sets below; the general keyword list reads its three entries by
   * index 0, 1 and 2.
   */
  public static final String[] TYPE_LITERAL_VALUES = {"true","false","null"};

  static class JSTopLevelVariantsGetter implements ContextGetter {
    /**
     * The original file is checked because expression code fragments supply their own top-level
     * variants; every result is made bold, with plain objects wrapped by their toString text.
     */
    public Object[] get(@NotNull PsiElement context, CompletionContext completionContext) {
      final PsiFile containingFile = context.getContainingFile().getOriginalFile();
      List<?> variants;

      if (containingFile instanceof JSExpressionCodeFragment) {
        variants = ((JSExpressionCodeFragment)containingFile).getTopLevelVariants(context);
      } else {
        variants = Arrays.asList(getTopLevelVariants(context));
      }

      LookupElement[] result = new LookupElement[variants.size()];
      int size = variants.size();
      for (int i = 0; i < size; i++) {
        Object variant = variants.get(i);

        result [i] = (variant instanceof LookupItem)?
           ((LookupItem)variant).setBold() :
           LookupElementBuilder.create(variant.toString()).bold();
      }

      return result;
    }
  }

  /**
   * Collects (keyword, priority, append-space) triples and turns them into lookup items; the
   * dialect contributor runs first and may end the search by returning false from process.
   */
  public static Object[] getTopLevelVariants(final PsiElement context) {
    final List<Trinity<String, Integer, Boolean>> keywords = new ArrayList<Trinity<String,Integer, Boolean>>();
    final JSInsertHandler handler = new JSInsertHandler();

    JSCompletionKeywordsContributor contributor = JSDialectSpecificHandlersFactory.forElement(context).newCompletionKeywordsContributor();
    final KeywordCompletionConsumer consumer = new KeywordCompletionConsumer() {
      public void consume(int priority, boolean appendSpaces, String... keywordsArgs) {
        appendKeywords(keywords, priority, appendSpaces, keywordsArgs);
      }
    };

    if (!contributor.process(consumer, context)) {
      return createKeywordItems(keywords,handler);
    }

    final PsiElement parent = context.getParent();
    final PsiElement grandParent;
    // No keywords inside break or continue labels, literals, parameter, property or variable
    // names, XML attributes, string tokens, comments, attributes or self references.
    if ((parent instanceof JSBreakStatement) || (parent instanceof JSContinueStatement) ||
     (parent instanceof JSLiteralExpression) ||
     (parent instanceof JSParameter) ||
     (parent instanceof JSProperty) ||
     (parent instanceof JSVariable) ||
     (parent instanceof XmlAttribute) ||
     (parent instanceof XmlAttributeValue) ||
     JSTokenTypes.STRING_LITERALS.contains(context.getNode().getElementType()) ||
     PsiTreeUtil.getNonStrictParentOfType(context, PsiComment.class) != null ||
     PsiTreeUtil.getNonStrictParentOfType(context, JSAttribute.class) != null ||
     (parent instanceof JSReferenceExpression && JSResolveUtil.isSelfReference(parent))
    ) {
      return ArrayUtil.EMPTY_OBJECT_ARRAY; // no keyword completion in these contexts
    } else if (parent instanceof JSCaseClause && JSPsiTreeUtil.getChildExcludingTypes(parent, PsiErrorElement.class, PsiWhiteSpace.class) == context) {
      appendKeywords(keywords, 101, true, "case");
      appendKeywords(keywords, 101, false, "default");
      return createKeywordItems(keywords,handler);
    } else if ((grandParent = parent.getParent()) instanceof JSArgumentList ||
               (parent instanceof JSReferenceExpression && grandParent instanceof JSBinaryExpression && ((JSBinaryExpression)grandParent).getOperationSign() == JSTokenTypes.EQ)
      ) {
      appendKeywords(keywords, 6, false, TYPE_LITERAL_VALUES);
      appendKeywords(keywords, 6, false, "function", "this");
      appendKeywords(keywords, 6, true, "new", "typeof");
      return createKeywordItems(keywords,handler);
    } else if ( parent instanceof JSReferenceExpression && grandParent instanceof JSBinaryExpression &&
                JSTokenTypes.EQUALITY_OPERATIONS.contains(((JSBinaryExpression)grandParent).getOperationSign())
         ) {
      appendKeywords(keywords, 6, false, TYPE_LITERAL_VALUES);
      appendKeywords(keywords, 6, false, "this");
      appendKeywords(keywords, 6, true, "typeof");
      return createKeywordItems(keywords,handler);
    } else if (parent instanceof JSReferenceExpression) {
      if (grandParent instanceof JSNewExpression) {
        appendKeywords(keywords, 6, false, "function");
        return createKeywordItems(keywords,handler);
      } else if (grandParent instanceof JSDoWhileStatement) {
        appendKeywords(keywords, 101, false, "while");
        return createKeywordItems(keywords,handler);
      } else if (grandParent instanceof JSStatement) {
        final PsiElement prevStatement = PsiTreeUtil.getPrevSiblingOfType(grandParent, JSStatement.class);
        if (prevStatement instanceof JSIfStatement) {
          appendKeywords(keywords, 101, false, "else");
        } else if (prevStatement instanceof JSTryStatement) {
          appendKeywords(keywords, 101, false, "catch", "finally");
        }
      }
    }

    ASTNode grandParentNode;

    // Embedded expressions of type EMBEDDED_EXPRESSION get only the literal values plus "int" and
    // "uint".
    if (grandParent instanceof JSEmbeddedContent &&
        (grandParentNode = grandParent.getNode()) != null &&
        grandParentNode.getElementType() == JSElementTypes.EMBEDDED_EXPRESSION
       ) {
      appendKeywords(keywords, 6, false, TYPE_LITERAL_VALUES);
      appendKeywords(keywords, 6, false, "int", "uint");
      return createKeywordItems(keywords, handler);
    }

    // Keywords that may be followed by something other than a space get no tail; those in the next
    // list always get a space tail. Both go in at priority 3, below the context keywords added
    // earlier.
    final String[] keywordsFollowedNotOnlyBySpace = {
      TYPE_LITERAL_VALUES[0], TYPE_LITERAL_VALUES[1], TYPE_LITERAL_VALUES[2],
      "break", "continue", "do", "each", "else", "finally", "for", "function", "if", "return", "try", "this", "while"
    };

    final String[] keywordsRequireSpace = new String[]{
      "case", "catch", "const", "default", "delete", "in", "instanceof", "new",
      "switch", "throw", "typeof", "var",
      "void", "with"
    };

    appendKeywords(keywords, 3, false, keywordsFollowedNotOnlyBySpace);
    appendKeywords(keywords, 3, true, keywordsRequireSpace);
    // Dialect-specific keywords go in last; duplicates with earlier entries are settled by
    // priority in createKeywordItems.
    contributor.appendSpecificKeywords(consumer);

    return createKeywordItems(keywords,handler);
  }

  /**
   * Adds one triple per name with the same priority and space flag; an empty names array adds
   * nothing.
   */
  public static void appendKeywords(final List<Trinity<String, Integer, Boolean>> keywords, int priority, boolean appendSpace, String ...names) {
    for (String name : names) {
      keywords.add(Trinity.create(name, priority, appendSpace));
    }
  }

  /**
   * Keeps one item per keyword, the entry with the highest priority, and on equal priority the
   * first one seen. Example: "else" added at 101 after an if, then again at 3, keeps 101 and no
   * space tail. Item order follows the hash map's iteration, not insertion order.
   */
  private static LookupItem[] createKeywordItems(List<Trinity<String,Integer,Boolean>> keywords,final JSInsertHandler handler) {
    Map<String,Pair<Integer,Boolean>> keywordsMap = new THashMap<String,Pair<Integer,Boolean>>();

    for(Trinity<String,Integer,Boolean> keyword:keywords) {
      final Pair<Integer, Boolean> oldKeywordValue = keywordsMap.get(keyword.first);

      if (oldKeywordValue != null && oldKeywordValue.first >= keyword.second) {
        continue;
      }

      keywordsMap.put(keyword.first,Pair.create(keyword.second, keyword.third));
    }

    LookupItem[] lookupItems = new LookupItem[keywordsMap.size()];

    int i = 0;
    for(Map.Entry<String,Pair<Integer,Boolean>> entry:keywordsMap.entrySet()) {
      final String option = entry.getKey();
      LookupItem<String> item = new LookupItem<String>(option, option).setPriority(entry.getValue().first);
      if (entry.getValue().second) {
        item = item.setTailType(TailType.SPACE);
      }
      item.setInsertHandler(handler);
      lookupItems[i++] = item;
    }
    return lookupItems;
  }

  /**
   * Runs the template insertion first, then adjusts tail, popups, parentheses, colons and imports
   * according to the completion character and the completed PSI object.
   */
  public static class JSInsertHandler<T extends LookupElement> extends TemplateInsertHandler<T> {
    public void handleInsert(final InsertionContext context, final LookupElement item) {
      super.handleInsert(context, item);
      // Except for Enter, the typed completion character is not also inserted, because the
      // handling below supplies the tail itself.
      if (context.getCompletionChar() != '\r') {
        // if completes the item itself
        context.setAddCompletionChar(false);
      }
      TailType tailType;
      // '(' always uses the smart left-parenthesis tail; any other character is mapped by
      // LookupItem, and an UNKNOWN result falls back to the item's FORCED_TAIL_TYPE attribute.
      if (context.getCompletionChar() == '(') {
        tailType = TailTypeEx.SMART_LPARENTH;
      } else {
        tailType = LookupItem.handleCompletionChar(context.getEditor(), item, context.getCompletionChar());
        if (tailType == TailType.UNKNOWN && item instanceof LookupItem) {
          TailType forcedTailType = (TailType)((LookupItem)item).getAttribute(FORCED_TAIL_TYPE);
          if (forcedTailType != null) {
            tailType = forcedTailType;
          }
        }
      }
      tailType.processTail(context.getEditor(), context.getSelectionEndOffset());

      int offsetToImport = context.getStartOffset();
      PsiElement elementAtOffset = context.getFile().findElementAt(offsetToImport);
      // contextElement is the grandparent of the leaf at the start of the inserted text, e.g. a
      // JSArgumentList or JSNewExpression around the reference.
      final PsiElement contextElement = elementAtOffset != null ? elementAtOffset.getParent().getParent() : null;
      boolean showParameterInfo = false;
      final char completionChar = context.getCompletionChar();
      AutoPopupController autoPopupController = AutoPopupController.getInstance(context.getProject());
      // A dot tail or '.' always opens the member lookup; a comma tail or ',' opens parameter info
      // only inside an argument list, since showParameterInfo is set only when the dot tests fail.
      if (tailType == TailType.DOT || completionChar == '.' || (showParameterInfo = tailType == TailType.COMMA || completionChar == ',') && contextElement instanceof JSArgumentList) {
        if (showParameterInfo) {
          autoPopupController.autoPopupParameterInfo(context.getEditor(), null);
        } else {
          autoPopupController.autoPopupMemberLookup(context.getEditor(), null);
        }
      }
      CaretModel caretModel = context.getEditor().getCaretModel();

      // Lookup strings that already end in "()" or "[]" put the caret between the brackets and
      // stop, so no parentheses, colon or import are added.
      if (item.getLookupString().endsWith("()") || item.getLookupString().endsWith("[]")) {
        caretModel.moveCaretRelatively(-1, 0, false, false, true);
        return; // all inserted
      }
      final Object object = item.getObject();
      // Only a still-valid PSI object counts as a declaration; strings such as keywords leave
      // element null.
      PsiElement element = (object instanceof PsiElement && ((PsiElement)object).isValid()) ? (PsiElement)object : null;

      // Computed before any edits: whether a "(" already follows the inserted text, in which case
      // no parentheses are added.
      boolean weAreNearCall = weAreNearCall(context.getFile().findElementAt(context.getTailOffset()), completionChar);

      // Declaration handling is skipped for '.', ',' and space, which already move on to something
      // else.
      if (element != null &&    // is really declaration
          completionChar != '.' && completionChar != ',' && completionChar != ' '
         ) {
        // Outside an object literal, a property initialized with a function from a non-predefined
        // file is completed as that function so it gets call parentheses.
        if (element instanceof JSProperty) {
          final JSElement parent = PsiTreeUtil.getParentOfType(elementAtOffset, JSObjectLiteralExpression.class, JSExpressionStatement.class,JSVariable.class);
          if (!(parent instanceof JSObjectLiteralExpression)) {
            JSFunction functionInitializer = ((JSProperty)element).tryGetFunctionInitializer();
            if (functionInitializer != null && !JSResolveUtil.isFromPredefinedFile(functionInitializer.getContainingFile())) {
              element = functionInitializer;
            }
          }
        }

        JSFunctionItem possibleFun = JSPsiImplUtils.calculatePossibleFunction(element);
        final boolean atNew = contextElement instanceof JSNewExpression;

        // After "new" a class is completed through its constructor, so the constructor's
        // parameters decide where the caret goes.
        if (element instanceof JSClass && atNew) {
          // prefer constructor over class
          JSFunction constructor = ((JSClass)element).getConstructor();

          if (constructor != null) {
            possibleFun = constructor;
          }
        }

        // Getters and setters are used as properties and never get parentheses.
        if (possibleFun != null && !possibleFun.isGetProperty() && !possibleFun.isSetProperty()) {
          final int offset = caretModel.getOffset();
          boolean completingWithLParen = completionChar == '(';
          // Enter never adds parentheses; other characters add them unless the context forbids it
          // or the function is a constructor symbol used without "new".
          boolean needParens = completionChar != '\r';

          // offset was read before insertBraces, so the moves below count from where the caret was
          // before "()" went in.
          if (!completingWithLParen) {
            needParens &= needParensByContext(elementAtOffset);
            needParens &= (contextElement instanceof JSNewExpression) || !JSSymbolUtil.isConstructorSymbol(possibleFun);

            if (needParens && !weAreNearCall) insertBraces(context);
          }

          // The caret goes inside the parentheses when the function declares parameters or refers
          // to its arguments object.
          boolean shiftInsideParens = false;
          if (needParens) {
            if (possibleFun.getParameters().length > 0) shiftInsideParens = true;
            else {
              final boolean hasArguments = possibleFun.isReferencesArguments();
              if (hasArguments) shiftInsideParens = true;
            }
          }

          // With '(', a function taking arguments gets a parameter-info popup; one taking none
          // moves the caret one character right.
          if (completingWithLParen) {
            if (shiftInsideParens) {
              PsiElement funElement = possibleFun instanceof PsiElement ? (PsiElement)possibleFun : null;
              autoPopupController.autoPopupParameterInfo(context.getEditor(), funElement);
            } else {
              caretModel.moveToOffset(offset + 1);
            }
          } else if (shiftInsideParens) {
            caretModel.moveToOffset(offset + 1);
            PsiElement funElement = possibleFun instanceof PsiElement ? (PsiElement)possibleFun : null;
            autoPopupController.autoPopupParameterInfo(context.getEditor(), funElement);
          } else {
            // Example: no arguments, caret at 10, parentheses added: the caret moves to 12, past
            // "()".
            caretModel.moveToOffset(offset + (needParens ? 2 : 0));
          }
        } else if (element instanceof JSProperty) {
          final int offset = caretModel.getOffset();
          PsiElement psiElement = context.getFile().findElementAt(offset);
          final PsiElement parent = psiElement != null ? psiElement.getParent() : null;

          boolean alreadyHasSemicolon = false;
          if (psiElement != null) {
            PsiElement prev = psiElement.getPrevSibling();

            if (prev instanceof JSProperty) {
              if (prev.getNode().findChildByType(JSTokenTypes.COLON) != null) {
                alreadyHasSemicolon = true;
              }
            }
          }

          if (parent instanceof JSObjectLiteralExpression && !alreadyHasSemicolon) {
            context.getEditor().getDocument().insertString(offset, ":");
            caretModel.moveToOffset(offset + 1);
          }
        } else if (element instanceof JSClass && atNew && !weAreNearCall  && completionChar != '\r' && completionChar != '(') {
          // "new X" case.
          // just added braces
          int offset = caretModel.getOffset();
          JavaScriptCompletionData.JSInsertHandler.insertBraces(context);
          caretModel.moveToOffset(offset + 2);
        }
      }

      String qNameToImport = null;
      PsiElement elementForQNameImport = element;

      // Commits the document so the PSI lookups below see the text inserted above.
      PsiDocumentManager.getInstance(context.getProject()).commitAllDocuments();

      if (element != null) {
        JSReferenceExpression contextExpr = PsiTreeUtil.getParentOfType(elementAtOffset,JSReferenceExpression.class);

        // A static variable used outside its class and that class's subclasses causes an import of
        // the containing class, at the start of the reference's qualifier.
        if (elementForQNameImport instanceof JSAttributeListOwner) {
          final JSAttributeList attributeList = ((JSAttributeListOwner)elementForQNameImport).getAttributeList();
          if (elementForQNameImport instanceof JSVariable && attributeList != null &&
              attributeList.hasModifier(JSAttributeList.ModifierType.STATIC)) {

            final JSClass clazz = JSUtils.getMemberContainingClass(elementForQNameImport);
            if (clazz != null) {
              // check may be already in the same class/parent class
              final JSClass contextClass = JSResolveUtil.getClassOfContext(elementAtOffset);
              if (contextClass==null || !JSInheritanceUtil.isParentClass(contextClass,clazz,false)) {
                // import and fix reference
                elementForQNameImport = clazz;
                contextExpr = updateContextExpr(contextExpr);

                offsetToImport = contextExpr != null ? contextExpr.getTextRange().getStartOffset():0;
              }
            }
          }

          // Only a qualified name that has a package part and sits inside a reference expression
          // is imported; top-level names need no import.
          String qName = ((JSQualifiedNamedElement)elementForQNameImport).getQualifiedName();

          if (contextExpr != null && qName != null && StringUtil.isNotEmpty(StringUtil.getPackageName(qName))) {
            qNameToImport = qName;
          }
        }
      }
      // Imports are added only for ActionScript elements; the document is committed again and the
      // element re-found because the edits above shifted offsets.
      if (qNameToImport != null && DialectDetector.isActionScript(elementForQNameImport)) {
        PsiDocumentManager.getInstance(context.getProject()).commitDocument(context.getEditor().getDocument());
        elementAtOffset = context.getFile().findElementAt(offsetToImport);
        ImportUtils.doImport(elementAtOffset, qNameToImport, true);
      }

      // Completing a "return" or "returns" doc tag name records that spelling in
      // JSDocumentationProvider.
      if (elementAtOffset != null && elementAtOffset.getNode().getElementType() == JSDocTokenTypes.DOC_TAG_NAME &&
          object instanceof String &&
          ("return".equals(object) || "returns".equals(object))) {
        JSDocumentationProvider.setReturnTag((String)object);
      }
    }

    /**
     * Decides from the parent and grandparent of the leaf at the start of the insertion whether a
     * completed function should get call parentheses.
     */
    protected static boolean needParensByContext(final PsiElement elementAtOffset) {
      PsiElement parentElementAtOffset = elementAtOffset != null ? elementAtOffset.getParent():null;
      PsiElement grandParentElementAtOffset = parentElementAtOffset != null ? parentElementAtOffset.getParent() : null;

      // No parentheses for the right operand of instanceof, a type after a colon in a variable or
      // function, import statements, doc tag values, attribute name-value pairs or comments.
      if (grandParentElementAtOffset instanceof JSBinaryExpression &&
          ((JSBinaryExpression)grandParentElementAtOffset).getOperationSign() == JSTokenTypes.INSTANCEOF_KEYWORD &&
          parentElementAtOffset == ((JSBinaryExpression)grandParentElementAtOffset).getROperand() ||
          (grandParentElementAtOffset instanceof JSVariable || grandParentElementAtOffset instanceof JSFunction) && parentElementAtOffset.getPrevSibling() != null && parentElementAtOffset.getPrevSibling().getNode().getElementType() == JSTokenTypes.COLON ||
          grandParentElementAtOffset instanceof JSImportStatement ||
          parentElementAtOffset instanceof JSDocTagValue ||
          parentElementAtOffset instanceof JSAttributeNameValuePair ||
          parentElementAtOffset instanceof PsiComment
         ) {
        return false;
      }
      // Also none when the expression's expected type is a function type, unless the expression is
      // a direct child of an assignment.
      if (parentElementAtOffset instanceof JSExpression && !(grandParentElementAtOffset instanceof JSAssignmentExpression)) {
        final JSType expectedType = JSDialectSpecificHandlersFactory.findExpectedType((JSExpression)parentElementAtOffset);
        if (expectedType != null && JSTypeUtils.hasFunctionType(expectedType)) {
          return false;
        }
      }
      return true;
    }

    /**
     * Tells whether the element at the tail offset is an opening parenthesis, so existing call
     * parentheses are not doubled.
     */
    protected static boolean weAreNearCall(PsiElement elementAt, char ch) {
      if (elementAt != null) {
        // For Tab the caret is typically still on the replaced name, so an identifier token and
        // then whitespace without a newline are skipped before testing for "(".
        if (ch == '\t') {
          ASTNode node = elementAt.getNode();
          if (node != null && JSTokenTypes.IDENTIFIER_TOKENS_SET.contains(node.getElementType())) {
            // after tab we are on name typically
            elementAt = PsiTreeUtil.nextLeaf(elementAt);
          }

          if (elementAt instanceof PsiWhiteSpace && !elementAt.textContains('\n')) {
            elementAt = PsiTreeUtil.nextLeaf(elementAt);
          }
        }
        return elementAt != null && elementAt.getText().equals("(");
      }
      return false;
    }

    /**
     * Inserts "()" at the caret, or one character earlier when the completion character was typed
     * into the document. Example: with ' ' and the caret at 15, the text goes in at 14, before the
     * typed space; Enter, Tab, '\r' and '\0' insert at 15.
     */
    protected static void insertBraces(final InsertionContext context) {
      char completionChar = context.getCompletionChar();
      final int offset = context.getEditor().getCaretModel().getOffset();
      int diff;
      diff = completionChar != '\n' && completionChar != '\t' && completionChar != '\r' && completionChar != '\0' ? 1:0;
      context.getEditor().getDocument().insertString(offset - diff, "()");
    }

    /**
     * Replaces a reference with its qualifier when the qualifier is also a reference, so for
     * "A.field" the import position is the start of "A"; null stays null.
     */
    private static JSReferenceExpression updateContextExpr(final JSReferenceExpression _contextExpr) {
      JSReferenceExpression contextExpr = _contextExpr;
      final PsiElement contextExprParent = contextExpr != null ? contextExpr.getQualifier():null;
      if (contextExprParent instanceof JSReferenceExpression) contextExpr = (JSReferenceExpression)contextExprParent;
      return contextExpr;
    }
  }

  /**
   * For functions: adds "()" and moves the caret past them when the context allows parentheses, no
   * "(" follows and the completion character is not '('; otherwise runs the full JSInsertHandler
   * logic.
   */
  public static final InsertHandler<LookupElement> FUNCTION_INSERT_HANDLER = new JSInsertHandler<LookupElement>() {
    public void handleInsert(final InsertionContext context, final LookupElement item) {
      char completionChar = context.getCompletionChar();
      PsiElement psiElement = context.getFile().findElementAt(context.getStartOffset());

      if (needParensByContext(psiElement) &&
          !weAreNearCall(context.getFile().findElementAt(context.getTailOffset()), completionChar)
          && completionChar != '(') {
        insertBraces(context);
        context.getEditor().getCaretModel().moveToOffset(context.getEditor().getCaretModel().getOffset() + 2);
      } else {
        super.handleInsert(context, item);
      }
    }
  };
}
