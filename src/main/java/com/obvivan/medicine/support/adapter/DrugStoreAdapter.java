/*
 * Feeds a RecyclerView with one store header at position 0 followed by one row per drug, so the
 * drug at list index i sits at adapter position i+1 and is read back with list.get(position-1).
 * The header shows the store image, address, hours, phone, sale text and coloured tags, and wires
 * taps to a photo viewer, the dialer, the sale screen and a see-more callback, plus an Enter-key
 * search that starts SSYPActivity with the typed name and the uid from setUid. notifyDrugData
 * appends drugs and setTopContent swaps the store, each notifying only the affected positions.
 */
package com.obvivan.medicine.support.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.obvivan.medicine.R;
import com.obvivan.medicine.prefs.ImageOptions;
import com.obvivan.medicine.support.bean.Drug;
import com.obvivan.medicine.support.bean.DrugColor;
import com.obvivan.medicine.support.bean.Store;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.ui.PhotoViewActivity;
import com.obvivan.medicine.ui.activity.MedicationDetialsActivity;
import com.obvivan.medicine.ui.activity.SSYPActivity;
import com.obvivan.medicine.ui.activity.myactivity.YouihuiActivity;

import java.util.ArrayList;
import java.util.List;

public class DrugStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseSliderView.OnSliderClickListener{

    private Context context;
    private List<Drug> list;
    private Store store;
    private LayoutInflater inflater;
    private boolean isUseColor=true;
    /**
     * getItemViewType returns DRUG_HEAD only for position 0 and DRUG_CONTENT for every later
     * position; onCreateViewHolder and onBindViewHolder branch on these two values.
     */
    private static final int DRUG_CONTENT=1;
    private static final int DRUG_HEAD=0;
    /**
     * Passed unchanged as the "uid" extra of the search intent; it stays null until setUid is
     * called.
     */
    private String uid;
    /**
     * Invoked when the header's see-all text is tapped; while it is null that tap does nothing.
     */
    public onSeeMoreDrugListener onSeeMoreDrugListener;
    public DrugStoreAdapter(Context context,Store store,List<Drug> list) {
        this.context = context;
        this.list = list;
        this.store=store;
        // Used only by getColorView; the view holders inflate through a fresh
        // LayoutInflater.from(context) instead.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any type other than DRUG_HEAD, including unknown values, produces a ContentViewHolder.
        switch (viewType){
            case DRUG_HEAD:
                viewHolder = new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.drug_store_head,null));
                break;
            case DRUG_CONTENT:
                viewHolder = new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.search_grid_item,null));
                break;
            default:
                viewHolder = new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.search_grid_item,null));
                break;

        }
        return viewHolder;
    }

    /**
     * 判断是哪一种类型
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Position alone decides the type, so the header stays first even when the drug list is
        // empty.
        if(position==0)
            return DRUG_HEAD;
        else
            return DRUG_CONTENT;
    }

    @Override
    public int getItemCount() {
        // When StringUtils.isEmptyList reports the list empty the count is still 1, so the store
        // header is always shown; three drugs give 4 items.
        if(StringUtils.isEmptyList(list))
            return 1;
        else
            return list.size()+1;
    }

    /**
     * 刷新药品item
     * @param drugs
     */
    public void notifyDrugData( List<Drug> drugs){
        // Empty input changes nothing; otherwise the drugs are appended to the same list object
        // given to the constructor, so the caller's list grows as well.
        if(!StringUtils.isEmptyList(drugs)){
            list.addAll(drugs);
            // Drug rows start at position 1; with 3 old and 2 new drugs the list holds 5, and
            // positions 4 and 5 are inserted.
            notifyItemRangeInserted(list.size()-drugs.size()+1,drugs.size());
        }

    }
    /**
     * 刷新店铺信息
     * @param newStore
     */
    public void setTopContent(Store newStore) {
        // A null store is ignored and the previous one kept; otherwise only the header at position
        // 0 is rebound.
        if(newStore!=null){
            store=newStore;
            notifyItemChanged(0);
        }

    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if(getItemViewType(position)==DRUG_HEAD){
            final HeadViewHolder headViewHolder= (HeadViewHolder) viewHolder;
            // 获取图片
            ImageLoader.getInstance().displayImage(store.getImgpath(), headViewHolder.iv_drug_store_head, ImageOptions.getOptions());

            headViewHolder.iv_drug_store_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store field is read when the tap happens, so after setTopContent the
                    // viewer receives the new store's image path as a one-element list under the
                    // "imgList" extra.
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    List<String> imgList = new ArrayList<String>();
                    imgList.add(store.getImgpath());
                    intent.putStringArrayListExtra("imgList", (ArrayList<String>) imgList);
                    context.startActivity(intent);
                }
            });

            // Each label is a fixed text prefix followed by the store value; the see-all label
            // puts getDrugNum inside parentheses.
            headViewHolder.tv_drug_store_head_more.setText("查看全部("+store.getDrugNum()+")");
            headViewHolder.tv_drug_store_head_address.setText("地址："+store.getAddress());
            headViewHolder.tv_drug_store_head_time.setText("营业时间："+store.getTimes());
            headViewHolder.tv_drug_store_head_tel.setText("电话："+store.getPhone());
            headViewHolder.tv_drug_store_youhui.setText("优惠信息："+store.getSale());

            // Every Enter event, down or up, is consumed, but only the down action acts, so one
            // key press triggers one search; other keys return false and reach the EditText
            // normally.
            View.OnKeyListener listener=new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Blank or whitespace-only input shows a toast instead of searching;
                            // otherwise the trimmed text goes out as the "name" extra.
                            if(StringUtils.isEmpty(headViewHolder
                                    .etSearchList.getText().toString().trim())){
                                Toast.makeText(context, "请输入药品名称", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent=new Intent(context,SSYPActivity.class);
                                intent.putExtra("uid",uid);
                                String name=headViewHolder.etSearchList.getText().toString().trim();
                                intent.putExtra("name",name);
                                context.startActivity(intent);
                            }
                        }
                        return true;
                    }
                    return false;
                }
            };
            headViewHolder.etSearchList.setOnKeyListener(listener);
            List<DrugColor> colors=store.getTags();
            // Tags are rebuilt on each header bind: the container is cleared first so rebinding,
            // such as after setTopContent, does not duplicate them, while a null tag list leaves
            // any tags already shown in place.
            if(colors!=null){
                headViewHolder.linear_addwenzi.removeAllViews();
                for (DrugColor color:colors)
                headViewHolder.linear_addwenzi.addView(getColorView(color));
            }

            headViewHolder.bt_skipyouhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, YouihuiActivity.class);
                    // The sale text is sent under the key read from the youhui_key string
                    // resource, so the receiving screen must read the same resource.
                    intent.putExtra(context.getString(R.string.youhui_key),store.getSale());
                    context.startActivity(intent);
                }
            });
            //拔打电话
            headViewHolder.tv_drug_store_head_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call; FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not
                    // an Activity.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + store.getPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            //查看全部
            headViewHolder.tv_drug_store_head_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onSeeMoreDrugListener!=null)
                        onSeeMoreDrugListener.seeMoreDrugListener();
                }
            });
        }
        // Drug rows read list at position-1 because position 0 is the header; for example position
        // 1 shows the first drug.
        if(getItemViewType(position)==DRUG_CONTENT){
            ContentViewHolder contentViewHolder= (ContentViewHolder) viewHolder;

            contentViewHolder.tv_search_grid_title.setText(list.get(position-1).getTopic());
            contentViewHolder.tv_search_grid_content.setText(list.get(position-1).getGuige());
            // 获取图片
            ImageLoader.getInstance().displayImage(list.get(position-1).getImgpath(),contentViewHolder.iv_search_grid ,ImageOptions.getOptions());
            contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time selects the drug whose getDid value is
                    // sent as the "id" extra to the detail screen.
                    context.startActivity(new Intent(context, MedicationDetialsActivity.class)
                            .putExtra("id",list.get(position-1).getDid()));
                }
            });

        }
    }

    /**
     * 添加添加颜色和文字的view
     * */
    private View getColorView(DrugColor tag){

        // One inflated tag view per DrugColor; getColors has to hold hex digits without a leading
        // '#', since "#" is prefixed here and Color.parseColor throws IllegalArgumentException for
        // anything it cannot parse.
        View view=inflater.inflate(R.layout.yapping_add_textview,null);
        TextView tv= (TextView) view.findViewById(R.id.tv_wenzi);
        tv.setText(tag.getLabel());
        tv.setBackgroundColor(Color.parseColor("#"+tag.getColors()));
        return view;
    }
    /**
     * 店铺头部
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_drug_store_head)
        ImageView iv_drug_store_head;
        @Bind(R.id.tv_drug_store_head_address)
        TextView tv_drug_store_head_address;
        @Bind(R.id.tv_drug_store_head_tel)
        TextView tv_drug_store_head_tel;
        @Bind(R.id.tv_drug_store_head_time)
        TextView tv_drug_store_head_time;
        @Bind(R.id.tv_drug_store_head_more)
        TextView tv_drug_store_head_more;
        @Bind(R.id.tv_drug_store_youhui)
        TextView tv_drug_store_youhui;
        @Bind(R.id.bt_skipyouhui)
        Button bt_skipyouhui;
        @Bind(R.id.linear_addwenzi)
        LinearLayout linear_addwenzi;
        @Bind(R.id.et_search_list)
        EditText etSearchList;
        public HeadViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @Bind fields through the matching ViewBinder, so
            // drug_store_head must contain all nine ids.
            ButterKnife.bind(this, itemView);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_search_grid)
        ImageView iv_search_grid;
        @Bind(R.id.tv_search_grid_title)
        TextView tv_search_grid_title;
        @Bind(R.id.tv_search_grid_content)
        TextView tv_search_grid_content;

        public ContentViewHolder(View itemView) {
            super(itemView);
            // Binds the three row fields from search_grid_item through the matching ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * The slider callback is implemented with an empty body, so slider clicks routed to this
     * adapter have no effect.
     */
    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {

    }
    public void setUid(String uid){
        this.uid=uid;
    }
    public void setOnSeeMoreDrugListener(onSeeMoreDrugListener onSeeMoreDrugListener) {
        this.onSeeMoreDrugListener = onSeeMoreDrugListener;
    }
    public interface onSeeMoreDrugListener{
        void seeMoreDrugListener();
    }
}
