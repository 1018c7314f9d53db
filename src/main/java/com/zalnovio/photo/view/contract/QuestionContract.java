/*
 * Pairs a question-list flow with a question-detail flow. The presenter's getList and getDetail
 * call same-named model methods that take an HttpOnNextListener, and the view receives a list of
 * QuestionBean, a single QuestionBean or an error string.
 */
package com.zalnovio.photo.view.contract;

import com.common.mvpbase.BaseView;
import com.common.net.listener.HttpOnNextListener;
import com.zalnovio.photo.domain.QuestionBean;

import java.util.List;

public class QuestionContract {
    public interface QuestionView extends BaseView {
        void errorMsg(String errorMsg);
        void showList(List<QuestionBean> questionBeanList);
        void showDetail(QuestionBean questionBean);

    }

    public interface QuestionPtr {
        void getList();
        void getDetail(String number);
    }

    public interface QuestionMdl {
        void getList(HttpOnNextListener httpOnNextListener );
        void getDetail(String number, HttpOnNextListener httpOnNextListener);
    }
}
