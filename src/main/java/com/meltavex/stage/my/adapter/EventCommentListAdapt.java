/*
 * Binds each ViewConfig of a comment list to a list_event_item row showing the avatar, nickname,
 * comment text and a friendly time produced by CommonUtils.friendly_time. The constructor makes
 * sure the shared ImageLoader singleton is initialised with the Options configuration before any
 * row asks it for an image. Rows are recycled through a ViewHolder stored in the view's tag, and
 * setDataResour swaps the backing list.
 */
package com.meltavex.stage.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavex.stage.R;
import com.meltavex.stage.common.CommonUtils;
import com.meltavex.stage.my.model.ViewConfig;
import com.meltavex.stage.utils.Options;
import com.meltavex.stage.views.CircularCommentImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for comment rows. A ViewConfig supplies the nickname, the comment text (content),
 * the timestamp (createdAt) and the avatar URL (avatar).
 */
public class EventCommentListAdapt extends BaseAdapter{

	private Context context;
	private List<ViewConfig> list ;

	private int selected;
	
	private ImageLoader imageLoader;
	
	public static class ViewHolder {
        public CircularCommentImageView image;
        public TextView name;
        public TextView text;
        public TextView time;
        public boolean isloading = false;
    }
	public EventCommentListAdapt(Context context, List<ViewConfig> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		// init runs only when the singleton is not yet initialised, so creating several adapters
		// does not configure the loader twice.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(Options.imageLoaderConfiguration(context));
        }
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a position when no list
		// is set.
		return list == null ? new ArrayList<ViewConfig>().size() : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
	        // The holder is created once per inflated row and stored as its tag, so recycled rows
	        // skip the findViewById lookups.
	        if (view == null) {
	        	LayoutInflater inflater = LayoutInflater.from(context);
	        	// Passing parent with attachToRoot false lets the row use the layout params from
	        	// its XML without being added to the parent here.
	        	view = inflater.inflate(R.layout.list_event_item, parent, false);
	            holder = new ViewHolder();

	            holder.image = (CircularCommentImageView)view.findViewById(R.id.head_image_view);
	            holder.name = (TextView)view.findViewById(R.id.person_name_view);
	            holder.text = (TextView)view.findViewById(R.id.comment_detail_view);
	            holder.time = (TextView)view.findViewById(R.id.comment_time_view);

	            view.setTag(holder);
	        } else {
	            holder = (ViewHolder) view.getTag();
	        }

	        ViewConfig item = list.get(position);
	        holder.name.setText(item.getNickname());
	        
	        // Concatenating with "" turns a null content into the text "null".
	        holder.text.setText(item.getContent() + "");
			// The friendly time gets the same string concatenation as the content above.
			holder.time.setText(CommonUtils.friendly_time(item.getCreatedAt())+"");
			// The row's ViewConfig is attached to the name view's tag, so a click handler can read
			// it back from that view.
			holder.name.setTag(item);
	        
	        // An image is requested only for a non-empty avatar containing "avatar". Otherwise
	        // any pending load is cancelled and the default avatar is shown.
	        if(item.getAvatar()!=null && item.getAvatar().contains("avatar") && !CommonUtils.isEmpty(item.getAvatar())){
	        	imageLoader.displayImage(item.getAvatar(), holder.image, Options.getYOptions());
	        } else {
	        	imageLoader.cancelDisplayTask(holder.image);
	        	holder.image.setImageResource(R.drawable.head_default);
	        }
	        return view;
	}
	
	/**
	 * This only replaces the reference. The list shows the new data after notifyDataSetChanged is
	 * called.
	 */
	public void setDataResour(List<ViewConfig> list) {
		this.list = list;
	}
	
	
	public void setSelect(int position){
		this.selected = position;
	}
}
