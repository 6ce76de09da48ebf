/*
 * Callback invoked with the clicked tree node and its position.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.listener;

import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Node;

public interface OnTreeNodeClickListener {

    void onClick(Node item, int position);

}
