/*
 * Home tab: a pull-to-refresh article list whose header holds an image carousel, a rolling notice
 * line and shortcut tiles. One paged request (SHOW_LIST) feeds them all. Each reply appends its
 * articles and refills the notice topics, and on the first load after creation or a refresh it
 * also rebuilds the carousel from its images. The carousel pads its pages with copies at both
 * ends, jumps silently across them, and a handler chain moves it every four seconds. The tiles
 * route by login state to other screens, and creating the view also stores a binding flag in
 * preferences.
 */
package com.obvivan.medicine.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.bean.GongGao;
import com.obvivan.medicine.bean.HomeImage;
import com.obvivan.medicine.bean.HomeZiXun;
import com.obvivan.medicine.bean.ZWCXBean;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.net.NetTaskController;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.support.bean.Blank;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.Toasts;
import com.obvivan.medicine.taskframework.DCTaskMonitorCallBack;
import com.obvivan.medicine.ui.NewRecordTwoActivity;
import com.obvivan.medicine.ui.activity.AnnouncementActivity;
import com.obvivan.medicine.ui.activity.ArticleDetialsActivity;
import com.obvivan.medicine.ui.activity.LoginActivity;
import com.obvivan.medicine.ui.activity.MedicationRemindActivity;
import com.obvivan.medicine.ui.activity.MedicationSearchActivity;
import com.obvivan.medicine.ui.activity.NewHealthyInfoActivity;
import com.obvivan.medicine.ui.activity.SelectAccountActivity;
import com.obvivan.medicine.ui.activity.SubsidyActivity1;
import com.obvivan.medicine.ui.activity.WebActivity;
import com.obvivan.medicine.ui.adapter.DeliPagerAdapter;
import com.obvivan.medicine.ui.adapter.MyAdapter;
import com.obvivan.medicine.ui.widget.AutoVerticalScrollTextView;
import com.obvivan.medicine.utils.DensityUtil;
import com.obvivan.medicine.utils.MyUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import me.drakeet.materialdialog.VerifiedPromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeFragment extends Fragment implements RequestCallback, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Request code for list replies in onSuccess and onError. The first-page request from
     * initViewPager and the later paging requests share it.
     */
    private final static int SHOW_LIST = 1;
    /**
     * Static so the static MyHandler can reach it. Each getPagerView call points it at the newest
     * carousel.
     */
    private static ViewPager mvPager;
    ViewGroup group;
    View header;
    /**
     * Screen width in pixels, read in onCreate and used by setAdapter to size the carousel.
     */
    int screenWidth;
    /**
     * Adapter position of the last visible row. It is updated only while scrolling down and
     * compared with the item count when scrolling stops.
     */
    int lastVisibleItem;
    ImageLoader imageLoader;
    PtrClassicFrameLayout mPtrFrame;
    RecyclerView mRecyclerView;
    MyAdapter mAdapter;
    AutoVerticalScrollTextView autoVerticalScrollTextView;
    LinearLayout tv_tuiguang;
    MyApplaction app;
    private DeliPagerAdapter mCirculatePagerAdapter;
    /**
     * Carousel pages: one per image plus one copy at each end, so n images give n + 2 views.
     */
    private ImageView[] mImageViews;
    private LinearLayout linear_pager_content_credit_buycar;
    private LayoutInflater inflater;
    /**
     * Number of list pages that brought at least one article. The next request asks for page
     * allPage + 1.
     */
    private int allPage = 0;
    /**
     * Carousel page count (n + 2). onPageScrolled uses it to spot the end copies.
     */
    private int imgsize = 0;
    /**
     * Indicator dots, one per image with no end copies. Dot i lights when page i + 1 is selected.
     */
    private ImageView[] imageViews = null;
    private ImageView imageView = null;
    /**
     * Null until initViewPager first runs. It then holds the placeholders, and later the images of
     * the first reply with images.
     */
    private List<HomeImage> picList = null;
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.ic_launcher)
            .showImageOnLoading(R.mipmap.ic_launcher).showImageOnFail(R.mipmap.ic_launcher).cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new SimpleBitmapDisplayer()).delayBeforeLoading(100).build();
    /**
     * Backing list of MyAdapter, shared by reference: cleared on refresh and appended to on each
     * reply.
     */
    ArrayList<HomeZiXun> mList = new ArrayList<>();
    /**
     * While true, the next reply that has images rebuilds the carousel. refreshData sets it again.
     */
    boolean firstLoad = true;
    private Handler handler;
    /**
     * Keeps the notice thread looping. onDestroy clears it.
     */
    private boolean isRunning = true;
    /**
     * Tick count of the notice line; the topic shown is number modulo the topic count.
     */
    private int number = 0;
    /**
     * Lets only one notice thread start, from the first reply that gets past setting the first
     * topic.
     */
    private boolean isFirstThread = true;
    /**
     * Receives 199 from the notice thread every two seconds, rolls the text view and sets the next
     * topic. With 3 topics, ticks 1, 2, 3 show topics 1, 2, 0. The topic is skipped while the list
     * is empty, where the modulo would divide by zero.
     */
    private Handler noticeScrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 199) {
                autoVerticalScrollTextView.next();
                number++;
                int total = noticeTopics.size();
                if (total > 0) {
                    autoVerticalScrollTextView.setText(noticeTopics.get(number % total));
                }
            }
        }

        ;
    };
    /**
     * Guards against overlapping page requests. loadBefore sets it; loadAfter and refreshData
     * clear it.
     */
    boolean isLoading = false;
    /**
     * Each run sends one empty message to MyHandler, which moves the pager one page, then posts
     * itself again four seconds later. The chain runs until removeCallbacks.
     */
    private Runnable mViewPagerTask = new Runnable() {
        @Override
        public void run() {
			handler.obtainMessage().sendToTarget();
			handler.postDelayed(mViewPagerTask, 4000);
		}
	};
    /**
     * Topics of the latest notices, replaced on each successful reply.
     */
    ArrayList<String> noticeTopics = new ArrayList<>();
    /**
     * Created on first use and reused for later showings.
     */
    private VerifiedPromptDialog verifiedDialog;

    /**
     * when Fragment is associated with a Activity
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Init some data when Fragment was created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is read here, before the view is built, because setAdapter needs it. app
        // supplies the user id for the requests below.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        app = (MyApplaction) getActivity().getApplicationContext();
    }

    /**
     * Called when create view
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for getPagerView, which inflates the carousel layout with it.
        this.inflater = inflater;
        imageLoader = ImageLoader.getInstance();
        // The handler must exist before initViewPager below, because getPagerView removes the
        // pager task from it and posts it again.
        handler = new MyHandler(getActivity());
        View view = inflater.inflate(R.layout.testnewhome, null);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // reload the list from the first page
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame,
                                             final View content, final View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Horizontal swipes on the carousel in the header are not taken as a pull.
        mPtrFrame.disableWhenHorizontalMove(true);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // load the next page once the list comes to rest on its last item
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            LinearLayoutManager manager;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The layout manager is captured here, and onScrolled reads it to update
                // lastVisibleItem.
                manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // With 12 adapter items, the list coming to rest with item 11 visible triggers
                // loadMoreData. Repeats while a request is open are dropped there by isLoading.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    System.out.println(" bottom last  bottom lastbottom lastbottom last");
                    loadMoreData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    lastVisibleItem = manager.findLastVisibleItemPosition();
                }
            }
        };

        mRecyclerView.setOnScrollListener(onScrollListener);

        mAdapter = new MyAdapter(mList, getActivity());
        // The header must be inflated and attached before the adapter is set and before every
        // lookup below, all of which search in header.
        setHeader(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setFocusable(false);
        linear_pager_content_credit_buycar = (LinearLayout) header
                .findViewById(R.id.linear_pager_content_credit_buycar);
        // Needs linear_pager_content_credit_buycar, found just above. On the first call it also
        // sends the page-1 list request.
        initViewPager();
        tv_tuiguang = (LinearLayout) header.findViewById(R.id.tv_tuiguang);
        autoVerticalScrollTextView = (AutoVerticalScrollTextView) header.findViewById(R.id.autoVerticalScrollTextView);
        header.findViewById(R.id.ll_click1).setOnClickListener(this);
        header.findViewById(R.id.ll_click2).setOnClickListener(this);
        header.findViewById(R.id.ll_click3).setOnClickListener(this);
        header.findViewById(R.id.ll_click4).setOnClickListener(this);
        header.findViewById(R.id.ll_click5).setOnClickListener(this);
        header.findViewById(R.id.rl_click1).setOnClickListener(this);
        header.findViewById(R.id.rl_click2).setOnClickListener(this);
        tv_tuiguang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), AnnouncementActivity.class));
            }
        });
        mAdapter.setMainclick(new MyAdapter.OnMainClickLitener() {
            @Override
            public void onClick(View view, int position, HomeZiXun bean) {
                // -1 marks the header row, whose parts have their own listeners; other rows open
                // the article detail with the bean.
                if (position == -1) {
                    // header 
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ArticleDetialsActivity.class);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                }
            }
        });
        // Starts the background binding check; see isUserBind.
        isUserBind();
        return view;
    }

    private void setHeader(RecyclerView view) {
        header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_headview, view, false);
        mAdapter.setHeaderView(header);
    }

    /**
     * isLoading is cleared first so the guard in loadMoreData cannot drop this request. Paging
     * restarts at page 1 with the old articles gone, and firstLoad lets the reply rebuild the
     * carousel.
     */
    private void refreshData() {
        isLoading = false;
        allPage = 0;
        mList.clear();
        firstLoad = true;
        loadMoreData();
    }

    private void loadMoreData() {
        if (!isLoading) {
            loadBefore();
            RequestParams params = new RequestParams("http://app.example/index.php/Index/Articleapi/hpage2");
            params.setConnectTimeout(10000);
            // After two pages with articles, allPage is 2, so p is 3. A page with no articles
            // leaves allPage unchanged, so the next call asks for the same page again.
            int page = allPage + 1;
            System.out.println("current page--:" + page);
            params.addBodyParameter("p", String.valueOf(page));
            NetTaskController.getInstance(getActivity()).startNetWorkPost(getActivity(), params, this, SHOW_LIST, false);
        }
    }

    /**
     * Shows the adapter's loading row and blocks new requests until a reply or an error calls
     * loadAfter.
     */
    private void loadBefore() {
        isLoading = true;
        mAdapter.setNeedLoading(true);
        mAdapter.notifyDataSetChanged();
    }

    private void loadAfter() {
        isLoading = false;
        mAdapter.setNeedLoading(false);
        mAdapter.notifyDataSetChanged();
    }

    private void initViewPager() {
        // On the first call, three placeholder entries give the carousel pages at once, and the
        // page-1 request is sent without loadBefore. Later calls only rebuild the carousel from
        // the current picList.
        if (picList == null) {
            picList = new ArrayList<>();
            HomeImage placeholder = new HomeImage();
            placeholder.setImgpath("");
            picList.add(placeholder);
            picList.add(placeholder);
            picList.add(placeholder);
            linear_pager_content_credit_buycar.removeAllViews();
            View viewPager = getPagerView(picList);
            linear_pager_content_credit_buycar.addView(viewPager);

            RequestParams params = new RequestParams("http://app.example/index.php/Index/Articleapi/hpage2");
            params.setConnectTimeout(10000);
            params.addBodyParameter("p", String.valueOf(allPage + 1));
            NetTaskController.getInstance(getActivity()).startNetWorkPost(getActivity(), params, this, SHOW_LIST, false);
        } else {
            linear_pager_content_credit_buycar.removeAllViews();
            View viewPager = getPagerView(picList);
            linear_pager_content_credit_buycar.addView(viewPager);
        }
    }

    private View getPagerView(List<HomeImage> photoList) {
        // Drops any pending auto-advance so a rebuild never leaves two chains running; the end of
        // this method posts a new one.
        handler.removeCallbacks(mViewPagerTask);
        View view = inflater.inflate(R.layout.tab_viewpager_content, null);
        mvPager = (ViewPager) view.findViewById(R.id.viewpager_credit);
        group = (ViewGroup) view.findViewById(R.id.viewGroup);
        // One dot per image: 6 dp square with 5 dp side margins. The first dot is filled because
        // setAdapter opens on page 1, the first real image.
        imageViews = new ImageView[photoList.size()];
        for (int i = 0; i < photoList.size(); i++) {
            imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 6),
                    DensityUtil.dip2px(getActivity(), 6));
            layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 5), 0, DensityUtil.dip2px(getActivity(), 5), 0);
            imageView.setLayoutParams(layoutParams);
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.home_circle_bg);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.home_circle_bg_empty);
            }
            group.addView(imageViews[i]);
        }
        // initImg must run before setAdapter, which hands mImageViews to the adapter.
        initImg(photoList);
        setAdapter();
        handler.postDelayed(mViewPagerTask, 4000);
        return view;
    }

    public void setAdapter() {
        mCirculatePagerAdapter = new DeliPagerAdapter(getActivity(), mImageViews);
        ViewGroup.LayoutParams layoutParams = mvPager.getLayoutParams();
        // A 35:97 height-to-width ratio. A screen 1080 px wide gives 1080 * 35 / 97 = 389 px after
        // integer division.
        layoutParams.height = screenWidth * 35 / 97;
        layoutParams.width = screenWidth;
        mvPager.setLayoutParams(layoutParams);
        mvPager.setAdapter(mCirculatePagerAdapter);
        mvPager.setOnPageChangeListener(this);
        // Page 0 is the copy of the last image, so page 1 is the first real one.
        mvPager.setCurrentItem(1);
    }

    public void initImg(List<HomeImage> photoList) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Two extra pages for the end copies, so 3 images give 5 pages.
        int length = photoList.size() + 2;
        mImageViews = new ImageView[length];
        for (int i = 0; i < length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(params);
            mImageViews[i] = imageView;
        }
        setImg(length, photoList);
    }

    public void setImg(int length, final List<HomeImage> photoList) {
        imgsize = length;
        for (int i = 0; i < length; i++) {
            final int index;
            // Real image i goes to page i + 1, and only those pages get a click listener that
            // opens the article by the image id. With images A, B, C the pages are C, A, B, C, A.
            if (i < length - 2) {
                index = i;
                imageLoader.displayImage(photoList.get(i).getImgpath(), mImageViews[i + 1], options);
                mImageViews[i + 1].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            HomeImage homeImage = photoList.get(index);
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), ArticleDetialsActivity.class);
                            intent.putExtra("id", String.valueOf(homeImage.getId()));
                            getActivity().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }
        // End copies: page 0 shows the last image and page length - 1 the first. A swipe past
        // either end therefore looks continuous until onPageScrolled jumps.
        imageLoader.displayImage(photoList.get(photoList.size() - 1).getImgpath(), mImageViews[0], options);
        imageLoader.displayImage(photoList.get(0).getImgpath(), mImageViews[length - 1], options);
    }

    /**
     * Called when Fragment was start
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called when Fragment was resumed
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called when Fragment was stop
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called when Fragment was destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the auto-advance chain. Clearing isRunning makes the notice thread leave its loop
        // after its current sleep.
        handler.removeCallbacks(mViewPagerTask);
        isRunning = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called when Fragment was detached
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onSuccess(Object obj, int what) {
        switch (what) {
            case SHOW_LIST:
                String result = (String) obj;
                // The pull header is closed and the loading guard cleared before parsing, so a bad
                // reply cannot leave either one stuck.
                if (mPtrFrame != null) {
                    mPtrFrame.refreshComplete();
                }
                loadAfter();
                try {
                    JSONObject json = new JSONObject(result);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        JSONObject data = json.getJSONObject("data");
                        try {
                            String gonggao = data.optString("gonggao");
                            // Each reply replaces the topics; the notice handler reads this list
                            // on its next tick.
                            ArrayList<GongGao> notices = MyUtils.listData(GongGao.class, gonggao);
                            System.out.println("gonggao size--:" + notices.size());
                            noticeTopics.clear();
                            for (GongGao notice : notices) {
                                noticeTopics.add(notice.getTopic());
                            }
                            if (isFirstThread) {
                                // If the topic list is empty, get(0) throws and the catch below
                                // takes it. No thread starts, and isFirstThread stays true until a
                                // reply that has notices.
                                autoVerticalScrollTextView.setText(noticeTopics.get(0));
                                new Thread() {
                                    public void run() {

                                        while (isRunning) {
                                            // The loop checks isRunning once every two seconds.
                                            SystemClock.sleep(2000);
                                            noticeScrollHandler.sendEmptyMessage(199);
                                        }

                                    }

                                    ;
                                }.start();
                                isFirstThread = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("ccccccccc123");
                        try {
                            JSONArray dataZiXun = data.getJSONArray("zixun");
                            if (dataZiXun != null) {
                                String articlesJson = dataZiXun.toString();
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<HomeZiXun>>() {
                                }.getType();
                                ArrayList<HomeZiXun> listContent = gson.fromJson(articlesJson, type);
                                // Articles are appended, and allPage advances only for a page that
                                // brought at least one.
                                if (listContent.size() > 0) {
                                    allPage++;
                                    mList.addAll(listContent);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Outside the inner tries, so a reply with no "img" array throws a
                        // JSONException that goes to the outer catch.
                        JSONArray dataImg = data.getJSONArray("img");
                        if (dataImg != null) {
                            String imagesJson = dataImg.toString();
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<HomeImage>>() {
                            }.getType();
                            ArrayList<HomeImage> listContent = gson.fromJson(imagesJson, type);
                            System.out.println("image size--:" + listContent.size());
                            for (HomeImage image : listContent) {
                                System.out.println("image home-:" + image.getImgpath());
                            }

                            // Only the first reply with at least one image after creation or
                            // refresh replaces the carousel; later pages leave it alone.
                            if (firstLoad) {
                                if (listContent.size() > 0) {
                                    picList = listContent;
                                    linear_pager_content_credit_buycar.removeAllViews();
                                    View viewPager = getPagerView(picList);
                                    linear_pager_content_credit_buycar.addView(viewPager);
                                    firstLoad = false;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    loadAfter();
                    // After a parse failure isLoading is set back to true after loadAfter.
                    // Scrolling to the bottom then sends no request until refreshData clears it.
                    isLoading = true;
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(int what) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Acts only once a page has settled (offset 0). With 3 images (5 pages), settling on page
        // 0 jumps without animation to page 3, the real last image, and settling on page 4 jumps
        // to page 1.
        if (positionOffset == 0) {
            if (position == 0) {
                mvPager.setCurrentItem(imgsize - 2, false);
            } else if (position == imgsize - 1) {
                mvPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Page p lights dot p - 1. On an end copy (page 0 or 4 with 3 dots) no dot matches until
        // the jump lands.
        for (int i = 0; i < imageViews.length; i++) {
            if (i == position - 1) {
                imageViews[i].setBackgroundResource(R.drawable.home_circle_bg);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.home_circle_bg_empty);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onError(int what, Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
        switch (what) {
            case SHOW_LIST:
                // Clears the loading guard so the next scroll to the bottom retries, and closes
                // the pull header.
                loadAfter();
                if (mPtrFrame != null) {
                    mPtrFrame.refreshComplete();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_click1:
            case R.id.rl_click1:
                System.out.println("ll_click1");
                MyApplaction app = (MyApplaction) getActivity().getApplication();
                // Not logged in: a toast and then the login screen. Logged in: medication
                // reminders. The two tile ids share this case.
                if (!app.isLogin()) {
                    Toasts.showShort(getActivity(), "请登录");
                    startActivity(LoginActivity.class, null);
                } else {
                    startActivity(MedicationRemindActivity.class, null);
                }
                break;
            case R.id.ll_click2:
                System.out.println("ll_click2");
                startActivity(MedicationSearchActivity.class, null);
                break;
            case R.id.ll_click3:
                System.out.println("ll_click3");
                MyApplaction myApp = (MyApplaction) getActivity().getApplication();
                Class cls;
                // Same login gate, but no toast is shown.
                if (!myApp.isLogin()) {
                    cls = LoginActivity.class;
                } else {
                    cls = NewRecordTwoActivity.class;
                }
                startActivity(cls, null);
                break;
            case R.id.ll_click4:
                System.out.println("ll_click4");
                startActivity(NewHealthyInfoActivity.class, null);
                break;
            case R.id.rl_click2:
                MyApplaction myApp2 = (MyApplaction) getActivity().getApplication();
                // Subsidy needs a login and, through getAccountList, at least one account.
                if (!myApp2.isLogin()) {
                    Toasts.showShort(getActivity(), "请登录");
                    startActivity(LoginActivity.class, null);
                } else {
                    getAccountList();
                }
                break;
            case R.id.ll_click5:
                System.out.println("ll_click5");
                toChaXun();
                break;
        }
    }

    /**
     * Posts the user id. A successful reply with a non-empty list opens SubsidyActivity1; an empty
     * list or an unsuccessful reply shows the verified dialog. Request errors go only to the
     * superclass handler.
     */
    private void getAccountList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", app.getUserInfo().getId());
        OkHttpClientManager.postAsyn("http://app.example/index.php/Index/Userapi/selectAccount", map, new LoadResultCallback<Together<List<Blank>>>(getActivity()) {
            @Override
            public void onResponse(Together<List<Blank>> response) {
                // the user left before the reply: no screen or dialog to open
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccess()) {
                    if (response.getData() != null && response.getData().size()>0) {
                        startActivity(SubsidyActivity1.class, null);
                    } else {
                        showVerifiedDialog();
                    }
                } else {
                    showVerifiedDialog();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }
        });
    }

    private void showVerifiedDialog() {
        // Built once. Its text, button and listener are set again on every showing.
        if (verifiedDialog == null) {
            verifiedDialog = new VerifiedPromptDialog(getActivity());
        }
        verifiedDialog.setMsg("你还没有添加银行卡");
        verifiedDialog.setBtn("去添加");
        verifiedDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("style", 0);
                // The confirm button opens SelectAccountActivity with the style extra and then
                // closes the dialog.
                startActivity(SelectAccountActivity.class, bundle);
                verifiedDialog.dismiss();
            }
        });
        verifiedDialog.show();
    }

    /**
     * Asks for the trace query address. On success, WebActivity opens with it as "uri" and type
     * "1", which WebActivity uses to choose its title. An unsuccessful reply shows a toast, and
     * request errors toast the exception message.
     */
    private void toChaXun() {
        RequestParams params = new RequestParams("http://app.example/index.php/Index/Homeapi/getMedicineInfo2");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ZWCXBean bean = gson.fromJson(result, ZWCXBean.class);
                if (bean.isSuccess()) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("uri", bean.getData());
                    intent.putExtra("type", "1");
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Overload used by the tiles: it builds an explicit intent for the class and adds the bundle
     * only when one is given.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void isUserBind() {
        // the reply may come after the user has left, when getActivity() is null
        final Activity activity = getActivity();
        // handleDone parses the reply on the UI thread of the activity captured above, and
        // handleFailed only prints the cause.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(activity, false) {

            @Override
            protected void handleDone(Object returnVal) {
                System.out.println("-isbind-:" + returnVal);
                final String result = (String) returnVal;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // Only a successful reply writes the flag. A data count of exactly 1
                            // stores record_setting 1, and any other count (missing means 0)
                            // stores 0. An unsuccessful reply leaves the stored value as it was.
                            if (obj.getBoolean("success")) {
                                int count = obj.optInt("data", 0);
                                System.out.println("count--data:" + count);
                                if (count == 1) {
                                    PreferenceHelper.getInstance(activity).putInt("record_setting", 1);
                                } else {
                                    PreferenceHelper.getInstance(activity).putInt("record_setting", 0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            protected void handleFailed(Throwable cause) {
                cause.printStackTrace();
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = new RequestParams("http://app.example/index.php/Index/Bindapi/bindingInfo");
                params.setConnectTimeout(10000);
                params.addBodyParameter("uid", app.getUserInfo().getId());
                try {
                    return x.http().postSync(params, String.class);
                } catch (Throwable throwable) {
                    // Callable.call may throw only Exception, so the Throwable from postSync is
                    // wrapped.
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * Static with a weak reference, so queued messages do not hold the activity. Each message
     * moves the static pager one page forward, but only while the activity is still reachable.
     */
    private static class MyHandler extends Handler {
        WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = mActivityReference.get();
            if (activity != null) {
                mvPager.setCurrentItem(mvPager.getCurrentItem() + 1);
            }
        }
    }

}
