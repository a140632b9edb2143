/*
 * Parses goods-page replies into one PagedRequest kept across calls, and parses a category reply
 * into a list of JobGroup objects. parseGoodsPage and parseGoodsList both update that same page
 * object: they overwrite its counters and pass each batch of goods to appendItems. The page is
 * created only when it is null and is never reassigned after that. Both methods return an empty
 * message whenever goodsList is null or empty, whatever parseStatus reported. parseCategoryTree
 * builds a new list on each successful call.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import com.meltavex.stage.my.model.CategoryOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListManager extends ResponseParser {
    private com.meltavex.stage.commodity.model.PagedRequest goodsPage;
    private List categoryTree;

    /**
     * Creates an empty page on first use, so this getter does not return null.
     */
    public com.meltavex.stage.commodity.model.PagedRequest getGoodsPage() {
        if (goodsPage == null) {
            goodsPage = new com.meltavex.stage.commodity.model.PagedRequest();
        }
        return goodsPage;
    }
    /**
     * Only defers to ResponseParser.
     */
    @Override
    public String parseStatus(String jsonStr) {

        return super.parseStatus(jsonStr);
    }
    public String parseGoodsPage(String jsonStr) {
        String res = parseStatus(jsonStr);
        if (res.equals("")) {
            try {
                JSONObject data = new JSONObject(jsonStr).optJSONObject("data");
                // Created even when data is missing, so a later getGoodsPage returns this same
                // instance.
                if (goodsPage == null) {
                    goodsPage = new com.meltavex.stage.commodity.model.PagedRequest();
                }
                if (data == null) {
                    return res;
                }
                goodsPage.totalCount = data.optInt("total", 0);
                // An absent or empty current_page sets pageIndex to 0. Otherwise optInt converts
                // it, so "5" gives 5 and a value that is not numeric gives 0.
                if (!data.optString("current_page").equals("")) {
                    goodsPage.pageIndex = data.optInt("current_page", 0);
                } else {
                    goodsPage.pageIndex = 0;
                }
                // brand_name and cat_name are read only here. parseGoodsList leaves brandName and
                // categoryName as they were.
                goodsPage.brandName = data.optString("brand_name");
                goodsPage.categoryName = data.optString("cat_name");
                goodsPage.lastPage = data.optInt("last_page", 0);
                goodsPage.perPage = data.optInt("per_page", 0);
                JSONArray items = data.optJSONArray("list");
                if (items != null) {
                    List<com.meltavex.stage.commodity.model.JobDetailInfo> jobs = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        // getJSONObject throws for a non-object entry. The catch then drops the
                        // whole batch, because appendItems has not run yet.
                        JSONObject o = items.getJSONObject(i);
                        com.meltavex.stage.commodity.model.JobDetailInfo detailInfo = new com.meltavex.stage.commodity.model.JobDetailInfo();
                        detailInfo.imgPath = o.optString("img_path");
                        detailInfo.monthPrice = o.optString("month_price");
                        detailInfo.name = o.optString("name");
                        detailInfo.period = o.optString("period");
                        detailInfo.price = o.optString("price");
                        detailInfo.goodsId = o.optString("goods");

                        jobs.add(detailInfo);
                    }
                    goodsPage.appendItems(jobs);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Without any loaded items an empty message is returned.
        if ((goodsPage == null) || (goodsPage.goodsList == null) || (goodsPage.goodsList.size() == 0)) {
            // Also replaces an error text from parseStatus while nothing has loaded. A failed
            // first request therefore returns an empty string.
            return "";
        } else {
            return res;
        }
    }

    public List getCategoryTree() {
        return categoryTree;
    }

    /**
     * Builds one JobGroup per entry in the data array, with display_name, img_path and a members
     * list read from that entry's second array.
     */
    public String parseCategoryTree(String jsonStr) {
        String res = parseStatus(jsonStr);
        if (res.equals("")) {
            try {
                JSONArray items = new JSONObject(jsonStr).optJSONArray("data");
                // Replaced before the data check, so a successful reply without a data array
                // leaves an empty tree.
                categoryTree = new ArrayList();
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        com.meltavex.stage.commodity.model.JobGroup group = new com.meltavex.stage.commodity.model.JobGroup();
                        JSONObject item = items.optJSONObject(i);
                        group.displayName = item.optString("display_name");
                        group.imgPath = item.optString("img_path");

                        JSONArray cats = item.optJSONArray("second");
                        group.members = new ArrayList<>();
                        // A missing second array leaves members as an empty list rather than null.
                        for (int j = 0; cats != null && j < cats.length(); j++) {
                            JSONObject catItem = cats.optJSONObject(j);
                            CategoryOption category = new CategoryOption();
                            category.type = catItem.optString("type");
                            // An entry whose type is brand fills only the brand fields. Any other
                            // type, including a missing one that reads as an empty string, fills
                            // only cat_id, cname and cat_name.
                            if (category.type.equals("brand")) {

                                category.brandId = catItem.optString("brand_id");
                                category.brandName = catItem.optString("brand_name");
                                category.displayName = catItem.optString("display_name");
                            } else {

                                category.catId = catItem.optString("cat_id");
                                category.cname = catItem.optString("cname");
                                category.catName = catItem.optString("cat_name");
                            }
                            group.members.add(category);
                        }
                        categoryTree.add(group);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Follows the same steps as parseGoodsPage on the same page object. The differences are that
     * current_page goes straight through optInt and that brand_name and cat_name are not read.
     */
    public String parseGoodsList(String jsonStr) {
        String res = parseStatus(jsonStr);
        if (res.equals("")) {
            try {
                JSONObject data = new JSONObject(jsonStr).optJSONObject("data");
                if (goodsPage == null) {
                    goodsPage = new com.meltavex.stage.commodity.model.PagedRequest();
                }

                if (data == null) {
                    return res;
                }

                goodsPage.totalCount = data.optInt("total", 0);
                goodsPage.pageIndex = data.optInt("current_page", 0);
                goodsPage.lastPage = data.optInt("last_page", 0);
                goodsPage.perPage = data.optInt("per_page", 0);
                JSONArray items = data.optJSONArray("list");
                if (items != null) {
                    List<com.meltavex.stage.commodity.model.JobDetailInfo> jobs = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject o = items.getJSONObject(i);
                        com.meltavex.stage.commodity.model.JobDetailInfo detailInfo = new com.meltavex.stage.commodity.model.JobDetailInfo();
                        detailInfo.name = o.optString("name");
                        detailInfo.goodsId = o.optString("goods");
                        detailInfo.price = o.optString("price");
                        detailInfo.imgPath = o.optString("img_path");
                        detailInfo.monthPrice = o.optString("month_price");
                        detailInfo.period = o.optString("period");
                        jobs.add(detailInfo);
                    }

                    goodsPage.appendItems(jobs);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Without any loaded items an empty message is returned.
        if ((goodsPage == null) || (goodsPage.goodsList == null) || (goodsPage.goodsList.size() == 0)) {
            res = "";
        }
        return res;
    }
}
