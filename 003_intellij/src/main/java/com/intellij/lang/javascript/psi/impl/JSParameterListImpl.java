/*
 * Represents a JavaScript parameter list element built from either a stub or a syntax node, and
 * lazily works out its parameters. getParameters caches its array in a volatile field under
 * double-checked locking, and clearCaches resets that cache so the next call rebuilds it.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSLocalVariable;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.stubs.JSParameterListStub;
import com.intellij.lang.javascript.psi.util.JSDestructuringVisitor;
import com.intellij.psi.PsiElementVisitor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JSParameterListImpl extends JSStubElementImpl<JSParameterListStub> implements JSParameterList {
	/**
	 * Cached result of getParameters, where null means not yet computed; volatile so an array
	 * published inside the lock is seen fully by readers outside it.
	 */
	private volatile JSParameter[] myParameters;

	
	public JSParameterListImpl(ASTNode node) {
		super(node);
	}


	public JSParameterListImpl(JSParameterListStub stub) {
		super(stub, JSElementTypes.PARAMETER_LIST);
	}

	
	@Override
	public @NotNull
	JSParameter[] getParameters() {
		JSParameter[] parameters = myParameters;
		if (parameters == null) {
			synchronized (this) {
				// Re-read under the lock so a thread that waited does not rebuild an array another
				// thread already stored.
				parameters = myParameters;
				if (parameters == null) {
					parameters
							= getStubOrPsiChildren(JSExtendedLanguagesTokenSetProvider.PARAMETERS, JSParameter.EMPTY_ARRAY);
					final JSDestructuringContainer[] containers = getStubOrPsiChildren(JSElementTypes.DESTRUCTURING_CONTAINERS,
							JSDestructuringContainer.EMPTY_ARRAY);
					// With any destructuring container present, the direct parameter children
					// found above are discarded and the result holds only parameters the visitor
					// reports, in visit order.
					if (containers.length != 0) {
						final List<JSParameter> destrParameters = new ArrayList<JSParameter>();
						// Collects parameters only; local and plain variables are ignored
						JSDestructuringVisitor visitor = new JSDestructuringVisitor() {
							@Override
							public void visitJSLocalVariable(JSLocalVariable variable) {
							}

							@Override
							public void visitJSParameter(JSParameter parameter) {
								destrParameters.add(parameter);
							}

							@Override
							public void visitJSVariable(JSVariable variable) {
							}
						};
						visitor.visitJSParameterList(this);
						parameters = new JSParameter[destrParameters.size()];
						destrParameters.toArray(parameters);
					}
					// Stored even when empty, so an empty list is not recomputed on later calls.
					myParameters = parameters;
				}
			}
		}

		return parameters;
	}


	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {
		if (visitor instanceof JSElementVisitor) {
			((JSElementVisitor) visitor).visitJSParameterList(this);
		} else {
			visitor.visitElement(this);
		}
	}


	@Override
	public void clearCaches() {
		// Cleared before the superclass reset so the next getParameters call rebuilds from the
		// current children.
		myParameters = null;
		super.clearCaches();
	}

}
