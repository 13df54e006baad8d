/*
 * Binds announcement Articles to rows of a RecyclerView. The rows come from the list passed in,
 * which notifyAnnounceAdapter appends to, or clears and refills, before redrawing. A tap on a row
 * starts ArticleDetialsActivity with the article's id.
 */
package com.obvivan.medicine.support.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivan.medicine.R;
import com.obvivan.medicine.support.bean.Article;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.ui.activity.ArticleDetialsActivity;

import java.util.List;

/**
 * Announcement rows (topic, summary, date); a tap opens the announcement as an article.
 */
public class AnnounceAdapter extends RecyclerView.Adapter<AnnounceAdapter.ViewHolder> {
    private Activity activity;
    private List<Article> list;

    public AnnounceAdapter(Activity activity, List<Article> list) {
        this.activity = activity;
        // Kept by reference, so notifyAnnounceAdapter changes the caller's list too, and that list
        // must support clear and addAll.
        this.list = list;
    }

    /** Appends the page, or replaces the rows with it when clear is set. */
    public void notifyAnnounceAdapter(List<Article> articles, boolean clear) {
        if (clear) {
            // With clear set and an empty page, the rows end up empty.
            list.clear();
        }
        if (!StringUtils.isEmptyList(articles)) {
            list.addAll(articles);
        }
        // Redraws every row, because the changed range is not tracked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.announce_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Article article = list.get(position);
        holder.title.setText(article.getTopic());
        holder.content.setText(article.getDescript());
        holder.time.setText(article.getAddtime());
        // Set on every bind because holders are reused for other positions and must open the
        // article they now show.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ArticleDetialsActivity.class).putExtra("id", article.getId()));
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_announce_title);
            content = (TextView) itemView.findViewById(R.id.tv_announce_content);
            time = (TextView) itemView.findViewById(R.id.tv_announce_time);
        }
    }
}
