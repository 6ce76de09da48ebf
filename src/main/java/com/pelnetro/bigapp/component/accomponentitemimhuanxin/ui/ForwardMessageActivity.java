/*
 * Reuses the inherited contact picker to pick who should receive a forwarded message. The message
 * id arrives as the "forward_msg_id" extra. Tapping a contact asks for confirmation. On confirm,
 * any open chat screen is closed, a chat with the chosen user is opened with the message id passed
 * along, and this picker finishes.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui;

import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;

/**
 * 转发消息
 *
 */
public class ForwardMessageActivity extends PickContactNoCheckboxActivity{
    private String forward_msg_id;
    /**
     * Holds the contact from the last tap so the dialog callback, which runs later, can read it.
     */
    private EaseUser selectUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        forward_msg_id = getIntent().getStringExtra("forward_msg_id");
    }

    @Override
    protected void onListItemClick(int position) {
    	selectUser = contactAdapter.getItem(position);
    	// The prompt text is built from the confirm_forward_to format string, with the contact's
    	// nickname filled in.
    	new EaseAlertDialog(this, null, getString(R.string.confirm_forward_to, selectUser.getNickname()),
				null, new EaseAlertDialog.AlertDialogUser() {
    		
			@Override
			public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    if (selectUser == null)
                        return;
                    // Closes any chat screen that is already open before starting a new one. An
                    // exception, such as when no instance is stored, is swallowed so that
                    // forwarding still goes ahead.
                    try {
                        ChatActivity.activityInstance.finish();
                    } catch (Exception e) {
                    }

                    // The target chat receives both the contact's username and the message id,
                    // which it uses to find the message to forward.
                    Intent intent = new Intent(ForwardMessageActivity.this, ChatActivity.class);
                    intent.putExtra("userId", selectUser.getUsername());
                    intent.putExtra("forward_msg_id", forward_msg_id);

                    startActivity(intent);
                    finish();

                }
			}
		}, true).show();
    }
}
