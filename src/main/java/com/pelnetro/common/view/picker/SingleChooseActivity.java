/*
 * Shows the texts from the Intent as a list in which only the text equal to the current choice is
 * ticked. A tap on any row returns that row's text with RESULT_OK and closes.
 */
package com.pelnetro.common.view.picker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one text of "KEY_DATAS" (the current one, "KEY_CHECKED_DATA", is ticked; the title is
 * "KEY_TITLE"); a tap returns it under "KEY_CHECKED_DATA".
 */
public class SingleChooseActivity extends CommonActivity {

    private static final String KEY_DATAS = "KEY_DATAS";
    private static final String KEY_CHECKED_DATA = "KEY_CHECKED_DATA";
    private static final String KEY_TITLE = "KEY_TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_list);
        setCenterTitle(getIntent().getStringExtra(KEY_TITLE));
        List<String> data = getIntent().getStringArrayListExtra(KEY_DATAS);
        // A missing list shows as an empty one.
        final List<String> items = data == null ? new ArrayList<String>() : data;
        final String checked = getIntent().getStringExtra(KEY_CHECKED_DATA);
        ListView list = (ListView) findViewById(R.id.choose_list);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.item_single_choose, R.id.text_choice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // ArrayAdapter fills text_choice with the text. The checkbox is set on every call
                // because rows are reused, and TextUtils.equals matches a null choice only to a
                // null text.
                View view = super.getView(position, convertView, parent);
                ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(TextUtils.equals(checked, items.get(position)));
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                // Tapping the already chosen text returns it as well.
                result.putExtra(KEY_CHECKED_DATA, items.get(position));
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
