/*
 * Parses a region list and a paged goods list into raw Lists of AlbumInfo and QueryParams, with
 * public counters for paging through the goods. parseRegionList replaces or extends its list
 * depending on loadmore. parseGoodsItems appends any goods it finds and raises pageNumber by one.
 * An exception while reading resets the matching list to empty but leaves the returned status
 * unchanged.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import com.meltavex.stage.my.model.AlbumInfo;
import com.meltavex.stage.my.model.Option;
import com.meltavex.stage.my.model.QueryParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionGoodsManager extends ResponseParser{
  private List goodsItems;
  private List regionList;
  public int totalCount;
  /**
   * Starts at 1. parseGoodsItems raises it after each reply whose data object is read, even when
   * that reply has no list.
   */
  public int pageNumber=1;
  /**
   * When loadmore is true, the new regions are added to the list already held, or become the list
   * when none is held. When it is false, they replace it. A reply without a data array sets an
   * empty list in both cases.
   */
  public String parseRegionList(String jsonStr,Boolean loadmore){
    String res=parseStatus(jsonStr);
    if (res.equals("")){
      try{
        JSONObject json=new JSONObject(jsonStr);
        List list=new ArrayList();
        JSONArray locs=json.optJSONArray("data");
        if (null!=locs){
          for (int i=0;i<locs.length();i++){
            JSONObject jsonObject=locs.optJSONObject(i);
            AlbumInfo al=new AlbumInfo();
            al.title=jsonObject.optString("cname");
            al.cover=jsonObject.optString("ice");
            al.author=jsonObject.optString("ice_url");
            al.url=jsonObject.optString("type_wage");
            al.date=jsonObject.optString("position_wage");
            al.count=jsonObject.optInt("id");
            al.photos=new ArrayList<>();
            JSONArray latArr=jsonObject.optJSONArray("latitude_param");
            // A region without a latitude_param array leaves latArr null. The exception that
            // follows is caught below and regionList becomes empty, so the whole reply is
            // discarded.
            for (int j=0;j<latArr.length();j++){
              Option op=new Option();
              op.code=latArr.optJSONObject(j).optInt("id");
              op.label=latArr.optJSONObject(j).optString("name");
              op.priority=latArr.optJSONObject(j).optInt("num");
              al.photos.add(op);
            }
            list.add(al);
          }
          if (loadmore){
            if (regionList==null){
              regionList=list;
            }else{
              regionList.addAll(list);
            }
          }else{
            this.regionList=list;
          }
        }else{
          regionList=new ArrayList();
        }
      }catch(Exception e){
        regionList=new ArrayList();
        e.printStackTrace();
      }
    }
    
    return res;
  }
  public List getRegionList(){
    return regionList;
  }
  public String parseGoodsItems(String jsonStr){
    String res=parseStatus(jsonStr);
    if (res.equals("")){
      try{
        JSONObject json=new JSONObject(jsonStr);
        List list=new ArrayList();
        json=json.optJSONObject("data");
        // The total from the reply, stored in the public totalCount; it is 0 when absent.
        totalCount=json.optInt("total");
        // Advance to the next page for the following request.
        pageNumber++;
        JSONArray goodsArr=json.optJSONArray("list");
        if (null!=goodsArr){
          for (int i=0;i<goodsArr.length();i++){
            QueryParams qp=new QueryParams();
            JSONObject jsonObject=goodsArr.getJSONObject(i);
            qp.keyword=jsonObject.optString("cname");
            qp.pageSize=jsonObject.optInt("goods_id");
            qp.page=jsonObject.optInt("position_id");
            qp.sortBy=jsonObject.optString("img");
            qp.filter=jsonObject.optString("info");
            qp.order=jsonObject.optString("prices");
            list.add(qp);
          }
          if (goodsItems==null){
            goodsItems=list;
          }else{
            goodsItems.addAll(list);
          }
        }else{
          list=new ArrayList();
        }
      }catch(Exception e){
        // Any failure, including a missing data object, discards every goods item collected so
        // far, not only this page.
        goodsItems=new ArrayList();
        e.printStackTrace();
      }
    }
    
    return res;
  }
  public List getGoodsItems(){
    return goodsItems;
  }
}
