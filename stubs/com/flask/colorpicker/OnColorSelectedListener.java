/* Stand-in for the colour picker library, which no registry serves. */
package com.flask.colorpicker;

/**
 * Told of each colour the user picks on the wheel, before the dialog is closed.
 */
public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
