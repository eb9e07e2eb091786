/*
 * Represents a type written as "typeof" some expression, by keeping a smart pointer to the
 * expression's text range in its file and finding the real type only when asked. Comparison,
 * assignability and class resolution are each passed to the evaluated type. Evaluation locates the
 * expression covering exactly that range and takes its type. Nested typeof types met along the way
 * are evaluated with a shared visited set, so a cycle yields the any type instead of endless
 * recursion. Results are cached per instance while the source has a PSI element.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiFileRange;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import gnu.trove.THashSet;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTypeofTypeImpl extends JSTypeBaseImpl implements JSType {
    @NotNull
    private final SmartPsiFileRange myRange;
    /**
     * Holder for the cached evaluated type; it belongs to this instance only, so copies start with
     * an empty cache.
     */
    private final UserDataHolderBase myHolder = new UserDataHolderBase();

    /**
     * Builds the range pointer in the source's scope file, so the scope must be non-null and the
     * range must be offsets in that file.
     */
    public JSTypeofTypeImpl(TextRange range, JSTypeSource source) {
        super(source);
        PsiFile scope = source.getScope();
        myRange = SmartPointerManager.getInstance(scope.getProject()).createSmartPsiFileRangePointer(scope, range);
    }

    /**
     * Reuses an existing range pointer; used by copyWithNewSource so a copy points at the same
     * tracked range.
     */
    private JSTypeofTypeImpl(@NotNull SmartPsiFileRange range, JSTypeSource source) {
        super(source);
        myRange = range;
    }

    @Override
    @NotNull
    public String getTypeText(TypeTextFormat format) {
        // Serialized and simple text do not evaluate the expression: they encode the current
        // offsets, e.g. a range at 10..13 gives "#typeof(10,13)". All other formats print the
        // evaluated type.
        if (format == TypeTextFormat.SERIALIZED || format == TypeTextFormat.SIMPLE) {
            Segment range = myRange.getRange();
            // A lost range falls back to the any type's serialized text, because there are no
            // offsets left to write.
            final String str = range == null ? JSAnyType.get(
                    getScope(),
                    false
            ).getTypeText(TypeTextFormat.SERIALIZED) : "#typeof(" + range.getStartOffset() + "," + range.getEndOffset() + ")";
            assert str != null;
            return str;
        }
        final JSType type = evaluateType();
        final String result = type.getTypeText(format);
        assert result != null;
        return result;
    }

    @NotNull
    public JSType evaluateType() {
        // With a source element the result is cached and dropped on the type invalidation
        // dependency; without one it is recomputed on every call, each time with a fresh visited
        // set.
        final PsiElement sourceElement = getSource().getSourceElement();
        if (sourceElement != null) {
            final JSType result = CachedValuesManager.getManager(sourceElement.getProject())
                    .getCachedValue(myHolder, new CachedValueProvider<JSType>() {
                        @Nullable
                        @Override
                        public Result<JSType> compute() {
                            return Result.create(evaluateType(new THashSet<JSExpression>()), JSTypeUtils.getTypeInvalidationDependency());
                        }
                    });
            assert result != null;
            return result;
        }
        final JSType result = evaluateType(new THashSet<JSExpression>());
        assert result != null;
        return result;
    }

    @NotNull
    private JSType evaluateType(final Set<JSExpression> visitedExpressions) {
        final JSTypeSource source = getSource();
        final PsiElement element = source.getSourceElement();
        final JSType anyType = JSAnyType.get(getScope(), false);

        // A missing or invalidated source element gives the any type.
        if (element == null || !element.isValid()) {
            assert anyType != null;
            return anyType;
        }
        Segment range = myRange.getRange();
        PsiElement el = null;
        // A null range leaves el null, so the loop is skipped and the any type is returned.
        if (range != null) {
            el = source.getScope().findElementAt(range.getStartOffset());
        }

        // walk up while the element still starts at the range start and fits inside the range
        while (el != null && !(el instanceof PsiFile) &&
                el.getTextRange().getStartOffset() == range.getStartOffset() &&
                el.getTextRange().getEndOffset() <= range.getEndOffset()) {
            // Ancestors ending before the range end are climbed past. For "a.b" over 10..13, the
            // leaf at 10 and any ancestor spanning 10..11 are skipped, and the first expression
            // spanning exactly 10..13 is used.
            if (el.getTextRange().getEndOffset() == range.getEndOffset() && el instanceof JSExpression) {
                // Meeting an expression a second time within one evaluation means a typeof refers
                // back to itself, directly or through others.
                if (visitedExpressions.contains(el)) {
                    assert anyType != null;
                    return anyType; // circular reference back here
                }
                visitedExpressions.add((JSExpression) el);
                JSType expressionType = JSResolveUtil.getExpressionJSType((JSExpression) el);
                if (expressionType != null) {
                    JSTypeSource es = expressionType.getSource();

                    // The result counts as explicitly declared only if both this type's source and
                    // the expression type's source are explicit.
                    final boolean aFinalExplicitlyDeclared = source.isExplicitlyDeclared() && es.isExplicitlyDeclared();
                    final JSTypeSource finalNewSource =
                            new JSTypeSource(es.getScope(), es.getSourceElement(), es.getLanguage(), aFinalExplicitlyDeclared);
                    // Nested typeof types are evaluated here with the same visited set. Plain
                    // types are re-sourced, and other kinds are kept as they are.
                    expressionType = JSTypeUtils.applyCompositeMapping(expressionType, new Function<JSType, JSType>() {
                        @Override
                        public JSType fun(JSType jsType) {
                            if (jsType instanceof JSTypeofTypeImpl) {
                                return ((JSTypeofTypeImpl) jsType).evaluateType(visitedExpressions);
                            }
                            if (jsType instanceof JSTypeImpl) {
                                return ((JSTypeImpl) jsType).copyWithNewSource(finalNewSource, true);
                            }
                            return jsType;
                        }
                    });
                    // The outer type is re-sourced as well, since the mapping only touches its
                    // parts.
                    expressionType = JSTypeUtils.copyWithNewSource(expressionType, finalNewSource);
                }
                final JSType result = expressionType != null ? expressionType : anyType;
                assert result != null;
                return result;
            }
            // Climbing stops at the file, at an ancestor that starts elsewhere, or at one that
            // runs past the range end; all of these end in the any type.
            el = el.getParent();
        }
        assert anyType != null;
        return anyType;
    }

    @Override
    @Nullable
    public JSClass resolveClass() {
        return evaluateType().resolveClass();
    }

    @Override
    public boolean isDirectlyAssignableType(@Nullable JSType type, @Nullable ProcessingContext context) {
        final JSType typeofType = evaluateType();
        return typeofType.isDirectlyAssignableType(type, context);
    }

    @Override
    public boolean isEquivalentTo(@Nullable JSType type, @Nullable ProcessingContext context) {
        final JSType typeofType = evaluateType();
        // A typeof argument is evaluated too, so two typeof types compare by what they evaluate
        // to, not by their ranges.
        return typeofType.isEquivalentTo(type instanceof JSTypeofTypeImpl ? ((JSTypeofTypeImpl) type).evaluateType() : type, context);
    }

    @NotNull
    public JSTypeofTypeImpl copyWithNewSource(@NotNull JSTypeSource source) {
        // Only the source changes; the range pointer is shared and the cache starts empty.
        final JSTypeofTypeImpl result = new JSTypeofTypeImpl(myRange, source);
        assert result != null;
        return result;
    }
}
