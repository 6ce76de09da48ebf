/*
 * Checks that a layout from the common library inflates in this build, and that the library's R
 * ids find its views with the expected widget types.
 */
package com.pelnetro.bigapp;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void libraryLayoutInflatesAndItsIdsFindTheViews() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(com.pelnetro.common.R.layout.item_single_choose, null);
        // findViewById answers null for a missing id, and instanceof is false for null, so a
        // missing view also fails the assertion.
        assertTrue(row.findViewById(com.pelnetro.common.R.id.text_choice) instanceof TextView);
        assertTrue(row.findViewById(com.pelnetro.common.R.id.checkbox) instanceof CheckBox);
    }
}
