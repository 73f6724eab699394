// Stand-in for android.support.v4.widget.SwipeRefreshLayout (support library 19.1+, absent from r7), written for
// this project: pulling the child down from its top past a distance calls onRefresh; while refreshing, a bar in
// the first scheme color is drawn along the top.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final Paint paint = new Paint();
	private final int touchSlop;
	private final float refreshDistance;
	private OnRefreshListener listener;
	private boolean refreshing;
	private float downY;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshDistance = 64 * getResources().getDisplayMetrics().density;
		paint.setColor(0xff33b5e5);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setColorSchemeResources(int... colorResIds) {
		// The other colors are ignored, while the library's progress bar cycles through all of
		// them.
		paint.setColor(getResources().getColor(colorResIds[0]));
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && ev.getY() - downY > touchSlop
				&& (getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The child stays where it is during the pull, unlike the library's, which drags it down
		// with the finger.
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && ev.getY() - downY > refreshDistance) {
			setRefreshing(true);
			if (listener != null) {
				listener.onRefresh();
			}
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (refreshing) {
			canvas.drawRect(0, 0, getWidth(), 4 * getResources().getDisplayMetrics().density, paint);
		}
	}
}
