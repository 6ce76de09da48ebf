/*
 * Builds a three-node tree of department d1 with two end-node members and wraps it in
 * ListViewAdapter. The test taps the member rows and checks how the department's check state and
 * the selected ids follow. It then saves that selection through MemberTreeDao under key "10Host",
 * reads it back and deletes it.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.ListViewAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.dao.MemberTreeDao;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Picking members from the tree (ListViewAdapter over TreeHelper) and caching the pick (MemberTreeDao). */
@RunWith(RobolectricTestRunner.class)
public class MemberTreeTest {

    /**
     * The end-node flag marks a leaf member; the department node is built with false.
     */
    private static Node node(String id, String pid, String name, boolean end) {
        Node n = new Node(id, pid, name);
        n.setEndNode(end);
        return n;
    }

    @Test
    public void tickingChildrenChecksTheirDepartmentAndTheChoiceIsCached() {
        Context context = RuntimeEnvironment.getApplication();
        Node dept = node("d1", "0", "办公室", false);
        List<Node> nodes = Arrays.asList(dept, node("u1", "d1", "张三", true), node("u2", "d1", "李四", true));
        ListViewAdapter adapter = new ListViewAdapter(new ListView(context), context, nodes, 1, 0, 0);
        assertEquals(3, adapter.getCount());

        // After one of two children is ticked, the department is only marked with oneChildCheck,
        // not checked. It becomes checked once the second child is ticked.
        adapter.getView(1, null, null).performClick();
        assertTrue(dept.isOneChildCheck());
        assertFalse(dept.isChecked());
        adapter.getView(2, null, null).performClick();
        assertTrue(dept.isChecked());
        // Only the member ids are joined, in row order, without the department's id d1.
        assertEquals("u1,u2", adapter.getSelectedNodeId());

        MemberTreeDao dao = MemberTreeDao.get(context);
        dao.saveOrUpdate("10Host", adapter.getSelectedNodeStr(), adapter.getSelectedNodeId(), adapter.getSelectedNodeId(), "");
        assertEquals("张三,李四", dao.getContentStrByKey("10Host"));
        assertEquals("u1,u2", dao.getHasSelectIdByKey("10Host"));
        dao.deleteByKey("10Host");
        // After deleteByKey the content id reads as an empty string, not null.
        assertEquals("", dao.getContentIdByKey("10Host"));
    }
}
