/*
 * Receives options and the already ticked ones through startAction, shows each option in a list
 * with a checkbox, and toggles an option on every tap. indexOf treats two options as the same when
 * both name and value match. Preset ticks are kept only for options present in the list, in list
 * order, and later ticks are appended. The sure button returns the whole list with RESULT_OK.
 */
package com.pelnetro.common.view.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.detail.Option;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ticks any number of options; the title bar's button returns the ticked ones, in the order they
 * were ticked, as a List of Option under "KEY_CHECKED_DATA".
 */
public class MultiChooseActivity extends CommonActivity {

    private static final String KEY_DATA = "KEY_DATA";
    private static final String KEY_CHECKED_DATA = "KEY_CHECKED_DATA";
    private static final String KEY_TITLE = "KEY_TITLE";

    private List<Option> mData;
    private final ArrayList<Option> mChecked = new ArrayList<>();

    public static void startAction(Activity activity, List<Option> data, List<Option> checked, String title,
                                   int requestCode) {
        Intent intent = new Intent(activity, MultiChooseActivity.class);
        // Copies into ArrayLists, which are Serializable, so the lists can go into the Intent; a
        // null checked list becomes empty.
        intent.putExtra(KEY_DATA, new ArrayList<>(data));
        intent.putExtra(KEY_CHECKED_DATA, checked == null ? new ArrayList<Option>() : new ArrayList<>(checked));
        intent.putExtra(KEY_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_list);
        setCenterTitle(getIntent().getStringExtra(KEY_TITLE));
        mData = (List<Option>) getIntent().getSerializableExtra(KEY_DATA);
        List<Option> checked = (List<Option>) getIntent().getSerializableExtra(KEY_CHECKED_DATA);
        // Builds mChecked from the shown options. A preset tick with no matching option is
        // dropped, and each kept entry is the list's own object.
        for (Option option : mData) {
            if (indexOf(checked, option) >= 0) {
                mChecked.add(option);
            }
        }
        ListView list = (ListView) findViewById(R.id.choose_list);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public Object getItem(int position) {
                return mData.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when there is one. Both text and tick are set because a
                // reused row may still show another option.
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_single_choose, parent, false);
                ((TextView) view.findViewById(R.id.text_choice)).setText(mData.get(position).getName());
                ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(indexOf(mChecked, mData.get(position)) >= 0);
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a ticked option removes it; otherwise the option is added at the end.
                // notifyDataSetChanged then redraws the checkboxes.
                int index = indexOf(mChecked, mData.get(position));
                if (index >= 0) {
                    mChecked.remove(index);
                } else {
                    mChecked.add(mData.get(position));
                }
                adapter.notifyDataSetChanged();
            }
        });
        TextView sure = (TextView) findViewById(R.id.right_fit);
        sure.setText(R.string.picker_sure);
        sure.setVisibility(View.VISIBLE);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                // mChecked is an ArrayList, so it can go into the result as Serializable.
                result.putExtra(KEY_CHECKED_DATA, (Serializable) mChecked);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    /**
     * Returns the position of the first entry with equal name and value, or -1 when there is none
     * or the list is null. TextUtils.equals treats two nulls as equal.
     */
    private static int indexOf(List<Option> list, Option option) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).getName(), option.getName())
                        && TextUtils.equals(list.get(i).getValue(), option.getValue())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
