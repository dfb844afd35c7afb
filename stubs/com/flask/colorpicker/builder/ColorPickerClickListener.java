/* Stand-in for the colour picker library, which no registry serves. */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * The OK button's listener: gets the picked colour, and in allColors the picker's colours (here
 * only that one).
 */
public interface ColorPickerClickListener {

    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
