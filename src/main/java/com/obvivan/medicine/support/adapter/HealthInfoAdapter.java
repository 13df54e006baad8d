/*
 * Shows HealthInfo records as an expandable list in which each group header shows the record's
 * time text and each child row shows one Article from its theme list, with an image, topic and
 * description. The caller's list is held by reference, and notifyHealthAdapter later grows or
 * replaces it in place. After a change, notifyHealthAdapter also expands every group, but only
 * once a list view has been bound through bindExpandListView. Row views are reused through holder
 * objects stored as view tags. Tapping a child opens HealthDetialsActivity carrying that Article.
 */
package com.obvivan.medicine.support.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvivan.medicine.R;
import com.obvivan.medicine.support.bean.Article;
import com.obvivan.medicine.support.bean.HealthInfo;
import com.obvivan.medicine.support.utils.GlideRoundTransform;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.ui.activity.HealthDetialsActivity;

import java.util.List;

public class HealthInfoAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<HealthInfo> list;
    /**
     * Optional and set only by bindExpandListView. It is used only after data changes to expand
     * groups, so without it groups keep whatever expanded state they had.
     */
    private ExpandableListView listView;

    public HealthInfoAdapter(Context context, List<HealthInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void bindExpandListView(ExpandableListView listView){
        this.listView = listView;
    }

    @Override
    public Object getChild(int parent, final int childPosition) {
        // There is no empty-list guard here. The list view only asks for positions below
        // getChildrenCount, which is 0 for an empty theme.
        return list.get(parent).getTheme().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int parent, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        ChildHolder childHolder = null;
        if (convertView == null) {
            childHolder = new ChildHolder();
            // A null convertView means there is no row to recycle, so a new layout is inflated.
            // Its three views are looked up once and kept in a ChildHolder tag, and recycled rows
            // skip the lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.medication_health_child, null);
            childHolder.iv_health_child = (ImageView) convertView.findViewById(R.id.iv_health_child);
            childHolder.tv_health_child_title = (TextView) convertView.findViewById(R.id.tv_health_child_title);
            childHolder.tv_health_child_content = (TextView) convertView.findViewById(R.id.tv_health_child_content);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        final Article article = list.get(parent).getTheme().get(childPosition);
        // Loads the article image as a bitmap through GlideRoundTransform, showing the launcher
        // icon until it arrives. dontAnimate avoids a fade when a recycled row switches to another
        // image.
        Glide.with(context).load(article.getImgpath()).asBitmap().transform(new GlideRoundTransform(context)).placeholder(R.mipmap.ic_launcher).dontAnimate().into(childHolder.iv_health_child);
        childHolder.tv_health_child_title.setText(article.getTopic());
        childHolder.tv_health_child_content.setText(article.getDescript());
        // A new listener replaces the old one on each bind, so a recycled row always opens the
        // article it currently shows. Article must be Serializable or Parcelable for this putExtra
        // overload to apply.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, HealthDetialsActivity.class).putExtra("bean", article));
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int position) {
        // Reports 0 when StringUtils.isEmptyList says the theme list is empty, so a group without
        // articles shows only its header.
        return StringUtils.isEmptyList(list.get(position).getTheme()) ? 0 : list.get(position).getTheme().size();
    }

    @Override
    public Object getGroup(int position) {
        return list.get(position);
    }

    @Override
    public int getGroupCount() {
        return StringUtils.isEmptyList(list) ? 0 : list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        GroupHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.medication_health_head, null);
            groupHolder.tv_health_group = (TextView) convertView.findViewById(R.id.tv_health_group);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // The header text comes from getTime; the group's article count plays no part in it.
        groupHolder.tv_health_group.setText(list.get(position).getTime());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * An empty incoming list is ignored entirely, even with refresh true, so the old rows stay.
     * Otherwise refresh true replaces the data and false appends it. Example: with 2 groups held,
     * passing 3 with refresh false gives 5 groups, and each of them is expanded if a list view is
     * bound.
     */
    public void notifyHealthAdapter(List<HealthInfo> list, boolean refresh){
        if(!StringUtils.isEmptyList(list)){
            if (refresh){
                // Clears the same list object the constructor received, so the caller's list must
                // be mutable and the caller sees this change.
                this.list.clear();
            }
            this.list.addAll(list);
            notifyDataSetChanged();
            if (listView != null){
                for(int i = 0; i < getGroupCount(); i++) {
                    if(!listView.isGroupExpanded(i))
                        listView.expandGroup(i);
                }
            }
        }
    }

    class GroupHolder {
        TextView tv_health_group;
    }

    class ChildHolder {
        ImageView iv_health_child;
        TextView tv_health_child_title;
        TextView tv_health_child_content;
    }
}
