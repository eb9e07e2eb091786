/*
 * Offers build files to add to a service's file manager through a popup list. actionPerformed
 * detects candidate files on a pooled thread and drops those already registered. It then shows the
 * popup on the UI thread, either at the mouse point or centered on the source component. The popup
 * lists each candidate by project-relative path, followed by a final entry that opens a file
 * chooser for any other file. Either route ends in fileManager.addBuildfile, and the popup closes
 * after every choice.
 */
package com.intellij.lang.javascript.buildTools.base.actions;

import com.intellij.lang.javascript.buildTools.base.JsbtFileManager;
import com.intellij.lang.javascript.buildTools.base.JsbtService;
import com.intellij.lang.javascript.buildTools.base.JsbtUtil;
import com.intellij.lang.javascript.buildTools.base.PaddedIconBuilder;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.IdeActions;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.keymap.KeymapManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import icons.JavaScriptLanguageIcons;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

public class JsbtAddBuildfileAction extends AnAction implements DumbAware {

    /**
     * Supplies detection, the build file name used in labels, and the per-project file manager.
     */
    private final JsbtService myService;

    /**
     * popupPlace selects the padded icon variant; the shortcut is read from the active keymap
     * once, here at construction.
     */
    public JsbtAddBuildfileAction(@NotNull JsbtService service, boolean popupPlace) {
        super("Add " + service.getBuildfileCommonName());
        myService = service;
        getTemplatePresentation().setIcon(createIcon(JavaScriptLanguageIcons.BuildTools.Plus, popupPlace));
        getTemplatePresentation().setHoveredIcon(createIcon(JavaScriptLanguageIcons.BuildTools.Plus_hovered, popupPlace));
        setShortcutSet(new CustomShortcutSet(getShortcut()));
    }

    @NotNull
    private static Icon createIcon(@NotNull Icon icon, boolean popupPlace) {
        if (!popupPlace) {
            return icon;
        }
        // Six pixels of vertical padding split evenly gives 3 on top and 3 on the bottom; left and
        // right get 5 and 4.
        final int verticalPadding = 6;
        return new PaddedIconBuilder(icon)
                .setTopBottomPaddings(verticalPadding / 2, verticalPadding / 2)
                .setLeftRightPaddings(5, 4)
                .build();
    }

    @NotNull
    public static Shortcut getShortcut() {
        // Reuses the first shortcut bound to the new-element action in the active keymap, and
        // falls back to Alt+Insert when that action has none.
        final Shortcut[] shortcuts = KeymapManager.getInstance().getActiveKeymap().getShortcuts(IdeActions.ACTION_NEW_ELEMENT);
        return shortcuts.length > 0 ? shortcuts[0] : new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.ALT_MASK), null);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        final Project project = e.getProject();
        final Presentation presentation = e.getPresentation();
        // Enabled only when the event carries a project, because detection and the file manager
        // both work per project.
        presentation.setEnabled(project != null);
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
        final Project project = e.getProject();
        if (project == null) {
            return;
        }
        // Detection runs off the dispatch thread, and the popup is then built on the UI thread
        // through invokeLaterIfNeeded.
        ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
            @Override
            public void run() {
                final List<VirtualFile> all = myService.detectAllBuildfiles(project);
                // Keeps only files the manager does not yet contain; for example, if a and b are
                // detected and a is already added, only b remains.
                final List<VirtualFile> filtered = ContainerUtil.filter(all, new Condition<VirtualFile>() {
                    @Override
                    public boolean value(VirtualFile file) {
                        JsbtFileManager fileManager = myService.getFileManager(project);
                        return !fileManager.containsBuildfile(file);
                    }
                });
                UIUtil.invokeLaterIfNeeded(new Runnable() {
                    @Override
                    public void run() {
                        final InputEvent inputEvent = e.getInputEvent();
                        final Component component = inputEvent.getComponent();
                        // With no source component there is nowhere to anchor the popup, so
                        // nothing is shown.
                        if (component == null) {
                            return;
                        }
                        final ListPopup popup = createPopup(project, myService, filtered);
                        // A mouse click places the popup at the click point; any other input event
                        // centers it on the component.
                        if (inputEvent instanceof MouseEvent) {
                            popup.show(new RelativePoint(component, ((MouseEvent) inputEvent).getPoint()));
                        } else {
                            popup.showInCenterOf(component);
                        }
                    }
                });
            }
        });
    }

    @NotNull
    private static ListPopup createPopup(@NotNull final Project project, @NotNull final JsbtService service,
                                         @NotNull List<VirtualFile> files) {
        // Copies the list before appending, so the caller's list is left unchanged; the trailing
        // null is the sentinel for the choose-a-file entry, which is always last, even when no
        // candidates remain.
        final List<VirtualFile> values = ContainerUtil.newArrayList(files);
        values.add(null);

        final ListPopupStep<VirtualFile> step = new BaseListPopupStep<VirtualFile>(null, values) {
            @NotNull
            @Override
            public String getTextFor(VirtualFile value) {
                if (value != null) {
                    return JsbtUtil.getRelativePath(project, value);
                }
                return "Choose " + service.getBuildfileCommonName() + "...";
            }

            @Override
            public Icon getIconFor(VirtualFile file) {
                // The sentinel entry has no icon.
                return file != null ? file.getFileType().getIcon() : null;
            }

            @Override
            public PopupStep onChosen(VirtualFile selectedValue, final boolean finalChoice) {
                final JsbtFileManager fileManager = service.getFileManager(project);
                if (selectedValue != null) {
                    fileManager.addBuildfile(selectedValue);
                } else {
                    // The chooser is opened later on the UI thread, after onChosen has returned,
                    // rather than from inside the popup's choice handling.
                    ApplicationManager.getApplication().invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // Allows a single file and excludes jars; only the first chosen file
                            // is added, and a cancelled dialog adds nothing.
                            final FileChooserDescriptor fileChooserDescriptor = FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor();
                            fileChooserDescriptor.setTitle("Choose " + service.getBuildfileCommonName());
                            FileChooser.chooseFiles(fileChooserDescriptor, project, null, new Consumer<List<VirtualFile>>() {
                                @Override
                                public void consume(List<VirtualFile> files) {
                                    VirtualFile file = ContainerUtil.getFirstItem(files);
                                    if (file != null) {
                                        fileManager.addBuildfile(file);
                                    }
                                }
                            });
                        }
                    });
                }
                // Ends the popup in both branches.
                return FINAL_CHOICE;
            }
        };
        return JBPopupFactory.getInstance().createListPopup(step);
    }
}
