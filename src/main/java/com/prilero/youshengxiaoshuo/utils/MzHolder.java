/*
 * Inflates one banner item from home_page_banner_item_layout and binds a ListBean to it, loading
 * its image into the cover view and opening the book detail screen when the item is clicked.
 * createView stores the cover and item layout in fields that onBind then uses, so on each instance
 * createView must run before onBind.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.zhouwei.mzbanner.b.b_2;

public class MzHolder implements b_2<ListBean> {
	private ImageView mImageView;
	private RelativeLayout itemLayout;
	private TextView bookName;
	private TextView bookAuthor;
	private TextView bookPlay;

	@Override
	public View createView(Context context) {
		// 返回视图布局
		View view = LayoutInflater.from(context).inflate(R.layout.home_page_banner_item_layout, null);
		mImageView = (ImageView) view.findViewById(R.id.bookCover);
		itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
		return view;
	}

	@Override
	public void onBind(Context context, int position, final ListBean listBean) {
		// 数据绑定

		GlideUtil.loadImage(mImageView, listBean.getImg());


		itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityUtil.toBookDetailsActivity(context, "" + listBean.getId());
			}
		});
	}
}
