/*
 * Registers a string-keyed stub index named "js.namespace.index" mapping strings to JSElement
 * stubs, and exposes GLOBAL_NAMESPACE_KEY as a shared public key constant.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

public class JSNamespaceMembersIndex extends StringStubIndexExtension<JSElement> {
	public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.namespace.index");

	public static final String GLOBAL_NAMESPACE_KEY = "";

	@NotNull
	public StubIndexKey<String, JSElement> getKey() {
		return KEY;
	}

	public int getVersion() {
		// Has no local version constant, so only the base version and the JS file element type
		// version feed the result.
		return super.getVersion() + JSFileElementType.getVersion();
	}
}
