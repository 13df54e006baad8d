/*
 * Lists the user's drug records in a pull-to-refresh, paging list and lets the user select rows
 * and delete them on the server. onCreateView wires the adapter to the shared drugs list. A pull,
 * or the automatic refresh 200 ms after creation, calls reload, which resets page to 1 and runs
 * loadData. Scrolling to the end calls onLoadMore, which raises page and loads again, and each
 * reply is appended to drugs. Row clicks toggle entries in selectedDrugs, selectMode decides
 * whether the selection icons show, and the delete button confirms, posts the selected ids joined
 * by commas, then reloads.
 */
package com.obvivan.medicine.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;
import com.obvivan.medicine.ui.activity.MedicationDetialsActivity;
import com.obvivan.medicine.ui.widget.paginte.PagingListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class RecordTwoFragment extends Fragment implements PagingListView.PagingableListener {

	@Bind(R.id.fragment_ptr_home_ptr_frame)
	PtrFrameLayout mPtrFrameLayout;

	@Bind(R.id.mListView)
	PagingListView mListView;

	@Bind(R.id.rl_selectall)
	public RelativeLayout rl_selectall;

	public ArrayList<Drug> drugs;

	public DrugAdapter adapter;

	/**
	 * Cached by getInstance so every caller gets the same fragment object; only getInstance
	 * assigns it.
	 */
	private static RecordTwoFragment instance = null;

	/**
	 * Sent as parameter p. It starts at 1, is set back to 1 by reload and is raised by onLoadMore.
	 */
	int page = 1;

	// 0 hides the selection checkboxes, any other value shows them
	public int selectMode = 0;

	/**
	 * Set in onCreateView; supplies the user id for deletion and the distance text for rows.
	 */
	MyApplaction app;

	/**
	 * Creates the shared instance on first call; synchronized so two threads cannot both see null
	 * and create two objects.
	 */
	public static synchronized RecordTwoFragment getInstance() {
		if (instance == null) {
			instance = new RecordTwoFragment();
		}
		return instance;
	}

	@Bind(R.id.bt_quanxuan)
	public Button bt_quanxuan;

	@Bind(R.id.bt_delete)
	public Button bt_delete;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroy, so the registration spans the fragment's
		// whole life rather than its view's.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);

	}

	/**
	 * Starts over from page 1. Both the rows and the selection are emptied and the adapter redrawn
	 * before the request, so rows from old pages and stale selections do not survive.
	 */
	private void reload() {
		page = 1;
		// drugs is the same list the adapter was built with, so clearing it empties the adapter as
		// well.
		drugs.clear();
		selectedDrugs.clear();
		adapter.notifyDataSetChanged();
		loadData();
	}

	/**
	 * Does nothing when the selection is empty. Otherwise it posts the user id and the
	 * comma-joined ids, and on success reloads so the deleted rows vanish and the selection is
	 * cleared.
	 */
	private void deleteSelected() {
		if (!StringUtils.isEmptyList(selectedDrugs)) {
			HashMap<String, String> params = new HashMap<>();
			params.put("uid", app.getUserInfo().getId());
			params.put("did", getSelectedIds());
			OkHttpClientManager.postAsyn("http://app.server.example/index.php/Index/Homeapi/delRecode", params, new LoadResultCallback<Together>(getActivity(), true) {
				public void handleResult(Together together) {

					boolean ok = together.isSuccess();
					System.out.println("success--:" + ok);
					if (!together.isSuccess()) {
						Toasts.showShort(getActivity(), together.getMessage());
					} else {
						// reload clears selectedDrugs, so ids just deleted are not sent again.
						reload();
					}
				}

				@Override
				public void onError(Request request, Exception e) {
					super.onError(request, e);
				}

				@Override
				public void onResponse(Together o) {
					handleResult(o);
				}
			});
		}
	}

	/**
	 * Joins the did of every selected drug with commas, in selection order; an empty selection
	 * yields an empty string. For selected dids 3 then 7 the buffer holds "3,7," and removing the
	 * trailing comma gives "3,7".
	 */
	public String getSelectedIds() {
		String ids = "";
		if (StringUtils.isEmptyList(selectedDrugs)) {
			return ids;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < selectedDrugs.size(); i++) {
			sb.append(selectedDrugs.get(i).getDid());
			sb.append(",");
		}
		// The early return above guarantees at least one appended comma, so lastIndexOf finds one
		// here.
		sb.deleteCharAt(sb.lastIndexOf(","));
		ids = sb.toString();
		return ids;
	}

	/**
	 * Selected rows in click order. The adapter tests membership with contains, which compares by
	 * Drug.equals.
	 */
	public LinkedList<Drug> selectedDrugs = new LinkedList<Drug>();


	/**
	 * Redraws the rows so changes to selectMode or selectedDrugs take effect.
	 */
	public void refreshList() {
		adapter.notifyDataSetChanged();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recordtwo, container, false);
		// Fills the @Bind fields; everything below relies on them being set.
		ButterKnife.bind(this, view);
		app = (MyApplaction) getActivity().getApplicationContext();
		rl_selectall.setAlpha(0.7f);
		// The adapter keeps a reference to this same list, so later adds in loadData and clears in
		// reload appear after notifyDataSetChanged.
		drugs = new ArrayList<Drug>();
		adapter = new DrugAdapter(drugs, getActivity());
		mListView.setAdapter(adapter);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull-down only starts when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				reload();
			}
		});
		// Horizontal drags do not start a refresh.
		mPtrFrameLayout.disableWhenHorizontalMove(true);
		mListView.setPagingableListener(this);
		// The first load comes from this automatic refresh, which runs the PtrHandler above and so
		// calls reload after 200 ms.
		mPtrFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrameLayout.autoRefresh();
			}
		}, 200);


		bt_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String ids = getSelectedIds();
				System.out.println("idd-:" + ids);
				new AlertDialog.Builder(getActivity()).setMessage("确认删除?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								// The selection is checked when the user confirms, so an empty
								// selection shows a toast instead of sending a request.
								if (StringUtils.isEmptyList(selectedDrugs)) {
									Toasts.showShort(getActivity(), "请选择药品……");
								} else {
									deleteSelected();
								}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
					}
				}).show();
			}
		});
		return view;
	}

	/**
	 * Draws rows from drugs and reads the fragment's selectedDrugs, selectMode, app and
	 * imageOptions directly.
	 */
	private class DrugAdapter extends BaseAdapter {
		private ArrayList<Drug> drugs;
		private Context context;


		public DrugAdapter(ArrayList<Drug> drugs, Context context) {
			this.drugs = drugs;
			this.context = context;
		}

		public Drug getDrug(int i) {
			return drugs.get(i);
		}

		@Override
		public int getCount() {
			return drugs.size();
		}

		@Override
		public Object getItem(int i) {
			return getDrug(i);
		}

		@Override
		public long getItemId(int i) {
			// The item id is simply the position.
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			DrugViewHolder drugViewHolder;
			// Rows are recycled. The holder is made once per inflated view and reused through the
			// tag, so each field below is set on every call; otherwise an old row's state would
			// show.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.search_linear_item_nottongbu, viewGroup, false);
				drugViewHolder = new DrugViewHolder();
				drugViewHolder.titleView = (TextView) view.findViewById(R.id.tv_search_linear_title);
				drugViewHolder.contentView = (TextView) view.findViewById(R.id.tv_search_linear_content);
				drugViewHolder.ptopicView = (TextView) view.findViewById(R.id.tv_drugtitle);
				drugViewHolder.distanceView = (TextView) view.findViewById(R.id.tv_drugdistance);
				drugViewHolder.drugImage = (ImageView) view.findViewById(R.id.iv_search_linear_img);
				drugViewHolder.rootLayout = (LinearLayout) view.findViewById(R.id.rl_main);
				drugViewHolder.selectView = (ImageView) view.findViewById(R.id.iv_select);
				view.setTag(drugViewHolder);
			} else {
				drugViewHolder = (DrugViewHolder) view.getTag();
			}

			drugViewHolder.titleView.setText(drugs.get(i).getTopic());
			drugViewHolder.contentView.setText(drugs.get(i).getAddtime());

			final Drug drug = drugs.get(i);
			// Selected rows get the check icon and the rest get the default icon.
			if (selectedDrugs.contains(drug)) {
				drugViewHolder.selectView.setBackgroundResource(R.mipmap.go_history_check);
			} else {
				drugViewHolder.selectView.setBackgroundResource(R.mipmap.go_history_default);
			}
			// With selectMode 0 the icon is hidden, but the selection is still kept in
			// selectedDrugs.
			if (selectMode == 0) {
				drugViewHolder.selectView.setVisibility(View.GONE);
			} else {
				drugViewHolder.selectView.setVisibility(View.VISIBLE);
			}
			// A new listener bound to this row's drug replaces the recycled view's old one. A
			// click toggles membership and redraws so the icon changes.
			drugViewHolder.selectView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (selectedDrugs.contains(drug)) {
						selectedDrugs.remove(drug);
					} else {
						selectedDrugs.add(drug);
					}
					notifyDataSetChanged();
				}
			});
			String ptopic = drug.getPtopic();
			if (!TextUtils.isEmpty(ptopic)) {
				drugViewHolder.ptopicView.setVisibility(View.VISIBLE);
				drugViewHolder.ptopicView.setText(ptopic);
			} else {
				drugViewHolder.ptopicView.setVisibility(View.GONE);
			}

			final String x = drug.getX();
			final String y = drug.getY();
			// Distance is shown only when both coordinates are non-empty.
			if (TextUtils.isEmpty(x) || TextUtils.isEmpty(y)) {
				drugViewHolder.distanceView.setVisibility(View.GONE);
			} else {
				drugViewHolder.distanceView.setVisibility(View.VISIBLE);
				// Gives the runnable a final reference to this row's holder.
				final DrugViewHolder holderRef = drugViewHolder;
				// getView is called on the UI thread, so runOnUiThread runs this at once.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// x is passed as latitude and y as longitude; parseDouble throws if either
						// is not numeric text.
						LatLng latLng = new LatLng(Double.parseDouble(x), Double.parseDouble(y));
						String distance = app.getDistance(latLng);
						holderRef.distanceView.setText(distance);
					}
				});
			}
			String path = drug.getImgpath();
			System.out.println("history-imagepath--:" + path);
			// A missing path or a failed load shows the default image from imageOptions. Loading
			// is asynchronous and cached in memory and on disk.
			ImageLoader.getInstance().displayImage(path, drugViewHolder.drugImage, imageOptions);
			drugViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The detail screen receives the drug's did and style 3.
					intent.putExtra("id", drug.getDid());
					intent.putExtra("style", 3);
					intent.setClass(context, MedicationDetialsActivity.class);
					context.startActivity(intent);
				}

			});
			return view;
		}

		class DrugViewHolder {
			TextView titleView;
			TextView contentView;
			TextView ptopicView;
			TextView distanceView;
			LinearLayout rootLayout;
			ImageView drugImage;
			ImageView selectView;


		}
	}

	// display options for the list thumbnails
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.defaultaaa)
			.showImageForEmptyUri(R.mipmap.defaultaaa)
			.showImageOnFail(R.mipmap.defaultaaa)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new SimpleBitmapDisplayer())
			.delayBeforeLoading(200)
			.build();

	/**
	 * Every call appends the page named by page to drugs; reload starts again at page 1 and
	 * onLoadMore asks for the next one.
	 */
	public void loadData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// user_id comes from the stored login info. If that parses to null, the request is sent
		// without user_id.
		String info = PreferenceHelper.getInstance(getContext()).getString("login_infor", "");
		LoginData.DataBean selfData = new Gson().fromJson(info, LoginData.DataBean.class);
		if (selfData != null) params.put("user_id", selfData.getId());
		params.put("p", String.valueOf(page));
		OkHttpClientManager.postAsyn("https://app.server.example/index.php/Index/Homeapi/searchPharmacys?", params,
				new LoadResultCallback<Together<List<Drug>>>(getActivity()) {
					public void handleResult(Together<List<Drug>> together) {
						// Ends the pull-to-refresh animation whatever the reply says.
						mPtrFrameLayout.refreshComplete();
						if (!together.isSuccess()) {
							Toasts.showShort(getActivity(), together.getMessage());
						} else {
							try {
								List<Drug> datas = together.getData();
								// A missing or empty page stops paging. For example, page 3
								// returning 4 items appends them and stops further loads, while 10
								// items keeps paging on.
								if (datas != null && datas.size() > 0) {
									drugs.addAll(datas);
									adapter.notifyDataSetChanged();
									// a full page of 10 means more items may follow
									if (datas.size() >= 10) {
										mListView.setHasMore(true);
									} else {
										mListView.setHasMore(false);
									}
								} else {
									mPtrFrameLayout.refreshComplete();
									mListView.setHasMore(false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(Request request, Exception e) {
						try {
							// A failed request ends the refresh and stops paging, so the list
							// keeps what it already shows; page keeps its current value.
							mPtrFrameLayout.refreshComplete();
							System.out.println("ExceptionException--llb");
							mListView.setHasMore(false);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					@Override
					public void onResponse(Together<List<Drug>> o) {
						handleResult(o);
					}
				});
	}


	@Override
	public void onLoadMore() {
		// page rises before the request, so the reply is appended as the next page.
		page++;
		System.out.println("ppp--loadmore-:" + page);
		loadData();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment is shown again, selection mode is switched off; the rows hide their
		// icons at the next redraw.
		if (!hidden) {
			selectMode = 0;
		}
	}

}
