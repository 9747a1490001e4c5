/*
 * A ListView with a pull-down header and a "load more" footer button. Touch events move it through
 * the DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING states, and setState redraws the
 * header on each change. Releasing past the header height resets to page 1 and calls the listener
 * with reload true; the footer button increments currentPage and asks for the next page. The
 * caller's request then calls onRefreshComplete, for example LogicTask through IRefresh, and sets
 * footer visibility with one of the refreshLoadMoreState overloads.
 */
package com.zalneno.mobile.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.app.NstApp;

/**
 * 下拉刷新、底部加载更多的列表。头部占列表的第0个位置，数据行从位置1开始。
 */
public class HeadUpdateListView extends ListView implements IRefresh, View.OnClickListener {

	public static interface OnRefreshListener {
		// 下拉刷新
		void onRefresh();

		// 分页加载，reload为true时替换已有数据
		void onRefresh(int currentPage, int pageSize, boolean reload);
	}

	/**
	 * Example: a 300-pixel drag reveals 100 pixels of header.
	 */
	private static final int RATIO = 3;	// 手指移动距离与头部下拉距离之比
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private View headView;
	private ImageView ivArrow;
	private ProgressBar pbProgress;
	private TextView tvTips;
	private TextView tvLastUpdated;
	private View llLoadMore;
	private Button btnLoadMore;

	private int headHeight;
	/**
	 * Holds one of the four constants above; it starts as DONE.
	 */
	private int state = DONE;
	/**
	 * True while a drag is being tracked from startY; it is set only when the list is at its top.
	 */
	private boolean isRecorded;
	private int startY;

	/**
	 * 1-based number of the last page requested.
	 */
	private int currentPage = 1;
	private int pageSize;
	private String buttonText = "加载更多";
	private OnRefreshListener refreshListener;

	public HeadUpdateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeadUpdateListView);
		// The page_size layout attribute falls back to the app-wide NstApp.pageSize.
		pageSize = a.getInt(R.styleable.HeadUpdateListView_page_size, NstApp.pageSize);
		a.recycle();

		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.update_listview_head, this, false);
		ivArrow = (ImageView) headView.findViewById(R.id.ivArrow);
		pbProgress = (ProgressBar) headView.findViewById(R.id.pbProgress);
		tvTips = (TextView) headView.findViewById(R.id.tvTips);
		tvLastUpdated = (TextView) headView.findViewById(R.id.tvLastUpdated);
		// The header is measured unconstrained before layout so headHeight is known; a top padding
		// of minus that height then hides it.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// Added as not selectable, so item clicks on the header are ignored.
		addHeaderView(headView, null, false);

		View footView = inflater.inflate(R.layout.update_listview_load_more_tail, this, false);
		llLoadMore = footView.findViewById(R.id.llLoadMore);
		btnLoadMore = (Button) footView.findViewById(R.id.btnLoadMore);
		btnLoadMore.setText(buttonText);
		btnLoadMore.setOnClickListener(this);
		// Stays hidden until a refreshLoadMoreState call decides there may be more data.
		llLoadMore.setVisibility(View.GONE);
		addFooterView(footView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setLastUpdatedTime(String time) {
		tvLastUpdated.setText("最近更新：" + time);
	}

	public void setButtonText(String text) {
		buttonText = text;
		btnLoadMore.setText(text);
	}

	/**
	 * 重新从第一页开始分页
	 */
	public void resetPageState() {
		currentPage = 1;
	}

	/**
	 * 没有总数时，已加载的页都是满页就认为还有数据
	 */
	public void refreshLoadMoreState() {
		// Example: with pageSize 10 on page 2, the button shows only when there are at least 20
		// rows; a short last page (17 rows) hides it.
		llLoadMore.setVisibility(getRowCount() >= currentPage * pageSize ? View.VISIBLE : View.GONE);
	}

	/**
	 * 已加载的行数少于总数时显示加载更多
	 */
	public void refreshLoadMoreState(String total) {
		if (StringUtil.isEmpty(total)) {
			refreshLoadMoreState();
			return;
		}
		int count = getRowCount();
		// Example: a total of 25 with 20 rows shows the button. A total that is not numeric throws
		// NumberFormatException.
		llLoadMore.setVisibility(count < Integer.parseInt(total.trim()) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onRefreshComplete() {
		setState(DONE);
		btnLoadMore.setText(buttonText);
		btnLoadMore.setEnabled(true);
	}

	// 加载更多
	@Override
	public void onClick(View v) {
		// Without a listener the click does nothing and currentPage does not advance.
		if (refreshListener != null) {
			btnLoadMore.setText("正在加载...");
			btnLoadMore.setEnabled(false);
			// currentPage advances before the request is made, and onRefreshComplete does not
			// change it.
			currentPage++;
			refreshListener.onRefresh(currentPage, pageSize, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Tracking starts here only when the list is already at its top; otherwise the move
			// case can start it once scrolling reaches the top.
			if (isAtTop()) {
				isRecorded = true;
				startY = (int) ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int y = (int) ev.getY();
			if (!isRecorded && isAtTop()) {
				isRecorded = true;
				startY = y;
			}
			if (isRecorded && state != REFRESHING) {
				// Example: with headHeight 60, a 150-pixel drag gives offset 50, padding -10 and
				// PULL_TO_REFRESH; a 180-pixel drag gives 60 and RELEASE_TO_REFRESH.
				int offset = (y - startY) / RATIO;
				if (offset > 0) {
					headView.setPadding(0, offset - headHeight, 0, 0);
					setState(offset >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
				} else if (state != DONE) {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL is handled like ACTION_UP, so an interrupted drag past the threshold
			// still refreshes.
			if (state == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				refresh();
			} else if (state == PULL_TO_REFRESH) {
				setState(DONE);
			}
			isRecorded = false;
			break;
		default:
			break;
		}
		// The event is always passed on to ListView, so normal scrolling continues while the
		// header padding changes.
		return super.onTouchEvent(ev);
	}

	// 列表在顶部：收起的头部高度为0，可能不算可见，此时第一行数据在顶端
	private boolean isAtTop() {
		// && binds tighter than ||, so an empty list always counts as being at the top.
		return getChildCount() == 0 || getFirstVisiblePosition() <= getHeaderViewsCount() && getChildAt(0).getTop() >= 0;
	}

	// 下拉刷新：重新加载第一页
	private void refresh() {
		resetPageState();
		if (refreshListener != null) {
			// On a refresh both listener methods are called: the parameterless one, then the
			// page-1 reload.
			refreshListener.onRefresh();
			refreshListener.onRefresh(1, pageSize, true);
		}
	}

	private void setState(int newState) {
		state = newState;
		switch (state) {
		case PULL_TO_REFRESH:
			ivArrow.setVisibility(View.VISIBLE);
			ivArrow.setRotation(0);
			tvTips.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			ivArrow.setVisibility(View.VISIBLE);
			ivArrow.setRotation(180);
			tvTips.setText("松开刷新");
			break;
		case REFRESHING:
			// Zero padding keeps the whole header visible. The move case ignores drags while
			// REFRESHING, until onRefreshComplete sets DONE.
			headView.setPadding(0, 0, 0, 0);
			ivArrow.setVisibility(View.GONE);
			pbProgress.setVisibility(View.VISIBLE);
			tvTips.setText("正在刷新...");
			break;
		default:
			// Also used for DONE: it hides the header again and hides the progress spinner.
			headView.setPadding(0, -headHeight, 0, 0);
			ivArrow.setVisibility(View.VISIBLE);
			ivArrow.setRotation(0);
			pbProgress.setVisibility(View.GONE);
			tvTips.setText("下拉刷新");
			break;
		}
	}

	// 数据行数，不含头部和底部
	private int getRowCount() {
		ListAdapter adapter = getAdapter();
		// Once headers or footers are added, getAdapter returns a wrapping adapter whose count
		// includes them, so they are subtracted here.
		return adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
	}
}
