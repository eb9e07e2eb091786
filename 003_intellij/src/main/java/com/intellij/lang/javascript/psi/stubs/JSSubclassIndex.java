/*
 * Registers a string-keyed stub index named "JS.subclass.stub.index" whose values are JSElement
 * stubs.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

public class JSSubclassIndex extends StringStubIndexExtension<JSElement> {
	public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("JS.subclass.stub.index");

	@NotNull
	public StubIndexKey<String, JSElement> getKey() {
		return KEY;
	}

	public int getVersion() {
		// With no local version constant, only a change to the base version or the JS file element
		// type version moves this index's version.
		return super.getVersion() + JSFileElementType.getVersion();
	}
}
