/*
 * Callback invoked with a tree node, its position and whether that node is now checked.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.listener;

import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Node;

public interface OnTreeNodeCheckedChangeListener {

    void onCheckChange(Node item, int position, boolean isChecked);

}
