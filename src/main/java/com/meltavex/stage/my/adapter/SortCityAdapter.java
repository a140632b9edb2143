/*
 * Displays a city picker with a located-city row on top, followed by city rows grouped under
 * letter headers, and maps letters to list positions for a SectionIndexer. Row 0 uses its own
 * layout and shows the city name kept in BaseApplication, while the item at index 0 only decides
 * its check mark. Every other row shows a SortItem name, and its header comes from comparing
 * getAlpha of its key with that of the two items before it. Both row kinds show a check mark when
 * the item matches the location info held by BaseApplication.
 */
package com.meltavex.stage.my.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.my.sort.SortItem;

import java.util.List;
import java.util.regex.Pattern;

public class SortCityAdapter extends BaseAdapter implements SectionIndexer {
	private List list = null;
	private Activity mActivity;
	/**
	 * These holders are adapter fields that are overwritten on every getView call, so each only
	 * refers to the row currently being bound.
	 */
	private ViewHolder viewHolder = null;
	private TopViewHolder topViewHolder = null;
	private LayoutInflater inflater;

	public SortCityAdapter(Activity mActivity, List list) {
		this.mActivity = mActivity;
		this.list = list;
		this.inflater = LayoutInflater.from(mActivity);
	}

    /**
     * Returns the uppercased first character of the trimmed key when it is A to Z. Any other first
     * character gives "#", except a key that is exactly "&", which keeps "&" as the hot-city
     * marker: "beijing" gives "B" and "&x" gives "#". The key must be non-empty after trimming, or
     * substring throws.
     */
    private String getAlpha(String str) {

        String string = str.trim().substring(0, 1).toUpperCase();

        // 正则表达式，判断首字母是否是英文字母
        if (!string.matches("[A-Z]")) {
            string = "#";
            if(str.equals("&")){
               string = "&";
           	}
        }
        return string;

	}

    /**
     * Maps "-" to "&", a blank key to "#", a key starting with an ASCII letter to that letter in
     * upper case, and anything else to "#".
     */
    private String getAlpha2(String str) {

        final String string ;

        if(str.equals("-")){
         string = "&";
        }else{
       if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }
		String tempStr = str.trim().substring(0, 1);

        // 正则表达式，判断首字母是否是英文字母
        char c = tempStr.charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
        }
        return string;

    }

    final int VIEW_TYPE = 2;

    @Override
    public int getViewTypeCount() {
        // 设置绘制Item的类型数目，有多少种类型的Item，这里的返回值就是多少，从0开始。
        return VIEW_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the located-city row with type 1, and every other position is type 0,
        // which matches the two types reported by getViewTypeCount.
        if (position == 0) {
            return 1;
        } else if (position == 1) {
            return 0;
        } else {
            return 0;
        }
    }
    public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                if(convertView == null ){
                    topViewHolder = new TopViewHolder();
                    convertView = inflater.inflate(R.layout.sort_city_top_item, null);
                    topViewHolder.linear_loc_city = (LinearLayout)convertView
                            .findViewById(R.id.linear_loc_city);
                    topViewHolder.alpha =(TextView)convertView.findViewById(R.id.tvLetter);
                    topViewHolder.name =(TextView)convertView.findViewById(R.id.title);
                    topViewHolder.select_img =(ImageView)convertView.findViewById(R.id.select_img);
                    convertView.setTag(topViewHolder);
                }else{
                    topViewHolder = (TopViewHolder)convertView.getTag();

                }
                topViewHolder.name.setText(((BaseApplication)mActivity.getApplicationContext()).locatedCity);
                topViewHolder.alpha.setVisibility(View.VISIBLE);
                topViewHolder.alpha.setText("定位城市");
                // The check mark is hidden before the try block, so if the location lookup throws
                // and the exception is caught, the mark stays hidden.
                topViewHolder.select_img.setVisibility(View.GONE);


                SortItem mContent = (SortItem)list.get(position + 0);
                topViewHolder.name.setTag(mContent);
                try{
                    if (((BaseApplication)mActivity.getApplicationContext()) != null){
                        String cityCode = ((BaseApplication)mActivity.getApplicationContext()).locationInfo.getCityKey();
                        String cityName = ((BaseApplication)mActivity.getApplicationContext()).locationInfo.getCityName();
                        String locatedCity = ((BaseApplication)mActivity.getApplicationContext()).locatedCity;
                        System.out.println("cc:" + mContent.getName()+","+cityName+","+locatedCity);
                        // The mark shows only when the located city is not the locating
                        // placeholder text and both the location city name and the located city
                        // equal the name of item 0.
                        if(cityName != null && cityName.equals(mContent.getName()) && !"正在定位所在位置..".equals(locatedCity) && locatedCity.equals(mContent.getName())){
                            topViewHolder.select_img.setVisibility(View.VISIBLE);
                        }
                        else{
                            topViewHolder.select_img.setVisibility(View.GONE);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                if (convertView == null) {


                    convertView = inflater.inflate(R.layout.sort_city_item, null);
                    viewHolder = new ViewHolder();
                    viewHolder.tvLetter = (TextView)convertView.findViewById(R.id.tvLetter);
                    viewHolder.tvLetter_view = (View)convertView.findViewById(R.id.tvLetter_view);
                    viewHolder.alpha_name = (TextView)convertView.findViewById(R.id.alpha_name);
                    viewHolder.alpha_select_img = (ImageView)convertView.findViewById(R.id.alpha_select_img);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder)convertView.getTag();
                }
                // This reset comes first because a recycled row may still carry the check mark of
                // another city.
                viewHolder.alpha_select_img.setVisibility(View.GONE);
                if(position >= 0){
                    mContent = (SortItem)list.get(position);
                    viewHolder.alpha_name.setText(mContent.getName() + "");
                    viewHolder.alpha_name.setTag(mContent);
                    try{
                        if (((BaseApplication)mActivity.getApplicationContext()).locationInfo != null){
                            String cityCode = ((BaseApplication)mActivity.getApplicationContext()).locationInfo.getCityKey();
                            String cityName = ((BaseApplication)mActivity.getApplicationContext()).locationInfo.getCityName();
                            // A match needs both the city key equal to the item's rank and the
                            // city name equal to its name; when locationInfo is null, the mark
                            // stays hidden from the reset above.
                            if(cityCode != null && cityName != null && cityCode.equals(mContent.getRank()) && cityName.equals(mContent.getName())){
                               viewHolder.alpha_select_img.setVisibility(View.VISIBLE);
                            }
                            else{
                                viewHolder.alpha_select_img.setVisibility(View.GONE);
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    String string = getAlpha(mContent.getKey());
                    String n;
                    if (position - 1 >= 0) {
                        SortItem detail = (SortItem)list.get(position - 1);
                        n = getAlpha(detail.getKey());
                    }else{
                        n = " ";
                    }
                    String o;
                    // At position 1 there is no item two back, so o is " ", which matches no
                    // letter group.
                    if (position - 2 >= 0) {
                        SortItem detail = (SortItem)list.get(position - 2);
                        o = getAlpha(detail.getKey());
                    }else{
                        o = " ";
                    }
                    // For letters #, &, &, &, A at positions 0 to 4: position 1 differs from # and
                    // shows the hot-city label. Position 2 equals its previous item but not the
                    // one before that, and it is "&", so the label shows again. Position 3 equals
                    // both neighbours and hides the header, and position 4 differs and shows "A".
                    if (!n.equals(string)) {
                        viewHolder.tvLetter.setVisibility(View.VISIBLE);
                        viewHolder.tvLetter_view.setVisibility(View.VISIBLE);
                        if(string.equals("&")){
                            string = "热门城市";
                        }
                        viewHolder.tvLetter.setText(string);
                    } else {
                        if (n.equals(o)) {
                            // & -> & || * -> * || # -> #
                            viewHolder.tvLetter.setVisibility(View.GONE); // 不显示首字
                            viewHolder.tvLetter_view.setVisibility(View.GONE);
                        } else if (string.equals("&")) {

                            //所有以&开头的所以划过的列表，均显示热门字样

                            viewHolder.tvLetter.setVisibility(View.VISIBLE);
                            viewHolder.tvLetter_view.setVisibility(View.VISIBLE);
                            viewHolder.tvLetter.setText("热门城市");

                        } else {
                            viewHolder.tvLetter.setVisibility(View.GONE);
                            viewHolder.tvLetter_view.setVisibility(View.GONE);
                        }
                    }
                }

                break;
        }
        return convertView;
    }

	/**
	 * Calling notifyDataSetChanged makes the attached list rebind its rows with the new items.
	 */
	public void updateListView(List list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Returns the code of the key's first character as stored, without uppercasing it.
	 */
	public int getSectionForPosition(int position) {
        SortItem cityItem =(SortItem)list.get(position);
		return cityItem.getKey().charAt(0);
	}

	/**
	 * Scans from index 0, the top row included, and returns the first index whose uppercased key
	 * starts with the character whose code is section. Section 66 ('B') finds the first key
	 * starting with b or B, and the result is -1 when no key matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			SortItem cityItem = (SortItem)list.get(i);
			String sortStr = cityItem.getKey();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	public static class TopViewHolder {
		TextView name;
		TextView alpha ;
		LinearLayout linear_loc_city;
		ImageView select_img;
	}

	public static class ViewHolder {
		ImageView alpha_img;
		TextView alpha_name;
		TextView tvLetter;
		View tvLetter_view;
		ImageView alpha_select_img;
	}
}
