/*
 * Binds msgmodel messages to rows of adapter_msg_item with content, time and an unread dot, and
 * lets other code mark messages as read through the static upstatus. Because listdclist is static,
 * all instances share it, and it refers to the list given to the most recently constructed
 * msgadapter, which is the list upstatus edits.
 */
package com.garlatec.bonglibanapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.model.msgmodel;

import java.util.List;

public class msgadapter extends execbaseadapter {

	private static List<msgmodel> listdclist;

	public msgadapter(List<msgmodel> list, BaseActivity activity) {
		super(list, activity);
		listdclist = list;
	}

	ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_msg_item, null,
					false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(listdclist.get(position).getContent());
		holder.ctime.setText(listdclist.get(position).getCreatetime());
		// An is_read of "" or "0" counts as unread and shows the dot; any other value hides it.
		if (listdclist.get(position).getIs_read().equals("")
				|| listdclist.get(position).getIs_read().equals("0")) {
			// 未读
			holder.dianimg.setVisibility(View.VISIBLE);
		} else {
			holder.dianimg.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 
	 * 将消息标记为已读，position为-1时全部标记 0未读1已读
	 * 
	 * @param position
	 */
	public static void upstatus(int position) {
		// A position of -1 sets every unread entry to "1"; any other position is used as an index
		// and throws IndexOutOfBoundsException if out of range. Only the model changes, and the
		// rows update when the caller refreshes the list.
		if(position==-1){
			//全部已读
			for (int i = 0; i < listdclist.size(); i++) {
				if (listdclist.get(i).getIs_read().equals("")
						|| listdclist.get(i).getIs_read().equals("0")) {
					listdclist.get(i).setIs_read("1");
				}
			}
		}else{
			//单独已读
			listdclist.get(position).setIs_read("1");
		}
	}

	/**
	 * A null list adds nothing; otherwise copies go into the static shared list that upstatus also
	 * reads.
	 */
	public void additem(List<msgmodel> list) {
		if (list == null) {
		} else {
			for (int i = 0; i < list.size(); i++) {
				msgmodel mm = new msgmodel();
				mm.setId(list.get(i).getId());
				mm.setContent(list.get(i).getContent());
				mm.setCreatetime(list.get(i).getCreatetime());
				mm.setForid(list.get(i).getForid());
				mm.setIs_read(list.get(i).getIs_read());
				mm.setMsgid(list.get(i).getMsgid());
				mm.setUserid(list.get(i).getUserid());
				mm.setUserimg(list.get(i).getUserimg());
				mm.setUsernick(list.get(i).getUsernick());
				listdclist.add(mm);
			}
		}
	}

	class ViewHolder {
		@ViewInject(R.id.title)
		TextView title;
		@ViewInject(R.id.ctime)
		TextView ctime;
		@ViewInject(R.id.dianimg)
		ImageView dianimg;
	}
}
