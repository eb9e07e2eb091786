/*
 * Registers a string-keyed stub index, keyed by the name "JS.base.types.index", that maps strings
 * to JSElement stubs.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

public class JSBaseTypesIndex extends StringStubIndexExtension<JSElement> {
	public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("JS.base.types.index");
	private static final int VERSION = 1;

	@NotNull
	public StubIndexKey<String, JSElement> getKey() {
		return KEY;
	}

	public int getVersion() {
		// Sums the base version, the local VERSION and the JS file element type version, so
		// raising either constant changes the reported version.
		return super.getVersion() + VERSION + JSFileElementType.getVersion();
	}
}
