/*
 * Lays items out as a single vertical column and scrolls them by a stored offset. onLayoutChildren
 * measures every adapter item once, records each item's frame in allItemFrames and derives the
 * scroll limit totalHeight. scrollVerticallyBy clamps each drag to that limit, advances offsetY,
 * then calls recycleAndFillItems. That method keeps on screen only the items whose stored frame
 * overlaps the visible window. Frames must exist before any scroll or fill, so onLayoutChildren
 * has to run first.
 */
package com.common.HorizonTalPageLayoutManage;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class MyLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Largest value offsetY may reach: content height minus view height plus top and bottom
     * padding, set by onLayoutChildren.
     */
    int totalHeight=0;
    /**
     * Pixels the content is scrolled up; stored frames minus this value give on-screen positions.
     */
    int offsetY=0;



    public MyLayoutManager(){
    }


    //保存所有item的位置信息

    private SparseArray<Rect> allItemFrames = new SparseArray<Rect>();


    @Override

    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }



    @Override

    public int scrollVerticallyBy(final int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int realDy = dy;
        // Clamps the step so offsetY stays between -paddingTop and totalHeight, e.g. totalHeight
        // 1000, offsetY 950, dy 100 gives temp 1050 and realDy 50.
        int temp=offsetY+dy;
        if(temp>totalHeight){
            realDy =totalHeight-offsetY;
        }else if(temp<-getPaddingTop()){
            realDy =-getPaddingTop()-offsetY;
        }
        offsetY+=realDy;
        offsetChildrenVertical(-realDy);

        recycleAndFillItems(recycler, state);

        // Returning the clamped amount rather than dy tells RecyclerView how much was really
        // consumed, so it can end a fling at the edge.
        return realDy;

    }



    @Override

    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // With no items the method returns early, leaving frames, totalHeight and offsetY as they
        // were.
        if (getItemCount() == 0) {

            return;

        }
        if (state.isPreLayout()) {

            return;

        }
        detachAndScrapAttachedViews(recycler);
        int itemcount = getItemCount();
        // The next item's top during this pass.
        int nextTop = 0 ;

        for(int i=0;i<itemcount;i++){
            View view1 = recycler.getViewForPosition(i);
            addView(view1);
            measureChildWithMargins(view1,0,0);
            int itemwidth=getDecoratedMeasuredWidth(view1);
            int itemheight=getDecoratedMeasuredHeight(view1);
            // Measured only: back to the scrap, so the fill below lays out just the visible items once.
            detachAndScrapView(view1,recycler);
            Rect frame = allItemFrames.get(i);
            if(frame==null){
                frame=new Rect();
            }

            // Items stack with no gap at x 0, e.g. heights 100 and 150 give tops 0 and 100 and a
            // nextTop of 250.
            frame.set(0,nextTop,itemwidth,nextTop+itemheight);
            allItemFrames.put(i,frame);
            nextTop=nextTop+itemheight;



        }

        // Example: content 3000, view 1920, no padding gives 1080; content 500 gives max 1920,
        // then 0 plus padding.
        totalHeight = Math.max(nextTop, getHeight());//如果内容不足一屏,设置高度为screenHeight
        totalHeight=totalHeight-getHeight() + getPaddingBottom() + getPaddingTop();
        // Keeps the old scroll position within range when the content has shrunk since the last
        // layout.
        offsetY = Math.min(offsetY, totalHeight);

        recycleAndFillItems(recycler,state);

    }

    /**
     * Builds the visible window in content coordinates by adding offsetY, drops attached children
     * outside it, then adds and lays out every position whose stored frame overlaps it.
     */
    private void recycleAndFillItems(RecyclerView.Recycler recycler, RecyclerView.State state) {

        if (state.isPreLayout()) { // 跳过预布局，preLayout主要支持动画效果

            return;

        }



        //当前屏幕

        // 大于等于0  小于 offset+ height
        Rect displayFrame = new Rect(getPaddingLeft(), getPaddingTop() + offsetY, getWidth() - getPaddingLeft() - getPaddingRight(), offsetY+ getHeight() - getPaddingTop() - getPaddingBottom());

        // 利用displayFrame来对可见的item进行快速的筛选
        // 遍历当前所有的view
        Rect childFrame = new Rect();

        // Walks backwards so removing a child never shifts the index of a child not yet checked.
        for(int j=getChildCount()-1;j>=0;j--){

            View child = getChildAt(j);
            childFrame.left=getDecoratedLeft(child);
            childFrame.top=getDecoratedTop(child);
            childFrame.right=getDecoratedRight(child);
            childFrame.bottom=getDecoratedBottom(child);

            if(!Rect.intersects(displayFrame,childFrame)){

                removeAndRecycleView(child,recycler);


            }



        }

        for (int i = 0; i < getItemCount(); i++) {



            // 建议将这里的allItemFrames用 LongSparseArray替代

            if (Rect.intersects(displayFrame, allItemFrames.get(i))) {



                View scrap = recycler.getViewForPosition(i);
                addView(scrap);
                measureChildWithMargins(scrap, 0, 0);
                Rect rect = allItemFrames.get(i);

                // Subtracting offsetY turns the stored content position into a screen position,
                // e.g. top 1200 at offset 1000 is drawn at 200.
                layoutDecorated(scrap, rect.left, rect.top - offsetY, rect.right, rect.bottom - offsetY);



            }

        }

    }


    @Override
    public boolean canScrollVertically() {
        // Lets RecyclerView pass vertical drags and flings to scrollVerticallyBy.
        return true;
    }
}
