/*
 * Suggests SQL keywords and type names during basic code completion in SQL files. For every
 * dialect except the generic one, it takes the statement text up to the caret and closes any open
 * parentheses. It then parses that text into a separate file that carries a
 * GeneratedParserUtilBase.CompletionState, so the generated parser reports each token it would
 * accept at the completion offset. Each reported token becomes a lookup element with a case mode
 * taken from code style, an insert handler and a weight correction. Type weights come from
 * per-project usage counts in SqlTypesStatisticIndex, cached per file, and the generic dialect
 * gets its flat keyword list instead.
 */
package com.intellij.sql.completion;

import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionLocation;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.StatisticsWeigher;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.database.util.CaseMode;
import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlDialects;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.psi.SqlBlockElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.fragments.SqlCodeFragmentImpl;
import com.intellij.sql.psi.impl.SqlCompletionUtil;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlStringTokenElement;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.THashMap;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlKeywordCompletionContributor extends CompletionContributor {
  /**
   * Use count in completion statistics at which a type suggestion is rebuilt with one more unit of
   * weight and no trailing space, e.g. a type chosen twice before.
   */
  public static final int USAGE_THRESHOLD = 2;

  public SqlKeywordCompletionContributor() {
    extend(CompletionType.BASIC,
           PlatformPatterns.psiElement().inFile(StandardPatterns.instanceOf(SqlFile.class)),
           new CompletionProvider<CompletionParameters>() {
             public void addCompletions(@NotNull CompletionParameters parameters,
                                        ProcessingContext context,
                                        @NotNull CompletionResultSet result) {
               // The original file is checked again because the cast to SqlFile below depends on
               // it.
               PsiFile file = parameters.getOriginalFile();
               if (!(file instanceof SqlFile)) return;
               PsiElement position = parameters.getPosition();
               // do not suggest keywords inside string literals and comments
               if (position instanceof SqlStringTokenElement || position instanceof PsiComment) {
                 return;
               }
               // do not suggest keywords right after a qualifier period
               PsiElement prevSibling = position.getParent().getPrevSibling();
               if (prevSibling instanceof ASTNode && ((ASTNode)prevSibling).getElementType() == SqlTokens.SQL_PERIOD) {
                 return;
               }
               SqlLanguageDialect dialect = ((SqlFile)file).getSqlLanguage();
               SqlCodeStyleSettings settings =
                 CodeStyleSettingsManager.getSettings(position.getProject()).getCustomSettings(SqlCodeStyleSettings.class);
               // Without custom SQL settings, case mode code 2 is used for both keywords and
               // types; with settings, types go through getCaseModeExt.
               CaseMode keywordCase = SqlCodeStyleSettings.getCaseMode(settings == null ? 2 : settings.KEYWORD_CASE);
               CaseMode typeCase = settings == null ?
                                   SqlCodeStyleSettings.getCaseMode(2) : settings.getCaseModeExt(settings.TYPE_CASE);
               // For the generic dialect, every dialect keyword is offered with weight 0 and a
               // space added on insert, without parsing anything.
               Collection<? extends LookupElement> keywords = isSupported(dialect) ?
                                        suggestKeywords(position, parameters, keywordCase, typeCase) :
                                        ContainerUtil.map(dialect.getKeywords(), new Function<String, LookupElement>() {
                                            @NotNull
                                            @Override
                                            public LookupElement fun(@NotNull final String s) {
                                                LookupElement keywordLookupElement =
                                                  SqlCompletionUtil.createKeywordLookupElement(keywordCase, s, AddSpaceInsertHandler.INSTANCE, 0);
                                                assert keywordLookupElement != null;
                                                return keywordLookupElement;
                                            }
                                        });
               result.addAllElements(keywords);
             }
           });
  }

  /**
   * Only the generic dialect falls back to the flat keyword list.
   */
  public static boolean isSupported(SqlLanguageDialect dialect) {
    return dialect != SqlDialects.GENERIC;
  }

  @NotNull
  private static Pair<Map<String, Integer>, Long> getTypeWeightMap(@NotNull final SqlFile file, @NotNull final SqlLanguageDialect dialect) {
    // The value is cached on the file with the file as its dependency, so it is recomputed after
    // the file changes.
    Pair<Map<String, Integer>, Long> cachedValue =
      CachedValuesManager.getCachedValue(file, new CachedValueProvider<Pair<Map<String, Integer>, Long>>() {
        @Nullable
        @Override
        public Result<Pair<Map<String, Integer>, Long>> compute() {
          return Result.create(calcTypeWeightMap(file, dialect), file);
        }
      });
    assert cachedValue != null;
    return cachedValue;
  }

  @NotNull
  private static Pair<Map<String, Integer>, Long> calcTypeWeightMap(@NotNull SqlFile file, @NotNull SqlLanguageDialect dialect) {
    String id = dialect.getID();
    FileBasedIndex index = FileBasedIndex.getInstance();
    Collection<String> keys = index.getAllKeys(SqlTypesStatisticIndex.NAME, file.getProject());
    Map<String, Integer> map = new THashMap<String, Integer>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    GlobalSearchScope scope = GlobalSearchScope.projectScope(file.getProject());
    long t = 0;
    for (String key : keys) {
      if (!key.startsWith(id)) continue;

      List<Integer> values = index.getValues(SqlTypesStatisticIndex.NAME, key, scope);
      int subTotal = 0;
      for (Integer value : values) {
        subTotal += value;
      }
      t += subTotal;
      map.put(key.substring(id.length() + 2), subTotal);
    }
    Pair<Map<String, Integer>, Long> pair = Pair.create(map, t);
    assert pair != null;
    return pair;
  }

  @NotNull
  public static List<? extends LookupElement> suggestKeywords(@NotNull final PsiElement position,
                                                              @NotNull CompletionParameters parameters,
                                                              @NotNull final CaseMode keywordCase,
                                                              @NotNull final CaseMode typeCase) {
    final SqlFile sqlFile = (SqlFile)position.getContainingFile();
    final SqlLanguageDialect dialect = sqlFile.getSqlLanguage();
    // Inside a statement, the fragment starts at the topmost statement's first child. Otherwise a
    // backward scan finds where the previous statement ended.
    final SqlStatement statement = PsiTreeUtil.getTopmostParentOfType(position, SqlStatement.class);
    String fragment = statement != null ?
                      InjectedLanguageUtil.getUnescapedText(sqlFile, statement.getFirstChild(), position) :
                      InjectedLanguageUtil
                        .getUnescapedText(sqlFile, getFragmentBorderElement(dialect, sqlFile, position, true), position);
    String tailText = StringUtil.notNullize(InjectedLanguageUtil.getUnescapedLeafText(position, false));
    // The leaf at the caret contains the platform's completion dummy identifier. Only the part
    // typed before it is kept and appended to the fragment.
    String tailTextTrimmed = StringUtil.trimEnd(tailText, "IntellijIdeaRulezzz");
    fragment = fragment + tailTextTrimmed;
    boolean empty = StringUtil.isEmptyOrSpaces(fragment);
    // Blank text is parsed as the dummy identifier plus a space at offset 0. Otherwise, missing
    // closing parentheses are appended after the caret so the parse does not break on an open
    // group.
    String text = empty ? "IntellijIdeaRulezzz " : closeMissingParens(fragment);
    // Example: the fragment "SELECT * " plus the typed tail "FR" has length 11, and the caret is 2
    // characters into the leaf, so the offset is 11 - (2 - 2) = 11.
    int completionOffset =
      empty ? 0 : fragment.length() - (tailTextTrimmed.length() - (parameters.getOffset() - position.getTextRange().getStartOffset()));
    // A code fragment is copied with its own constructor; any other file is rebuilt from the text
    // in the same dialect.
    final PsiFile file =
      sqlFile instanceof SqlCodeFragmentImpl
      ? new SqlCodeFragmentImpl((SqlCodeFragmentImpl)sqlFile, text)
      : PsiFileFactory.getInstance(sqlFile.getProject()).createFileFromText("a.sql", dialect, text, true, false);

    // Text of the real file before the caret, used to find how much of a multi-word keyword is
    // already typed.
    final String filePrefix = position.getContainingFile().getText().substring(0, parameters.getOffset());

    final List<LookupElement> keywords = ContainerUtil.newArrayList();
    // The parser calls addItem for each expected item at the offset. convertItem keeps only
    // keyword token types, strings and element type arrays, and yields null for everything else.
    GeneratedParserUtilBase.CompletionState state = new GeneratedParserUtilBase.CompletionState(completionOffset) {
      @Override
      public String convertItem(Object o) {
        return o instanceof SqlKeywordTokenType || o instanceof String || o instanceof IElementType[] ? super.convertItem(o) : null;
      }

      @Override
      public void addItem(@NotNull final PsiBuilder builder, @NotNull String text) {
        String frameName = frameName(builder);
        // The nearest named parser frame "<type>" marks a data type position. Types get the type
        // case mode and no trailing space, and keywords get a space.
        boolean type = "<type>".equals(frameName);
        double correction = correction(type, text);
        final CaseMode mode = type ? typeCase : keywordCase;
        LookupElement element = createKeywordLookupElement(mode, filePrefix, text, dialect, frameName, !type, correction);
        if (type) {
          int count = StatisticsWeigher.getBaseStatisticsInfo(element, new CompletionLocation(parameters)).getUseCount();
          if (count >= USAGE_THRESHOLD) {
            // frequently used types get a higher weight and no trailing space
            element = createKeywordLookupElement(mode, filePrefix, text, dialect, frameName, false, correction + 1);
          }
        }
        keywords.add(element);
      }

      // For types, the correction is the type's share of all indexed uses, e.g. 30 of 120 gives
      // 0.25, and types never indexed give 0. Among keywords, only "left join" and "right join"
      // get 0.1.
      private double correction(boolean type, @NotNull String text) {
        if (type) {
          Pair<Map<String, Integer>, Long> map = getTypeWeightMap(sqlFile, dialect);
          Integer count = map.first.get(text);
          return count == null ? 0d : 1d * count / map.second;
        }
        return text.equalsIgnoreCase("left join") ||
               text.equalsIgnoreCase("right join") ? 0.1 : 0;
      }

      @Nullable
      private String frameName(@NotNull final PsiBuilder builder) {
        GeneratedParserUtilBase.ErrorState state = GeneratedParserUtilBase.ErrorState.get(builder);
        GeneratedParserUtilBase.Frame frame = state.currentFrame;
        while (frame != null) {
          if (!StringUtil.isEmpty(frame.name)) return frame.name;
          frame = frame.parentFrame;
        }
        return null;
      }
    };

    // The state must be attached before parsing is forced. Parsing fills the keywords list through
    // addItem, so the list is complete when ensureParsed returns.
    file.putUserData(GeneratedParserUtilBase.COMPLETION_STATE_KEY, state);
    TreeUtil.ensureParsed(file.getNode());
    assert keywords != null;
    return keywords;
  }

  @NotNull
  private static LookupElement createKeywordLookupElement(@NotNull CaseMode keywordCase,
                                                          @NotNull String filePrefix,
                                                          @NotNull String str,
                                                          @NotNull SqlLanguageDialect dialect,
                                                          @Nullable String frameName,
                                                          boolean addWhitespace,
                                                          double correction) {
    // A custom handler wins over the plain space handler, and when neither applies no handler is
    // used. A partly typed multi-word keyword shows only its remaining words. Otherwise the
    // element also receives the lowercase and original forms with spaces replaced by underscores,
    // e.g. "left_join" and "LEFT_JOIN" for "LEFT JOIN".
    String multiWord = findMultiWordKeyword(filePrefix, str);
    InsertHandler<LookupElement> customHandler = findCustomInsertHandler(str, frameName, dialect);
    InsertHandler<LookupElement> handler = customHandler != null ? customHandler 
                                                                 : addWhitespace ? AddSpaceInsertHandler.INSTANCE 
                                                                               : null;
    LookupElement element = multiWord != null
                            ? SqlCompletionUtil.createKeywordLookupElement(keywordCase, multiWord, handler, correction)
                            : SqlCompletionUtil.createKeywordLookupElement(keywordCase, str, handler, correction,
                                                                           str.toLowerCase(Locale.ENGLISH).replaceAll(" ", "_"),
                                                                           str.replaceAll(" ", "_"));
    assert element != null;
    return element;
  }

  @Nullable
  private static InsertHandler<LookupElement> findCustomInsertHandler(@NotNull String str, @Nullable String frameName, @NotNull SqlLanguageDialect dialect) {
    if (str.equalsIgnoreCase("AUTO_INCREMENT")) {
      return SqlCompletionUtil.DUMMY_HANDLER;
    }
    else if (str.equalsIgnoreCase("VARCHAR") || str.equalsIgnoreCase("VARCHAR2")) {
      return ParenthesesInsertHandler.WITH_PARAMETERS;
    }
    else if (str.equalsIgnoreCase("WHERE") || str.equalsIgnoreCase("FROM") || str.equalsIgnoreCase("ON")) {
      return AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP;
    }
    else if (StringUtil.endsWithIgnoreCase(str, "JOIN") && "<join>".equals(frameName)) {
      return AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP;
    }
    return null;
  }

  @Nullable
  public static String findMultiWordKeyword(@NotNull String filePrefix, @NotNull String str) {
    List<Integer> ids = ContainerUtil.newSmartList();
    for (int index = str.indexOf(' '); index >= 0; index = str.indexOf(' ', index + 1)) {
      ids.add(0, index);
    }
    String multiWord = null;

    for (int spaceIndex : ids) {
      if (spaceIndex <= -1) continue;
      int len = Math.min(str.length(), filePrefix.length());
      for (int i = len; i >= spaceIndex; --i) {
        String curTail = filePrefix.substring(filePrefix.length() - i, filePrefix.length());
        if (curTail.equalsIgnoreCase(str.substring(0, i))) {
          // A space at the very end of str yields no remaining words, but the break still ends the
          // search for that space.
          if (str.length() > spaceIndex + 1) {
            multiWord = str.substring(spaceIndex + 1);
          }
          break;
        }
      }
      if (multiWord != null) break;
    }
    return multiWord;
  }

  @Nullable
  private static PsiElement getFragmentBorderElement(@NotNull SqlLanguageDialect dialect, SqlFile sqlFile, PsiElement position, boolean backward) {
    int count = 0;
    PsiElement cur = position;
    while (cur != null && cur != sqlFile) {
      PsiElement next = backward ? cur.getPrevSibling() : cur.getNextSibling();
      if (next instanceof SqlStatement) {
        if (backward && isStatementClosingToken(dialect, next.getLastChild())) {
          return getNextElement(next);
        }
        return next;
      }
      else if (next instanceof SqlBlockElement) {
        next = backward ? PsiTreeUtil.getDeepestLast(next) : PsiTreeUtil.getDeepestFirst(next);
        if (backward && isStatementClosingToken(dialect, next)) {
          return getNextElement(next);
        }
      }
      else if (next == null) {
        next = cur.getParent();
      } else if (isStatementClosingToken(dialect, next)) {
        return getNextElement(next);
      }
      cur = next;
      count++;
    }
    return null;
  }

  private static PsiElement getNextElement(PsiElement next) {
    // Returns the nearest following sibling of the element or of one of its ancestors, and the
    // element itself when there is none.
    for (PsiElement e = next; e != null; e = e.getParent()) {
      PsiElement p = e.getNextSibling();
      if (p != null) return p;
    }
    return next;
  }

  private static boolean isStatementClosingToken(@NotNull SqlLanguageDialect dialect, PsiElement child) {
    // True only for a leaf whose type is one of the dialect's statement separators, and false for
    // null or composite elements.
    return child instanceof LeafPsiElement && dialect.getStatementSeparators().contains(((LeafPsiElement)child).getElementType());
  }

  @NotNull
  private static String closeMissingParens(@NotNull String text) {
    // Only the net count of open parentheses matters. "f((a" becomes "f((a))", while text with as
    // many or more ")" than "(" is returned unchanged.
    int count = 0;
    int len = text.length();
    for (int i = 0; i < len; i++) {
      char c = text.charAt(i);
      if (c == '(') count++;
      if (c == ')') count--;
    }
    if (count <= 0) return text;
    String s = text + StringUtil.repeat(")", count);
    assert s != null;
    return s;
  }
}
