/*
 * Builds date and time pickers from the pickerview library through one shared instance that holds
 * the button texts, title, colours and allowed date range. Callers set a range with initDatePicker
 * and may change the setters' values. They then call one of the show methods, each of which
 * differs mainly in which of the year, month, day, hour, minute and second wheels it enables.
 * Every show method only builds and returns the TimePickerView; the caller decides when to display
 * it. Because the instance is shared, settings made by one caller remain in effect for every later
 * picker.
 */
package com.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class DatePickerDialogUtil {

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static DatePickerDialogUtil datePickerDialogUtil;
    /**
     * Stays null until initDatePicker runs; every show method passes both bounds straight to
     * setRangDate.
     */
    private Calendar startDate;
    private Calendar endDate;
    /**
     * Cancel button text; the setter overrides it for all later pickers.
     */
    private String cancleStr = "取消";
    private String okStr = "确定";
    private String title = "";//标题
    private int titleColor = Color.BLACK;
    /**
     * Colour of the cancel button text.
     */
    private int canclaColor = Color.BLUE;
    private int okColor = Color.BLUE;

    /**
     * Synchronized so two threads making the first call cannot create two instances; the settings
     * fields themselves are not guarded.
     */
    public synchronized static DatePickerDialogUtil getInstance(){
        if(datePickerDialogUtil==null)
            datePickerDialogUtil = new DatePickerDialogUtil();
        return datePickerDialogUtil;
    }

    /**
     * Months follow java.util.Calendar and are zero-based, so 0 is January and 11 is December.
     */
    public void initDatePicker(int startyear, int startmonth, int startday, int endyear, int endmonth, int endday) {

         // A fresh Calendar starts at the current moment, and set(y, m, d) leaves its time of day
         // unchanged, so both bounds carry the time of this call.
         startDate = Calendar.getInstance();
         endDate = Calendar.getInstance();
        startDate.set(startyear,startmonth,startday);
        endDate.set(endyear,endmonth,endday);
    }

    /**
     * 显示年月日 的日历
     * @param contentLayout 添加到content容器内显示
     */
    public TimePickerView showDatePicker(Context context, final ViewGroup contentLayout, OnTimeSelectListener onTimeSelectListener,boolean isOutSideCanCelable,boolean isDialog){


        TimePickerBuilder builder = new TimePickerBuilder(context, onTimeSelectListener);
        // The six flags enable the wheels for year, month, day, hour, minute and second in that
        // order; here only year, month and day are shown.
        TimePickerView pvTime =builder.setType(new boolean[]{true, true, true, false, false,false})
                .setCancelText(cancleStr)//取消按钮文字
                .setSubmitText(okStr)//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText(title)//标题文字
                .setOutSideCancelable(isOutSideCanCelable)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(titleColor)//标题文字颜色
                .setSubmitColor(okColor)//确定按钮文字颜色
                .setCancelColor(canclaColor)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setDate(Calendar.getInstance())// 如果不设置的话，默认是系统时间
                .setRangDate(startDate,endDate)//起始终止年月日设定
                .setLabel("年","月","日","时","分","秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(isDialog)
                .setDecorView(contentLayout)
                .build();
        // Built but not displayed; the caller shows it, and the choice reaches
        // onTimeSelectListener.
        return pvTime;
    }

    /**
     * 年月
     * @param contentLayout 添加到content容器内显示
     */
    public TimePickerView showDateTimePicker(Context context, final ViewGroup contentLayout, OnTimeSelectListener onTimeSelectListener,boolean isOutSideCanCelable,boolean isDialog){


        TimePickerBuilder builder = new TimePickerBuilder(context, onTimeSelectListener);
        // Despite the method name, only the year and month wheels are enabled.
        TimePickerView pvTime =builder.setType(new boolean[]{true, true, false, false, false,false})
                .setCancelText(cancleStr)//取消按钮文字
                .setSubmitText(okStr)//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText(title)//标题文字
                .setOutSideCancelable(isOutSideCanCelable)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(titleColor)//标题文字颜色
                .setSubmitColor(okColor)//确定按钮文字颜色
                .setCancelColor(canclaColor)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setDate(Calendar.getInstance())// 如果不设置的话，默认是系统时间
                .setRangDate(startDate,endDate)//起始终止年月日设定
                .setLabel("年","月","日","时","分","秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(isDialog)
                .setDecorView(contentLayout)
                .build();
        return pvTime;
    }

    /**
     * 年月日时分
     * @param contentLayout 添加到content容器内显示
     */
    public TimePickerView showDateTimePicker2(Context context, final ViewGroup contentLayout, OnTimeSelectListener onTimeSelectListener,boolean isOutSideCanCelable,boolean isDialog){


        TimePickerBuilder builder = new TimePickerBuilder(context, onTimeSelectListener);
        // Enables year, month, day, hour and minute; seconds stay hidden.
        TimePickerView pvTime =builder.setType(new boolean[]{true, true, true, true, true,false})
                .setCancelText(cancleStr)//取消按钮文字
                .setSubmitText(okStr)//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText(title)//标题文字
                .setOutSideCancelable(isOutSideCanCelable)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(titleColor)//标题文字颜色
                .setSubmitColor(okColor)//确定按钮文字颜色
                .setCancelColor(canclaColor)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setDate(Calendar.getInstance())// 如果不设置的话，默认是系统时间
                .setRangDate(startDate,endDate)//起始终止年月日设定
                .setLabel("年","月","日","时","分","秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(isDialog)
                .setDecorView(contentLayout)
                .build();
        return pvTime;
    }

    /**
     * 时分秒
     * @param contentLayout 添加到content容器内显示
     */
    public TimePickerView showTimePicker(Context context, final ViewGroup contentLayout, OnTimeSelectListener onTimeSelectListener, boolean isOutSideCanCelable, boolean isDialog){

        TimePickerBuilder builder = new TimePickerBuilder(context, onTimeSelectListener);
        // Enables only hour, minute and second and, unlike the others, sets no initial date.
        TimePickerView pvTime =builder.setType(new boolean[]{false, false, false, true, true,true})
                .setCancelText(cancleStr)//取消按钮文字
                .setSubmitText(okStr)//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText(title)//标题文字
                .setOutSideCancelable(isOutSideCanCelable)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(titleColor)//标题文字颜色
                .setSubmitColor(okColor)//确定按钮文字颜色
                .setCancelColor(canclaColor)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setRangDate(startDate,endDate)//起始终止年月日设定
                .setLabel("年","月","日","时","分","秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(isDialog)
                .setDecorView(contentLayout)
                .build();
        return pvTime;
    }
    /**
     * 按参数显示 月、日、时、分
     */
    public TimePickerView showRadomTimePicker(Context context, boolean showM, boolean showD, boolean showH, boolean showMin,    final ViewGroup contentLayout, OnTimeSelectListener onTimeSelectListener, boolean isOutSideCanCelable, boolean isDialog){

        TimePickerBuilder builder = new TimePickerBuilder(context, onTimeSelectListener);
        // Year and second wheels are always off; the four flags choose the rest, and the picker
        // starts at the current time within the stored range.
        TimePickerView pvTime =builder.setType(new boolean[]{false, showM, showD, showH, showMin,false})
                .setCancelText(cancleStr)//取消按钮文字
                .setSubmitText(okStr)//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText(title)//标题文字
                .setOutSideCancelable(isOutSideCanCelable)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(titleColor)//标题文字颜色
                .setSubmitColor(okColor)//确定按钮文字颜色
                .setCancelColor(canclaColor)//取消按钮文字颜色
                .setDate(Calendar.getInstance())// 如果不设置的话，默认是系统时间
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setRangDate(startDate,endDate)//起始终止年月日设定
                .setLabel("年","月","日","时","分","秒")//默认设置为年月日时分秒
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
               .isDialog(isDialog)
                .setDecorView(contentLayout)
                .build();
        return pvTime;

    }


    /**
     * Takes effect on the next picker built, not on pickers already returned.
     */
    public void setCancleStr(String cancleStr) {
        this.cancleStr = cancleStr;
    }

    public void setOkStr(String okStr) {
        this.okStr = okStr;
    }

    /**
     * Title text for pickers built afterwards; the field starts empty.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Colour values are ARGB ints, as in the Color.BLACK default.
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Colour of the cancel button text for pickers built after this call.
     */
    public void setCanclaColor(int canclaColor) {
        this.canclaColor = canclaColor;
    }

    /**
     * Colour of the confirm button text for pickers built after this call.
     */
    public void setOkColor(int okColor) {
        this.okColor = okColor;
    }
}
