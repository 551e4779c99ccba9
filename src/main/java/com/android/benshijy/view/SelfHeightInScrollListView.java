/*
 * Makes a ListView that can sit inside a scrolling parent and still show every row, by writing the
 * summed height of its rows into its own layout params; it also tells SelfPullToRefreshLayout
 * whether it is at its top or bottom edge. Each setAdapter overload stores the adapter and then
 * calls fixListViewHeight, and the boolean overload also switches onMeasure to an unbounded
 * height. Row heights come from measuring each row view, from a fixed dp height passed to
 * setAdapter, or, below API 23 without that height, from a re-measure posted 500 ms later.
 */
package com.android.benshijy.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.benshijy.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SelfHeightInScrollListView extends ListView implements SelfPullToRefreshLayout.Pullable{
	private int itemHeight;
	public SelfHeightInScrollListView(Context context) {
		super(context);
	}
	public SelfHeightInScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SelfHeightInScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	/**
	 * Set only by setAdapter(adapter, boolean); when true, onMeasure ignores the parent's height
	 * limit.
	 */
	private boolean isSelfHeight;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (isSelfHeight) {
			// MeasureSpec keeps the mode in the top two bits, so the size must fit in the other
			// 30; shifting by two gives the largest such size, and AT_MOST with it lets ListView
			// measure all rows instead of a viewport.
			int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, measureSpec);
		}else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
		//-----没有数据时可以下拉
			return true;
		//-----滑到ListView的顶部了
		} else if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0) {
			return true;
		} else {
			return false;
		}
	}
	@Override
	public boolean canPullUp() {
		// A pull-up is allowed only when the last adapter row is laid out and its bottom fits
		// inside the measured height; the child index is the last position minus the first because
		// getChildAt counts only visible rows.
		if (getCount() == 0) {
			//-----没有数据
			return true;
		} else if (getLastVisiblePosition() == (getCount() - 1)){
			//-----底部有layout
			if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
					&& getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight()) {
				//-----滑到底部了
				return true;
			}
		}
		return false;
	}
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		fixListViewHeight();
	}
	public void setAdapter(ListAdapter adapter, boolean tag) {
		super.setAdapter(adapter);
		if (tag) {
			fixListViewHeight();
		}
		isSelfHeight = tag;
	}
	public void setAdapter(ListAdapter adapter, int itemHeight) {
		super.setAdapter(adapter);
		this.itemHeight = itemHeight;
		fixListViewHeight();
	}
	public void fixListViewHeight() {
		ListAdapter listAdapter = getAdapter();
		if (listAdapter == null) {
			return;
		}

		// Example: three rows measured at 40 px with a 2 px divider give 120 + 2 × 2 = 124 px,
		// since there is one divider fewer than rows.
		int totalHeight = 0;
		if (Utils.getAndroidSDKVersion() >= 23) {
			//-----适配6.0系统
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listViewItem = listAdapter.getView(i, null, this);
				// Spec 0 is UNSPECIFIED with size 0, so each row reports its natural size with no
				// width or height limit.
				listViewItem.measure(0, 0);
				int item_height = listViewItem.getMeasuredHeight();
				totalHeight += item_height;
			}
		} else if (itemHeight != 0) {
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				int item_height = getItemHeight(itemHeight);
				totalHeight += item_height;
			}
		} else {
			// On this path the height set below counts only the dividers; the handler measures the
			// rows 500 ms later and sets the height again.
			final SelfHeightInScrollListView view = this;
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					int totalHeight = 0;
					int len = listAdapter.getCount();
					for (int i = 0; i < len; i++) {
						View listViewItem = listAdapter.getView(i, null, view);
						listViewItem.measure(0, 0);
						int item_height = listViewItem.getMeasuredHeight();
						totalHeight += item_height;
					}
					
					ViewGroup.LayoutParams params = view.getLayoutParams();
					params.height = totalHeight + view.getDividerHeight() * (listAdapter.getCount() - 1);
					view.setLayoutParams(params);
				}
			}.sendEmptyMessageDelayed(0, 500);
		}
		
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = totalHeight + getDividerHeight() * (listAdapter.getCount() - 1);
		setLayoutParams(params);
	}

	public void addListViewHeight(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// Adds to the current fixed height, so it must run after fixListViewHeight, which would
		// otherwise overwrite the addition.
		params.height += height;
		setLayoutParams(params);
	}
	
	/**
	 * Converts dp to px with the fractional density ratio (e.g. 240/160 gives 1.5), rounded.
	 */
	public int getItemHeight(int dp) {
		int density = Utils.screenDensity(getContext());
		// E.g. 48 dp at density 320: 320 × 48 / 160 = 96.0, plus 0.5, truncates to 96 px.
		int item_height = (int) (density * dp / (float) DisplayMetrics.DENSITY_DEFAULT + 0.5f);
		return item_height;
	}
	
	public int getItemHeight() {
		int dp = 0;
		int density = Utils.screenDensity(getContext());
		int item_height = (density / DisplayMetrics.DENSITY_DEFAULT) * dp;
		return item_height;
	}
	
	public void scrollVertical(final int distance) {
		final ListView view = this;
		((Activity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both int arguments of trackMotionScroll receive the negated distance; the cast
				// requires the view's context to be an Activity.
				invokeMethod(view, "trackMotionScroll", new Object[]{-distance, -distance}, new Class[]{int.class, int.class});
			}
		});
	}
	
	public Object invokeMethod(Object object, String methodName, Object[] params, Class[] paramTypes) {
		if (object == null) return null;
		Object returnObj = null;
		Method method = null;
		Class objectClass = object.getClass();
		// getDeclaredMethod sees only methods declared on that exact class, so the search climbs
		// superclasses, stopping before Object.
		while (objectClass != Object.class) {
			try {
				method = objectClass.getDeclaredMethod(methodName, paramTypes);
				break;
			} catch (NoSuchMethodException | SecurityException e) {
			}
			objectClass = objectClass.getSuperclass();
		}
		
		// If no class declares the method or the call throws, null is returned and the error is
		// only printed.
		if (method != null) {
			method.setAccessible(true);
			try {
				returnObj = method.invoke(object, params);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return returnObj;
	}
}
