/*
 * Draws the rows of a tree list built on TreeListViewAdapter, choosing each row's layout from the
 * Node's pId. Values 0 to 3 each have their own layout, and any other value shares a fifth. Every
 * call inflates a new view, binds the node's name and icon into the matching holder, and returns
 * it. setImage hides the icon slot when a node has no icon.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.treebean.Node;
import com.sydevio.carmanager.treebean.TreeListViewAdapter;

import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T>{

	public Context mContext;

	public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel, 0);
	}

	/**
	 * mInflater is inherited from the superclass. All five holders are built on each call, but
	 * only the one matching the node's pId is filled and set as the tag.
	 */
	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		// 每次都重新创建条目视图，不复用传入的convertView
		convertView = null;
		// Because convertView is reset to null above, it stays null only when pId matched none of
		// the four checks. That is what lets the fallback at the end pick the fifth layout;
		// keeping the recycled view would skip that fallback for such nodes.
		ViewHolderOne viewHolderOne = new ViewHolderOne();
		ViewHolderTwo viewHolderTwo = new ViewHolderTwo();
		ViewHolderThree viewHolderThree = new ViewHolderThree();
		ViewHolderFour viewHolderFour = new ViewHolderFour();
		ViewHolderFive viewHolderFive = new ViewHolderFive();
		// Prefixing "" turns pId into its string form, so the comparison works whatever type
		// getpId returns. pId values 0 to 3 get their own layout; any other pId uses the last
		// one.
		if ("0".equals("" + node.getpId())) {
			convertView = mInflater.inflate(R.layout.item_edit_group_elist_one, parent, false);
			viewHolderOne.editGroupRefreshImgOne = (ImageView) convertView.findViewById(R.id.editGroupRefreshImg);
			viewHolderOne.editGroupDirectionImgOne = (ImageView) convertView.findViewById(R.id.editGroupDirectionImg);
			viewHolderOne.editGroupNameTvOne = (TextView) convertView.findViewById(R.id.editGroupNameTv);
			viewHolderOne.editGroupNumTvOne = (TextView) convertView.findViewById(R.id.editGroupNumTv);
			convertView.setTag(viewHolderOne);
		}
		// The four checks are separate ifs rather than else-ifs, but a pId string can equal at
		// most one of the digits, so at most one layout is inflated.
		if ("1".equals("" + node.getpId())) {
			convertView = mInflater.inflate(R.layout.item_edit_group_elist_two, parent, false);
			viewHolderTwo.editChildDirectionImg = (ImageView) convertView.findViewById(R.id.editChildDirectionImg);
			viewHolderTwo.editChildNameTv = (TextView) convertView.findViewById(R.id.editChildNameTv);
			viewHolderTwo.editChildpNumTv = (TextView) convertView.findViewById(R.id.editChildpNumTv);
			convertView.setTag(viewHolderTwo);
		}
		if ("2".equals("" + node.getpId())) {
			convertView = mInflater.inflate(R.layout.item_edit_group_elist_three, parent, false);
			viewHolderThree.editChildDirectionImg = (ImageView) convertView.findViewById(R.id.editChildDirectionImg);
			viewHolderThree.editChildNameTv = (TextView) convertView.findViewById(R.id.editChildNameTv);
			viewHolderThree.editChildpNumTv = (TextView) convertView.findViewById(R.id.editChildpNumTv);
			convertView.setTag(viewHolderThree);
		}
		if ("3".equals("" + node.getpId())) {
			convertView = mInflater.inflate(R.layout.item_edit_group_elist_four, parent, false);
			viewHolderFour.editChildDirectionImg = (ImageView) convertView.findViewById(R.id.editChildDirectionImg);
			viewHolderFour.editChildNameTv = (TextView) convertView.findViewById(R.id.editChildNameTv);
			viewHolderFour.editChildpNumTv = (TextView) convertView.findViewById(R.id.editChildpNumTv);
			convertView.setTag(viewHolderFour);
		}
		// Reached only when pId is not 0 to 3. The binding chain below ends in a matching else, so
		// pId 7, for example, inflates the fifth layout and is bound through viewHolderFive.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_edit_group_elist_five, parent, false);
			viewHolderFive.editChildDirectionImg = (ImageView) convertView.findViewById(R.id.editChildDirectionImg);
			viewHolderFive.editChildNameTv = (TextView) convertView.findViewById(R.id.editChildNameTv);
			viewHolderFive.editChildpNumTv = (TextView) convertView.findViewById(R.id.editChildpNumTv);
			convertView.setTag(viewHolderFive);
		}
		// 向每个Item添加数据
		if ("0".equals("" + node.getpId())) {
			if (viewHolderOne != null) {
				setImage(node.getIcon(), viewHolderOne.editGroupDirectionImgOne);
				// Only the direction image and the name are bound; the refresh image and the
				// number text in this holder, like the number text in the other holders, are
				// looked up but keep what the layout defines.
				viewHolderOne.editGroupNameTvOne.setText(node.getName());
			}
		} else if ("1".equals("" + node.getpId())) {
			if (viewHolderTwo != null) {
				setImage(node.getIcon(), viewHolderTwo.editChildDirectionImg);
				viewHolderTwo.editChildNameTv.setText(node.getName());
			}

		} else if ("2".equals("" + node.getpId())) {
			if (viewHolderThree != null) {
				setImage(node.getIcon(), viewHolderThree.editChildDirectionImg);
				viewHolderThree.editChildNameTv.setText(node.getName());
			}

		} else if ("3".equals("" + node.getpId())) {
			if (viewHolderFour != null) {
				setImage(node.getIcon(), viewHolderFour.editChildDirectionImg);
				viewHolderFour.editChildNameTv.setText(node.getName());
			}

		}else {
			if (viewHolderFive != null) {
				setImage(node.getIcon(), viewHolderFive.editChildDirectionImg);
				viewHolderFive.editChildNameTv.setText(node.getName());
			}
		}
		return convertView;
	}

	/**
	 * An icon id of -1 marks a node without an icon. INVISIBLE rather than GONE keeps the slot's
	 * space, so names stay aligned with rows that have icons. Any other value is used as a
	 * drawable resource id.
	 */
	public void setImage(int resId, ImageView view) {
		if (resId == -1) {
			// 占位显示
			view.setVisibility(View.INVISIBLE);
		} else {
			// 正常显示图标
			view.setVisibility(View.VISIBLE);
			view.setImageResource(resId);
		}
	}

	/**
	 * Holder for pId 0 rows, the only layout with refresh and count views.
	 */
	private final class ViewHolderOne {
		ImageView editGroupRefreshImgOne;// 刷新
		ImageView editGroupDirectionImgOne;// 方向
		TextView editGroupNameTvOne;// 名称
		TextView editGroupNumTvOne;// 数量
	}

	/**
	 * Holders Two to Five have the same fields and differ only in the layout they belong to: pId
	 * 1, 2, 3 and any other value.
	 */
	private final class ViewHolderTwo {
		ImageView editChildDirectionImg;
		TextView editChildNameTv;
		TextView editChildpNumTv;
	}

	private final class ViewHolderThree {
		ImageView editChildDirectionImg;
		TextView editChildNameTv;
		TextView editChildpNumTv;
	}

	private final class ViewHolderFour {
		ImageView editChildDirectionImg;
		TextView editChildNameTv;
		TextView editChildpNumTv;
	}

	private final class ViewHolderFive {
		ImageView editChildDirectionImg;
		TextView editChildNameTv;
		TextView editChildpNumTv;
	}
}
