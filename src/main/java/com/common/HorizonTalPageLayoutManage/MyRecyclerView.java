/*
 * Replaces RecyclerView's own fling with a fixed 500 ms animation driven by a Scroller. The last
 * touch-up Y is recorded in onTouchEvent, and onFling then animates from that Y to 0 or to the
 * view height, depending on the fling direction. Each onDraw while the scroller runs reads its
 * current Y and scrolls by the change since the previous frame, keeping that previous Y in startY.
 */
package com.common.HorizonTalPageLayoutManage;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Scroller;

public class MyRecyclerView extends RecyclerView {




    /**
     * Holds the touch-up Y, then the scroller's Y from the previous frame, so each frame scrolls
     * only the new delta.
     */
    int startY;
    int startX;
    Scroller mScroller;



    public MyRecyclerView(Context context) {

        this(context,null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        MyOnFlingListener flingListener = new MyOnFlingListener();
        setOnFlingListener(flingListener);
        mScroller = new Scroller(context);

    }
    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        if(mScroller.computeScrollOffset()){
            int currX = mScroller.getCurrX();
             int currY = mScroller.getCurrY();
            // Example: startY 300 and currY 400 scroll by 100, then startY becomes 400 for the
            // next frame.
            int dy = currY-startY;
            Log.i("zzz","dy="+dy);
            scrollBy(0,dy);
            startY=currY;

        }

    }

    class MyOnFlingListener extends OnFlingListener{
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            Log.i("zzz","vY="+velocityY);
            int distanceY =0;
            // A negative velocity animates back to Y 0; otherwise it animates to the view height,
            // e.g. startY 300 in a 1000-pixel view gives 700.
            if(velocityY<0){
                distanceY = 0-startY;
            }else{
                distanceY = getHeight()-startY;
            }
            mScroller.startScroll(0, startY, 0, distanceY, 500);
            // Triggers a redraw so onDraw starts polling the scroller.
            invalidate();
            // Returning true marks the fling as handled, so RecyclerView does not run its own
            // fling.
            return true;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if(e.getAction()==MotionEvent.ACTION_UP) {
             // A running fling stops here, so it does not go on from the new touch point.
             mScroller.forceFinished(true);
             startX = (int) e.getX();
             startY = (int) e.getY();

        }
        // RecyclerView detects a fling on ACTION_UP inside this call, which is why startY is set
        // before it and onFling sees the release point.
        return super.onTouchEvent(e);
    }


}
