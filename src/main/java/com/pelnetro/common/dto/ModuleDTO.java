/*
 * Empty serializable base type for module configuration objects such as CommonModuleDTO.
 */
package com.pelnetro.common.dto;

import java.io.Serializable;

public class ModuleDTO implements Serializable {
}
