// Stand-in for the esafirm image picker's ReturnMode (com.esafirm.imagepicker), which Maven Central
// does not serve. Only the values Components_Detail names; this stand-in's ImagePicker accepts them
// and always returns once the system picker answers.
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    NONE,
    CAMERA_ONLY
}
