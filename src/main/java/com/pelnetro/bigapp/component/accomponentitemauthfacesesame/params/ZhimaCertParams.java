package com.pelnetro.bigapp.component.accomponentitemauthfacesesame.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * Request body of zhimaface-recognition-url: the signed-in user (from the token) is the subject.
 */
public class ZhimaCertParams extends BaseParams {
}
