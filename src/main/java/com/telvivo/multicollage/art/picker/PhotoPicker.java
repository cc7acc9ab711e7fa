package com.telvivo.multicollage.art.picker;

/** The single-photo picker's settings: which screen a tapped photo opens (the MAIN_ACTIVITY extra). */
public class PhotoPicker {

    /** The screens the picker can open with the tapped photo. */
    public enum NextScreen {
        /**
         * Sent as the MAIN_ACTIVITY extra; each value names one screen.
         */
        GO_MIRROR,
        GO_EDIT
    }
}
