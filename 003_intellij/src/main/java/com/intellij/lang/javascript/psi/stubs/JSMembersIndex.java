/*
 * Registers a string-keyed stub index named "js.members.shortName" whose values are
 * JSQualifiedNamedElement stubs rather than plain JSElement stubs.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

public class JSMembersIndex extends StringStubIndexExtension<JSQualifiedNamedElement> {

	public static final StubIndexKey<String, JSQualifiedNamedElement> KEY =
			StubIndexKey.createIndexKey("js.members.shortName");
	private static final int VERSION = 1;

	@NotNull
	public StubIndexKey<String, JSQualifiedNamedElement> getKey() {
		return KEY;
	}

	public int getVersion() {
		// Adds the local VERSION and the JS file element type version to the base version;
		// changing either alters the number the stub index machinery compares against its stored
		// data.
		return super.getVersion() + VERSION + JSFileElementType.getVersion();
	}
}
