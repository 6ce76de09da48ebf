/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.utils;

public class ListActivityTitleEvent {
}
