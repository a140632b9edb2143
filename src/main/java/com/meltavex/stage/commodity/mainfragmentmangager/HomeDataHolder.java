/*
 * Parses the home screen reply into banner and hot-item lists, and a feed reply into a page of
 * stories, without using ResponseParser. Each public parse method checks for status 200 itself and
 * otherwise returns the reply's message. The banner and hot values inside data are each parsed
 * again as separate JSON arrays. The two lists are rebuilt on every successful home parse, while
 * the feed page keeps growing its stories list.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDataHolder {
    private ArrayList banners;
    private ArrayList hotItems;
    private com.meltavex.stage.commodity.model.JobListPage goodsPage;

    public HomeDataHolder() {
    }

    /**
     * Starts from a new empty list. When banner is missing, its empty string makes the JSONArray
     * constructor throw, and banners stays empty.
     */
    private void parseBanners(String jblStr) {
        this.banners = new ArrayList();
        try {
            JSONArray bannerArray = new JSONArray(jblStr);
            for (int i = 0; i < bannerArray.length(); i++) {
                JSONObject jb = bannerArray.optJSONObject(i);
                com.meltavex.stage.commodity.model.CommodityItem jsonBannerItem = new com.meltavex.stage.commodity.model.CommodityItem();
                jsonBannerItem.type = jb.optString("type");
                jsonBannerItem.url = jb.optString("url");
                jsonBannerItem.goods = jb.optString("goods");
                jsonBannerItem.imgPath = jb.optString("img_path");
                jsonBannerItem.activityTitle = jb.optString("activity_title");

                banners.add(jsonBannerItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same approach as parseBanners, but each item also carries name, price, month_price and
     * period.
     */
    private void parseHotItems(String jhstr) {
        this.hotItems = new ArrayList();
        try {
            JSONArray hj = new JSONArray(jhstr);
            for (int i = 0; i < hj.length(); i++) {
                JSONObject jitem = hj.optJSONObject(i);
                com.meltavex.stage.commodity.model.CommodityItem jsonHotItem = new com.meltavex.stage.commodity.model.CommodityItem();
                jsonHotItem.name = jitem.optString("name");
                jsonHotItem.goods = jitem.optString("goods");
                jsonHotItem.type = jitem.optString("type");
                jsonHotItem.imgPath = jitem.optString("img_path");
                jsonHotItem.url = jitem.optString("url");
                jsonHotItem.activityTitle = jitem.optString("activity_title");
                jsonHotItem.price = jitem.optString("price");
                jsonHotItem.monthPrice = jitem.optString("month_price");
                jsonHotItem.period = jitem.optString("period");
                this.hotItems.add(jsonHotItem);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public ArrayList getBanners() {
        return this.banners;
    }


    public ArrayList getHotItems() {
        return hotItems;
    }

    public com.meltavex.stage.commodity.model.JobListPage getGoodsPage() {
        return goodsPage;
    }

    /**
     * Collects the imgPath of each banner, in order. Before any home parse it returns an empty
     * list.
     */
    public List getGoodsNames() {
        List<String> result = new ArrayList<String>();
        if (banners != null) {
            for (int i = 0; i < banners.size(); i++) {
                result.add(((com.meltavex.stage.commodity.model.CommodityItem) banners.get(i)).imgPath);
            }
        }
        return result;
    }

    public String parseHomeResponse(String jsonStr) {
        String res = "";
        try {
            JSONObject json = new JSONObject(jsonStr);
            // optInt gives 0 when status is missing, so such a reply takes the message branch.
            if (json.optInt("status") == 200) {
                // getJSONObject throws when data is missing, which leads to the fixed error
                // message.
                JSONObject data = json.getJSONObject("data");
                // optString turns a nested array back into its JSON text, and parseBanners parses
                // that text again.
                parseBanners(data.optString("banner"));
                parseHotItems(data.optString("hot"));
            } else {
                // An absent message gives an empty string here.
                res = json.optString("message");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            res = "解析返回数据异常";
        }
        return res;
    }

    public String parseFeedPage(String jsonStr) {
        String res = "";
        // The page object and its stories list are created once and kept, so each successful call
        // adds to stories rather than replacing them.
        if (goodsPage == null) {
            goodsPage = new com.meltavex.stage.commodity.model.JobListPage();
        }
        try {
            JSONObject data = new JSONObject(jsonStr);
            if (data.optInt("status") == 200) {
                data = data.getJSONObject("data");
                // These counters are overwritten on every page. total, last_page and per_page are
                // kept as text, and current_page as an int.
                goodsPage.total = data.optString("total");
                goodsPage.currentPage = data.optInt("current_page");
                goodsPage.lastPage = data.optString("last_page");
                goodsPage.perPage = data.optString("per_page");
                if (goodsPage.stories == null) {
                    goodsPage.stories = new ArrayList<>();
                }
                JSONArray items = data.optJSONArray("list");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    com.meltavex.stage.commodity.model.JobItem story = new com.meltavex.stage.commodity.model.JobItem();
                    story.imageUrl = item.optString("banner");
                    story.name = item.optString("name");
                    story.lauds = item.optString("lauds");
                    story.url = item.optString("url");
                    story.lauded = item.optInt("is_laud");

                    goodsPage.stories.add(story);
                }
            } else {
                res = data.optString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            res = "解析返回数据异常";
        }

        return res;
    }


}
