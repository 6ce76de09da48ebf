package com.pelnetro.bigapp.component.oaframeworkcommon.filechoose.newfilechoose.model;

/** A file shown by PicturesViewActivity. */
public class EssFile {
}
