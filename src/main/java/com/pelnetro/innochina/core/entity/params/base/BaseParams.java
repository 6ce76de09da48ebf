/*
 * Serializable base, with no fields, for the parameter classes shown.
 */
package com.pelnetro.innochina.core.entity.params.base;

import java.io.Serializable;

public class BaseParams implements Serializable {
}
