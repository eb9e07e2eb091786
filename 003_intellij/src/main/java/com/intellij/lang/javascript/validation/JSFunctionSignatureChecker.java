/*
 * Checks JavaScript call expressions against the signature of whatever they resolve to, and
 * reports wrong argument counts and argument type mismatches through the subclass's
 * registerProblem. checkFunction is the entry point: it sends resolved functions to
 * checkCallParameters and typed variables to canBeCalledWithArguments. checkCallParameters first
 * compares the argument count with the minimum and maximum the parameters allow. It then binds
 * each argument to a parameter index, trying alternative bindings through tryMakeInitialMatch and
 * obtainNextMatchedParams when optional or rest parameters make the binding ambiguous. Type
 * mismatches are reported through the shared JSTypeChecker.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSFunctionSignatureChecker extends JSElementVisitor
{
	/**
	 * Receives the per-argument assignability checks and reports their mismatches under the given
	 * message key.
	 */
	protected final JSTypeChecker<?> myTypeChecker;

	public JSFunctionSignatureChecker(JSTypeChecker<?> typeChecker)
	{
		myTypeChecker = typeChecker;
	}

	/**
	 * Subclasses decide how a problem on the call is shown; callers here pass already formatted
	 * message text in messageId.
	 */
	protected abstract void registerProblem(JSCallExpression node, final String messageId, LocalQuickFix... localQuickFix);

	public void checkFunction(@NotNull JSCallExpression node, @NotNull final PsiElement element)
	{
		// Null when the element is not a function-like item; in that case only variables are
		// checked.
		final JSFunctionItem functionItem = JSPsiImplUtils.calculatePossibleFunction(element);
		if(functionItem != null)
		{
			final JSType returnType;
			// A getter whose return type is callable is taken to be invoked for its returned
			// value, so its own parameters are not checked. Any other getter, and every plain
			// function, goes to the parameter check.
			if(!functionItem.isGetProperty() ||
					(returnType = functionItem.getReturnType()) == null ||
					!isCallableType(node instanceof JSNewExpression, returnType))
			{
				checkCallParameters(node, functionItem);
			}
		}
		else if(element instanceof JSVariable)
		{
			final JSType type = ((JSVariable) element).getType();
			// For a variable, only a type that resolves to a function type gets checked, inside
			// canBeCalledWithArguments.
			canBeCalledWithArguments(type, node);
		}
	}

	/**
	 * Requires an exact count; countInMessage is the text shown, such as "2".
	 */
	public void reportProblemIfNotExpectedCountOfParameters(JSCallExpression node, int count, String countInMessage)
	{
		if(node.getArguments().length != count)
		{
			registerProblem(node, JSBundle.message("javascript.invalid.number.of.parameters", countInMessage));
		}
	}

	protected boolean isCallableType(boolean inNewExpression, @NotNull JSType type)
	{
		// In a new-expression the type must be constructible, otherwise callable.
		return inNewExpression ? JSTypeUtils.hasConstructorType(type) : JSTypeUtils.hasFunctionType(type);
	}

	protected void canBeCalledWithArguments(JSType type, JSCallExpression node)
	{
		type = JSTypeUtils.resolveType(type);

		// Types that do not resolve to a function type are not checked.
		if(type instanceof JSFunctionTypeImpl)
		{
			final JSExpression[] arguments = node.getArguments();
			final List<JSParameterTypeDecorator> parameters = ((JSFunctionTypeImpl) type).getParameters();

			final Iterator<JSParameterTypeDecorator> myIterator = parameters.iterator();

			// Once a rest parameter is reached, restType stays set and every later argument is
			// checked against it instead of advancing the iterator.
			JSType restType = null;
			for(JSExpression argument : arguments)
			{
				JSParameterTypeDecorator nextDecorator = null;
				final JSType next;
				if(restType != null)
				{
					next = restType;
				}
				else if(!myIterator.hasNext())
				{
					// More arguments than parameters with no rest parameter: report with the
					// declared parameter count and stop checking types.
					registerProblem(node, JSBundle.message("javascript.invalid.number.of.parameters", parameters.size()));
					return;
				}
				else
				{
					nextDecorator = myIterator.next();
					next = nextDecorator.getType();
				}

				if(nextDecorator != null && nextDecorator.isRest())
				{
					restType = nextDecorator.getType();
				}

				myTypeChecker.checkExpressionIsAssignableToType(argument, next, "javascript.argument.type.mismatch", null);
			}

			// Only the first unconsumed parameter is examined, and the call is reported if it is
			// required. Example: parameters (a, b?) with one argument leave b, which is optional,
			// so nothing is reported.
			if(myIterator.hasNext())
			{
				final JSParameterTypeDecorator nextDecorator = myIterator.next();

				if(!nextDecorator.isOptional() && !nextDecorator.isRest())
				{
					registerProblem(node, JSBundle.message("javascript.invalid.number.of.parameters", parameters.size()));
				}
			}
		}
	}

	protected void checkCallParameters(JSCallExpression node, @Nullable PsiElement element)
	{
		final JSFunctionItem function;

		if(element != null)
		{
			function = JSPsiImplUtils.calculatePossibleFunction(element);
		}
		else
		{
			function = null;
		}

		final JSParameterItem[] parameters = (function != null ? function.getParameters() : JSParameterItem.EMPTY_ARRAY);
		final JSArgumentList argumentList = node.getArgumentList();

		// If the argument list contains outer-language (template) elements, the call is not
		// checked at all.
		if(PsiTreeUtil.getChildrenOfType(argumentList, OuterLanguageElement.class) != null)
		{
			return;
		}

		// A call without an argument list counts as having zero arguments.
		final JSExpression[] expressions = argumentList != null ? argumentList.getArguments() : JSExpression.EMPTY_ARRAY;

		// The count check is skipped for functions that reference arguments, and for implicit
		// elements with neither parameters nor a return type.
		if(!((function != null && function.isReferencesArguments()) ||
				(function instanceof JSImplicitElement && parameters.length == 0 && function.getReturnType() == null)))
		{
			final Trinity<Integer, Integer, Boolean> minMaxParameters = ValidateTypesUtil.getMinMaxParameters(parameters);

			if(expressions.length < minMaxParameters.first ||
					expressions.length > minMaxParameters.second)
			{
				// Builds the expected-count text: "N or more" when the third flag is set, "N" when
				// min equals max, otherwise "min..max", such as 1..3.
				String s = minMaxParameters.third.booleanValue() ? minMaxParameters.first + " or more" :
						minMaxParameters.first + (!minMaxParameters.first.equals(minMaxParameters.second) ? ".." + minMaxParameters.second : "");
				LocalQuickFix fixes[];

				if(function instanceof JSFunction)
				{
					// The signature-change fix targets the topmost method this one overrides; if
					// that is the function itself, the originally resolved element is used.
					final JSFunction topMethod = JSInheritanceUtil.findTopMethods((JSFunction) function).iterator().next();
					final PsiElement psiElement = topMethod != function ? topMethod : element;
					LocalQuickFix fix = JSFixFactory.getInstance().changeSignatureFix(psiElement, expressions);
					fixes = new LocalQuickFix[]{fix};
				}
				else
				{
					fixes = LocalQuickFix.EMPTY_ARRAY;
				}

				// no error for window.p and html DOM p
				// no error for too few arguments when a spread argument may supply the rest
				boolean skip = false;

				// A single argument spelled window, in any case, against a two-parameter function
				// is not reported.
				if(expressions.length == 1 && "window".equalsIgnoreCase(expressions[0].getText()) &&
						parameters.length == 2)
				{
					skip = true;
				}
				// With a spread argument, too few visible arguments are not reported, but too many
				// still are.
				if(argumentList != null &&
						argumentList.hasSpreadElement() &&
						expressions.length < minMaxParameters.first)
				{
					skip = true;
				}
				if(!skip)
				{
					registerProblem(node, JSBundle.message("javascript.invalid.number.of.parameters", s), fixes);
				}
				// After a count problem, whether reported or skipped, no type checks run.
				return;
			}
		}

		final PsiFile containingFile = node.getContainingFile();
		final DialectOptionHolder dialect = DialectDetector.dialectOfFile(containingFile);
		// matchedParams[i] holds the index of the parameter that argument i is bound to; several
		// arguments may share a rest parameter's index.
		int[] matchedParams = new int[expressions.length];

		if(!tryMakeInitialMatch(matchedParams, 0, 0, parameters))
		{
			/*finding missed argument for parameter*/
			int arg = 0;
			int p;

			// Walks the required, typed parameters, consuming one argument each; the first one
			// reached after the arguments run out is reported as missed. Example: parameters (a,
			// b) with one argument report b.
			for(p = 0; p < parameters.length; ++p)
			{
				if(!parameters[p].isOptional() && parameters[p].getType() != null)
				{
					if(arg >= expressions.length)
					{
						break;
					}
					else
					{
						++arg;
					}
				}
			}
			if(p < parameters.length)
			{
				registerProblem(node, JSBundle.message("javascript.missed.argument.for.parameter", parameters[p].getName()));
			}
			return;
		}
		int[] nextMatchedParams = new int[matchedParams.length];
		nextParams:
		while(true)
		{
			// Each round computes the following candidate from a copy before testing the current
			// one, so it is known in advance whether this is the last candidate.
			System.arraycopy(matchedParams, 0, nextMatchedParams, 0, matchedParams.length);

			final boolean hasNextMatchedParams = obtainNextMatchedParams(nextMatchedParams, parameters);
			boolean allMatched = true;

			for(int argIndex = 0; argIndex < expressions.length; argIndex++)
			{
				final JSParameterItem param = parameters[matchedParams[argIndex]];

				// In the ECMA_4 dialect, the argument bound to a rest parameter and every argument
				// after it are not type-checked.
				if(dialect == DialectOptionHolder.ECMA_4)
				{
					if(param.isRest())
					{
						break;
					}
				}
				// While other bindings remain, the current one is only tested silently, and a
				// mismatch moves on to the next candidate. Only the last candidate has its
				// mismatches reported through the type checker.
				if(hasNextMatchedParams)
				{
					if(!JSResolveUtil.isAssignableJSType(addGenericTypesFromCall(param.getType(), node, element), JSResolveUtil.getExpressionJSType(expressions[argIndex])))
					{
						allMatched = false;
						break;
					}
				}
				else
				{
					if(param.isRest())
					{
						final JSType type = param.getType();
						myTypeChecker.checkExpressionIsAssignableToType(expressions[argIndex], addGenericTypesFromCall(type, node, element), "javascript.argument.type.mismatch", null);
					}
					else
					{
						checkCallArgumentType(param, expressions[argIndex], node, element);
					}
				}
			}
			if(!allMatched)
			{
				// Swapping the arrays makes the precomputed candidate current and reuses the old
				// array as scratch space.
				final int[] tmp = matchedParams;
				matchedParams = nextMatchedParams;
				nextMatchedParams = tmp;
				continue nextParams;
			}
			break;
		}
	}

	/**
	 * Advances matchedParams in place. It scans backwards for an argument bound to an optional or
	 * rest parameter that is not the last, moves it one parameter on, and re-lays every later
	 * argument. Example: parameters (a, b?, c?) with two arguments go from [0,1] to [0,2]. Returns
	 * false when no argument can move.
	 */
	protected boolean obtainNextMatchedParams(int[] matchedParams, JSParameterItem[] parameters)
	{
		for(int argIndexToShift = matchedParams.length - 1; argIndexToShift >= 0; argIndexToShift--)
		{
			if(matchedParams[argIndexToShift] < parameters.length - 1)
			{
				final int oldParamIndex = matchedParams[argIndexToShift];

				if(parameters[oldParamIndex].isOptional() || parameters[oldParamIndex].isRest())
				{
					final int newParamIndex = oldParamIndex + 1;
					// If the next parameter is a rest parameter, later arguments may share it;
					// otherwise they start after it.
					final int paramOffset = newParamIndex < parameters.length && parameters[newParamIndex].isRest() ?
							newParamIndex : newParamIndex + 1;

					if(tryMakeInitialMatch(matchedParams, argIndexToShift + 1, paramOffset, parameters))
					{
						matchedParams[argIndexToShift]++;
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Greedily binds arguments from matchedParamsOffset onward to parameters from paramsOffset
	 * onward. It returns false without writing anything when the required parameters exceed the
	 * arguments or, with no rest parameter, the arguments exceed the parameters.
	 */
	private static boolean tryMakeInitialMatch(int[] matchedParams,
											   int matchedParamsOffset,
											   int paramsOffset,
											   JSParameterItem[] parameters)
	{
		if(matchedParamsOffset > matchedParams.length) return false;
		if(paramsOffset > parameters.length) return false;

		final int argumentsToMatch = matchedParams.length - matchedParamsOffset;

		int required = 0;
		boolean hasRest = false;

		for(int i = paramsOffset; i < parameters.length; i++)
		{
			if(parameters[i].isRest())
			{
				hasRest = true;
			}
			else if(!parameters[i].isOptional())
			{
				required++;
			}
		}
		boolean fits =
				required <= argumentsToMatch &&
						(hasRest ? true : argumentsToMatch <= parameters.length - paramsOffset);

		if(!fits)
		{
			return false;
		}

		for(int i = matchedParamsOffset; i < matchedParams.length; i++)
		{
			// When the arguments left equal the required parameters left, optional and rest
			// parameters are skipped so that each required one gets an argument. Example:
			// parameters (a, b?, c) with two arguments give [0,2].
			if(required == matchedParams.length - i)
			{
				while(parameters[paramsOffset].isRest() ||
						parameters[paramsOffset].isOptional())
				{
					++paramsOffset;
				}
			}
			matchedParams[i] = paramsOffset;
			// A rest parameter takes every later argument, so the offset does not advance past it.
			if(!parameters[paramsOffset].isRest())
			{
				if(!parameters[paramsOffset].isOptional())
				{
					--required;
				}
				++paramsOffset;
			}
		}
		return true;
	}

	/**
	 * Hook for subclasses to substitute generic types taken from the call; here the parameter type
	 * is returned unchanged.
	 */
	@Nullable
	@Contract("!null, _, _ -> !null")
	protected JSType addGenericTypesFromCall(@Nullable final JSType type,
											 final JSCallExpression callExpression,
											 final PsiElement resolveResult)
	{
		return type;
	}

	protected void checkCallArgumentType(JSParameterItem parameter, JSExpression expression, JSCallExpression node, PsiElement resolveResult)
	{
		// The parameter is passed as context only when it is a JSParameter.
		myTypeChecker.checkExpressionIsAssignableToType(expression, parameter.getType(), "javascript.argument.type.mismatch",
				parameter instanceof JSParameter ? (JSParameter) parameter : null);
	}
}
