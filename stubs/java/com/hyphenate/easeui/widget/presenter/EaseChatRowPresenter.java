/* Stand-in for EaseUI (the Hyphenate chat SDK's UI kit, not served): makes a message's row and hands a tap on it to
   onBubbleClick. */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public abstract class EaseChatRowPresenter {

    private Context context;

    public EaseChatRow createChatRow(Context cxt, final EMMessage message, int position, BaseAdapter adapter) {
        context = cxt;
        EaseChatRow row = onCreateChatRow(cxt, message, position, adapter);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClick(message);
            }
        });
        return row;
    }

    protected abstract EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter);

    public void onBubbleClick(EMMessage message) {
    }

    protected Context getContext() {
        return context;
    }
}
