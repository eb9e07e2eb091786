/*
 * Collects facts about a TypeScript file into the JSFileCachedData passed to the constructor,
 * which the visit methods write to as the tree is walked. A file is flagged as a module when it
 * has any ES6 import or export, an export assignment, or an exported variable, class, function,
 * import statement or module. External module imports are stored as name-and-reference pairs, and
 * reference comments are stored as paths. Only the three export-related overrides and
 * visitJSFunctionDeclaration also pass on to the superclass.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.index.JSFileCachedDataEvaluator;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileCachedData;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.psi.PsiComment;

import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;

public class TypeScriptFileCachedDataEvaluator extends JSFileCachedDataEvaluator {
	public TypeScriptFileCachedDataEvaluator(@NotNull JSFileCachedData outCachedData) {
		super(outCachedData);
	}

	@Override
	public void visitES6ImportDeclaration(ES6ImportDeclaration importDeclaration) {
		myCachedData.setIsCommonJSModule();
		super.visitES6ImportDeclaration(importDeclaration);
	}

	@Override
	public void visitES6ExportDeclaration(ES6ExportDeclaration exportDeclaration) {
		myCachedData.setIsCommonJSModule();
		super.visitES6ExportDeclaration(exportDeclaration);
	}

	@Override
	public void visitTypeScriptExportAssignment(TypeScriptExportAssignment exportAssignment) {
		myCachedData.setIsCommonJSModule();
		super.visitTypeScriptExportAssignment(exportAssignment);
	}

	/**
	 * Variables are only checked for an export keyword; nothing else about them is recorded here.
	 */
	public void visitJSVariable(JSVariable node) {
		checkIfExportStatement(node);
	}

	/**
	 * The import pair is stored only when the external reference, its reference node and the
	 * qualified name are all present. The export check runs either way.
	 */
	public void visitTypeScriptImportStatement(TypeScriptImportStatement importStatement) {
		TypeScriptExternalModuleReference externalModuleReference = importStatement.getExternalModuleReference();
		if (externalModuleReference != null) {
			ASTNode referenceNode = externalModuleReference.findReferenceNode();
			String qName = importStatement.getQualifiedName();
			if (referenceNode != null && qName != null) {
				myCachedData.addImportReference(qName, referenceNode.getText());
			}
		}

		checkIfExportStatement(importStatement);
	}

	public void visitJSClass(JSClass aClass) {
		checkIfExportStatement(aClass);
	}

	@Override
	public void visitJSFunctionDeclaration(JSFunction node) {
		checkIfExportStatement(node);
		super.visitJSFunctionDeclaration(node);
	}

	/**
	 * Implicit modules get no export check and are handed to the generic element visit instead.
	 */
	public void visitTypeScriptImplicitModule(TypeScriptImplicitModule module) {
		visitElement(module);
	}

	public void visitTypeScriptModule(TypeScriptModule module) {
		checkIfExportStatement(module);
	}

	@Override
	public void visitComment(PsiComment comment) {
		// Only end-of-line comments are checked, and the whole comment text must match the
		// pattern, not just part of it.
		if (comment.getTokenType() == JSTokenTypes.END_OF_LINE_COMMENT) {
			final Matcher matcher = TypeScriptReferenceContributor.TYPESCRIPT_REFERENCE_PATH.matcher(comment.getText());
			if (matcher.matches()) {
				String filePath = matcher.group(2);
				myCachedData.addReferencedPath(filePath);
			}
		}
	}

	/**
	 * The export keyword is looked for only among the direct children of the attribute list node.
	 * An element with no attribute list counts as not exported.
	 */
	private void checkIfExportStatement(@NotNull final JSAttributeListOwner node) {
		final JSAttributeList attributeList = node.getAttributeList();
		if (attributeList != null) {
			ASTNode exportNode = attributeList.getNode().findChildByType(JSTokenTypes.EXPORT_KEYWORD);
			if (exportNode != null) {
				myCachedData.setIsCommonJSModule();
			}
		}
	}
}
