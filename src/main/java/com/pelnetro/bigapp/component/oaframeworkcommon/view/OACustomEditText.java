/*
 * EditText that filters emoji through EmojiFilterUtil and blocks text selection and copying. The
 * selection action-mode callback and the long-click listener show the same toast. The callback
 * returns false, so the action mode is never created. The listener returns true, so the default
 * long-press handling does not run. Every constructor calls initView, so all creation paths get
 * the same restrictions.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pelnetro.common.utils.EmojiFilterUtil;
import com.pelnetro.common.utils.ToastUtils;

public class OACustomEditText extends AppCompatEditText {
    /**
     * 自定义EditText，过滤emoji表情并禁止文本复制
     */
    public OACustomEditText(Context context) {
        super(context);
        initView(context);
    }

    public OACustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OACustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        EmojiFilterUtil.filter(this);  //过滤emoji表情
        // Because onCreateActionMode returns false, the mode is cancelled and the copy/paste menu
        // never appears; the other callbacks only complete the interface.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                ToastUtils.show(context, "由于安全限制，已禁止文本复制");
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                ToastUtils.show(context, "由于安全限制，已禁止文本复制");
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        // Returning true consumes the long press, so the system never starts its own selection
        // from it.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.show(context, "由于安全限制，已禁止文本复制");
                return true;
            }
        });

        // Turning selection off also blocks picking text for copying by routes other than the long
        // press.
        setTextIsSelectable(false);
    }

}
