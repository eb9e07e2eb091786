/*
 * Behat settings tied to a PHP interpreter by its id, serialized under the behat_by_interpreter
 * tag with the id in the interpreter_id attribute. The display name is derived from the
 * interpreter manager's current name for that id, and paths pass through serialize and deserialize
 * unchanged.
 */
package com.jetbrains.php.behat;

import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Tag("behat_by_interpreter")
public class BehatByInterpreterSettings extends BehatSettings {

	private static final String UNDEFINED = "Undefined interpreter";
	private static final String INTERPRETER = "Interpreter: ";

	private String myInterpreterId;

	@Attribute(value = "interpreter_id")
	@Nullable
	public String getInterpreterId() {
		return myInterpreterId;
	}

	public void setInterpreterId(String interpreterId) {
		myInterpreterId = interpreterId;
	}

	@Override
	@NotNull
	public String getDefaultName() {
		String name = PhpInterpretersManager.getInstance().findInterpreterName(getInterpreterId());
		// An id resolving to "srv1" gives "Interpreter: srv1". An unresolved id gives "Undefined
		// interpreter".
		return name == null ? UNDEFINED : INTERPRETER + name;
	}

	@Override
	public BehatByInterpreterSettings clone() {
		BehatByInterpreterSettings newSettings = new BehatByInterpreterSettings();
		newSettings.myInterpreterId = myInterpreterId;
		// Copies the base-class fields into the new instance after the id is set.
		clone(newSettings);

		return newSettings;
	}

	@Override
	protected String serialize(@Nullable String path) {
		return path;
	}

	@Override
	protected String deserialize(@Nullable String path) {
		return path;
	}
}
