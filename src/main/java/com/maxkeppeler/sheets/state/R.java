package com.maxkeppeler.sheets.state;

/**
 * Constants and resources of the <b>state</b> package in the library.
 */
public final class R {

    private R() {
    }

    public static final class dimen {
        // An android dimension resource for the indicator width of the state dialog.
        public static final int scd_state_dialog_indicator_width = 2131165375;

        private dimen() {
        }
    }
}
