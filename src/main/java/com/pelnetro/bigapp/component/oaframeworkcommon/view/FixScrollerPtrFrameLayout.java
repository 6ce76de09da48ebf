/*
 * Pull-to-refresh container that installs a CurPtrHouseHeader and lets a scrolling child switch
 * off pull handling partway through a gesture. When a child such as FixScrollerRecyclerView calls
 * requestDisallowInterceptTouchEvent, the request is stored in disallowInterceptTouchEvent.
 * dispatchTouchEvent reads that flag on every event to choose between the library's refresh
 * dispatch and plain dispatch.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelnetro.common.pulllistview.CurPtrHouseHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新父容器，提供dispatchTouchEvent方法以保证上下滑动的时候RecyclerView能顺利滑动
 */
public class FixScrollerPtrFrameLayout extends PtrClassicFrameLayout {

	public FixScrollerPtrFrameLayout(Context context) {
		super(context);
		initView();
	}

	public FixScrollerPtrFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FixScrollerPtrFrameLayout(Context context, AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {

		// One header object acts as both the drawn header view and a UI handler, so it also
		// receives the pull-progress callbacks.
		CurPtrHouseHeader ptrHouseHeader = new CurPtrHouseHeader(getContext());
		addPtrUIHandler(ptrHouseHeader);
		setHeaderView(ptrHouseHeader);
	}

	/**
	 * Holds the latest disallow request from a child and is reset to false when each gesture ends.
	 */
	private boolean disallowInterceptTouchEvent = false;

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		disallowInterceptTouchEvent = disallowIntercept;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// On ACTION_UP or ACTION_CANCEL the flag is cleared before the check below, so the final
		// event takes the normal pull-to-refresh path and the next gesture starts interceptable again.
		if  (event.getAction()  ==  MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			requestDisallowInterceptTouchEvent(false);
			disableWhenHorizontalMove(true);
		}
		// While a child holds the flag, events skip the pull-to-refresh logic in
		// super.dispatchTouchEvent, so a refresh pull cannot start during the child's scroll.
		if (disallowInterceptTouchEvent) {
			return dispatchTouchEventSupper(event);
		}
		return super.dispatchTouchEvent(event);
	}

}
