/*
 * Lists Baidu map POI results so the user can pick an address. The first entry shows its name in
 * orange with its icon visible, and the others show it in dark gray with the icon hidden. Tapping
 * any row hands that PoiInfo back to the activity that started this one, as a Parcelable extra
 * under "poiinfo" with result code 444, and closes the hosting activity.
 */
package com.obvivan.medicine.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.obvivan.medicine.R;

import java.util.List;

public class SelectAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private  List<PoiInfo> mlist;
    private LayoutInflater inflater;
    private Activity mActivity;
    public SelectAddressAdapter(Activity activity, List<PoiInfo> list) {
        this.mActivity = activity;
        this.mlist = list;
        this.inflater = LayoutInflater.from(this.mActivity);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mlist==null?0:mlist.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof AddressHolder)
        {
            AddressHolder holder = (AddressHolder) viewHolder;
            final PoiInfo info = mlist.get(position);
            SpannableString styledName = new SpannableString(info.name);
            ForegroundColorSpan colorSpan ;
            // Both branches set the icon and the color, so a recycled row never keeps the styling
            // of its previous position.
            if(position == 0)
            {
                holder.imageView.setVisibility(View.VISIBLE);
                colorSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.orange1));
            }else {
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                holder.imageView.setVisibility(View.INVISIBLE);
                colorSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.gray_232323));
            }
            styledName.setSpan(colorSpan,0,styledName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.nameText.setText(styledName);
            holder.addressText.setText(info.address);

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("poiinfo",info);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    // The result reaches the caller only once finish runs, and the caller tells
                    // this choice apart by result code 444.
                    mActivity.setResult(444,intent);
                    mActivity.finish();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single layout serves every row, since there is only one view type.
        View view = inflater.inflate(R.layout.selectaddress_item_layout, parent, false);
        return new AddressHolder(view);
    }

    class AddressHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameText,addressText;
        private RelativeLayout layout;
        public AddressHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            nameText = (TextView) view.findViewById(R.id.textview01);
            addressText = (TextView) view.findViewById(R.id.textview02);
            layout = (RelativeLayout) view.findViewById(R.id.layout);
        }
    }
}
