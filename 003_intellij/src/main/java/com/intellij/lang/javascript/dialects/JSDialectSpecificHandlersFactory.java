/*
 * Picks one of three shared factories for a language and lets callers ask it for the evaluators,
 * resolvers and helpers of that dialect. forLanguage reads the dialect's option holder, and
 * forElement first finds the element's dialect and then delegates to forLanguage. Methods named
 * new or create build a fresh object on each call. The get methods return shared instances.
 * findExpectedType is static, so it works the same whatever dialect an expression has.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.Language;
import com.intellij.lang.ecmascript6.completion.ES6CompletionKeywordsContributor;
import com.intellij.lang.ecmascript6.index.ES6FileCachedDataEvaluator;
import com.intellij.lang.ecmascript6.resolve.ES6ReferenceExpressionResolver;
import com.intellij.lang.ecmascript6.resolve.ES6TypeEvaluator;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.completion.JSCompletionKeywordsContributor;
import com.intellij.lang.javascript.ecmascript6.TypeScriptFileCachedDataEvaluator;
import com.intellij.lang.javascript.ecmascript6.TypeScriptImportHandler;
import com.intellij.lang.javascript.ecmascript6.TypeScriptReferenceExpressionResolver;
import com.intellij.lang.javascript.index.JSCustomIndexer;
import com.intellij.lang.javascript.index.JSFileCachedDataEvaluator;
import com.intellij.lang.javascript.index.JSIndexContentBuilder;
import com.intellij.lang.javascript.psi.ExpectedTypeEvaluator;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSImportHandler;
import com.intellij.lang.javascript.psi.resolve.JSReferenceExpressionResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSTypeHelper;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileCachedData;
import com.intellij.lang.javascript.settings.JSRootConfiguration;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.lang.typescript.resolve.TypeScriptTypeHelper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The handlers of a dialect: how it resolves references and type names, evaluates types and indexes. JavaScript (and
 * ECMAScript 4) use these; ECMAScript 6 and TypeScript have their own.
 */
public class JSDialectSpecificHandlersFactory {
  /**
   * The base factory, returned for plain JavaScript, for any language that is not a
   * JSLanguageDialect, and for null.
   */
  private static final JSDialectSpecificHandlersFactory JS = new JSDialectSpecificHandlersFactory();

  /**
   * Overrides only the type evaluator, reference resolver, file data evaluator and keyword
   * contributor. The class resolver, import handler, type helper, indexer and completion priority
   * stay the base ones.
   */
  private static final JSDialectSpecificHandlersFactory ES6 = new JSDialectSpecificHandlersFactory() {
    @Override
    public JSTypeEvaluator newTypeEvaluator(BaseJSSymbolProcessor.EvaluateContext context, BaseJSSymbolProcessor.TypeProcessor processor,
                                            boolean ecma) {
      return new ES6TypeEvaluator(context, processor, ecma);
    }

    @Override
    public JSResolveUtil.Resolver<JSReferenceExpressionImpl> createReferenceExpressionResolver(JSReferenceExpressionImpl reference, PsiFile file) {
      return new ES6ReferenceExpressionResolver(reference, file);
    }

    @Override
    public JSFileCachedDataEvaluator createFileCachedDataEvaluator(JSFileCachedData data) {
      return new ES6FileCachedDataEvaluator(data);
    }

    @Override
    public JSCompletionKeywordsContributor newCompletionKeywordsContributor() {
      return new ES6CompletionKeywordsContributor();
    }
  };

  /**
   * Shares the ECMAScript 6 type evaluator and keyword contributor, but has its own reference
   * resolver and file data evaluator. It also returns the TypeScript class resolver, import
   * handler and type helper in place of the base ones.
   */
  private static final JSDialectSpecificHandlersFactory TS = new JSDialectSpecificHandlersFactory() {
    @Override
    public JSTypeEvaluator newTypeEvaluator(BaseJSSymbolProcessor.EvaluateContext context, BaseJSSymbolProcessor.TypeProcessor processor,
                                            boolean ecma) {
      return new ES6TypeEvaluator(context, processor, ecma);
    }

    @Override
    public JSResolveUtil.Resolver<JSReferenceExpressionImpl> createReferenceExpressionResolver(JSReferenceExpressionImpl reference, PsiFile file) {
      return new TypeScriptReferenceExpressionResolver(reference, file);
    }

    @Override
    public JSFileCachedDataEvaluator createFileCachedDataEvaluator(JSFileCachedData data) {
      return new TypeScriptFileCachedDataEvaluator(data);
    }

    @NotNull
    @Override
    public JSClassResolver getClassResolver() {
      return TypeScriptClassResolver.getInstance();
    }

    @NotNull
    @Override
    public JSImportHandler getImportHandler() {
      return TypeScriptImportHandler.getInstance();
    }

    @Override
    public JSTypeHelper getTypeHelper() {
      return TypeScriptTypeHelper.getInstance();
    }

    @Override
    public JSCompletionKeywordsContributor newCompletionKeywordsContributor() {
      return new ES6CompletionKeywordsContributor();
    }
  };

  /**
   * An empty anonymous subclass, so it carries only JSImportHandler's own behaviour. The base and
   * ECMAScript 6 factories both hand out this one instance.
   */
  private static final JSImportHandler JS_IMPORT_HANDLER = new JSImportHandler() {
  };

  @NotNull
  public static JSDialectSpecificHandlersFactory forLanguage(@Nullable Language language) {
    // isTypeScript is tested before isECMA6, so a dialect with both flags set gets the TypeScript
    // factory. A dialect with neither flag falls through to the base factory.
    if (language instanceof JSLanguageDialect) {
      DialectOptionHolder options = ((JSLanguageDialect)language).getOptionHolder();
      if (options.isTypeScript) return TS;
      if (options.isECMA6) return ES6;
    }
    return JS;
  }

  /** The handlers of the element's dialect; a plain JavaScript file's is that of the project's language level, as it is read in. */
  @NotNull
  public static JSDialectSpecificHandlersFactory forElement(@Nullable PsiElement element) {
    // The project's language level is consulted only when the detector finds no dialect and the
    // element is non-null and valid. If there is no configuration, dialect stays null and
    // forLanguage returns the base factory.
    JSLanguageDialect dialect = DialectDetector.languageDialectOfElement(element);
    if (dialect == null && element != null && element.isValid()) {
      JSRootConfiguration configuration = JSRootConfiguration.getInstance(element.getProject());
      if (configuration != null) dialect = configuration.getLanguageLevel().getDialect();
    }
    return forLanguage(dialect);
  }

  /**
   * Builds a new evaluator on each call and passes ecma through unchanged. The ECMAScript 6 and
   * TypeScript factories swap in ES6TypeEvaluator with the same arguments.
   */
  public JSTypeEvaluator newTypeEvaluator(BaseJSSymbolProcessor.EvaluateContext context, BaseJSSymbolProcessor.TypeProcessor processor,
                                          boolean ecma) {
    return new JSTypeEvaluator(context, processor, ecma);
  }

  /** The resolver of a reference of the dialect. */
  public JSResolveUtil.Resolver<JSReferenceExpressionImpl> createReferenceExpressionResolver(JSReferenceExpressionImpl reference, PsiFile file) {
    // Builds a new resolver for each reference and file pair, so no resolution state is shared
    // between calls.
    return new JSReferenceExpressionResolver(reference, file);
  }

  /** What works out the facts of a file of the dialect as a whole (whether it is a module, what it exports). */
  public JSFileCachedDataEvaluator createFileCachedDataEvaluator(JSFileCachedData data) {
    return new JSFileCachedDataEvaluator(data);
  }

  /** What collects the symbols that the file-based indexes keep of a file of the dialect. */
  @NotNull
  public JSCustomIndexer createCustomIndexer(@NotNull PsiFile file, @NotNull JSIndexContentBuilder builder) {
    // Neither subclass overrides this, so all three factories index files with JSCustomIndexer.
    return new JSCustomIndexer(file, builder);
  }

  /**
   * Returns the shared class resolver instance rather than a new one. Only the TypeScript factory
   * replaces it.
   */
  @NotNull
  public JSClassResolver getClassResolver() {
    return JSClassResolver.getInstance();
  }

  @NotNull
  public JSImportHandler getImportHandler() {
    return JS_IMPORT_HANDLER;
  }

  public JSTypeHelper getTypeHelper() {
    // Unlike the two getters above, this one is not marked not-null. The TypeScript factory
    // returns its own helper here.
    return JSTypeHelper.getInstance();
  }

  /** What adds the dialect's keywords to keyword completion. */
  public JSCompletionKeywordsContributor newCompletionKeywordsContributor() {
    // A new contributor on each call. Both subclasses return the ECMAScript 6 contributor instead.
    return new JSCompletionKeywordsContributor();
  }

  /** The dialect's own priority of a completion variant; -1 to leave it to the general ranking. */
  public int getSpecificCompletionVariantPriority(PsiElement element) {
    // None of the three factories overrides this, so each of them returns -1 for every element.
    return -1;
  }

  /** The type an expression is expected to have where it stands (an argument, an initializer, ...), or null. */
  @Nullable
  public static JSType findExpectedType(@NotNull JSExpression expression) {
    // A new ExpectedTypeEvaluator is made for each call. Smart completion treats a null result as
    // "no type expected" and offers nothing.
    return new ExpectedTypeEvaluator(expression).findExpectedType();
  }
}
