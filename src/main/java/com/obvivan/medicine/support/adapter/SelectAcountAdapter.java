/*
 * Shows a list of account rows followed by one fixed footer row in a RecyclerView. The footer sits
 * at the index equal to the list size, so content rows read the list by their own position. The
 * count is the list size plus one, or one when StringUtils.isEmptyList reports the list empty. Row
 * taps and footer taps go out through two listener fields that the caller sets, and style 2 turns
 * off row taps. notifyAccountData adds or replaces rows by writing into the same list object
 * passed to the constructor.
 */
package com.obvivan.medicine.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvivan.medicine.R;
import com.obvivan.medicine.support.bean.Blank;
import com.obvivan.medicine.support.manager.Configuration;
import com.obvivan.medicine.support.utils.GlideCircleTransform;
import com.obvivan.medicine.support.utils.StringUtils;

import java.util.List;

public class SelectAcountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Blank> list;
    private static final int ACCOUNT_CONTENT = 0; // 正文条目类型
    private static final int ACCOUNT_FOOTER = 1; // 尾条目类型
    public OnAddNextAccountListener onAddNextAccountListener;
    public OnAccountItemClickListener onAccountItemClickListener;
    /**
     * Only the value 2 is tested, in onBindViewHolder, where it stops row taps from reaching
     * onAccountItemClickListener.
     */
    private int style = 0; // 0 普通跳转

    public SelectAcountAdapter(Context context, List<Blank> list, int style) {
        this.context = context;
        this.list = list;
        this.style = style;
    }

    @Override
    public int getItemCount() {
        return StringUtils.isEmptyList(list) ? 1 : list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With three accounts, positions 0 to 2 are content and position 3 is the footer.
        return position == list.size() ? ACCOUNT_FOOTER : ACCOUNT_CONTENT;
    }

    /**
     * An empty or null batch changes nothing, even when dataClean is true, so a cleared list
     * cannot be produced through this method.
     */
    public void notifyAccountData(List<Blank> list, boolean dataClean) {
        if (StringUtils.isEmptyList(list))
            return;

        if (dataClean)
            this.list.clear();
        // Read after the optional clear, so on a clean load the new rows start at 0.
        int startPosition = this.list.size();
        this.list.addAll(list);
        // A cleared list is rebound whole; else only the new batch is announced. Adding two items
        // to three gives notifyItemRangeInserted(3, 2).
        if (dataClean) notifyDataSetChanged(); else notifyItemRangeInserted(startPosition, list.size());
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor and must all exist in the
     * select_account_item layout.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        public ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.iv_select_account_img)
        ImageView iv_select_account_img;
        @Bind(R.id.tv_select_account_title)
        TextView tv_select_account_title;
        @Bind(R.id.tv_select_account_type)
        TextView tv_select_account_type;
        @Bind(R.id.tv_select_account_card)
        TextView tv_select_account_card;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.tv_select_account_add)
        TextView tv_select_account_add;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == ACCOUNT_CONTENT){
            final ContentViewHolder holder = (ContentViewHolder) viewHolder;
            // Content positions index the list directly because the footer comes after the last
            // account.
            final Blank blank = list.get(position);
            holder.tv_select_account_title.setText(blank.getBankid());
            try {
                // getBanktype holds the card number shown. Characters 6 to 9 are masked, so
                // 6222021234567890 gives the substring 1234 and the text 622202****567890.
                // replaceAll treats those four characters as a regular expression and masks every
                // match. A number shorter than 10 characters throws, and the catch turns that into
                // an empty card field.
                String cardNumber = blank.getBanktype();
                cardNumber = cardNumber.replaceAll(cardNumber.substring(6, 10), "****");
                holder.tv_select_account_card.setText(cardNumber);
            } catch (Exception e) {
                e.printStackTrace();
                holder.tv_select_account_card.setText("");
            }

            // The logo is drawn as a circle through GlideCircleTransform, and zheng_logo is shown
            // when loading fails.
            Glide.with(context).load(blank.getImgpath()).asBitmap().transform(new GlideCircleTransform(context)).error(R.mipmap.zheng_logo).dontAnimate().into(holder.iv_select_account_img);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the account's getId value, not the getBankid value
                    // shown in the title.
                    if (style != 2) {
                        onAccountItemClickListener.accountItemClickListener(blank.getId());
                    }

                }
            });

        } else if (getItemViewType(position) == ACCOUNT_FOOTER) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;

            TextView tv_select_account_add = footerViewHolder.tv_select_account_add;
            int textColor = context.getResources().getColor(R.color.green_59a12a);
            Configuration.changeColor(tv_select_account_add, textColor);

            tv_select_account_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddNextAccountListener.addNextAccount();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder;
        if (type == ACCOUNT_CONTENT){
            // Inflated with no parent, so the inflater applies no layout params from the layout's
            // root.
            holder = new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.select_account_item, null));
        } else {
            // Any type other than ACCOUNT_CONTENT gets a footer holder.
            holder = new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.select_account_footer, null));
        }

        return holder;
    }

    public interface OnAddNextAccountListener {
        void addNextAccount();
    }

    public interface OnAccountItemClickListener {
        void accountItemClickListener(String bankId);
    }

    /**
     * Both listeners must be set before a row or the footer is tapped, because the click handlers
     * call them without a null check.
     */
    public void setOnAccountItemClickListener(OnAccountItemClickListener onAccountItemClickListener) {
        this.onAccountItemClickListener = onAccountItemClickListener;
    }

    public void setOnAddNextAccountListener(OnAddNextAccountListener onAddNextAccountListener) {
        this.onAddNextAccountListener = onAddNextAccountListener;
    }
}
