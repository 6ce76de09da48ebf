/*
 * Declares no fields, so an instance carries no data of its own.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class ProcessLogDTO implements Serializable {
}
