/* Stand-in for the vendor's UI utilities (com.ti.common.ui.util). */
package com.ti.common.ui.util;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.PixelConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CommonUIUtil {

    /** Adds an empty row to a composite laid out in one column. */
    public static void createSpace(Composite parent) {
        new Label(parent, SWT.NONE);
    }

    /** The width for a push button: a dialog's standard button width, or the label's if that is wider. */
    public static int computeWidthHint(Button button) {
        int standard = new PixelConverter(button).convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);
        return Math.max(standard, button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
    }
}
