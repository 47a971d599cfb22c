/*
 * Shows the SubClient hierarchy as indented, recyclable tree rows. Each row finds its SubClient by
 * a recursive search of datas on both id and name. The search leaves its match in the shared
 * subClient field, which the code reads right after the search. The selected row is kept as a list
 * position; a click stores it and redraws every row so only that row is highlighted. Raw touch
 * coordinates and node clicks go to an optional onChickNodeListener.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.server.monitor.bean.SubClient;
import com.sydevio.carmanager.treebean.Node;
import com.sydevio.carmanager.treebean.TreeListViewAdapter;
import com.sydevio.carmanager.utils.ScreenUtil;

import java.util.List;

public class SubClientTreeAdapter extends TreeListViewAdapter<SubClient> {
    /**
     * May be null; both the touch and the click paths check it before use.
     */
    onChickNodeListener listener;
    private List<SubClient> datas;
    /**
     * When true, row text is the node name followed by "(gpsNum/subGpsNum)"; when false, the
     * matched client's plain name is shown.
     */
    private boolean showGpsNumAndSubGpsNum = false;

    public void setShowGpsNumAndSubGpsNum(boolean showGpsNumAndSubGpsNum) {
        this.showGpsNumAndSubGpsNum = showGpsNumAndSubGpsNum;
    }

    /**
     * -1 means no row is selected, since row positions start at 0.
     */
    private int currentSelectPosition = -1;


    /**
     * @param context
     * @param datas   树的数据
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public SubClientTreeAdapter(ListView mTree,Context context, List<SubClient> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree,context, datas, defaultExpandLevel, 0);
        this.datas = datas;
    }

    /**
     * Result slot written by ErgodicSubClient. It is not cleared before a search, so when nothing
     * matches it keeps the previous match, or null if no search has found one yet.
     */
    SubClient subClient;

    @Override
    public View getConvertView(final Node node, final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        // Rows are recycled; the holder is stored as the tag and read back on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_edit_group_elist, parent, false);
            holder.editChildHomeImg = (ImageView) convertView
                    .findViewById(R.id.editChildHomeImg);
            holder.editChildDirectionImg = (ImageView) convertView
                    .findViewById(R.id.editChildDirectionImg);
            holder.editChildNameTv = (TextView) convertView.findViewById(R.id.editChildNameTv);

            holder.editChildpNumTv = (TextView) convertView.findViewById(R.id.editChildpNumTv);
            // 总容器
            holder.viewSubRoot = (View) convertView.findViewById(R.id.llyt_sub_root);
            // 底部分割线
            holder.dividerLine = (View) convertView.findViewById(R.id.divider_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.editChildHomeImg.getLayoutParams();
        // Indents by tree depth: left margin = 4 + dip2px(10) * level pixels. If dip2px(10)
        // returns 30, a level-2 node gets 4 + 60 = 64 px.
        layoutParams.setMargins(4 + ScreenUtil.dip2px(10) * node.getLevel(), 0, 0, 0);
        // Top-level nodes get one icon and every deeper level gets the other.
        if (node.getLevel() == 0)
            holder.editChildHomeImg.setImageResource(R.drawable.list_client_one);
        else
            holder.editChildHomeImg.setImageResource(R.drawable.list_client_two);
        // 选中项的文字变色
        holder.editChildNameTv.setTextColor(mContext.getResources().getColor(
                position == currentSelectPosition ? R.color.main_color : R.color.normal_text_color));
        // Both colors are set on every bind, so a recycled row that was once selected goes back to
        // the normal color.
        holder.editChildpNumTv.setTextColor(mContext.getResources().getColor(
                position == currentSelectPosition ? R.color.main_color : R.color.normal_text_color));
        // 分割线最后一条不显示
        holder.dividerLine.setVisibility(position == datas.size() - 1 ? View.GONE : View.VISIBLE);

        // Writing the modified params back makes the view lay out again with the new margin.
        holder.editChildHomeImg.setLayoutParams(layoutParams);
        setImage(node.getIcon(), holder.editChildDirectionImg);
        // Must run before the next line, which reads subClient for this node.
        ErgodicSubClient(node.getId(), node.getName(), datas);
        // With the flag on, a node "A" with gpsNum 5 and subGpsNum 12 shows "A(5/12)".
        holder.editChildNameTv.setText(showGpsNumAndSubGpsNum ?
                node.getName() + "(" + subClient.getGpsNum() + "/" + subClient.getSubGpsNum() + ")" :
                subClient.getName());


        //点击方向图标展开或收起
        holder.editChildDirectionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandOrCollapse(position);
            }
        });

        //触摸坐标交给监听器处理
        holder.viewSubRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the view's own click handling, including
                // the click listener below, does not run for that gesture.
                return listener != null && listener.onTouch(event.getRawX(), event.getRawY());
            }
        });
        holder.viewSubRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击变色
                currentSelectPosition = position;
                if (listener != null) {
                    // Searches again because later rows may have overwritten the shared subClient
                    // since this row was bound.
                    ErgodicSubClient(node.getId(), node.getName(), datas);
                    if (subClient != null) {
                        // Passes the same text the row shows, plus the client's id.
                        listener.onChickNode(showGpsNumAndSubGpsNum ?
                                node.getName() + "(" + subClient.getGpsNum() + "/" + subClient.getSubGpsNum() + ")" :
                                node.getName(), subClient.getId());
                    }
                }
                // Redraws all rows so the old highlight is cleared and the new one drawn.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Depth-first search of str and each entry's getSubClient list, matching on get_id and a
     * null-tolerant name compare. It keeps scanning after a hit, so the last match in traversal
     * order wins; an empty list returns at once.
     */
    private void ErgodicSubClient(int id, String name, List<SubClient> str) {
        if (str.size() > 0) {
            for (int i = 0; i < str.size(); i++) {
                if (id == str.get(i).get_id() && TextUtils.equals(name, str.get(i).getName())) {
                    subClient = str.get(i);
                }
                ErgodicSubClient(id, name, str.get(i).getSubClient());
            }
        }
    }

    private final class ViewHolder {
        // ---------子客户Item_start-------------------------------
        ImageView editChildHomeImg;
        ImageView editChildDirectionImg;
        TextView editChildNameTv, editChildpNumTv;
        View viewSubRoot;
        View dividerLine;
        // ---------子客户Item_end-------------------------------
    }

    /**
     * 当节点没有子节点的时候，设置图标为空;
     *
     * @param resId
     * @param mImg
     */
    public void setImage(int resId, ImageView mImg) {
        if (resId == -1) {
            mImg.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is restored because a recycled row may have been hidden for a leaf node.
            mImg.setVisibility(View.VISIBLE);
            mImg.setImageResource(resId);
        }
    }

    public void setOnChickNodeListener(onChickNodeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the highlighted row from outside, with -1 for none; it does not redraw the list itself.
     */
    public void setCurrentSelectPosition(int currentSelectPosition) {
        this.currentSelectPosition = currentSelectPosition;
    }

    /**
     * The onTouch return value decides whether the row's touch is consumed; onChickNode gets the
     * shown text and the client id.
     */
    public interface onChickNodeListener {
        boolean onTouch(float rawX, float rawY);

        void onChickNode(String className, int clientId);
    }

}
