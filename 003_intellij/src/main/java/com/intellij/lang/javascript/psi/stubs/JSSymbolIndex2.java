/*
 * Registers a string-keyed stub index named "js.symbol.index2" holding JSElement stubs.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

public class JSSymbolIndex2 extends StringStubIndexExtension<JSElement> {

	public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.symbol.index2");
	/**
	 * Local version offset: with base version B and file element type version F, getVersion
	 * returns B + 4 + F.
	 */
	private static final int VERSION = 4;

	@NotNull
	public StubIndexKey<String, JSElement> getKey() {
		return KEY;
	}

	public int getVersion() {
		return super.getVersion() + VERSION + JSFileElementType.getVersion();
	}
}
