/*
 * Shows the signed-in user's notices in a list that pulls to refresh and loads further pages. A
 * pull, and the delayed auto refresh at start, loads page 1; load more asks for pageIndex + 1.
 * Both go through loadMessages, which posts the user id and page number. On a successful reply it
 * records the page and hands the items to the adapter. Every reply or error ends the refresh
 * through stopRefreshing.
 */
package com.obvivan.medicine.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.support.adapter.NoticeInfoAdapter;
import com.obvivan.medicine.support.bean.Message;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.DividerItemDecoration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.Toasts;
import com.obvivan.medicine.ui.activity.CommonDatasActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's messages, newest first, with pull to refresh and load more; a tap opens the message
 * (MessageDetailsActivity) and marks it read.
 */
public class NewMessageTwoActivity extends CommonDatasActivity {

    /**
     * Created empty in initViews; loadMessages feeds each loaded page into it.
     */
    private NoticeInfoAdapter adapter;
    private PtrFrameLayout ptrFrame;
    /** Last page that loaded. */
    private int pageIndex = 1;

    /**
     * Fetches one page of notices, with pages starting at 1. The page is recorded only after the
     * server reports success, so a failed load more leaves pageIndex unchanged and the next
     * attempt asks for the same page again.
     */
    private void loadMessages(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", app.getUserInfo().getId());
        params.put("p", String.valueOf(page));
        OkHttpClientManager.postAsyn("http://app.pharmacy.example/index.php/Index/Articleapi/noticeList?", params,
                new LoadResultCallback<Together<List<Message>>>(this) {
                    @Override
                    public void onResponse(Together<List<Message>> response) {
                        stopRefreshing();
                        // An unsuccessful reply shows the server's message and leaves the list as
                        // it is.
                        if (!response.isSuccess()) {
                            Toasts.showShort(NewMessageTwoActivity.this, response.getMessage());
                        } else {
                            pageIndex = page;
                            // The second argument is true only for page 1. For example, a pull to
                            // refresh passes true, while a load more from pageIndex 2 asks for
                            // page 3 and passes false.
                            adapter.notifyMessage(response.getData(), page == 1);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // The refresh is ended before the inherited error handling runs, so a
                        // failed request ends the refresh just as a reply does.
                        stopRefreshing();
                        super.onError(request, e);
                    }
                });
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new NoticeInfoAdapter(this, new ArrayList<Message>());
        RecyclerView list = (RecyclerView) findViewById(R.id.swipe_target);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DividerItemDecoration(this, R.drawable.gray_line, LinearLayoutManager.VERTICAL));
        list.setAdapter(adapter);
        ptrFrame = (PtrFrameLayout) findViewById(R.id.fragment_ptr_home_ptr_frame);
        // A pull always reloads from the first page.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMessages(1);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull starts only when the content can no longer scroll up, as the library's
                // default check decides.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // the first page comes with a refresh once the screen is laid out
        autoRefreshDelayed();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.home_messages));
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one that loaded; for example, pageIndex 2 requests page
        // 3.
        loadMessages(pageIndex + 1);
    }
}
