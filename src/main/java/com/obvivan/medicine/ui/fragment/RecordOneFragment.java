/*
 * Shows the signed-in user's paged list of recorded drugs, with pull-to-refresh and load-more.
 * onCreateView binds the views, wraps the drugs list in DrugAdapter and starts an automatic
 * refresh. refresh clears the list and loads page 1, while onLoadMore asks for the page after
 * pageIndex. loadPage posts the stored user id and the page number, appends each non-empty result
 * to the shared list, and keeps paging on only while a page returns at least ten items. Tapping a
 * row opens that drug's details.
 */
package com.obvivan.medicine.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.bean.LoginData;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.bean.Drug;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.Toasts;
import com.obvivan.medicine.ui.activity.HistoryCodeDrugDetails;
import com.obvivan.medicine.ui.widget.paginte.PagingListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordOneFragment extends Fragment implements PagingListView.PagingableListener {
    @Bind(R.id.mListView)
    PagingListView mListView;
    @Bind(R.id.fragment_ptr_home_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    /**
     * Holds the one shared instance handed out by getInstance.
     */
    private static RecordOneFragment instance;
    private ArrayList<Drug> drugs;
    private DrugAdapter adapter;
    MyApplaction app;

    /**
     * Creates the instance on the first call and returns that same object afterwards; it is
     * synchronized so two concurrent first calls cannot create two instances.
     */
    public static synchronized RecordOneFragment getInstance() {
        if (instance == null) {
            instance = new RecordOneFragment();
        }
        return instance;
    }

    /**
     * Last page that returned data; after the first refresh it is 1, so onLoadMore asks for page
     * 2.
     */
    int pageIndex = 1;

    /**
     * Empties the list and updates the adapter before loading, so page 1 replaces the old rows
     * rather than adding to them.
     */
    private void refresh() {

        drugs.clear();
        adapter.notifyDataSetChanged();
        loadPage(1);
    }


    /**
     * Loads one page and appends it; refresh calls it with 1 and onLoadMore with the next page
     * number.
     */
    public void loadPage(final int page) {
        HashMap<String, String> params = new HashMap<String, String>();
        String info = PreferenceHelper.getInstance(getActivity()).getString("login_infor", "");
        // Login data is stored as JSON; with nothing stored, the default empty string makes Gson
        // return null and the request goes out without uid.
        LoginData.DataBean loginData = new Gson().fromJson(info, LoginData.DataBean.class);
        if (loginData != null) {
            params.put("uid", loginData.getId());
        }
        // p carries the page number, counted from 1.
        params.put("p", String.valueOf(page));
        System.out.println("pprequset-:" + page);
        OkHttpClientManager.postAsyn("https://app.medicine-api.example/index.php/Index/Homeapi/recoded?", params, new LoadResultCallback<Together<List<Drug>>>(getActivity()) {
            public void handleResult(Together<List<Drug>> result) {
                // The pull-to-refresh header is ended on every response, successful or not.
                mPtrFrameLayout.refreshComplete();
                if (!result.isSuccess()) {
                    Toasts.showShort(getActivity(), result.getMessage());

                } else {
                    try {
                        List<Drug> newDrugs = result.getData();
                        if (newDrugs != null && newDrugs.size() > 0) {

                            System.out.println("page--" + page);
                            // Records the page that returned data; for load-more this is the value
                            // onLoadMore already set.
                            pageIndex = page;
                            drugs.addAll(newDrugs);
                            adapter.notifyDataSetChanged();
                            // A page of 10 or more items leaves hasMore true, while a page of 7
                            // sets it false.
                            mListView.setHasMore(newDrugs.size() >= 10);

                        } else {
                            mPtrFrameLayout.refreshComplete();
                            // An empty or missing page sets hasMore to false.
                            mListView.setHasMore(false);
                        }
                    } catch (Exception e) {
                        // Failures while applying the page are printed and not rethrown.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(Together<List<Drug>> response) {
                handleResult(response);
            }

            // A network or parsing error ends the refresh and turns paging off, with no message to
            // the user and without calling the base handler.
            @Override
            public void onError(Request request, Exception e) {
                try {
                    mPtrFrameLayout.refreshComplete();
                    System.out.println("ExceptionException");
                    mListView.setHasMore(false);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });


    }


    @Override
    public void onLoadMore() {

        System.out.println("ppp--loadmore-:" + pageIndex);
        // Increments before requesting, so with pageIndex at 1 the request is for page 2.
        loadPage(++pageIndex);

    }

    /**
     * Rows show the default image while loading, for an empty URL and on failure; images are
     * cached in memory and on disk, decoded as RGB_565 at two bytes per pixel, and loaded after a
     * 200 ms delay.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.defaultaaa)
            .showImageForEmptyUri(R.mipmap.defaultaaa)
            .showImageOnFail(R.mipmap.defaultaaa)
            .cacheInMemory(true).
                    cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
            .delayBeforeLoading(200).build();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the event bus holds this fragment for
        // exactly its created lifetime.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recorderone, container, false);
        ButterKnife.bind(this, view);
        app = (MyApplaction) getActivity().getApplicationContext();
        drugs = new ArrayList<>();
        // The adapter gets the same ArrayList object, so refresh's clear and loadPage's addAll
        // show up once notifyDataSetChanged is called.
        adapter = new DrugAdapter(drugs, getActivity());
        mListView.setAdapter(adapter);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

        // Horizontal drags are not taken as pulls.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mListView.setPagingableListener(this);
        // After 200 ms the frame starts a refresh by itself, which reaches refresh through
        // onRefreshBegin and loads the first page.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 200);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Adapter over the fragment's drugs list; it reads the list on each call and never changes it.
     */
    private class DrugAdapter extends BaseAdapter {


        private Context context;
        private ArrayList<Drug> drugs;

        public DrugAdapter(ArrayList<Drug> drugs, Context context) {
            this.drugs = drugs;
            this.context = context;
        }

        public Drug getDrug(int position) {
            return drugs.get(position);
        }

        @Override
        public int getCount() {
            return drugs.size();
        }

        @Override
        public Object getItem(int position) {
            return getDrug(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // convertView is null only for a new row; a reused row takes its holder from the tag,
            // so findViewById runs only once per inflated row.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.search_linear_item_yitongbu, parent, false);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_search_linear_title);
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_search_linear_content);
                holder.drugTitleView = (TextView) convertView.findViewById(R.id.tv_drugtitle);
                holder.distanceView = (TextView) convertView.findViewById(R.id.tv_drugdistance);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_search_linear_img);
                holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_main);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(drugs.get(position).getTopic());
            holder.contentView.setText(drugs.get(position).getAddtime());
            final Drug drug = drugs.get(position);

            String ptopic = drug.getPtopic();

            // The parent title row is shown only when ptopic has text, and is hidden with GONE so
            // it takes no space.
            if (!TextUtils.isEmpty(ptopic)) {
                holder.drugTitleView.setVisibility(View.VISIBLE);
                holder.drugTitleView.setText(ptopic);
            } else {
                holder.drugTitleView.setVisibility(View.GONE);
            }

            final String x = drug.getX();
            final String y = drug.getY();

            // Distance is shown only when both coordinates have text; X is read as latitude and Y
            // as longitude, and the distance is measured from the application's saved position.
            if (!TextUtils.isEmpty(x) && !TextUtils.isEmpty(y)) {
                holder.distanceView.setVisibility(View.VISIBLE);
                // getView runs on the UI thread, where Activity.runOnUiThread executes the action
                // at once rather than posting it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final LatLng latLng = new LatLng(Double.parseDouble(x), Double.parseDouble(y));
                        final String distance = app.getDistance(latLng);
                        holder.distanceView.setText(distance);
                    }
                });
            } else {
                holder.distanceView.setVisibility(View.GONE);
            }


            String imagepath = drug.getImgpath();
            System.out.println("history-imagepath--:" + imagepath);
            ImageLoader.getInstance().displayImage(imagepath, holder.thumbnail, imageOptions);

            // A new click listener is set each time the row is bound, so a reused row opens the
            // drug it now shows, passed as did.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, HistoryCodeDrugDetails.class).putExtra("did", drug.getDid()));

                }
            });


            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView contentView;
            TextView drugTitleView;
            TextView distanceView;
            ImageView thumbnail;
            RelativeLayout rootLayout;
        }


    }


}
