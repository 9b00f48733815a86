/*
 * A ListView whose rows can be reordered by dragging a handle, or removed by a tap near the row's
 * right end, a sideways release or a fling. onInterceptTouchEvent starts a drag on touch-down over
 * the handle by copying the row into a bitmap shown in a floating ImageView through AppState's
 * WindowManager. onTouchEvent then moves that image, tracks the target position, auto-scrolls near
 * the edges and, on release, reports a move or removal. dragView doubles as the flag that a drag
 * is under way, and stopDragging runs before a new image is added and before rows are rebuilt by
 * collapseViews at normal height.
 */
package org.valreno.client.ui.slist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import org.valreno.client.config.AppState;
import org.valreno.client.ifapp.R;

public class TouchListView extends ListView {
	
	/**
	 * Scratch rectangle reused for hit tests, handle bounds and image bounds, also by
	 * FlingGestureListener, so its contents last only until the next use.
	 */
	Rect tempRect = new Rect();
	
	/**
	 * Null when no drag is under way; onTouchEvent runs drag handling only while it is set.
	 */
	ImageView dragView;
	private GestureDetector gestureDetector;
	private WindowManager.LayoutParams windowParams;
	private Drawable dragBackground;
	/**
	 * Position where the drag or remove tap started; it is what both listeners receive.
	 */
	int firstDragPos;
	public int rowLeft;
	/**
	 * Right edge of a row, set by the owner; a tap in the band ending here and as wide as the
	 * handle's right coordinate removes the row.
	 */
	public int rowRight;
	private Bitmap dragBitmap;	
	private DragCallback dragCallback;
	/**
	 * Half a normal row; the drop probe looks this far above the image's top edge.
	 */
	private int itemHeightHalf;
	private int itemHeightNormal;
	private int itemHeightExpanded;
		/**
		 * Pads the first auto-scroll bounds around the touch-down point so a drag started near an
		 * edge does not scroll at once.
		 */
		private final int touchSlop;	
	private int listHeight;
	/**
	 * Below upperBound the list scrolls up and above lowerBound down; both reset to a third and
	 * two thirds of listHeight once the finger passes them.
	 */
	private int lowerBound;
	private int upperBound;
	private OnItemMoveListener itemMoveListener;
	
	OnItemRemoveListener itemRemoveListener;

	/**
	 * 0 gives fling removal and horizontal image movement; 1 removes on release in the right
	 * quarter and 2 in the left quarter, both fading the image as the finger moves right. The
	 * constructor sets 1.
	 */
	private int removeMode;
	/**
	 * Position the dragged row would land on if released now.
	 */
	private int dragPos;
	/**
	 * Finger's distance below the touched row's top, keeping the image under the same point of the
	 * row.
	 */
	private int dragPointOffset;
	/**
	 * Raw screen y minus list y at touch-down, turning list coordinates into window coordinates
	 * for the floating image.
	 */
	private int coordOffset;

	/**
	 * Loads the drag background and row heights from resources; itemHeightHalf is derived, e.g. a
	 * 60 px normal height gives 30.
	 */
	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		this.dragBackground = getResources().getDrawable(R.drawable.bluebg5);
		this.removeMode = 1;
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		Resources resources = getResources();
		this.itemHeightNormal = resources.getDimensionPixelSize(R.dimen.normal_height);
		this.itemHeightHalf = (itemHeightNormal / 2);
		this.itemHeightExpanded = resources.getDimensionPixelSize(R.dimen.expanded_height);
	}

	/**
	 * Returns the position of the visible child whose hit rectangle holds (x, y), or -1. A
	 * negative y is retried one normal row lower and, if that hits past position 0, moved up one;
	 * e.g. y -10 with height 60 retries y 50, and a hit at 7 returns 6.
	 */
	private int pointToItem(int x, int y) {
		int position = -1;
		int j;
		if (y < 0) {
			j = pointToItem(x, itemHeightNormal + y);
			if (j > 0) {
				return j - 1;
			}
		}
		Rect rect = this.tempRect;
		// Scans children from the bottom up, returning at the first hit or -1 once all are
		// checked.
		for (j = -1 + getChildCount();; --j) {
			if (j < 0)
				return position;
			View child = getChildAt(j);
			child.getHitRect(rect);
			if (rect.contains(x, y)) {
				position = j + getFirstVisiblePosition();
				return position;
			}
		}
	}

	/**
	 * Each step is guarded by a null check, so with no drag in progress nothing happens.
	 */
	final void stopDragging() {
		if (this.dragView != null) {
			WindowManager wm = AppState.windowManager;
			wm.removeView(this.dragView);
			// The drawable is cleared first so the view no longer points at the bitmap recycled
			// below.
			this.dragView.setImageDrawable(null);
			this.dragView = null;
		}
		if (this.dragBitmap != null) {
			this.dragBitmap.recycle();
			this.dragBitmap = null;
		}
	}
	
	/**
	 * Resets each visible row to normal height and visibility. On running past the last child it
	 * reattaches the same adapter, restores the first visible position and its top offset so the
	 * list does not jump, lays out and retries that index; it returns only when the index is still
	 * empty after a rebuild.
	 */
	public final void collapseViews() {
		for (int i = 0;; i++) {
			View child = getChildAt(i);
			if (child == null) {
				int indexOfFirstPositionVisible = getFirstVisiblePosition();
				// Requires at least one visible child here.
				int firstChildTopValue = getChildAt(0).getTop();
				setAdapter(getAdapter());
				setSelectionFromTop(indexOfFirstPositionVisible, firstChildTopValue);
				layoutChildren();
				
				child = getChildAt(i);
				if (child == null) {
					return;
				}
			}
			child.setVisibility(View.VISIBLE); // reset if previous opened
			ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
			layoutParams.height = itemHeightNormal;
			child.setLayoutParams(layoutParams);
		}
	}
	
	// resets row heights; moves the selection down when the given position is the last visible one
	public final void collapseViewsAtLast(int expandedItemIndex) {
		for (int i = 0; ; i++) {
			View child = getChildAt(i);
			if (child == null) {           
                int firstChildIndexVisible = getFirstVisiblePosition();
                int lastChildIndexVisible = getLastVisiblePosition();
                int firstChildTopValue = getChildAt(0).getTop();
                setAdapter(getAdapter());
                // When the given position was the last visible row, the list restores from one row
                // further down; e.g. first 10, last 18, index 18 restores at 11.
                if (expandedItemIndex == lastChildIndexVisible) {
                	setSelectionFromTop(firstChildIndexVisible + 1, firstChildTopValue);
                } else {
                	setSelectionFromTop(firstChildIndexVisible, firstChildTopValue);
                }
                layoutChildren();
                
                child = getChildAt(i);
                if (child == null) {
                    return;
                }
            }
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            layoutParams.height = itemHeightNormal;
            child.setLayoutParams(layoutParams);
            child.setVisibility(View.VISIBLE);
		}
	}
	
	// resets row heights; moves the selection up when the given position is the first visible one
	public final void collapseViewsAtFirst(int expandedItemIndex) {   
        for (int i = 0; ; i++) {
        	View child = getChildAt(i);
            if (child == null) {           
                int firstChildIndexVisible = getFirstVisiblePosition();
                int lastChildIndexVisible = getLastVisiblePosition();
                int firstChildTopValue = getChildAt(0).getTop();
                setAdapter(getAdapter());
                // e.g. first 10 and index 10 restore at 9 with the same top offset, bringing the
                // row above into view.
                if (expandedItemIndex == firstChildIndexVisible) {
                	setSelectionFromTop(firstChildIndexVisible - 1, firstChildTopValue);
                } else {
                	setSelectionFromTop(firstChildIndexVisible, firstChildTopValue);
                }
                layoutChildren();
                
                child = getChildAt(i);
                if (child == null) {
                    return;
                }
            }
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            layoutParams.height = itemHeightNormal;
            child.setLayoutParams(layoutParams);
            child.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * Handle dragging depends on this listener, since both touch handlers skip drag logic while it
	 * and dragCallback are null.
	 */
	public final void setItemMoveListener(OnItemMoveListener onItemMoveListener) {
		this.itemMoveListener = onItemMoveListener;
	}

	/**
	 * Fling removal also needs this listener; onInterceptTouchEvent builds the detector lazily and
	 * only in removeMode 0.
	 */
	public final void setItemRemoveListener(OnItemRemoveListener onItemRemoveListener) {
		this.itemRemoveListener = onItemRemoveListener;
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
		// The detector is made once, on the first intercepted event after a remove listener exists
		// in mode 0.
		if (itemRemoveListener != null) {
			if (gestureDetector == null && removeMode == 0) {
				gestureDetector = new GestureDetector(getContext(), new FlingGestureListener(this));
			}
		}
		// With nothing to report drags to, touches go straight to ListView.
		if ((dragCallback == null) && (itemMoveListener == null))
			return super.onInterceptTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
        	final int x = (int) event.getX();
            int y = (int) event.getY();
            int itemnum = this.pointToPosition(x, y);
            
            if (itemnum == AdapterView.INVALID_POSITION) {
                break;
            }
            
            // The adapter position minus the first visible position gives the child index; each
            // row must be a ViewGroup holding a view with id icon_drag.
            ViewGroup item = (ViewGroup) getChildAt(itemnum
                    - this.getFirstVisiblePosition());
            this.dragPointOffset = y - item.getTop();
            this.coordOffset = ((int) event.getRawY()) - y;
            
            /*Image View.getDrawingRect(Rect)
             * Return the visible drawing bounds of the your view component. 
             * The rect object that will be populated.*/
            View dragHandle = item.findViewById(R.id.icon_drag);
            Rect rect = tempRect;
            dragHandle.getDrawingRect(rect);
            rect.left = dragHandle.getLeft();
            rect.right = dragHandle.getRight();
            rect.top = dragHandle.getTop();
            rect.bottom = dragHandle.getBottom();
            
            // Only the handle's horizontal span starts a drag; y is not tested against it.
            if (rect.left < x && x < rect.right) {
                item.setDrawingCacheEnabled(true);
            	// The row's drawing cache is copied into a new bitmap owned by the floating image
            	// and later recycled by stopDragging.
            	Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
                // Any earlier image and bitmap go before the new ones are stored, so no stale
                // image stays in the window.
                stopDragging();
            	windowParams = new WindowManager.LayoutParams ();
                this.windowParams.gravity = Gravity.TOP;
                this.windowParams.x = 0;
                // Places the image exactly over the row; e.g. y 130, dragPointOffset 30,
                // coordOffset 200 gives 300.
                this.windowParams.y = (y - this.dragPointOffset + this.coordOffset);               
                this.windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.windowParams.flags = 920;
                this.windowParams.format = PixelFormat.TRANSLUCENT;
                // PixelFormat.TRANSLUCENT
                this.windowParams.windowAnimations = 0;
                
                Context context = getContext();
                ImageView v = new ImageView(context);
                v.setBackgroundDrawable(dragBackground);
                v.setImageBitmap(bm);
                this.dragBitmap = bm;
                WindowManager wm = AppState.windowManager;
                wm.addView(v, windowParams); // <-- draw dragline at given point where selected
                this.dragView = v;
                this.dragPos = itemnum;
                this.firstDragPos = this.dragPos;
                this.listHeight = getHeight();
                // Auto-scroll waits until the finger leaves the slop band around the start or the
                // middle third, whichever reaches farther; e.g. height 900, y 250, slop 16:
                // upperBound min(234, 300) = 234, lowerBound max(266, 600) = 600.
                this.upperBound = Math.min(y - touchSlop, this.listHeight / 3);
                this.lowerBound = Math.max(touchSlop + y, 2 * this.listHeight / 3);
                return false;
            }
            
            // A tap in the band just left of rowRight removes that row at once and rebuilds the
            // rows.
            if (this.itemRemoveListener != null && rowRight - rect.right < x && x < rowRight) {
            	System.out.println("3333333   mFirstDragPos="+this.firstDragPos
            			+"**** mDragPos="+this.dragPos );            
            	this.dragPos = itemnum;
                this.firstDragPos = this.dragPos;
                stopDragging();
            	this.itemRemoveListener.onItemRemove(this.firstDragPos);
                collapseViews();
            }
            
            // A touch that starts no drag leaves dragView null, so onTouchEvent falls back to
            // plain ListView handling.
            this.dragView = null;   
       
        }
        return super.onInterceptTouchEvent(event);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The fling detector sees every event, so FlingGestureListener can act mid-drag.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(event);
		}
		
        boolean handled = false;
        if (((this.dragCallback != null) || (this.itemMoveListener != null)) && (this.dragView != null)) {
        	switch (event.getAction()) {
	        	case MotionEvent.ACTION_DOWN:
	        	case MotionEvent.ACTION_MOVE:
					final int x = (int) event.getX();
					final int y = (int) event.getY();

					// Mode 0 slides the image with the finger; other modes fade it instead, e.g.
					// width 400 and x 300 give alpha 100 / 200 = 0.5, reaching 0 at the right
					// edge.
					if (removeMode == 0) {
						this.windowParams.x = x;
					} else {
						int width = this.dragView.getWidth();

						float alpha = 1.0f;
						if (x > width / 2)
							alpha = ((float) (width - x) / (width / 2));

						this.windowParams.alpha = alpha;
					}

					this.windowParams.y = (y - this.dragPointOffset + this.coordOffset);
					WindowManager wm = AppState.windowManager;
					wm.updateViewLayout(this.dragView, this.windowParams);
					// The probe sits half a row above the image's top; the row it hits plus one
					// becomes the target, and a probe above the list means position 0.
					int probeY = y - this.dragPointOffset - this.itemHeightHalf;

					int probeX = 0;
					if (getChildCount() > 0) {
						probeX = getChildAt(0).getLeft();
					}

					int target = pointToItem(probeX, probeY);
					if (target >= 0) {
						target++;
					} else if (probeY < 0) {
						target = 0;
					}
					
					// A probe in a gap or below all rows keeps the old target and skips scrolling
					// for this event.
					if (target < 0) {
						break;
					}
					if ((event.getAction() == MotionEvent.ACTION_DOWN) || (target != this.dragPos)) {
						if (this.dragCallback != null) {
							DragCallback localDragCallback2 = this.dragCallback;
						}
						this.dragPos = target;
					}
					// Once the finger crosses into the middle third the bounds return to the fixed
					// thirds, so the start slop only delays the first scroll.
					if (y >= this.listHeight / 3) {
						this.upperBound = (this.listHeight / 3);
					}
					if (y <= 2 * this.listHeight / 3) {
						this.lowerBound = (2 * this.listHeight / 3);
					}

					// Past a bound the list scrolls 4 px per event, 16 px in the outer half of
					// that zone; e.g. height 900, lowerBound 600: y 700 scrolls 4, y 800 scrolls
					// 16.
					int scrollAmount = 0;
					if (y > lowerBound) {
						scrollAmount = 4;
						if (y > (listHeight + lowerBound) / 2)
							scrollAmount = 16;
					} else if (y < upperBound) {
						scrollAmount = -4;
						if (y < upperBound / 2)
							scrollAmount = -16;
					}
					
					if (scrollAmount == 0) {
						break;
					}
					int left = 0;
					if (getChildCount() > 0) {
						left = getChildAt(0).getLeft();
					}
					// Scrolling reselects the row at the vertical middle at its top minus the
					// amount; if the middle lands between rows, a point 64 px plus the divider
					// lower is tried.
					int middlePos = pointToPosition(left, listHeight / 2);
					if (middlePos == -1) {
						middlePos = pointToPosition(left, listHeight / 2
								+ getDividerHeight() + 64);
					}

					View middleRow = getChildAt(middlePos
							- getFirstVisiblePosition());
					// No row there means no scroll for this event.
					if (middleRow == null) {
						break;
					}
					int top = middleRow.getTop();
					setSelectionFromTop(middlePos, top - scrollAmount);
		        	break;
	        	case MotionEvent.ACTION_UP:
	        	case MotionEvent.ACTION_CANCEL:
	        		// The image bounds are read before stopDragging clears dragView.
	        		Rect imageRect = this.tempRect;
					this.dragView.getDrawingRect(imageRect);
					stopDragging();
					// e.g. an image 400 wide from left 0: mode 1 removes when x exceeds 300, mode
					// 2 when x is under 100.
					if ((removeMode == 1)
							&& (event.getX() > imageRect.left + 3
									* imageRect.width() / 4)) {
						if (this.itemRemoveListener != null) {
							this.itemRemoveListener.onItemRemove(this.firstDragPos);
						}
						collapseViews();
						break;
					} else if ((removeMode == 2)
							&& (event.getX() < (imageRect.left + imageRect
									.width() / 4))) {
						if (this.itemRemoveListener != null) {
							this.itemRemoveListener.onItemRemove(this.firstDragPos);
						}
						collapseViews();
						break;
					}
					// Otherwise a target inside the adapter's range reports the move; the list
					// reorders nothing itself.
					if ((this.itemMoveListener != null) && (this.dragPos >= 0)
							&& (this.dragPos < getCount())) {
						this.itemMoveListener.onItemMove(this.firstDragPos, this.dragPos);
					}
					// Rows return to normal height whether or not a move was reported.
					collapseViews();
	        		break;
        	}
			// Every event during a drag is consumed, including those that stopped early.
			handled = true;
        } else {
			handled = super.onTouchEvent(event);
		}
		
		return handled;
	}
}
