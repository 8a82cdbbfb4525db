/*
 * Lists UserBean entries as branch stores with a check box of which only one can be chosen.
 * Clicking a check box clears the choice on every item, marks the clicked one and redraws the
 * list.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemBranchstoreAdapter extends BaseRecyclerViewAdapter<UserBean>
{
	public ItemBranchstoreAdapter(Context activity, List<UserBean> datas)
	{
		super(activity, datas);
	}
	
	@Override
	protected int getLayoutResourseId()
	{
		return R.layout.item_branchstore;
	}

	@Override
	public void itemViewClickListener(UserBean bean, int position)
	{

	}

	@Override
	public void convert(BaseRecyclerViewHolder helper, final UserBean data, int position)
	{
		CheckBox itembranch_chose = helper.getView(R.id.itembranch_chose);
		TextView itembranch_name = helper.getView(R.id.itembranch_name);
		TextView itembranch_region = helper.getView(R.id.itembranch_region);
		ImageView itembranch_delete = helper.getView(R.id.itembranch_delete);

		// The name is followed by the company type in parentheses, and the region is joined to the
		// address with no separator.
		itembranch_name.setText(data.getFullname() + "(" + data.getOurcompanytype() + ")");
		itembranch_region.setText(data.getRegion() + data.getAddress());
		itembranch_chose.setChecked(data.isChose());

		itembranch_chose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clearing all flags before setting the clicked one keeps at most one item chosen.
				// notifyDataSetChanged rebinds every row so the other boxes uncheck.
				for (UserBean bean : getmDatas())
				{
					bean.setChose(false);
				}
				data.setChose(true);

				notifyDataSetChanged();
			}
		});

		itembranch_delete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		});
	}
}
