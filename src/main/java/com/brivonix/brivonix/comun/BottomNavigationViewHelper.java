/*
 * Makes a bottom navigation bar show a label under every item instead of shifting labels.
 */
package com.brivonix.brivonix.comun;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class BottomNavigationViewHelper {

    public static void removeShiftMode(BottomNavigationView view) {
        // The cast assumes child 0 is the menu view; any other child throws ClassCastException.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        menuView.buildMenuView();
    }


}
