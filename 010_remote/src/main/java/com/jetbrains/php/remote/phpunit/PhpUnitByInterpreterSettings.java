/*
 * Persisted PHPUnit settings bound to an interpreter, serialized as a phpunit_by_interpreter tag
 * with interpreter_id and interpreter_name attributes. The id is primary, and the stored name is
 * used only to look up an id when none is set. The name getter always derives the name from the
 * current id through PhpInterpretersManager, so it reflects the interpreter as currently
 * registered.
 */
package com.jetbrains.php.remote.phpunit;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;
import com.jetbrains.php.run.deploymentAware.phpunit.PhpUnitRemoteSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Tag("phpunit_by_interpreter")
public class PhpUnitByInterpreterSettings extends PhpUnitRemoteSettings
{
	private static final String UNDEFINED = "Undefined interpreter";
	private static final String INTERPRETER = "Interpreter: ";

	private String myInterpreterId;

	private String myInterpreterName;

	@Attribute("interpreter_id")
	@Nullable
	public String getInterpreterId()
	{
		// Lookup is lazy and cached in the field; null or empty both trigger it, and a failed
		// lookup leaves the field unset, so the next call tries again.
		if(StringUtil.isEmpty(myInterpreterId))
		{
			// fall back to resolving the id from the stored interpreter name
			myInterpreterId = PhpInterpretersManager.getInstance().findInterpreterId(myInterpreterName);
		}
		return myInterpreterId;
	}

	public void setInterpreterId(String interpreterId)
	{
		myInterpreterId = interpreterId;
	}

	@Attribute("interpreter_name")
	@Nullable
	public String getInterpreterName()
	{
		// This returns the name the manager currently holds for the id, not the stored
		// myInterpreterName.
		return PhpInterpretersManager.getInstance().findInterpreterName(getInterpreterId());
	}

	public void setInterpreterName(final String interpreterName)
	{
		myInterpreterName = interpreterName;
	}

	@NotNull
	@Override
	public String getDefaultName(@Nullable Project project)
	{
		String interpreterName = PhpInterpretersManager.getInstance().findInterpreterName(getInterpreterId());
		// For example, an interpreter named PHP 7 gives "Interpreter: PHP 7", while an id that
		// resolves to no name gives "Undefined interpreter".
		String title = (interpreterName == null) ? UNDEFINED : INTERPRETER + interpreterName;
		assert title != null;
		return title;
	}

	@Override
	public PhpUnitByInterpreterSettings clone()
	{
		final PhpUnitByInterpreterSettings settings = new PhpUnitByInterpreterSettings();
		// Raw fields are copied rather than read through getters, so cloning does not trigger an
		// interpreter lookup; clone(settings) then copies the base-class state.
		settings.myInterpreterName = myInterpreterName;
		settings.myInterpreterId = myInterpreterId;
		clone(settings);
		return settings;
	}
}
