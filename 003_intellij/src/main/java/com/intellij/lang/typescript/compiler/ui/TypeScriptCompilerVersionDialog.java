/*
 * A modal dialog that lets the user choose between the bundled TypeScript compiler and one loaded
 * from a chosen service directory. The constructor builds two mutually exclusive radio buttons,
 * preselects them from the version panel's current type and finishes DialogWrapper setup with
 * init. doValidate blocks a service-directory choice whose directory lacks the services file, and
 * after the dialog closes the caller reads the choice through getVersionType and
 * getServiceDirectory.
 */
package com.intellij.lang.typescript.compiler.ui;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBRadioButton;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.Dimension;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptCompilerVersionDialog extends DialogWrapper {
    private JBRadioButton myEmbeddedRadio;
    private JBRadioButton myServiceDirectoryRadio;

    private final JPanel myPanel;
    private final TextFieldWithBrowseButton myTypeScriptServiceDirectoryField;


    /**
     * The radio buttons must exist before the form adds them, so createButtonGroup runs first, and
     * setDefaults fills them in before init builds the dialog.
     */
    protected TypeScriptCompilerVersionDialog(@NotNull Project project, TypeScriptCompilerVersionPanel versionPanel) {
        super(project);
        setTitle(JSBundle.message("typescript.compiler.configurable.options.service.directory.configure"));
        createButtonGroup();

        FormBuilder builder = FormBuilder.createFormBuilder();
        myTypeScriptServiceDirectoryField = new TextFieldWithBrowseButton();
        // Only the second flag is true, so the chooser accepts folders and not files or archives.
        final FileChooserDescriptor descriptor = new FileChooserDescriptor(false, true, false, false, false, false);
        myTypeScriptServiceDirectoryField.addBrowseFolderListener("Choose service directory", null, project, descriptor);

        builder.addComponent(myEmbeddedRadio);
        builder.addLabeledComponent(myServiceDirectoryRadio, myTypeScriptServiceDirectoryField);
        JBLabel noteLabel = new JBLabel(JSBundle.message("typescript.compiler.configurable.options.service.directory.info"));
        builder.addComponent(noteLabel);
        UIUtil.applyStyle(UIUtil.ComponentStyle.SMALL, noteLabel);
        noteLabel.setBorder(JBUI.Borders.emptyLeft(7));

        // Sets the minimum width to 300 while keeping the field's own minimum height.
        myTypeScriptServiceDirectoryField.setMinimumSize(new Dimension(300, myTypeScriptServiceDirectoryField.getMinimumSize().height));

        setDefaults(versionPanel);

        myPanel = builder.getPanel();
        myPanel.setBorder(IdeBorderFactory.createTitledBorder(JSBundle.message("typescript.compiler.name")));
        init();
    }

    /**
     * Only the service-directory case copies the panel's directory into the text field; for the
     * bundled case the field stays empty.
     */
    private void setDefaults(TypeScriptCompilerVersionPanel versionPanel) {
        switch (versionPanel.getMyVersionType()) {
            case EMBEDDED:
                myEmbeddedRadio.setSelected(true);
                break;
            case SERVICE_DIRECTORY:
                myServiceDirectoryRadio.setSelected(true);
                myTypeScriptServiceDirectoryField.setText(versionPanel.getServiceDirectory());
                break;
        }
    }

    private void createButtonGroup() {
        StringBuilder embeddedText = new StringBuilder();
        // The label is "Bundled (" plus the embedded version message and a closing parenthesis.
        embeddedText.append("Bundled (").append(JSBundle.message("typescript.compiler.embedded.version")).append(")");
        myEmbeddedRadio = new JBRadioButton(embeddedText.toString());

        myServiceDirectoryRadio = new JBRadioButton(JSBundle.message("typescript.compiler.configurable.options.service.directory"));
        // Putting both buttons into one ButtonGroup makes selecting one clear the other.
        ButtonGroup group = new ButtonGroup();
        group.add(myEmbeddedRadio);
        group.add(myServiceDirectoryRadio);
    }

    /**
     * Only a service-directory choice is checked: an empty path fails first, then the OS-dependent
     * services file path built from the directory must exist. Returning null lets the dialog close
     * with OK.
     */
    @Nullable
    @Override
    protected ValidationInfo doValidate() {
        if (myServiceDirectoryRadio.isSelected()) {
            String path = myTypeScriptServiceDirectoryField.getText();
            if (StringUtil.isEmpty(path)) {
                return new ValidationInfo(JSBundle.message("typescript.compiler.configurable.options.service.directory.error.empty"));
            }
            File file = new File(TypeScriptCompilerSettings.getOSDependTypeScriptServicesFilePathByDirectory(path));
            if (!file.exists()) {
                return new ValidationInfo(JSBundle.message("typescript.compiler.configurable.options.service.directory.error.cannot.find.file", "typescriptServices.js", path));
            }
        }
        return null;
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return myPanel;
    }

    /**
     * Null means the bundled compiler is chosen; otherwise the field text is returned as typed.
     */
    public String getServiceDirectory() {
        if (myEmbeddedRadio.isSelected()) {
            return null;
        } else {
            return myTypeScriptServiceDirectoryField.getText();
        }
    }

    /**
     * Anything other than a selected service-directory button, including neither button being
     * selected, maps to EMBEDDED.
     */
    public TypeScriptCompilerSettings.TypeScriptCompilerVersionType getVersionType() {
        if (myServiceDirectoryRadio.isSelected()) {
            return TypeScriptCompilerSettings.TypeScriptCompilerVersionType.SERVICE_DIRECTORY;
        } else {
            return TypeScriptCompilerSettings.TypeScriptCompilerVersionType.EMBEDDED;
        }
    }
}
