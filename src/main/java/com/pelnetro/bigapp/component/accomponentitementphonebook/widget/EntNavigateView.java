/*
 * Shows one horizontal navigation crumb: a label with the name of an Option and a right-hand icon,
 * with label clicks forwarded to a listener. setOption binds the Option and resets the view to the
 * normal, clickable state. So setEnd(true) must be called after setOption, or the end state is
 * lost.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitementphonebook.R;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.Option;
import com.pelnetro.common.view.FontIconText;

public class EntNavigateView extends LinearLayout{

    private TextView mTextView;
    private FontIconText mImageRight;
    private Option option;
    private onNavigateItemClickListener listener;
    /**
     * Set only through setnormal and the private setEnd. The click handler reads it, so while true
     * the view swallows clicks.
     */
    boolean isEnd;
    public interface onNavigateItemClickListener{
         void onNavigateClick(Option option);
    }

    public EntNavigateView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.navigation_item,this, true);
        mTextView  = (TextView)findViewById(R.id.tv_root_navigation);
        mImageRight =(FontIconText) findViewById(R.id.navigation_right_btn);
        mTextView.setClickable(true);

    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setOption(Option option) {
        this.option = option;
        String name = option.getName();
        mTextView.setText(name);
        setnormal();
        // The handler reads listener, isEnd and option when the click happens, not when it is
        // attached. A listener set after setOption still receives clicks.
        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null&&!isEnd){
                    listener.onNavigateClick(EntNavigateView.this.option);
                }
            }
        });
    }

    private void setnormal(){
        isEnd=false;
        mTextView.setEnabled(true);
        mImageRight.setVisibility(VISIBLE);

    }

    /**
     * The end state disables the label and removes the arrow (GONE, not INVISIBLE), so the last
     * crumb also takes no space for the icon.
     */
    private void setEnd(){
        isEnd = true;
        mTextView.setEnabled(false);
        mImageRight.setVisibility(GONE);
    }

    public void setEnd(boolean isEnd){
        if (isEnd){
            setEnd();
        }else {
            setnormal();
        }
    }

    public void setNavigateItemClickListener(onNavigateItemClickListener listener) {
        this.listener = listener;

    }

}
